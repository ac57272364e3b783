/*
 * Compresses image files to a size limit and saves bitmaps into the shared Pictures collection
 * through MediaStore. Saving runs in a fixed order: insertMediaImage creates the row, the bitmap
 * is encoded into a stream opened on it, and finishPending publishes it. From Android Q the row is
 * inserted pending under a relative path. Below Q a concrete file under the public Pictures
 * directory is chosen, renamed on clashes, and passed back through OutputFileTaker for the size
 * and media-scan updates.
 */
package com.zenrelin.edoor.utils

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream

object ImageUtil {

    private const val TAG = "zenrelin.edoor.ImageUtil"

    private val ALBUM_DIR = Environment.DIRECTORY_PICTURES

    /**
     *  压缩bitmap
     *  @param srcPath 图片源路径
     *  @param savePath 压缩后的保存路径
     *  @param maxSize 图片压缩大小 Kb
     *  @return 是否压缩成功
     */
    fun compressBitmap(srcPath: String, savePath: String, maxSize: Int): Boolean {
        var bitmap: Bitmap? = null
        try {
            val originSize = FileUtil.getFileSize(srcPath)
            // maxSize is in kilobytes. A source already under maxSize * 1024 is left alone, and
            // false is returned with nothing written.
            if (originSize < maxSize * 1024) {
                return false
            }

            bitmap = BitmapFactory.decodeFile(srcPath)

            if (bitmap == null) {
                return false
            }

            //质量压缩
            val outputBytes = ByteArrayOutputStream()
            var quality = 100
            //先默认用100%的质量压缩
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputBytes)
            // Re-encodes at a lower JPEG quality until the output fits. Example: a 3 MB result
            // against a 500 KB limit overshoots by about 2.5 MB, so the step is 4 and the next try
            // uses quality 96.
            while (outputBytes.toByteArray().size > maxSize * 1024) {
                val qualityHandle: Int = calculateSubtractSize(outputBytes.toByteArray().size, maxSize * 1024)
                quality -= qualityHandle
                // Stops without re-encoding, so outputBytes keeps the last positive-quality
                // result, which may still exceed the limit.
                if (quality <= 0) {
                    break
                }
                outputBytes.reset()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputBytes)
            }

            // The saved bytes are always JPEG, whatever savePath's extension.
            FileOutputStream(File(savePath)).use { outputStream ->
                //写入HeapByte
                outputStream.write(outputBytes.toByteArray())
                //刷新缓存，写入磁盘
                outputStream.flush()
                outputStream.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        bitmap?.recycle()
        return true
    }

    /**
     * The smaller integer ratio of image size to target size becomes inSampleSize, with a minimum
     * of 1. Example: 4000x3000 against 1000x1000 gives ratios 4 and 3, so 3 is used. An image
     * below the target gives 0 and is decoded at full size.
     */
    private fun compressByResolution(inputPath: String, standardWidth: Int, standardHeight: Int): Bitmap? {
        val opts = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(inputPath, opts)

        val width = opts.outWidth
        val height = opts.outHeight
        val widthScale = width / standardWidth
        val heightScale = height / standardHeight
        val scale = if (widthScale >= heightScale) heightScale else widthScale
        val resultScale = if (scale >= 1) scale else 1

        opts.inSampleSize = resultScale//长宽都x张scale倍
        //inJustDecodeBounds=false(加载图片Bitmap), 并且设置后真正decode到内存
        opts.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(inputPath, opts)
    }


    /**
     * The step depends on the overshoot: over 10 MB drops 16 quality points, over 5 MB drops 8,
     * and anything else drops 4, so large files need fewer passes.
     */
    private fun calculateSubtractSize(size: Int, standardSize: Int): Int {
        val extraSize: Int = size - standardSize
        return when {
            extraSize > 10 * 1024 * 1024 -> {
                16
            }
            extraSize > 5 * 1024 * 1024 -> {
                8
            }
            else -> {
                4
            }
        }
    }

    /**
     * Returns the new MediaStore Uri, or null if the row or its output stream could not be
     * created. The extension of fileName picks both the MIME type and the encoder.
     */
    fun saveToAlbum(context: Context, bitmap: Bitmap, fileName: String, subDir: String? = null, quality: Int = 100): Uri? {
        return saveToAlbumInternal(bitmap, context, fileName, subDir, quality)
    }

    private fun saveToAlbumInternal(bitmap: Bitmap,
        context: Context,
        fileName: String,
        subDir: String? = null,
        quality: Int = 100): Uri? {
        val resolver = context.contentResolver
        val outputFileTaker = OutputFileTaker()
        val uri = insertMediaImage(resolver, fileName, subDir, outputFileTaker) ?: return null
        val outputStream = outputStream(uri, resolver) ?: return null
        outputStream.use {
            bitmap.compress(getBitmapFormat(fileName), quality, it)
        }
        // Runs after use has closed the stream, so the size recorded below Q and the un-pended
        // item on Q+ reflect the finished bytes.
        finishPending(uri, context, resolver, outputFileTaker.file)
        return uri
    }

