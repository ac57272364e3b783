/*
 * Shrinks image files on disk and publishes bitmaps to the shared Pictures collection through
 * MediaStore. compressBitmap decodes a file and re-encodes it as JPEG at falling quality until it
 * fits a KB limit. saveToAlbum inserts a MediaStore row, writes the encoded bitmap through the
 * returned URI, then finalizes the row. On API 29+ the row stays pending until it is finalized. On
 * older releases a numbered file name is picked to avoid collisions, and a media scan is
 * broadcast. OutputFileTaker carries the chosen file from the insert step to the finalize step.
 */
package com.example.zenrelin_video.util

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

    private val ALBUM_DIR = Environment.DIRECTORY_PICTURES
    /**
     * 图片压缩，测量图片实际像素比例，获取合适的压缩比例
     * @param path String
     * @param reqWidth Int
     * @param reqHeight Int
     * @return Bitmap?
     */
    private fun compressByResolution(
        path: String?,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap? {
        // The first decode only reads dimensions into options and allocates no pixels. The second
        // decode, with inJustDecodeBounds cleared, produces the bitmap.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        var inSampleSize = 1
        val width: Int = options.outWidth
        val height: Int = options.outHeight
        val widthRatio: Int = width / reqWidth
        val heightRatio: Int = height / reqHeight
        // The smaller ratio is used so neither side drops below the request. For example,
        // 4000x3000 against 1000x1000 gives ratios 4 and 3, and 3 is chosen. Ratios below 1, where
        // the image is smaller than requested, are raised to 1.
        if (widthRatio >= heightRatio){
            inSampleSize = heightRatio
        }else{
            inSampleSize = widthRatio
        }
        if (inSampleSize<1){
            inSampleSize=1
        }
        "图片分辨率压缩比例：${inSampleSize}".logD()
        options.inSampleSize = inSampleSize
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, options)
    }

    /**
     * 根据图片质量压缩图片
     * @param srcPath String
     * @param savePath String
     * @param maxSize Int     kb
     * @return Boolean true: 压缩成功；false：压缩失败
     */
    fun compressBitmap(srcPath: String, savePath: String, maxSize: Int): Boolean {
        // Returns false without writing anything when the source is already under maxSize KB, when
        // it cannot be decoded, or on any exception. It returns true only after savePath has been
        // written.
        var bitmap: Bitmap?= null
        try {
            bitmap =  FileUtil.getFileSize(srcPath).let {
                "图片原大小：${it/1024}KB".logD()
                if (it < maxSize*1024){
                    return false
                }else{
                    BitmapFactory.decodeFile(srcPath)
                }
            }
            if (bitmap ==null){
                return false
            }
            // Example: with maxSize 200 and a 900KB first encode, the excess is under 5MB, so
            // quality drops 100, 96, 92 and so on, with a fresh encode at each step until the
            // output fits. If quality reaches 0 or below, the loop stops and the last encode is
            // written as it is.
            var quality= 100
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            while (baos.toByteArray().size > maxSize*1024) {
                val subtractSize = calculateSubtractSize(baos.toByteArray().size,maxSize*1024)
                quality -= subtractSize
                if (quality<=0){
                    break
                }
                baos.reset()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
                ("图片压缩后：${baos.toByteArray().size/1024}KB").logD()
            }

            FileOutputStream(File(savePath)).use { fos ->
                fos.write(baos.toByteArray())
                fos.flush()
            }
        }catch (e:Exception){
            e.printStackTrace()
            return false
        }finally {
            // The decoded bitmap is recycled on every exit path once decoding has happened.
            bitmap?.recycle()
        }

        return true
    }

    /**
     * Both arguments are byte counts, and the step grows with how far the current output exceeds
     * the limit. An excess over 10MB gives 16, over 5MB gives 8, and anything else gives 4.
     */
    private fun calculateSubtractSize(dataSize:Int,maxSize:Int):Int{
        val diff = dataSize - maxSize
        val size = when{
            diff>1024*1024*10 -> 16
            diff>1024*1024*5 -> 8
            else -> 4
        }
        return size
    }


    /**
     * Public entry point that only reorders the arguments for the private overload. It returns the
     * new content URI, or null if the row could not be created or its stream could not be opened.
     */
    fun saveToAlbum(
        context: Context, bitmap: Bitmap,
        fileName: String,
        albumSubDir: String? = null,
        quality: Int = 100) : Uri?{
        return saveToAlbum(bitmap,context, fileName, albumSubDir, quality)
    }

    /**
     * 将图片保存到系统相册
     * @param bitmap 待保存的图像
     * @param context the app's context
     * @param fileName 新文件的文件名，带后缀（.jpg, .png, .webp...）
     * @param albumSubDir 相册中创建的子目录名称
     * @param quality 新文件的压缩质量（0-100）
     * @return 文件的全路径，如果失败则返回null
     */
    private fun saveToAlbum(
        bitmap: Bitmap,
        context: Context,
        fileName: String,
        albumSubDir: String? = null,
        quality: Int = 100
    ): Uri? {
        // Order matters here. The row must exist before a stream can be opened on its URI.
        // finishPending must run after use has closed the stream, so the size recorded on older
        // releases reflects the written bytes.
        val resolver = context.contentResolver
        val taker = OutputFileTaker()
        insertMediaImage(resolver, fileName, albumSubDir, taker)?.let { uri ->
            val out = outputStream(uri, resolver)
            if (out != null) {
                out.use {
                    // The encoding follows the file extension, so the name decides both the MIME
                    // type stored at insert and the bytes written here.
                    bitmap.compress(getBitmapFormat(fileName), quality, it)
                }
                finishPending(uri, context, resolver, taker.file /* pass the file to update the size */)
                return uri
            }
        }
        return null
    }

    /**
     * Mutable holder that insertMediaImage fills only on releases before API 29; otherwise it
     * stays null.
     */
    class OutputFileTaker( var file: File? = null)

    private fun insertMediaImage(
        resolver: ContentResolver,
        fileName: String,
        albumSubDir: String?,
        taker: OutputFileTaker?
    ): Uri? {
        /**
         * MediaStore date columns take seconds, which is why the millisecond clock is divided by
         * 1000.
         */
        val now = System.currentTimeMillis() / 1000

        val values = ContentValues().apply {
            put(MediaStore.Images.Media.MIME_TYPE, getMimeType(fileName))
            put(MediaStore.MediaColumns.DATE_ADDED, now)
            put(MediaStore.MediaColumns.DATE_MODIFIED, now)
        }

        // RELATIVE_PATH and IS_PENDING are introduced in API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentUri: Uri
            // With albumSubDir "Trips" the path becomes Pictures/Trips, while null keeps plain
            // Pictures.
            val relativePath = albumSubDir?.let { "$ALBUM_DIR/$it" } ?: ALBUM_DIR
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
            // IS_PENDING 1 keeps the new item hidden until finishPending clears it.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1)
            contentUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            return resolver.insert(contentUri, values)
        } else {
            var file = Environment.getExternalStoragePublicDirectory(ALBUM_DIR).let {
                albumSubDir?.let { dir -> File(it, dir) } ?: it
            }

            // create the album directory if not exists
            if (!file.exists() && !file.mkdirs()) {
                return null
            }

            file = File(file, fileName)

            // deduplication for API <= 28: append a numbered suffix until the path is free
            val nameWithoutExtension = file.nameWithoutExtension
            val ext = file.extension
            var fullPath = file.absolutePath

            // Example: if photo.jpg is taken, the loop tries photo(1).jpg, then photo(2).jpg, and
            // so on. Each name is checked against both the filesystem and MediaStore.
            var numberedPart = 1
            var uri = queryMediaImage28(resolver, fullPath)
            while (uri != null) {
                val newName = "$nameWithoutExtension(${numberedPart++}).$ext"
                file = File(file.parent, newName)
                fullPath = file.absolutePath
                uri = queryMediaImage28(resolver, fullPath)
            }

            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            // The absolute path is stored in DATA, the same column queryMediaImage28 matches on
            // when checking for collisions.
            values.put(MediaStore.MediaColumns.DATA, fullPath.apply { "save file: $this".logD() })
            taker?.file = file
            val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            return resolver.insert(contentUri, values)
        }

    }

    /**
     * Reports whether a path is already in use. On API 29+ it always returns null. Before that, a
     * readable existing file returns its file URI. Otherwise MediaStore is searched for a row
     * whose DATA equals the path, and that row's content URI is returned, so a row with no file
     * still counts as taken.
     */
    private fun queryMediaImage28(resolver: ContentResolver, path: String): Uri? {
        val imageFile: File
        var imageUri: Uri? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null
        } else {
            imageFile = File(path)
            if (imageFile.canRead() && imageFile.exists()) {
                return Uri.fromFile(imageFile).apply { "query: path: $path exists".logD() }
            }
        }
        val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val sIMAGE_OPTIONS = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)
        val sIMAGE_SELECTION = MediaStore.Images.Media.DATA + " == ?"
        resolver.query(contentUri, sIMAGE_OPTIONS, sIMAGE_SELECTION, arrayOf(path), null)?.use {
            if (it.moveToNext()) {
                it.getLong(it.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID))
                    .let { id -> ContentUris.withAppendedId(contentUri, id) }
                    .apply { imageUri = this }.apply { "query: path: $path exists uri: $this".logD() }
            }
        }
        return imageUri
    }

    private fun finishPending(uri: Uri, context: Context, resolver: ContentResolver, file: File?) {
        val values = ContentValues()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Before API 29, the size is read from the written file and a scan broadcast is sent
            // for the file path, or for the content URI when no file was recorded. From API 29 on,
            // clearing IS_PENDING is the only step that publishes the item.
            file?.let { values.put(MediaStore.MediaColumns.SIZE, it.length()) }
            resolver.update(uri, values, null, null)
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, file?.let { Uri.fromFile(it) } ?: uri))
        } else {
            values.put(MediaStore.MediaColumns.IS_PENDING, 0)
            resolver.update(uri, values, null, null)
        }
    }

    private fun outputStream(uri: Uri, resolver: ContentResolver) : OutputStream? {
        try {
            // Only FileNotFoundException is caught. It is logged and turned into null, which makes
            // saveToAlbum return null.
            return resolver.openOutputStream(uri)
        } catch (e: FileNotFoundException) {
            "save: open stream error: $e".logD()
        }
        return null
    }

    private fun getMimeType(fileName: String) : String {
        // Matching is case-insensitive on the whole name, and names with no recognized extension
        // default to image/jpeg.
        val extension =  fileName.lowercase(Locale.ROOT)
        var mimeType = "image/jpeg"
        if (extension.endsWith(".png")) {
            mimeType = "image/png"
        } else if (extension.endsWith(".jpg") || extension.endsWith(".jpeg")) {
            mimeType = "image/jpeg"
        } else if (extension.endsWith(".webp")) {
            mimeType = "image/webp"
        } else if (extension.endsWith(".gif")) {
            // Bitmap cannot encode GIF; getBitmapFormat writes JPEG for this extension.
            mimeType = "image/jpeg"
        }
        return mimeType
    }

    private fun getBitmapFormat(fileName: String) : Bitmap.CompressFormat {
        val ext = fileName.lowercase(Locale.ROOT)
        // Only .png and .webp pick a non-JPEG encoder. Every other name, including .gif, is
        // encoded as JPEG, in line with the types getMimeType stores.
        return if (ext.endsWith(".png")) {
            Bitmap.CompressFormat.PNG
        } else if (ext.endsWith(".jpg")) {
            Bitmap.CompressFormat.JPEG
        } else if (ext.endsWith(".jpeg")) {
            Bitmap.CompressFormat.JPEG
        } else if (ext.endsWith(".webp")) {
            Bitmap.CompressFormat.WEBP
        } else {
            Bitmap.CompressFormat.JPEG
        }
    }
}
