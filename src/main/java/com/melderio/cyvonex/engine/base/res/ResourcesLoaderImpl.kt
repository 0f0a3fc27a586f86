package com.melderio.cyvonex.engine.base.res

import android.content.Context
import java.io.File

/**
 * The loader VKResources uses when it is given none: no external package, so the app's own
 * resources are used unchanged.
 */
object ResourcesLoaderImpl : ResourcesLoaderFactory {

    /**
     * Null means no overlay package, so clearFile has nothing to delete.
     */
    override fun getApkFile(context: Context): File? = null

    override fun clearFile(context: Context) {
    }
}
