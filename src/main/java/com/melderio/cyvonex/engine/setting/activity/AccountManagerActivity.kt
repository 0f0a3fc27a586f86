/*
 * Shows an account-management screen with a delete-account entry that opens an in-app browser page
 * at a URL the presenter supplies. initData asks the presenter to fetch that URL. initView
 * observes the presenter's live value so the entry is enabled only once a non-empty URL arrives.
 * The entry is hidden unless the settings theme allows account removal.
 */
package com.melderio.cyvonex.engine.setting.activity

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity
import com.melderio.cyvonex.engine.setting.R
import com.melderio.cyvonex.engine.setting.inter.AccountManagerInter
import com.melderio.cyvonex.engine.setting.present.AccountManagerPresenter
import com.melderio.cyvonex.engine.setting.theme.SettingsModule
import com.melderio.cyvonex.engine.setting.widget.SettingItemView
import router.Router

@Route(path = "/user/accountManager")
class AccountManagerActivity : MVPBaseActivity<AccountManagerInter, AccountManagerPresenter>(),
    AccountManagerInter {

    override fun getLayoutContentId(): Int = R.layout.vkg_setting_activity_account_manager

    override fun initData() {
        mPresenter.getUserCancelUrl()
    }

    override fun initView() {
        val pageTitle = getString(R.string.config_account_manager)
        findViewById<TextView>(R.id.tv_title).text = pageTitle
        val accountDeleteItem = findViewById<SettingItemView>(R.id.account_delete_item)
        // A null theme or a null flag counts as false, so the entry stays hidden in either case.
        accountDeleteItem.visibility = if (SettingsModule.theme?.supportAccountRemove ?: false) View.VISIBLE else View.GONE
        accountDeleteItem.setOnClickListener {
            // A tap does nothing while the URL is null; otherwise the item's own label becomes the
            // browser page title.
            mPresenter.accountDeleteUrl.value?.let { url ->
                Router.getInstance().build("/app/browser")
                    .withString("url", mPresenter.accountDeleteUrl.value)
                    .withString("title", accountDeleteItem.getText().toString())
                    .withBoolean("needBack", false)
                    .navigation(this)
            }
        }
        // Runs for each new value, so a later null or empty URL disables the entry again.
        mPresenter.accountDeleteUrl.observe(this) {
            if (it.isNullOrEmpty()) {
                accountDeleteItem.isEnabled = false
            } else {
                accountDeleteItem.isEnabled = true
            }
        }
    }

    /**
     * Reuses an existing presenter instead of creating a second one.
     */
    override fun createPresenter(): AccountManagerPresenter {
        if (mPresenter == null) {
            this.mPresenter = AccountManagerPresenter()
        }

        return mPresenter
    }
}
