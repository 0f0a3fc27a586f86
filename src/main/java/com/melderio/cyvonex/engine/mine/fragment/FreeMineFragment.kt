/*
 * Builds the "mine" page for free users: a header showing either a masked phone number or a login
 * prompt, a looping banner, a customer-service card, and menu rows that route to other screens.
 * Each onResume redraws the header from AccountManager and asks MinePresenter for customer info
 * and banners, and the presenter answers through the MineInter callbacks below. The customer
 * callbacks store the phone number and mini-program data as view tags, which the call and WeChat
 * click listeners read later, so those buttons only act once that data has loaded. Click handlers
 * end by passing the view to SensorsDataAutoTrackHelper.trackViewOnClick, including on early
 * returns.
 */
package com.melderio.cyvonex.engine.mine.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment
import com.melderio.cyvonex.engine.business.cms.CMSContentHelper
import com.melderio.cyvonex.engine.commonui.LoopingViewPager.LoopingViewPager
import com.melderio.cyvonex.engine.commonui.dialog.ProgressDialogUtils
import com.melderio.cyvonex.engine.mine.R
import com.melderio.cyvonex.engine.mine.adapter.BannerViewPagerAdapter
import com.melderio.cyvonex.engine.mine.databinding.VkgParentMineFragmentMineFreeBinding
import com.melderio.cyvonex.engine.mine.dto.AdInfo
import com.melderio.cyvonex.engine.mine.dto.BannerData
import com.melderio.cyvonex.engine.mine.dto.ClassHourInfoDataResp
import com.melderio.cyvonex.engine.mine.dto.PageConfigGroupEntry
import com.melderio.cyvonex.engine.mine.inter.MineInter
import com.melderio.cyvonex.engine.mine.model.CustomerInfo
import com.melderio.cyvonex.engine.mine.presenter.MinePresenter
import com.melderio.cyvonex.engine.mine.theme.MineModule
import com.melderio.cyvonex.engine.mine.trace.MineTrace
import com.melderio.cyvonex.engine.share.provider.ToMiniProgramService
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.StringUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import router.Router

@Route(path = "/app/freeMine")
class FreeMineFragment : MVPBaseFragment<MineInter, MinePresenter>(), MineInter {

    companion object {
        const val TAG = "FreeMineFragment"
    }

    /**
     * Assigned in onCreateView and read by nearly every other member, so no view code may run
     * before inflation.
     */
    private lateinit var binding: VkgParentMineFragmentMineFreeBinding

