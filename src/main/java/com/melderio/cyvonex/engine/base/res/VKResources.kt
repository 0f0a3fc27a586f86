/*
 * Wraps a base Resources so that colors and drawables can be replaced by same-named entries from
 * an external APK. The constructor gets the APK from the loader factory, opens it in a new
 * AssetManager by calling addAssetPath through reflection, and builds resourcesDelegate over that
 * AssetManager; loaderFlag records success. Each lookup turns the requested id into its entry and
 * type names and looks those names up in the external package. It uses the external value when one
 * is found, otherwise the base value.
 */
package com.melderio.cyvonex.engine.base.res

import android.content.Context
import android.content.res.AssetManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.loader.ResourcesLoader
import android.content.res.loader.ResourcesProvider
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.DisplayMetrics
import com.melderio.cyvonex.engine.utils.VLog
import java.io.File

class VKResources: Resources {

    companion object {
        const val TAG = "VKResources"
        const val DEBUG = false

        private fun supportLoaders(): Boolean {
            return false
        }
    }

    /**
     * These start out as the base objects and are replaced by the external-APK ones only when
     * loading succeeds.
     */
    private lateinit var assetManagerDelegate: AssetManager
    private lateinit var resourcesDelegate: Resources
    private lateinit var sourceResources: Resources
    /**
     * Package name read from the APK and passed to getIdentifier. It is null when the archive
     * cannot be parsed.
     */
    private var externalPackageName: String? = null

    private var loaderFlag: Boolean = false

    constructor(context: Context, assetManager: AssetManager, resources: Resources, loaderFactory: ResourcesLoaderFactory = ResourcesLoaderImpl)
            : super(assetManager, resources.displayMetrics, resources.configuration) {
        try {
            sourceResources = resources
            assetManagerDelegate = assetManager
            resourcesDelegate = resources
            val apkFile: File? = loaderFactory.getApkFile(context)
            VLog.i(TAG, "load external resources[${apkFile}] run.")

            // With no file, loaderFlag stays false and the wrapper behaves like the base
            // Resources.
            if (apkFile == null || !apkFile.exists()) {
                VLog.e(TAG, "external apk file not exists.")
                return
            }
            externalPackageName = ResourcesManager.getArchivePackageInfo(context, apkFile.absolutePath)?.packageName
            if (!loaderFlag) {
                if (supportLoaders() && Build.VERSION.SDK_INT >= 30) {
                    var resourcesLoader = ResourcesLoader()
                    var descriptor = ParcelFileDescriptor.open(apkFile, ParcelFileDescriptor.MODE_READ_ONLY)
                    val provider = ResourcesProvider.loadFromApk(descriptor)
                    resourcesLoader.addProvider(provider)
                    addLoaders(resourcesLoader)
                    resourcesDelegate!!.addLoaders(resourcesLoader)
                    loaderFlag = true
                    descriptor.close()
                } else {
                    // This AssetManager holds only the external APK, so its ids differ from the
                    // base ids and must be matched by name.
                    assetManagerDelegate = AssetManager::class.java.newInstance()
                    val method = AssetManager::class.java.getMethod(
                        "addAssetPath",
                        String::class.java
                    )
                    method.invoke(assetManagerDelegate, apkFile.absolutePath)
                    // Built with the base metrics and configuration, so external values resolve
                    // for the same density and locale.
                    resourcesDelegate = Resources(
                        assetManagerDelegate,
                        resources.displayMetrics,
                        resources.configuration
                    )
                    loaderFlag = true
                    VLog.i(TAG, "external asset[$externalPackageName] successful!")
                }
            }
        } catch (e: Exception) {
            // A failure before loaderFlag is set leaves it false, so every later lookup uses the
            // base resources.
            VLog.e(TAG, "external resources exception: ${e.stackTraceToString()}")
        }
    }

    override fun getColor(id: Int, theme: Theme?): Int {
        // The base value is read first and is returned when getIdentifier gives 0 or any step
        // throws. For example, an app id for color/primary maps to color/primary in the external
        // package.
        var colorRes = super.getColor(id, theme)
        try {
            val name_res = getResourceEntryName(id)
            getResourceName(id)
            val type_res = getResourceTypeName(id)
            if (loaderFlag && !supportLoaders()) {
                val extraId: Int = resourcesDelegate.getIdentifier(name_res, type_res, externalPackageName)
                if (extraId != 0) {
                    colorRes = resourcesDelegate.getColor(extraId)
                }
            }
        } catch (e: Exception) {
            VLog.e(TAG, "getColor exception: ${e.stackTraceToString()}")
        }
        return colorRes
    }

    override fun getColorStateList(id: Int, theme: Theme?): ColorStateList {
        var colorStateListRes = super.getColorStateList(id, theme)
        return colorStateListRes
    }

    override fun getConfiguration(): Configuration {
        return sourceResources.configuration
    }

    override fun getDisplayMetrics(): DisplayMetrics {
        return sourceResources.displayMetrics
    }

    override fun getDrawableForDensity(id: Int, density: Int, theme: Theme?): Drawable? {
        var newDrawable: Drawable? = null
        try {
            if (loaderFlag && !supportLoaders()) {
                val name_res = getResourceEntryName(id)
                val type_res = getResourceTypeName(id)
                val extraId: Int =
                    resourcesDelegate.getIdentifier(name_res, type_res, externalPackageName)
                // When the external package has no entry with that name and type, the base
                // drawable for the same density is used.
                newDrawable = if (extraId == 0) {
                    super.getDrawableForDensity(id, density, theme)
                } else {
                    resourcesDelegate.getDrawableForDensity(extraId, density, theme)
                }
            } else {
                newDrawable = super.getDrawableForDensity(id, density, theme)
            }
        } catch (e: Exception) {
            VLog.e(TAG, "getDrawableForDensity exception: ${e.stackTraceToString()}")
            // Falls back to the base resources so a failed external lookup still returns a
            // drawable. An exception thrown here propagates to the caller.
            newDrawable = super.getDrawableForDensity(id, density, theme)
        }
        return newDrawable
    }

}
