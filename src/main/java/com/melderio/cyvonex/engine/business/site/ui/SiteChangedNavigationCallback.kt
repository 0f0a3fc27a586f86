package com.melderio.cyvonex.engine.business.site.ui

import android.app.Activity
import android.app.Dialog
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback

/**
 * After a site change the login screen is opened for the new site: once it has arrived the dialog
 * closes and the activity that showed it (the old site's screen) finishes.
 */
class SiteChangedNavigationCallback(private val dialog: Dialog) : NavCallback() {
    override fun onArrival(postcard: Postcard?) {
        // Read before dismiss. If no owner activity was set, this is null and only the dialog
        // closes.
        val owner: Activity? = dialog.ownerActivity
        dialog.dismiss()
        owner?.finish()
    }
}
