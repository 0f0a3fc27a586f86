/*
 * Hosts the login flow as a navigation graph whose first screen is chosen from the intent flag and
 * the login module's capabilities. It also manages a back arrow and a region-change entry drawn
 * above the graph. The arrow's visibility and a back-press callback are switched together, so on
 * entry screens both the arrow and system back are blocked unless showClose is set. Screens can
 * also flip both controls through StudyAccountPage. The activity observes BusinessSiteManager from
 * onCreate until onDestroy and closes itself on any site change.
 */
package com.melderio.cyvonex.engine.login

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.navigation.fragment.NavHostFragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.base.site.BusinessSiteManager
import com.melderio.cyvonex.engine.base.view.BaseActivity
import com.melderio.cyvonex.engine.business.site.ui.BusinessSiteChoiceDialog
import com.melderio.cyvonex.engine.login.theme.LoginModule
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.VLog

@Route(path = "/user/login")
class StudyAccountActivity : BaseActivity(), BusinessSiteManager.ObserverSiteChange, StudyAccountPage {

    companion object {
        const val TAG = "StudyAccountActivity"
    }

    /**
     * When true, back stays available on every screen, because disableBack returns before hiding
     * anything.
     */
    @Autowired
    @JvmField
    var showClose = false

    @Autowired(name = "displaySiteChoice")
    @JvmField
    var showSiteChoice = false

    /**
     * On this path the intent extras are also passed as arguments to the set-password start
     * screen.
     */
    @Autowired(name = "isResetTempPassword")
    @JvmField
    var tempPasswordReset = false // 为 true 时从设置密码页开始

    // 启用时拦截返回键
    private val onBackPressedImpl = object : OnBackPressedCallback(false) {
        // The empty body means system back does nothing while this callback is enabled; it starts
        // disabled.
        override fun handleOnBackPressed() {
        }
    }
    private lateinit var backView: ImageView
    private lateinit var changeRegionContainer: ViewGroup

    /**
     * Hides the arrow and blocks system back together, so the user cannot leave an entry screen
     * either way.
     */
    private fun disableBack() {
        if (this.showClose) return
        backView.visibility = View.GONE
        onBackPressedImpl.isEnabled = true
        VLog.d(TAG, "disableBack")
    }

    /**
     * Unlike disableBack, this has no showClose check and always restores both.
     */
    private fun enableBack() {
        backView.visibility = View.VISIBLE
        onBackPressedImpl.isEnabled = false
        VLog.d(TAG, "enableBack")
    }

    private fun showRegionChoice() {
        BusinessSiteChoiceDialog(this).show()
    }

    override fun getLayoutContentId(): Int {
        return R.layout.vkg_login_study_main_activity
    }

    override fun hideNavigationBar(): Boolean {
        return true
    }

    override fun initData() {

    }

    override fun initView() {
        // The !! throws if the layout has no nav_host_fragment.
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        val navController = NavHostFragment.findNavController(host)
        val navInflater = navController.navInflater
        val graph = navInflater.inflate(R.xml.vkg_login_study_nav_graph)
        if (tempPasswordReset) {
            // 修改 startDestination
            graph.setStartDestination(R.id.vkg_login_set_password_fragment)
            navController.setGraph(graph, intent.extras)
        } else {
            graph.apply {
                // Mail is chosen only when both flags are true; for example, email as default
                // without email support still starts on the phone screen.
                setStartDestination(
                    if (LoginModule.capacity.isEmailSignInDefault
                        && LoginModule.capacity.isSupportEmailLogin
                    ) {
                        R.id.vkg_login_mail_fragment
                    } else {
                        R.id.vkg_login_phone_fragment
                    }
                )
            }
            navController.setGraph(graph)
        }


        //进入时隐藏回退按钮的页面id
        val backPageList = arrayListOf<Int>(
            R.id.vkg_login_phone_fragment, R.id.vkg_login_mail_fragment,
            R.id.vkg_login_register_phone_fragment, R.id.vkg_login_register_mail_fragment
        )
        val logoImageView = findViewById<ImageView>(R.id.iv_logo)
        val insetImageView = findViewById<ImageView>(R.id.iv_inset)
        changeRegionContainer = findViewById<View>(R.id.container_change_region) as ViewGroup
        // Without multi-business support the region entry is hidden for good, because
        // switchChoiceSiteEntrance leaves it alone too.
        changeRegionContainer.visibility = if (AppHelper.isSupportMultiBusiness()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        changeRegionContainer.setOnClickListener {
            showRegionChoice()
        }
        backView = findViewById<View>(R.id.iv_back) as ImageView
        backView.setOnClickListener {
            // popBackStack returns false and leaves the activity open when there is nothing left
            // to pop.
            navController.popBackStack()
        }
        // This only sets the initial state; the destination listener below overwrites it for every
        // screen, including the current one when it is added.
        if (showClose) {
            onBackPressedImpl.isEnabled = false
            backView.visibility = View.VISIBLE
        } else {
            onBackPressedImpl.isEnabled = true
            backView.visibility = View.GONE
        }
        VLog.d(TAG, "initView showClose: $showClose")

        navController.addOnDestinationChangedListener { _, destination, _ ->
            VLog.e(TAG, "destination changed: $destination ${navController.backStack.size}")
            // For example, arriving at the phone screen hides the arrow and blocks back unless
            // showClose is set; moving on to any screen not in the list restores both.
            if (backPageList.contains(destination.id)) {
                disableBack()
            } else {
                enableBack()
            }
        }
        // With no theme, the logo and inset keep the images from the layout.
        LoginModule.theme?.let {
            logoImageView.setImageDrawable(AppCompatResources.getDrawable(this, it.logo))
            insetImageView.setImageDrawable(
                AppCompatResources.getDrawable(this, it.backgroundInset)
            )

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that views inflated afterwards use it.
        LoginModule.theme?.let {
            setTheme(it.themeId)
        }

        // Pads the nav host by the system-bar insets and returns CONSUMED, so child views do not
        // apply the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { v, insets ->
            val systemBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val container = v.findViewById<ViewGroup>(R.id.nav_host_fragment)
            container.updatePadding(
                left = systemBar.left,
                top = systemBar.top,
                right = systemBar.right,
                bottom = systemBar.bottom
            )

            WindowInsetsCompat.CONSUMED
        }
        super.onCreate(savedInstanceState)
        // The callback's enabled flag is then driven by disableBack, enableBack and the setup in
        // initView.
        onBackPressedDispatcher.addCallback(onBackPressedImpl)
        VLog.d(TAG, "onCreate ${BusinessSiteManager.getCurrentSite(this)}")
        BusinessSiteManager.addObserver(this)
        // Clearing both the extra and the field stops a later read of the intent or field from
        // showing the dialog again.
        if (showSiteChoice) {
            showRegionChoice()
            intent.removeExtra("displaySiteChoice")
            showSiteChoice = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BusinessSiteManager.removeObserver(this)
    }

    override fun onSiteChanged(site: String) {
        VLog.d(TAG, "onSiteChanged $site")
        // Any site change closes login, whichever site was chosen.
        finish()
    }

    override fun switchBackView(show: Boolean) {
        if (show) {
            enableBack()
        } else {
            disableBack()
        }
    }

    override fun switchChoiceSiteEntrance(show: Boolean) {
        // This is a no-op without multi-business support, so the entry hidden in initView cannot
        // be shown here.
        if (AppHelper.isSupportMultiBusiness()) {
            changeRegionContainer.visibility = if (show) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
