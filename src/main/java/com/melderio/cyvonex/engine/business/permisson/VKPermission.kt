package com.melderio.cyvonex.engine.business.permisson

import android.content.Context
import com.melderio.cyvonex.engine.business.permisson.VKPermissionRequest

/**
 * Entry of the permission request builder: VKPermission.with(context).setDescription(..)
 * .requestPermission(..).start { granted, denied -> }.
 */
object VKPermission {
    /**
     * JvmStatic lets Java call VKPermission.with(context) without going through INSTANCE.
     */
    @JvmStatic
    fun with(context: Context): VKPermissionRequest = VKPermissionRequest(context)
}
