/*
 * Reads a file's length and formats byte counts as text using 1024-based units and two decimals.
 */
package com.zenrelin.common_base.utils

import java.io.File
import java.text.DecimalFormat

object FileUtil {
    private const val TAG = "zenrelin.edoor.FileUtil"
    /**
     * 获取指定文件大小
     */
    fun getFileSize(filePath: String): Long {
        val file = File(filePath)
        // Missing paths and directories give 0.
        return if (file.exists() && file.isFile) file.length() else 0
    }

    /**
     * 转换文件大小
     */
    fun toFileSize(fileLength: Long): String {
        // With "#.00", 1536 bytes gives "1.50KB" and 512 gives "512.00B".
        val df = DecimalFormat("#.00")
        if (fileLength == 0L) {
            return "0B"
        }
        return if (fileLength < 1024) {
            df.format(fileLength.toDouble()) + "B"
        } else if (fileLength < 1048576) {
            df.format(fileLength.toDouble() / 1024) + "KB"
        } else if (fileLength < 1073741824) {
            df.format(fileLength.toDouble() / 1048576) + "MB"
        } else {
            df.format(fileLength.toDouble() / 1073741824) + "GB"
        }
    }
}
