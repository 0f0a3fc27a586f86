/*
 * Shows an about screen with the app's logo, name and version read from the package manager, then
 * lets the theme in MineModule override them. initView binds the back button, the title and four
 * views into lateinit fields, and initData fills those fields. So initData only works after
 * initView has run; otherwise the first field access throws. A theme can replace the logo, replace
 * the name when its siteName is non-empty, and show or hide a report line.
 */
package com.melderio.cyvonex.engine.mine.activity

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.base.view.BaseActivity
import com.melderio.cyvonex.engine.mine.R
import com.melderio.cyvonex.engine.mine.theme.MineModule

@Route(path = "/app/about")
class AboutActivity : BaseActivity() {
    private lateinit var mLogoView: ImageView
    private lateinit var mAppNameView: TextView
    private lateinit var mVersionView: TextView
    private lateinit var _reportView: TextView

    override fun getLayoutContentId(): Int {
        return R.layout.vkg_parent_mine_activity_about
    }

    override fun initData() {
        try {
            val packageManager = this.packageManager
            val appInfo =
                packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            val appName =
                packageManager.getApplicationLabel(appInfo)
            val versionName =
                packageManager.getPackageInfo(packageName, 0).versionName
            val drawable: Drawable = packageManager.getApplicationLogo(appInfo)
            mAppNameView.text = appName
            mVersionView.text = "v$versionName"
            mLogoView.setImageDrawable(drawable)
            MineModule.theme?.let {
                // Replaces the package logo set just above, so whenever a theme exists the package
                // logo is never what stays on screen.
                mLogoView.setImageResource(it.siteLogo)
                if (it.siteName.isNotEmpty()) {
                    mAppNameView.text = it.siteName
                }
                // The also block runs only in the non-zero branch and sets the text before VISIBLE
                // is assigned; with reportTextRes 0 the view is hidden and its text left as it
                // was.
                _reportView.visibility =
                    if (it.reportTextRes == 0) View.GONE else View.VISIBLE.also { _ ->
                        _reportView.text = getString(
                            it.reportTextRes
                        )
                    }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // If a package lookup fails, every later step, including the theme overrides, is
            // skipped and the views keep their layout values.
            e.printStackTrace()
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = getText(R.string.why_choice_cyvonex)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        mLogoView = findViewById(R.id.iv_logo)
        mAppNameView = findViewById(R.id.tv_app_name)
        mVersionView = findViewById(R.id.version)
        _reportView = findViewById(R.id.tv_report)
    }
}
