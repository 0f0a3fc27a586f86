/*
 * Shows a full-window dialog that lists business sites and lets the user confirm one. onCreate
 * sizes the window, attaches a ChooseBusinessPresenter, builds a locale-adjusted context for all
 * text, wires the views and then requests both site data and prompt data. The presenter answers
 * through the ChooseBusinessInter callbacks. Site data fills the adapter or shows the error view,
 * and prompt data shows or hides the introduce banner. Each callback then re-anchors the confirm
 * button. The adapter reports taps through onSiteItemClick, and confirming saves the selected
 * site, opening the login route only when the saved site changed.
 */
package com.melderio.cyvonex.engine.business.site.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.melderio.cyvonex.engine.base.site.BusinessSiteManager
import com.melderio.cyvonex.engine.business.R
import com.melderio.cyvonex.engine.business.databinding.VkgBusinessSiteChoiceFragmentBinding
import com.melderio.cyvonex.engine.business.site.BusinessTrace
import com.melderio.cyvonex.engine.business.site.model.BusinessModel
import com.melderio.cyvonex.engine.business.site.model.UserPromptModel
import com.melderio.cyvonex.engine.business.site.presenter.ChooseBusinessInter
import com.melderio.cyvonex.engine.business.site.presenter.ChooseBusinessPresenter
import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig
import com.melderio.cyvonex.engine.language.LanguageUtil
import com.melderio.cyvonex.engine.utils.DeviceUtil
import com.melderio.cyvonex.engine.utils.DisplayUtil
import router.Router

class BusinessSiteChoiceDialog(context: Context) : AppCompatDialog(context, R.style.VKGBusiness_Theme_BottomSheetDialog), ChooseBusinessInter, BusinessSiteAdapter.SiteItemClickListener {
    private lateinit var _binding: VkgBusinessSiteChoiceFragmentBinding
    private lateinit var presenter: ChooseBusinessPresenter

    /**
     * The dialog passes itself as the adapter's click listener, so item taps arrive in
     * onSiteItemClick.
     */
    private val adapter = BusinessSiteAdapter(this)
    /**
     * Holds a copy of the dialog context set to LanguageUtil.getSystemCurrentLocal(). The dialog
     * reads every string through it, so it must be assigned before initView or the lateinit access
     * throws.
     */
    private lateinit var contextWithSystem: Context

    init {
        // An owner activity is set only when the dialog was built from an Activity context.
        if (context is Activity) {
            setOwnerActivity(context)
        }
    }

    /**
     * Pins the confirm button to the parent bottom only when it is VISIBLE and the introduce
     * banner is not VISIBLE, whether the banner is INVISIBLE or GONE. In every other case -1
     * (ConstraintLayout UNSET) removes that constraint.
     */
    private fun adjustConfirmButtonLocation() {
        val introduceViewVisible = _binding.rlIntroduceContainer.visibility == View.VISIBLE
        val confirmViewVisible = _binding.btnConfirm.visibility == View.VISIBLE
        val params = _binding.btnConfirm.layoutParams as ConstraintLayout.LayoutParams
        if (!introduceViewVisible && confirmViewVisible) {
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        } else {
            params.bottomToBottom = -1
        }
        _binding.btnConfirm.layoutParams = params
    }

    /**
     * Fires both presenter requests together; the error view's retry button calls this again to
     * reload both.
     */
    private fun getData() {
        presenter.getBusinessData()
        presenter.getUserPromptData()
    }

