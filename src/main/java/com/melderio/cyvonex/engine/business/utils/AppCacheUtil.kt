/*
 * Measures and clears the app's cache folders (internal, plus external when present) and the Glide
 * image caches. clearAllCache clears the memory cache on the caller's thread. On an IO coroutine
 * it then clears the disk cache and empties each cache folder while keeping the folders
 * themselves. Finally it measures the size again and passes the formatted result to the callback
 * on the main thread.
 */
package com.melderio.cyvonex.engine.business.utils

import android.content.Context
import android.os.Looper
import android.text.TextUtils

import java.io.File
import java.math.BigDecimal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.bumptech.glide.Glide as ImageLoader

/**
 * 应用缓存数据处理工具类
 */
object AppCacheUtil {

    /**
     * 从获取缓存文件夹路径(内置的和外置的)
     */
    private fun getCacheDirs(context: Context): ArrayList<File> {
        // The list holds one or two folders, because externalCacheDir can be null when external
        // storage is unavailable.
        val dirs = arrayListOf<File>()
        //内部存储中cache目录(在手机中路径为data/data/包名/cache)
        val dirCache = context.cacheDir.absolutePath
        dirs.add(File(dirCache))
        //外部存储中cache目录(在手机中 路径为/storage/emulated/0/Android/data/包名/cache)
        context.externalCacheDir?.absolutePath?.let {
            dirs.add(File(it))
        }
        return dirs
    }

    /**
     * 获取文件夹大小
     */
    private fun getFolderSize(file: File): Long {
        var fileSize: Long = 0
        try {
            // listFiles returns null for a non-directory or an I/O error, so such a path adds 0.
            // An exception partway through keeps the partial sum.
            file.listFiles()?.forEach {
                fileSize += if (it.isDirectory) {
                    //目录递归遍历
                    getFolderSize(it)
                } else {
                    //非目录累加文件长度
                    it.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return fileSize
    }

    /**
     * 格式化单位
     */
    private fun getFormatSize(size: Double): String {
        // Each step divides by 1024 until the value drops below 1. For example, 500 bytes gives
        // "500.0Byte", and 1536 bytes gives 1.5 KB, shown as "1.50KB".
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return size.toString() + "Byte"
        }
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            val result1 = BigDecimal(kiloByte.toString())
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB"
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = BigDecimal(megaByte.toString())
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB"
        }
        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            val result2 = BigDecimal(gigaByte.toString())
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB"
        }
        val result3 = BigDecimal(teraBytes)
        return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
    }

    /**
     * Call this from the main thread, because the memory clear on the next line is skipped on any
     * other thread.
     */
    fun clearAllCache(context: Context, finish: (String) -> Unit) {
        //清除glide缓存
        clearImageMemoryCache(context)
        //需要在子线程中执行
        CoroutineScope(Dispatchers.IO).launch {
            // This already runs off the main thread, so the disk clear runs synchronously before
            // the folder deletion.
            clearImageDiskCache(context)

            getCacheDirs(context).forEach {
                // false deletes only the contents, so the cache roots stay in place.
                deleteFolderFile(it.absolutePath, false)
            }

            withContext(Dispatchers.Main){
                // The callback gets the size measured after deletion, on the main thread.
                finish(AppCacheUtil.getCacheSize(context))
            }
        }
    }

    /**
     * Children are deleted depth-first. A directory is removed only if it is empty once its
     * children are gone, so any file that fails to delete keeps its parent folders.
     */
    private fun deleteFolderFile(filePath: String, deleteThisPath: Boolean) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                val file = File(filePath)
                if (file.isDirectory) {// 如果下面还有文件
                    file.listFiles()?.forEach {
                        deleteFolderFile(it.absolutePath, true)
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory) {// 如果是文件，删除
                        file.delete()
                    } else {// 目录
                        if (file.listFiles()?.isEmpty() == true) {// 目录此时为空，可以删除
                            file.delete()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 清除glide内存缓存
     */
    fun clearImageMemoryCache(context: Context) {
        try {
            //只能在主线程执行
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ImageLoader.get(context).clearMemory()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 清除glide磁盘缓存
     */
    fun clearImageDiskCache(context: Context) {
        try {
            //在子线程执行
            if (Looper.myLooper() == Looper.getMainLooper()) {
                CoroutineScope(Dispatchers.IO).launch {
                    ImageLoader.get(context).clearDiskCache()
                }
            } else ImageLoader.get(context).clearDiskCache()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取缓存大小
     */
    fun getCacheSize(context: Context): String {
        try {
            // The sizes are in bytes, summed over both cache folders.
            val folderSize = getCacheDirs(context).sumOf {
                getFolderSize(it)
            }
            return getFormatSize(folderSize.toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An empty string means the size could not be measured.
        return ""
    }
}
