/*
 * Measures and clears the app's internal cache directory, plus the external one while shared
 * storage is mounted. getTotalCacheSize sums both trees with the recursive getFolderSize and turns
 * the byte count into a readable string through getFormatSize. clearAllCache deletes the same two
 * trees with deleteDir.
 */
package com.selnetec.mychat.util

import android.content.Context
import android.os.Environment

import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

object CacheManager {
    @Throws(Exception::class)
     fun getTotalCacheSize(context: Context): String {
        var cacheSize = getFolderSize(context.cacheDir)
        // The external cache is only counted while storage reports MEDIA_MOUNTED, matching the
        // check in clearAllCache.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            cacheSize += getFolderSize(context.externalCacheDir)
        }
        return getFormatSize(cacheSize.toDouble())
    }

    /**
     * 清除全部缓存
     * @param context
     */
    fun clearAllCache(context: Context) {
        // The Boolean from deleteDir is dropped, so a partial deletion is not reported to the
        // caller.
        deleteDir(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteDir(context.externalCacheDir)
        }
    }

    /**
     * Deletes depth first: children go before their parent, because File.delete fails on a
     * non-empty directory. It stops at the first child that cannot be deleted and returns false,
     * leaving the remaining siblings and the parent in place.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        // Reached for plain files and for directories whose children are all gone. The directory
        // passed in is removed too, not just its contents.
        return dir!!.delete()
    }

    // 获取文件
    //Context.getExternalFilesDir() --> SDCard/Android/data/你的应用的包名/files/
    // 目录，一般放一些长时间保存的数据
    //Context.getExternalCacheDir() --> SDCard/Android/data/你的应用包名/cache/目录，
    // 一般存放临时缓存数据
    @Throws(Exception::class)
    fun getFolderSize(file: File?): Long {
        var size: Long = 0
        try {
            // A null argument, or listFiles returning null, throws inside the try, so that folder
            // counts as 0. A failure partway through returns the bytes summed so far.
            val fileList = file!!.listFiles()
            for (i in fileList.indices) {
                // 如果下面还有文件
                size = if (fileList[i].isDirectory) {
                    size + getFolderSize(fileList[i])
                } else {
                    size + fileList[i].length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * 格式化单位
     */
    fun getFormatSize(size: Double): String {
        // Each step divides by 1024 and stops at the first unit whose value is at least 1. For
        // example, 1536 bytes gives kiloByte 1.5 and megaByte below 1, so the result is "1.50KB".
        // Anything under 1024 bytes returns "0K".
        var kiloByte = size / 1024
        if (kiloByte < 1) {
            return "0K"
        }
        var megaByte = kiloByte / 1024
        if (megaByte < 1) {
            // Building the BigDecimal from the double's string form keeps the decimal digits as
            // printed before rounding half up to two places.
            val result1 = BigDecimal(java.lang.Double.toString(kiloByte))
            return (result1.setScale(2, RoundingMode.HALF_UP).toPlainString() + "KB")
        }
        var gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = BigDecimal(java.lang.Double.toString(megaByte))
            return (result2.setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB")
        }
        var teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            val result3 = BigDecimal(java.lang.Double.toString(gigaByte))
            return (result3.setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB")
        }
        val result4 = BigDecimal(teraBytes)
        return (result4.setScale(2, RoundingMode.HALF_UP).toPlainString() + "TB")
    }
}
