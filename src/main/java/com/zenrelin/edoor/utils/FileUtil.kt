/*
 * Reads a file's size in bytes and formats a byte count as a B, KB, MB or GB string.
 */
package com.zenrelin.edoor.utils

import java.io.File
import java.text.DecimalFormat

object FileUtil {
    private const val TAG = "zenrelin.edoor.FileUtil"

    /**
     * 获取文件大小
     * @param filePath 文件路径
     * @return 文件大小（byte )
     */
    fun getFileSize(filePath: String): Long {
        val file = File(filePath)
        var size: Long = 0
        // A missing path or a directory yields 0.
        if (file.exists()) {
            if (file.isFile) size = file.length()
        }
        return size
    }

    /**
     * 将文件大小转换成 1K/1M/1G
     * @param fileS file size (byte)
     * @return file size (K, M, G)
     */
    fun toFileSize(fileS: Long): String {
        val df: DecimalFormat = DecimalFormat("#.00")
        var fileSizeString: String = ""
        // Zero returns early as "0B". Otherwise the first unit whose limit exceeds the value is
        // used, with two decimals: 1536 is below 1024*1024, so it prints 1536/1024 as "1.50KB",
        // while 500 prints "500.00B".
        if ( fileS == 0L ) return "0B"
        if (fileS < 1024L) {
            fileSizeString = df.format(fileS.toDouble()) + "B"
        } else if (fileS < 1024L * 1024L) {
            fileSizeString = df.format(fileS.toDouble() / 1024) + "KB"
        } else if (fileS < 1024L * 1024L * 1024L) {
            fileSizeString = df.format(fileS.toDouble() / (1024 * 1024)) + "MB"
        } else {
            fileSizeString = df.format(fileS.toDouble() / (1024 * 1024 * 1024)) + "GB"
        }
        return fileSizeString
    }
}
