/*
 * Central entry for the resource overlay. It keeps one VKResources per base Resources object and
 * routes APK lookups and cleanup through ResourcesLoaderAssetImpl. Passing the same Resources
 * again returns the cached wrapper, so the asset copy and reflection inside VKResources run once
 * per base object.
 */
package com.melderio.cyvonex.engine.base.res

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.Resources
import android.os.Build

object ResourcesManager {

    private var mCacheResources = mutableMapOf<Resources, VKResources>()
    private val mFactory = ResourcesLoaderAssetImpl


    fun getArchivePackageInfo(context: Context, apkPath: String): PackageInfo? {
        if (apkPath.isEmpty()) return null
        return context.packageManager.getPackageArchiveInfo(
            apkPath,
            PackageManager.GET_ACTIVITIES
        )
    }

    fun getArchivePackageVerCode(context: Context, apkPath:String): Long {
        val pai = getArchivePackageInfo(context, apkPath)
        // On API 28 and up this reads longVersionCode, and on older releases it reads the int
        // versionCode. An archive that is missing or cannot be parsed yields 0.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pai?.longVersionCode?:0 else pai?.versionCode?.toLong()?:0
    }

    fun getResources(context: Context, assets: AssetManager, resources: Resources): VKResources {
        var vkResources = mCacheResources[resources]
        if (vkResources == null) {
            vkResources = VKResources(context, assets, resources, mFactory)
            mCacheResources[resources] = vkResources
        }
        return vkResources
    }

    /**
     * 更新，清理旧数据
     */
    fun resetResources(context: Context) {
        mFactory.clearFile(context)
    }

}
