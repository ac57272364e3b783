/*
 * Turns a View into a white-backed ARGB bitmap or PNG bytes, reads the length of a regular file,
 * and formats a byte count as a two-decimal B/KB/MB/GB string. createByteArrayByView builds on
 * createBitmapByView, and ImageUtil uses getFileSize to decide whether to recompress.
 */
package com.example.zenrelin_video.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.DecimalFormat

object FileUtil {
    private const val TAG = "zenrelin.video.FileUtil"

    fun createBitmapByView(mView: View) : Bitmap{
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw. The white fill means transparent parts of the view come out white rather than
        // clear.
        val bitmap = Bitmap.createBitmap(mView.width,mView.height,Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        mView.draw(canvas)
        return bitmap
    }


    fun createByteArrayByView(mView: View): ByteArray {
        val bitmap = createBitmapByView(mView)
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val byteArray = stream.toByteArray()
        return byteArray
    }

    fun getFileSize(filePath: String): Long {
        var size:Long = 0
        val file = File(filePath)
        // Missing paths and directories both yield 0, so callers cannot tell them apart from an
        // empty file.
        if (file.exists()&&file.isFile){
            size = file.length()
        }
        return size
    }
    /**
     * 将文件大小转成需要展示的字符串
     * @param fileSize Long
     * @return String
     */
    fun toFileSize(fileSize: Long): String {
        // Each threshold is a power of 1024. For example, 1536 fails the byte test and passes the
        // KB test, so it prints 1536/1024 = 1.5 as "1.50KB". Negative sizes fall into the byte
        // branch.
        val df = DecimalFormat("#.00")
        val fileSizeString: String = when {
            fileSize == 0L -> {
                "0B"
            }
            fileSize < 1024 -> {
                df.format(fileSize.toDouble()) + "B"
            }
            fileSize < 1048576 -> {
                df.format(fileSize.toDouble() / 1024) + "KB"
            }
            fileSize < 1073741824 -> {
                df.format(fileSize.toDouble() / 1048576) + "MB"
            }
            else -> {
                df.format(fileSize.toDouble() / 1073741824) + "GB"
            }
        }
        return fileSizeString
    }
}
