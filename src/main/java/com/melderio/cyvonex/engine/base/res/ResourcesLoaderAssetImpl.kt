/*
 * Supplies the resource APK for the current business site by copying it from the app assets into
 * internal storage and returning that file. FILE_NAME is formatted with the site code, so each
 * site has its own copy. getApkFile copies again only when the file is missing or nothing has been
 * copied yet in this process. clearFile deletes the copy, so the next getApkFile writes a fresh
 * one.
 */
package com.melderio.cyvonex.engine.base.res

import android.content.Context
import android.content.res.AssetManager
import com.melderio.cyvonex.engine.base.site.BusinessSiteEnum
import com.melderio.cyvonex.engine.base.site.BusinessSiteManager
import com.melderio.cyvonex.engine.utils.FileUtil
import com.melderio.cyvonex.engine.utils.SharePreUtil
import com.melderio.cyvonex.engine.utils.VLog
import java.io.File
import java.io.FileOutputStream

object ResourcesLoaderAssetImpl: ResourcesLoaderFactory {

    private const val TAG = "ResourcesLoaderAssetImpl"
    private const val FILE_NAME = "app-asset-%s-res.apk"

    /**
     * Process-wide flag, false until the first copy attempt, so the first getApkFile call after
     * launch copies even when the file already exists. It is set after any attempt, because
     * copyAssetPackage only logs its errors.
     */
    private var initialized = false


    private fun copyAssetPackage(context: Context, site: String, file: File) {
        try {
            // Site "hk" reads res/hk.apk. If that asset is missing, open throws and the error is
            // only logged, so no file is written.
            val inputStream = context.assets.open("res/${site}.apk", AssetManager.ACCESS_BUFFER)
            FileUtil.copyFile(inputStream, FileOutputStream(file))
        } catch (e: Exception) {
            VLog.e(TAG, "copyAssetPackage exception: ${e.stackTraceToString()}")
        }
    }

    override fun clearFile(context: Context) {
        // The site code comes from the stored preference and defaults to "hk", which gives
        // app-asset-hk-res.apk.
        val site = SharePreUtil.getStringData(context, "vk_cr_code", "hk")
        val absPath = context.filesDir.absolutePath
        val file = File(absPath, String.format(FILE_NAME, site))
        VLog.d(TAG, "clearFile resFile: $file exists: ${file.exists()}")
        if (file.exists()) {
            file.delete()
        }
    }

    override fun getApkFile(context: Context): File? {
        val site = BusinessSiteManager.getCurrentSite(context)
        if (site.isEmpty()) return null
        // For these site codes the method returns null, so callers keep the app's own resources.
        if (site == BusinessSiteEnum.TIGER_SCHOOL.code
            || site == BusinessSiteEnum.GLOBAL.code
            || site == BusinessSiteEnum.UAE.code
        ) return null
        val absPath = context.filesDir.absolutePath
        val file = File(absPath, String.format(FILE_NAME, site))
        VLog.d(TAG, "getApkFile file exists: ${file.exists()} initialized: $initialized")
        try {
            if (!file.exists() || !initialized) {
                copyAssetPackage(context, site, file)
                initialized = true
                VLog.d(TAG, "copy apk asset[${com.melderio.cyvonex.engine.base.res.ResourcesManager
                    .getArchivePackageVerCode(context, file.absolutePath)}] complete.")
            }
        } catch (e: Exception) {
            VLog.e(TAG, "getApkFile exception: ${e.stackTraceToString()}")
        }
        // Returned even when the copy failed, so callers must check exists().
        return file
    }
}
