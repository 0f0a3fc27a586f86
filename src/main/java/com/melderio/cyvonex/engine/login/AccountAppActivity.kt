package com.melderio.cyvonex.engine.login

import androidx.fragment.app.Fragment
import com.melderio.cyvonex.engine.login.verify.LoginRegisterFragment
import com.melderio.cyvonex.engine.base.view.BaseActivity
import com.melderio.cyvonex.engine.utils.VLog
import router.Router

/**
 * Phone host of the `/user/login` flow (DeviceAdapterInterceptor routes phones here and pads to
 * StudyAccountActivity). Its pages are fragments shown one at a time in fragment_container; going
 * back pops to the previous page.
 *
 * It starts on the sign-in / sign-up page (LoginRegisterFragment), which gets the route's extras
 * (showClose, displaySiteChoice, disableSiteChangeEntrance) as its arguments.
 */
class AccountAppActivity : BaseActivity() {

    companion object {
        const val TAG = "AccountAppActivity"
        const val VERIFY_CODE_PATH = "/user/verify_code_entrance"
    }

    override fun getLayoutContentId(): Int = R.layout.vkg_login_account_app_activity

    override fun hideNavigationBar(): Boolean = true

    override fun initView() {
        // Checking first keeps a recreation from putting a second sign-in page over the restored
        // stack.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) != null) {
            // Recreated: the fragment manager restored the pages.
            return
        }
        val fragment = LoginRegisterFragment()
        // The route's extras are passed on as they came. Without extras, the arguments are null
        // and the page uses its own defaults.
        fragment.arguments = intent.extras
        // commitNow puts the page in place before initView returns. It is not on the back stack,
        // so going back from it leaves the activity.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commitNow()
    }

    override fun initData() {
    }

    /**
     * Shows the verification-code page for the account, on top of the current page.
     *
     * @param account     the phone number (without region code) or email address
     * @param countryCode the dial code of a phone account; unused for email
     * @param isEmail     true when account is an email address
     */
    fun openVerifyCodeFragment(account: String?, countryCode: String?, isEmail: Boolean) {
        // A null account or dial code is sent as an empty string. The mail flag travels under the
        // key isEmailFun.
        val fragment = Router.getInstance().build(VERIFY_CODE_PATH)
            .withString("account", account ?: "")
            .withString("countryCode", countryCode ?: "")
            .withBoolean("isEmailFun", isEmail)
            .navigation() as? Fragment
        // This happens when the route finds nothing or does not give a Fragment. The user then
        // stays on the current page.
        if (fragment == null) {
            VLog.e(TAG, "openVerifyCodeFragment: no page for $VERIFY_CODE_PATH")
            return
        }
        // The back stack entry lets back return to the replaced page. commitAllowingStateLoss lets
        // this run after the state was saved, but that change is lost if the activity is then
        // recreated.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(VERIFY_CODE_PATH)
            .commitAllowingStateLoss()
    }
}
