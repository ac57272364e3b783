/*
 * Turns an image path from the photo picker into a Bitmap, scans it for a code, and sends the
 * first value to ZenrelinScanPlugin.instance with "isFromScan" set to false. The caller first
 * calls decodeStream, which prefers a MediaStore content URI, and then passes the Bitmap to
 * decodeWithBitmap.
 */
package com.zenrelin.scan.zenrelin_scan

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.widget.Toast
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

object ScanPhotoUtils {

    private fun getMediaUriFromPath(context: Context, path: String): Uri? {
        val mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val cursor = context.contentResolver.query(
            mediaUri, null,
            MediaStore.Images.Media.DISPLAY_NAME + "= ?", arrayOf(path.substring(path.lastIndexOf("/") + 1)), null
        )!!
        var uri: Uri? = null
        if (cursor.moveToFirst()) {
            uri =
                ContentUris.withAppendedId(mediaUri, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)))
        }
        cursor.close()
        return uri
    }

    fun decodeStream(mContext: Context, path: String): Bitmap? {
        val contentResolver = mContext.contentResolver
        try {
            // Resolution order: MediaStore content URI, then the path parsed as a URI, then a file
            // URI for a plain path without a scheme.
            var uri = getMediaUriFromPath(mContext, path)
            if (uri == null) {
                uri = Uri.parse(path)
                if (uri.scheme == null) {
                    uri = Uri.fromFile(File(path))
                }
            }
            // Open and read errors are caught below and give null; a stream that can't be decoded
            // also gives null from decodeStream.
            val inputStream = contentResolver.openInputStream(uri!!)
            val bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream!!.close()
            return bitmap
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    fun decodeWithBitmap(mContext: Context, mBitmap: Bitmap) {
        try {
            // Photo mode tells the analyzer that the input is a still image rather than a camera
            // frame.
            val options = HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create()
            val hmsScans = ScanUtil.decodeWithBitmap(mContext, mBitmap, options)
            if (hmsScans != null && hmsScans.isNotEmpty() && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                val returnDataMap = mapOf("uri" to hmsScans[0].getOriginalValue(),"isFromScan" to false)
                // No callback is passed, unlike the camera path, because there is no
                // duplicate-suppression state to reset here.
                ZenrelinScanPlugin.instance.parseQrCodeString(returnDataMap, null)

            }else{
                // The duration 1 equals Toast.LENGTH_LONG; it is shown when no code is found or
                // the first result is empty.
                Toast.makeText(mContext,"识别失败，请重新选择图片",1).show()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

}
