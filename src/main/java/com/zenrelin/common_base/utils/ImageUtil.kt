/*
 * Saves Bitmaps into the shared Pictures collection and shrinks image files to a byte limit.
 * saveToAlbum asks insertMediaImage for a MediaStore row, writes the encoded bitmap to that row's
 * output stream, then calls finishPending to publish it. From Android 10 finishPending clears
 * IS_PENDING; below that it sets SIZE and broadcasts a media scan. Below Android 10, an
 * OutputFileTaker carries the deduplicated file chosen at insertion on to finishPending. The file
 * name's extension picks both the encoder and the stored MIME type, defaulting to JPEG, while
 * compressBitmap lowers JPEG quality in steps until the output fits.
 */
package com.zenrelin.common_base.utils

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
import java.util.Locale

object ImageUtil {
    private const val TAG = "zenrelin.edoor.ImageUtil"

    /**
     * Used as the RELATIVE_PATH prefix from Android 10 and as the public directory below it.
     */
    private val ALBUM_DIR = Environment.DIRECTORY_PICTURES

    /**
     * Reads only the bounds first, then decodes with a sample size equal to the smaller integer
     * ratio of actual to requested size. For a 4000x3000 image with 1000x1000 requested, the
     * ratios are 4 and 3, so 3 is used. reqWidth and reqHeight must be non-zero, or the integer
     * division throws.
     */
    private fun compressByResolution(path: String, reqWidth: Int, reqHeight: Int): Bitmap? {
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true
        // 计算出实际宽高和目标宽高的比率
        BitmapFactory.decodeFile(path, opts)
        val width: Int = opts.outWidth
        val height: Int = opts.outHeight
        val widthRatio = width / reqWidth
        val heightRatio = height / reqHeight
        var ratio = widthRatio
        if (widthRatio >= heightRatio) {
            ratio = heightRatio
        }
        // Images smaller than the request give a ratio of 0 and are decoded at full size.
        if (ratio < 1) {
            ratio = 1
        }

        "图片分辨率压缩比例：$ratio" // debug text, not logged
        opts.inSampleSize = ratio
        // 设置好缩放比例后，加载图片进内容；
        opts.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, opts)
    }

    /**
     * Returns true only after writing a JPEG to savePath. It returns false when the source is
     * already under maxSizeKb, cannot be decoded, or an exception is thrown.
     */
    fun compressBitmap(srcPath: String, savePath: String, maxSizeKb: Int): Boolean {
        try {
            val srcFileSize = FileUtil.getFileSize(srcPath)
            "图片原大小：${srcFileSize / 1024}KB" // debug text, not logged
            val maxBytesSize = maxSizeKb * 1024
            // For maxSizeKb 300 the limit is 307200 bytes, so a 200000-byte source returns here
            // without creating savePath.
            if (srcFileSize < maxBytesSize) {
                // 1、原图尺寸就小于需要保存的尺寸
                return false
            }

            val bitmap = BitmapFactory.decodeFile(srcPath)
            if (bitmap == null) {
                // 2、文件不存在，或是解析错误，返回false
                return false
            }

            val output = ByteArrayOutputStream()
            var quality = 100

            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            // Each pass re-encodes the original bitmap at a lower quality, for example 100, then
            // 96, then 92. When quality would reach 0 or below, the loop stops and the last
            // encoding is written even if it still exceeds the limit.
            while (output.toByteArray().size > maxBytesSize) {
                //循环判断压缩后图片是否大于目标大小,大于继续压缩
                val subtractQuality =
                    calculateSubtractSize(output.toByteArray().size, maxBytesSize)
                quality -= subtractQuality
                if (quality <= 0) {
                    break
                }
                output.reset()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
                "图片压缩后：${output.toByteArray().size / 1024}KB" // debug text, not logged
            }
            // 将位图的数据写入到指定文件名
            val oStream = FileOutputStream(File(savePath))
            try {
                oStream.write(output.toByteArray())
                oStream.flush()
            } finally {
                oStream.close()
            }
            // 释放资源
            bitmap.recycle()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Larger excesses take bigger quality steps. 12 MiB of output against a 1 MiB limit is 11 MiB
     * over, so quality drops by 16; between 5 and 10 MiB over it drops by 8, otherwise by 4.
     */
    private fun calculateSubtractSize(size: Int, maxBytesSize: Int): Int {
        val diffSize = size - maxBytesSize
        return when {
            diffSize > 1024 * 1024 * 10 -> 16
            diffSize > 1024 * 1024 * 5 -> 8
            else -> 4
        }
    }

    /**
     * 保存图片默认JPEG
     */
    fun saveToAlbum(
        context: Context,
        bitmap: Bitmap,
        fileName: String,
        album: String? = null,
        quality: Int = 100
    ): Uri? {
        return bitmap.saveToAlbum(context, fileName, album, quality)
    }

    /**
     * Returns null without calling finishPending when the row cannot be inserted or its stream
     * cannot be opened.
     */
    private fun Bitmap.saveToAlbum(
        context: Context,
        fileName: String,
        album: String? = null,
        quality: Int = 100
    ): Uri? {
        val resolver = context.contentResolver
        val fileTaker = OutputFileTaker()
        val uri = resolver.insertMediaImage(fileName, album, fileTaker) ?: return null
        val os = resolver.outputStream(uri) ?: return null
        // use closes the stream before finishPending, so the item is published only after all
        // bytes are written.
        os.use {
            compress(getBitmapFormat(fileName), quality, it)
        }
        resolver.finishPending(uri, context, fileTaker.file)
        return uri
    }

    /**
     * bitmap压缩格式
     */
    private fun getBitmapFormat(fileName: String): Bitmap.CompressFormat {
        val s = fileName.lowercase(Locale.ROOT)
        return when {
            s.endsWith(".png") -> Bitmap.CompressFormat.PNG
            s.endsWith(".jpg") -> Bitmap.CompressFormat.JPEG
            s.endsWith(".jpeg") -> Bitmap.CompressFormat.JPEG
            s.endsWith(".webp") -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.JPEG
        }
    }

    /**
     * Mirrors getBitmapFormat so the stored MIME type matches the bytes that compress writes.
     */
    private fun getMimeType(fileName: String): String {
        val s = fileName.lowercase(Locale.ROOT)
        return when {
            s.endsWith(".png") -> "image/png"
            s.endsWith(".jpg") -> "image/jpeg"
            s.endsWith(".jpeg") -> "image/jpeg"
            s.endsWith(".webp") -> "image/webp"
            // Bitmap cannot encode GIF; getBitmapFormat writes JPEG for this extension.
            s.endsWith(".gif") -> "image/jpeg"
            else -> "image/jpeg"
        }
    }


    /**
     * Filled only by the pre-Android 10 branch of insertMediaImage.
     */
    class OutputFileTaker(
        var file: File? = null
    )

    private fun ContentResolver.insertMediaImage(
        name: String, album: String?,
        outputFileTaker: OutputFileTaker? = null
    ): Uri? {
        val contentValues = ContentValues()
        contentValues.apply {
            put(MediaStore.Images.Media.MIME_TYPE, getMimeType(name))
            // MediaStore date columns hold seconds, not milliseconds.
            val now = System.currentTimeMillis() / 1000
            put(MediaStore.Images.Media.DATE_ADDED, now)
            put(MediaStore.Images.Media.DATE_MODIFIED, now)
        }
        val uri: Uri
        /**
         * From Android 10 the system chooses the file: album "Shots" gives the relative path
         * "Pictures/Shots". IS_PENDING 1 keeps the item hidden until finishPending clears it.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val relativePath = if (album != null) "$ALBUM_DIR/$album" else ALBUM_DIR
            contentValues.apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
            uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            var imageDir = Environment.getExternalStoragePublicDirectory(ALBUM_DIR)
            if (album != null) {
                imageDir = File(imageDir, album)
            }
            if (!imageDir.exists()) {
                // A directory that cannot be created aborts the save with null.
                if (!imageDir.mkdirs()) return null
            }
            // 去重
            var file = File(imageDir, name)
            var index = 1
            val name0 = file.nameWithoutExtension
            val extension = file.extension
            // Tries numbered names until neither the disk nor MediaStore knows the path: if
            // "a.jpg" is taken it tries "a(1).jpg", then "a(2).jpg". A name without an extension
            // still gets a trailing dot, as in "x(1).".
            while (queryMediaImage28(this, file.absolutePath) != null) {
                file = File(imageDir, "$name0(${index++}).$extension")
            }
            val absolutePath = file.absolutePath
            contentValues.apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                // Below Android 10 the DATA column gives the provider the exact file path.
                put(MediaStore.Images.Media.DATA, absolutePath)
            }
            "save file: $absolutePath" // debug text, not logged
            if (outputFileTaker != null) {
                outputFileTaker.file = file
            }
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        /**
         * A null from insert makes saveToAlbum return null.
         */
        return insert(uri, contentValues)
    }

    private fun ContentResolver.outputStream(
        uri: Uri,
    ): OutputStream? {
        // Only FileNotFoundException maps to null; other exceptions reach the caller.
        return try {
            openOutputStream(uri)
        } catch (e: FileNotFoundException) {
            "save: open stream error: $e" // debug text, not logged
            null
        }
    }

    private fun ContentResolver.finishPending(
        imageUri: Uri,
        context: Context,
        imageFile: File?
    ) {
        val imageValues = ContentValues()
        // Below Android 10 the row records the written file's size when a file is known. A scan
        // broadcast for the file URI, or for the content URI when no file was recorded, lets the
        // media scanner index it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (imageFile != null) {
                imageValues.apply {
                    put(MediaStore.Images.Media.SIZE, imageFile.length())
                }
            }
            update(imageUri, imageValues, null, null)

            // 通知媒体扫描更新
            @Suppress("DEPRECATION")
            val action = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
            context.sendBroadcast(Intent(action, imageFile?.let { Uri.fromFile(it) } ?: imageUri))

        } else {
            // Clearing IS_PENDING makes the finished image visible to other apps.
            imageValues.apply {
                put(MediaStore.Images.Media.IS_PENDING, 0)
            }
            update(imageUri, imageValues, null, null)
        }
    }

    /**
     * Query in MediaStore's image table below Android 10
     */
    private fun queryMediaImage28(
        resolver: ContentResolver,
        imagePath: String
    ): Uri? {
        // Android 10上已经不需要查询了
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null
        }
        // 先检查文件是否已经存在
        val imageFile = File(imagePath)
        // A readable existing file counts as taken without querying MediaStore.
        if (imageFile.canRead() && imageFile.exists()) {
            "query: path: $imagePath exists" // debug text, not logged
            return Uri.fromFile(imageFile)
        }
        // 保存的位置
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // Otherwise a MediaStore row whose DATA equals the path also counts as taken.
        val query = resolver.query(
            collection,
            arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
            ),
            "${MediaStore.Images.Media.DATA} == ?",
            arrayOf(imagePath),
            null
        )
        // Only the first matching row is used; its _ID is appended to the collection URI.
        query?.use { cursor ->
            if (cursor.moveToNext()) {
                val idColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val id = cursor.getLong(idColumn)
                val contentUri = ContentUris.withAppendedId(
                    collection,
                    id
                )
                "query: path: $imagePath exists uri: $contentUri" // debug text, not logged
                return contentUri
            }
            return null
        }
        return null
    }
}
