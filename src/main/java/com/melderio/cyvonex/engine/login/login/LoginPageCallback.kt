package com.melderio.cyvonex.engine.login.login

import android.app.Activity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import java.lang.ref.WeakReference

/**
 * Navigation callback of the one-key page's fallback to the normal sign-in page: with exit the
 * one-key page closes once the sign-in page has arrived; without, it stays behind it.
 */
class LoginPageCallback(private val exit: Boolean, activity: Activity) : NavCallback() {

    /**
     * Held weakly, so a pending navigation does not keep a closed one-key page in memory.
     */
    private val activityRef = WeakReference(activity)

    override fun onArrival(postcard: Postcard?) {
        if (!exit) {
            return
        }
        // If the page is already gone or closing, nothing more is done.
        val activity = activityRef.get() ?: return
        if (!activity.isFinishing) {
            activity.finish()
        }
    }
}
