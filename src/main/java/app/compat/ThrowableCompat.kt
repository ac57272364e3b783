/*
 * Sends suppressed-exception handling to Throwable's own methods when the Android SDK level is
 * KitKat or newer, and to the SuppressionBase implementation otherwise. The SDK level is read once
 * by reflection, so off Android the check is treated as passing.
 */
package app.compat

import android.os.Build
import app.util.SuppressionBase

open class ThrowableCompat : SuppressionBase() {

    object SdkVersion {
        @JvmField
        val sdkInt: Int? = try {
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (t: Throwable) {
            // Not running on Android, or SDK_INT can't be read
            null
        }?.takeIf { it > 0 }
    }

    /**
     * An unknown SDK level counts as new enough, so the native Throwable methods are used. This
     * covers a null read and a non-positive value, which the takeIf above filters out.
     */
    fun isSdkAtLeast(apiVersion: Int) = SdkVersion.sdkInt?.let { it >= apiVersion } ?: true

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            return cause.addSuppressed(exception)
        }
        super.addSuppressed(cause, exception)
    }

    override fun getSuppressed(exception: Throwable): List<Throwable> {
        return if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            exception.suppressed.asList()
        } else {
            super.getSuppressed(exception)
        }
    }
}
