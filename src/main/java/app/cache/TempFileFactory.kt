/*
 * Returns a cache-directory File named by a random UUID, without creating it on disk.
 */
package app.cache

import android.content.Context
import java.io.File
import java.util.UUID

object TempFileFactory {
    fun createTempFile(context: Context): File {
        return File(context.cacheDir, UUID.randomUUID().toString())
    }
}
