/*
 * Lists the supported languages and applies the one picked when save is pressed. initView wires
 * the toolbar, the save button and the RecyclerView, and creates the LanguageAdapter. initData
 * then hands that adapter the list, so it depends on initView running first. Saving persists the
 * choice, updates the locale on both this activity and the app context, and rewrites the
 * Accept-Language common header. It then routes to the home screen with recreate set.
 */
package com.melderio.cyvonex.engine.mine.activity

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.melderio.cyvonex.engine.base.view.BaseActivity
import com.melderio.cyvonex.engine.language.LanguageUtil
import com.melderio.cyvonex.engine.mine.R
import com.melderio.cyvonex.engine.mine.adapter.LanguageAdapter
import com.melderio.cyvonex.engine.network.NetworkConfig
import com.melderio.cyvonex.engine.utils.AppHelper

import router.Router

@Route(path = "/app/languageChange")
class ChangeLanguageActivity : BaseActivity() {

    private lateinit var _adapter: LanguageAdapter
    private lateinit var _recyclerView: RecyclerView

    override fun getLayoutContentId(): Int {
        return R.layout.vkg_parent_mine_activity_change_language
    }

    override fun initData() {
        _adapter.submitList(LanguageUtil.getSupportLanguages())
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.config_language)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.button_save).setOnClickListener {
            // selectedLanguage is read at click time, so the save uses whichever row the adapter
            // holds then; the header is set only after the saved setting and both locale updates.
            this._adapter.selectedLanguage.let {
                LanguageUtil.saveSettingLanguageType(AppHelper.getAppContext(), it.type)
                LanguageUtil.updateLanguage(this@ChangeLanguageActivity, it.type)
                LanguageUtil.updateLanguage(AppHelper.getAppContext(), it.type)
                NetworkConfig.getCommonHeaders()["Accept-Language"] =
                    LanguageUtil.getCurrentLanguageServerName()
            }
            // This activity finishes only in onArrival, so it stays open if the route does not
            // arrive.
            Router.getInstance().build("/app/home")
                .withBoolean("recreate", true)
                .navigation(this@ChangeLanguageActivity, object : NavCallback() {
                    override fun onArrival(postcard: Postcard?) {
                        finish()
                    }
                })
        }

        _recyclerView = findViewById(R.id.recycler_view)
        _recyclerView.layoutManager = LinearLayoutManager(this)
        _adapter = LanguageAdapter()
        _recyclerView.adapter = _adapter
    }
}
