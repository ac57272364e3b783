package app.platform

import app.util.SuppressionBase

/**
 * The default for TypeUtils.shared: the JVM has Throwable.addSuppressed/getSuppressed, so they
 * are called directly.
 */
class DefaultSuppression : SuppressionBase() {

    override fun addSuppressed(cause: Throwable, exception: Throwable) = cause.addSuppressed(exception)

    override fun getSuppressed(exception: Throwable): List<Throwable> = exception.suppressed.asList()
}