    /**
     * Below Q, stores the file length in SIZE and requests a media scan of the file, or of the Uri
     * if no file was recorded. From Q, clearing IS_PENDING makes the item visible.
     */
    private fun finishPending(uri: Uri, context: Context, resolver: ContentResolver, outputFile: File? = null) {
        val contentValues = ContentValues()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { // 29
            outputFile?.apply {
                contentValues.put(MediaStore.Images.Media.SIZE, outputFile.length())
            }
            resolver.update(uri, contentValues, null, null)
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFile?.let { Uri.fromFile(it) } ?: uri))
        } else {
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(uri, contentValues, null, null)
        }
    }

    /**
     * Checks for name clashes before Q and always returns null from Q on. A readable existing file
     * counts as taken; otherwise the first MediaStore row whose DATA equals the path is returned
     * as a content Uri.
     */
    private fun queryMediaImage28(resolver: ContentResolver, path: String): Uri? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null
        }
        val file = File(path)
        // 可读，且存在
        if (file.canRead() && file.exists()) {
            return Uri.fromFile(file)
        } else {
            val mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)
            val selection = "${MediaStore.Images.Media.DATA} == ?"
            val query = resolver.query(mediaUri, projection, selection, arrayOf(path), null)
            query?.use {
                while (query.moveToNext()) {
                    val idColumn = query.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                    val mediaId = query.getLong(idColumn)
                    // id -> uri
                    val imageUri: Uri = ContentUris.withAppendedId(mediaUri, mediaId)
                    return imageUri
                }
            }
        }
        return null
    }

    private fun insertMediaImage(
        resolver: ContentResolver,
        fileName: String,
        subDir: String? = null,
        outputFileTaker: OutputFileTaker? = null
    ): Uri? {
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(fileName))
        // MediaStore date columns hold seconds, not milliseconds.
        val status = System.currentTimeMillis() / 1000
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, status)
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, status)
        val external: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // 29
            // Example: subDir "shots" gives Pictures/shots, and null gives Pictures.
            val path = subDir?.let { "$ALBUM_DIR/$it" } ?: ALBUM_DIR
            contentValues.apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.RELATIVE_PATH, path)
                // Hidden from other apps until finishPending resets it to 0.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
            external = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            // Android Q以下版本，使用传统的文件夹方式创建一个文件夹路径，contentValues用于uri对应的文件路径，
            // 使用ContentResolver创建一个文件夹uri，根据唯一的uri，获取到一个绝对路径
            var dirFile = Environment.getExternalStoragePublicDirectory(ALBUM_DIR)
            dirFile = subDir?.let { File(dirFile, it) } ?: dirFile
            if (!dirFile.exists() && !dirFile.mkdirs()) {
                return null
            }
            var file = File(dirFile, fileName)
            var suffix = 1
            val fileNameSplit = file.nameWithoutExtension
            val fileNameEnd = file.extension
            //处理文件名重复的问题
            var uri = queryMediaImage28(resolver, file.absolutePath)
            // Adds (1), (2), ... before the extension until the name is free. Example: with
            // photo.jpg and photo(1).jpg taken, the loop ends on photo(2).jpg.
            while (uri != null) {
                val newName = "$fileNameSplit($suffix).$fileNameEnd"
                file = File(dirFile, newName)
                uri = queryMediaImage28(resolver, file.absolutePath)
                suffix++
            }
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
            contentValues.put(MediaStore.Images.Media.DATA, file.absolutePath)
            outputFileTaker?.file = file
            external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        return resolver.insert(external, contentValues)
    }

    /**
     * Carries the pre-Q output file from insertMediaImage back to the caller, and stays null from
     * Q on.
     */
    class OutputFileTaker(var file: File? = null)

    /**
     * A FileNotFoundException becomes null, which makes saveToAlbumInternal return null.
     */
    private fun outputStream(uri: Uri, resolver: ContentResolver): OutputStream? {
        return try {
            resolver.openOutputStream(uri)
        } catch (e: FileNotFoundException) {
            null
        }
    }

    /**
     * Must agree with getBitmapFormat, which picks the bytes actually written. Extension matching
     * ignores case.
     */
    private fun getMimeType(fileName: String): String {
        return when {
            fileName.lowercase().endsWith(".jpg") || fileName.lowercase().endsWith(".jpeg") -> "image/jpeg"
            fileName.lowercase().endsWith(".png") -> "image/png"
            fileName.lowercase().endsWith(".webp") -> "image/webp"
            // Bitmap cannot encode GIF; getBitmapFormat writes PNG for this extension.
            fileName.lowercase().endsWith(".gif") -> "image/png"
            else -> "image/png"
        }
    }

    private fun getBitmapFormat(fileName: String): Bitmap.CompressFormat {
        return when {
            fileName.lowercase().endsWith(".jpg") || fileName.lowercase().endsWith(".jpeg") -> Bitmap.CompressFormat.JPEG
            fileName.lowercase().endsWith(".png") -> Bitmap.CompressFormat.PNG
            fileName.lowercase().endsWith(".webp") -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.PNG
        }
    }
}