    private fun initView() {
        _binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        _binding.recyclerView.adapter = adapter
        _binding.recyclerView.addItemDecoration(BusinessSiteItemDecoration(DisplayUtil.dip2px(context, 16f)))
        _binding.ivIntroduceClose.setOnClickListener {
            // INVISIBLE keeps the banner's layout space, unlike the GONE used by the prompt
            // callbacks.
            _binding.rlIntroduceContainer.visibility = View.INVISIBLE
        }
        _binding.ivBusinessClose.setOnClickListener {
            dismiss()
        }
        _binding.errorView.setConfirmText(contextWithSystem.getString(R.string.business_refresh))
        _binding.errorView.setTipsText(contextWithSystem.getString(R.string.business_network_error))
        _binding.errorView.setTipsImage(CommonUIConfig.getAppCommonNetworkErrorIcon())
        _binding.errorView.setConfirmBtnListener {
            getData()
        }
        _binding.tvBusinessHint.text = contextWithSystem.getString(R.string.business_select_hint)
        _binding.btnConfirm.text = contextWithSystem.getString(R.string.config_language_sure)
        _binding.btnConfirm.setOnClickListener {
            // Nothing happens when no site is selected or the selection is empty.
            adapter.selectedSite?.run {
                if (isEmpty()) return@run
                BusinessTrace.pageClickSiteNext(this)
                // saveSite reports whether the stored site differs from the one just chosen.
                val changed = BusinessSiteManager.saveSite(context, this)
                if (changed) {
                    //如果站点发生改变，则跳转到登录页
                    Router.getInstance().build("/user/login")
                        .withBoolean("siteChanged", true)
                        .navigation(context, SiteChangedNavigationCallback(this@BusinessSiteChoiceDialog))
                } else {
                    //如果站点没有改变，则直接关闭弹框
                    dismiss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = VkgBusinessSiteChoiceFragmentBinding.inflate(layoutInflater, null, false)
        setContentView(_binding.root)
        window?.run {
            //由窗口负责绘制系统栏背景
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (DeviceUtil.isPad()) {
                // On a pad the window is 60% of the screen width, so a 1600 px wide screen gives
                // 960 px. Its height is the screen height minus 120 dp.
                setLayout((DisplayUtil.getScreenWidth(context) * 0.6f).toInt(),
                        DisplayUtil.getScreenHeight(context) - DisplayUtil.dip2px(context, 120f))
            } else {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
        presenter = ChooseBusinessPresenter()
        presenter.attachView(this)

        // Copying the configuration leaves the dialog context's own configuration unchanged when
        // the locale is overridden.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(LanguageUtil.getSystemCurrentLocal())
        contextWithSystem = context.createConfigurationContext(configuration)
        setOnDismissListener {
            // Detaching on dismiss keeps later presenter callbacks from touching this dialog's
            // views.
            presenter.detachView()
        }
        BusinessTrace.pageViewSiteHome()
        initView()
        getData()
    }

    override fun onGetBusinessDataFailed(message: String?) {
        _binding.groupNormal.visibility = View.GONE
        _binding.errorView.visibility = View.VISIBLE
        adjustConfirmButtonLocation()
    }

    override fun onGetBusinessDataSuccess(result: ArrayList<BusinessModel>?) {
        // A null or empty list is shown with the same error view as a failed request.
        if (result == null || result.isEmpty()) {
            _binding.groupNormal.visibility = View.GONE
            _binding.errorView.visibility = View.VISIBLE
        } else {
            _binding.groupNormal.visibility = View.VISIBLE
            _binding.errorView.visibility = View.GONE
            val siteItemList = ArrayList<BusinessSiteItem>()
            // Each model becomes an item whose id is the hash of its code. Its description is
            // resolved through contextWithSystem only when the code has a description mapping,
            // otherwise it is null. A code missing from the mapping, for example one outside the
            // five known sites, falls back to the hk text color and hk background.
            result.map {
                val siteDescRes = BusinessSiteResMapping.siteDescResMap[it.code]
                BusinessSiteItem(it.code.hashCode(), it.code, it.text, it.image,
                        siteDescRes?.run { contextWithSystem.getString(this) },
                        BusinessSiteResMapping.siteTextColorResMap[it.code] ?: R.color.vkg_business_hk_text_color,
                        BusinessSiteResMapping.siteBackgroundResMap[it.code]
                                ?: R.drawable.vkg_business_site_item_hk_selector)
            }.toCollection(siteItemList)
            adapter.submitList(siteItemList)
        }
        adjustConfirmButtonLocation()
    }

    override fun onGetUserPromptDataFailed(message: String?) {
        _binding.rlIntroduceContainer.visibility = View.GONE
        adjustConfirmButtonLocation()
    }

    override fun onGetUserPromptDataSuccess(result: UserPromptModel?) {
        // The banner is shown only for a non-null, non-empty promptText. Its click opens
        // promptLink with ACTION_VIEW and does nothing when the link is empty.
        _binding.rlIntroduceContainer.visibility = if (result?.promptText?.isNotEmpty() == true) {
            _binding.tvBusinessIntroduce.text = result.promptText

            _binding.tvBusinessIntroduce.setOnClickListener {
                if (result.promptLink.isEmpty()) {
                    return@setOnClickListener
                }
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(result.promptLink))
                it.context.startActivity(intent)
            }
            View.VISIBLE
        } else {
            View.GONE
        }

        adjustConfirmButtonLocation()
    }

    /**
     * A site tap is traced and enables the confirm button. The chosen code itself is read later
     * from adapter.selectedSite.
     */
    override fun onSiteItemClick(code: String) {
        BusinessTrace.pageClickSiteSelect(code)
        _binding.btnConfirm.isEnabled = true
    }
}
