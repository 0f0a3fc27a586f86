package com.melderio.cyvonex.engine.base.res

import android.content.Context
import java.io.File

/**
 * Supplies the external resource package (an apk holding only resources) that VKResources lays
 * over the app's own resources, e.g. a business site's images and texts.
 */
interface ResourcesLoaderFactory {

    /**
     * The package file for the current site, or null when the app's own resources are used.
     */
    fun getApkFile(context: Context): File?

    /**
     * Deletes the prepared package so the next getApkFile prepares it again.
     */
    fun clearFile(context: Context)
}