    /**
     * The number comes from the tag set in onLoadCustomerInfoSuccess. Before that data arrives, or
     * after a failed load, the tag is null and the click is only tracked. ACTION_DIAL opens the
     * dialer without placing the call, and the resolveActivity check skips startActivity when no
     * app can handle it.
     */
    private val onTelClickListener = View.OnClickListener { v ->
        MineTrace.clickCallPhone()
        val tel = v.getTag(R.id.vkg_parent_mine_key_tel)
        if (tel == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return@OnClickListener
        }
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse(("tel:$tel"))
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The app id and path are tags written alongside the phone tag. The "as String?" casts let
     * null tags through as nulls. The routed object is cast to ToMiniProgramService, so the route
     * must resolve to that type.
     */
    private val onWeChatClickListener = View.OnClickListener { v ->
        MineTrace.clickOpenWeChat()
        val appId = v.getTag(R.id.vkg_parent_mine_key_mini_program_app_pid)
        val miniProgramPath = v.getTag(R.id.vkg_parent_mine_key_mini_program_path)
        (Router.getInstance().build("/share/open/miniprogram").navigation(requireContext()) as ToMiniProgramService)
            .tominiprogram(appId as String?, miniProgramPath as String?)
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Inflates without a parent, so the binding root is the fragment's whole view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VkgParentMineFragmentMineFreeBinding.inflate(inflater)
        return binding.root
    }

    override fun getLayoutContentId(): Int {
        return -1
    }

    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        // Forwards swipe progress so the indicator moves in step with the pager, not just when a
        // page settles.
        binding.bannerViewpager.setIndicatorPageChangeListener(object:
            LoopingViewPager.IndicatorPageChangeListener {
            override fun onIndicatorPageChange(newIndicatorPosition: Int) {
            }

            override fun onIndicatorProgress(selectingPosition: Int, progress: Float) {
                binding.bannerIndicator.setProgress(selectingPosition, progress)
            }
        })

        // A resource id of 0 means no drawable, so a missing theme or icon leaves the button text
        // without a top image.
        binding.btnActionCallTxt.setCompoundDrawablesWithIntrinsicBounds(
            0, MineModule.theme?.callIcon ?: 0, 0, 0
        )
        binding.btnActionCall.setOnClickListener(onTelClickListener)

        binding.btnActionWechatTxt.setCompoundDrawablesWithIntrinsicBounds(
            0, MineModule.theme?.wechatIcon ?: 0, 0, 0
        )
        binding.btnActionWechat.setOnClickListener(onWeChatClickListener)

        // Dials a number written into the code, not the customer number stored on btnActionCall.
        binding.mineTvCallPhone.setOnClickListener { v ->
            val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:12345678"))
            if (dialIntent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(dialIntent)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
        // Substitutes the current language for the "{lang}" placeholder, e.g. "…/task?l={lang}"
        // with language "en" becomes "…/task?l=en". A null theme URL stays null.
        var taskCenterUrl  =
            MineModule.theme?.taskCenterUrl
        taskCenterUrl?.apply {
             taskCenterUrl =  replace("{lang}", CMSContentHelper.getInstance().getLanguage());
        }

        // The task-center row appears only when a non-empty URL exists after substitution.
        binding.menuTaskCenter.visibility = if (TextUtils.isEmpty(taskCenterUrl))  View.GONE else View.VISIBLE
        binding.menuTaskCenter.setOnClickListener { v ->
            if (TextUtils.isEmpty(AccountManager.getInstance(AppHelper.getAppContext()).tokenPreference)) {
                Router.getInstance().build("/user/login").navigation()
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return@setOnClickListener
            }
            Router.getInstance().build("/app/browser")
                .withBoolean("needBack", true)
                .withString("url", taskCenterUrl)
                .navigation()
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
        binding.menuSettings.setOnClickListener { v ->
            Router.getInstance().build("/app/setting")
                .withBoolean("isFree", true)
                .navigation(context)
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
        binding.menuReport.setOnClickListener { v ->
            Router.getInstance().build("/app/reportContent").navigation(context)
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
        binding.menuAbout.setOnClickListener { v ->
            Router.getInstance().build("/app/about").navigation(context)
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private fun displayUserInfo() {
        val phoneNumber = AccountManager.getInstance(context).accountPreference
        if (StringUtil.isNotEmpty(phoneNumber)) {
            binding.layoutHeader.ivHeader.setImageResource(R.mipmap.my_photo2)
            // Masks the middle of the stored number by keeping its first three characters and
            // everything from index 7. For example, "12345678901" gives "123" and "8901". The
            // value must have at least seven characters for these substrings.
            binding.layoutHeader.tvName.text = getString(R.string.vkg_display_secret_mobile, phoneNumber.substring(0, 3), phoneNumber.substring(7, phoneNumber.length))
            // Removes any login listener left from an earlier logged-out display.
            binding.layoutHeader.root.setOnClickListener(null)
        } else {
            binding.layoutHeader.ivHeader.setImageResource(R.mipmap.my_photo1)
            binding.layoutHeader.tvName.text = getString(R.string.config_login_register)
            // Only the logged-out header is clickable. The NavCallback ignores arrival, so nothing
            // happens here after the login screen opens.
            binding.layoutHeader.root.setOnClickListener { v ->
                Router.getInstance().build("/user/login")
                    .withBoolean("fromMain", true)
                    .navigation(activity, object : NavCallback() {
                        override fun onArrival(postcard: Postcard?) {
                        }
                    })
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }
    }

    /**
     * Reuses an existing presenter instead of creating a second one.
     */
    override fun createPresenter(): MinePresenter {
        if (mPresenter == null) {
            mPresenter = MinePresenter()
        }
        return mPresenter
    }

    /**
     * Runs on every return to the page, so logins, logouts and new banner or contact data show up
     * without recreating the fragment.
     */
    override fun onResume() {
        super.onResume()
        MineTrace.pageViewFreeMine()
        displayUserInfo()
        mPresenter.getCustomerInfo()
        mPresenter.getBannerData()
    }

    override fun onLoadClassFailure() {
        super.onLoadClassFailure()
    }

    override fun onLoadBannerFailure() {
        binding.bannerViewpager.visibility = View.GONE
        binding.bannerIndicator.visibility = View.GONE
    }

    /**
     * A null or empty list hides the banner exactly as a failure does.
     */
    override fun onLoadBannerSuccess(data: MutableList<BannerData>?) {
        if (data.isNullOrEmpty()) {
            binding.bannerViewpager.visibility = View.GONE
            binding.bannerIndicator.visibility = View.GONE
        } else {
            binding.bannerViewpager.visibility = View.VISIBLE
            // A single banner has no indicator because there is nothing to page between.
            if (data.size > 1) {
                binding.bannerIndicator.visibility = View.VISIBLE
            } else {
                binding.bannerIndicator.visibility = View.GONE
            }
            binding.bannerViewpager.adapter = BannerViewPagerAdapter(requireContext(), data, true)
            // The count is read from the pager after its adapter is set, so these two lines must
            // keep this order.
            binding.bannerIndicator.setCount(binding.bannerViewpager.indicatorCount)
        }
    }

    override fun onLoadAdInfoFailure() {
        super.onLoadAdInfoFailure()
    }

    override fun onLoadClassSuccess(resp: ClassHourInfoDataResp) {
        super.onLoadClassSuccess(resp)
    }

    override fun onLoadCustomerInfoFailure() {
        binding.customerCard.visibility = View.GONE
    }

    /**
     * An empty phone hides the whole card, even when mini-program data is present. Tags are
     * written only when the card is shown, so a hidden card keeps whatever tags an earlier load
     * left.
     */
    override fun onLoadCustomerInfoSuccess(info: CustomerInfo) {
        if(info.customerTel.isNullOrEmpty()) {
            binding.customerCard.visibility = View.GONE
        } else {
            binding.customerCard.visibility = View.VISIBLE
            binding.btnActionWechat.setTag(R.id.vkg_parent_mine_key_mini_program_app_pid, info.customerMiniProgramAppId)
            binding.btnActionWechat.setTag(R.id.vkg_parent_mine_key_mini_program_path, info.customerMiniProgramPath)
            binding.btnActionCall.setTag(R.id.vkg_parent_mine_key_tel, info.customerTel)
        }
    }

    override fun onLoadSuccess(pageConfigGroupEntryList: ArrayList<PageConfigGroupEntry>) {
        super.onLoadSuccess(pageConfigGroupEntryList)
    }

    override fun onLoadAdInfoSuccess(adInfoData: List<AdInfo>) {
        super.onLoadAdInfoSuccess(adInfoData)
    }

    override fun showLoading() {
        super.showLoading()
        // Attaches the dialog to the child fragment manager, so it is tied to this fragment.
        ProgressDialogUtils.showProgress(childFragmentManager, R.string.config_loading)
    }

    override fun hideLoading() {
        super.hideLoading()
        ProgressDialogUtils.closeDialog()
    }

    override fun onDestroyView() {
        // Closes any open loading dialog before the view is torn down.
        hideLoading()
        super.onDestroyView()
    }
}
