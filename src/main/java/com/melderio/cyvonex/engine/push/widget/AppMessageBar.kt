/*
 * Shows the first news message for the stored user in a dismissible bar. startPullMessage fetches
 * messages from the common host, and onLoadNewsSuccess fills the title and summary from the first
 * entry and stores that entry as the container's tag, which both click handlers read back. Tapping
 * the bar notifies the listener, hides the bar, reports the entry through updateNewsStatus and
 * then navigates to its jump URL. Tapping close hides the bar and reports the entry without
 * navigating, and any failed or empty fetch hides the bar.
 */
package com.melderio.cyvonex.engine.push.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.network.NetworkConfig
import com.melderio.cyvonex.engine.network.callback.NetCallBack
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.melderio.cyvonex.engine.network.utils.RequestUtil
import com.melderio.cyvonex.engine.push.R
import com.melderio.cyvonex.engine.push.api.AppMessageService
import com.melderio.cyvonex.engine.push.api.dto.NewsEntry
import com.melderio.cyvonex.engine.push.api.dto.NewsReq
import com.melderio.cyvonex.engine.push.api.dto.NewsResp
import com.melderio.cyvonex.engine.router.RouterProxy
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.DeviceUtil
import com.melderio.cyvonex.engine.utils.DisplayUtil
import com.huawei.secure.android.common.util.UrlUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import router.Router
import retrofit2.Call
import retrofit2.Response

class AppMessageBar(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context,attributeSet){
    /**
     * Kept so stopPullMessage can cancel a fetch that is still in flight.
     */
    private var newsCall: Call<CommonResponse<NewsResp>>? = null
    private var newsUpdateCall: Call<CommonResponse<Boolean>>? = null
    private lateinit var container: ViewGroup
    private lateinit var textView: TextView
    private lateinit var tvTitle: TextView
    private lateinit var closeView: ImageButton
    private var charWidth = 0f

    init {
        inflate(context, R.layout.vkg_push_app_message_bar_layout,this)

        container = findViewById(R.id.tips_container)
        
        if(!DeviceUtil.isPhone(context)){
            GradientDrawable().apply {
                cornerRadius = DisplayUtil.dip2px(context,100f).toFloat()
            }
        }

        tvTitle = findViewById(R.id.tv_title)
        textView = findViewById(R.id.tv_tips)
        closeView = findViewById(R.id.iv_tips_close)
        // The tag is set only by onLoadNewsSuccess, so a click before any message has loaded does
        // nothing but record the click for analytics.
        container.setOnClickListener { view ->
            val newsEntry = view.tag
            if(newsEntry is NewsEntry){
                onAppMessageBarClickListener?.onClick(newsEntry.title)
                container.visibility = GONE
                updateNewsStatus(listOf(newsEntry.id))
                val jumpUrl = newsEntry.jumpUrl
                if(jumpUrl!=null){
                    // An empty URL records the click and returns early, while a null URL falls
                    // through to the same tracking call below, so each click is tracked once.
                    if(jumpUrl.isEmpty()){
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        return@setOnClickListener
                    }
                    // Web URLs open the in-app browser route, which asks for a back button only on
                    // phones, and any other string is handed to RouterProxy as an app route.
                    if(UrlUtil.isNetworkUrl(jumpUrl)){
                        Router.getInstance().build("/app/browser")
                            .withString("url", jumpUrl)
                            .withBoolean("needBack", DeviceUtil.isPhone(context))
                            .navigation(view.context)
                    } else {
                        RouterProxy.disPatcherRoute(jumpUrl)
                            .navigation()
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // Marks the message as handled the same way a bar click does, but calls no listener and
        // navigates nowhere.
        closeView.setOnClickListener { view ->
            val newsEntry = container.tag
            if(newsEntry is NewsEntry){
                container.visibility = GONE
                updateNewsStatus(listOf(newsEntry.id))
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    var onAppMessageBarClickListener:OnAppMessageBarClickListener? = null

    private fun onLoadNewsFailure() {
        container.visibility = GONE
        textView.text = ""
    }

    private fun onLoadNewsSuccess(resp: NewsResp) {
        // A null list and an empty list are treated the same: the bar is hidden, and the previous
        // tag is not cleared.
        val data = resp.data.takeIf { it!=null&&it.isNotEmpty() }
        if(data==null){
            container.visibility = GONE
            return
        }

        data.firstOrNull()?.apply {
            // A null title or summary leaves that view's visibility and text as they were, and
            // only an empty string hides the view.
            title?.apply {
                if(this.isEmpty()) tvTitle.visibility = GONE else {
                    tvTitle.visibility = View.VISIBLE
                    tvTitle.text = this
                }

            }

            precis?.apply {
                if(this.isEmpty()) textView.visibility = GONE else {
                    textView.visibility = View.VISIBLE
                    textView.text = this
                }

            }

            // Only the first entry is shown, and the rest of the list is dropped.
            container.tag = this
            container.visibility = VISIBLE
        }
    }


    private fun setNewsViewWidth(s: String) {
        val DEFAULT_NEWS_VIEW_WIDTH = DisplayUtil.dip2px(context,294f)
        val num = (DEFAULT_NEWS_VIEW_WIDTH / charWidth).toInt()
        if (num > s.length * 2) {
            textView.layoutParams.width =
                DisplayUtil.dip2px(context, 412f)
        } else {
            textView.layoutParams.width = DEFAULT_NEWS_VIEW_WIDTH
        }
    }


    interface OnAppMessageBarClickListener {
        fun onClick(title: String?)
    }

    /**
     * The success callback is empty, so the result is ignored, and each report overwrites the
     * stored Call.
     */
    private fun updateNewsStatus(newsIds: List<Long>) {
        newsUpdateCall = RequestUtil.getInstance(NetworkConfig.getCommonHost()).create(
            AppMessageService::class.java
        ).updateNewsStatus(NewsReq(newsIds))

        newsUpdateCall?.enqueue(object : NetCallBack<CommonResponse<Boolean>>() {
            override fun onSuccessful(call: Call<CommonResponse<Boolean>>?, response: Response<CommonResponse<Boolean>>?) {
            }
        })
    }

    /**
     * A stored user id is required; without one, the bar is hidden and no request is made. The
     * service is built before that check, against the common host, so getCommonHost must already
     * resolve.
     */
    fun startPullMessage() {
        val userId = AccountManager.getInstance(AppHelper.getAppContext()).userIdPreference
        val appMessageService = RequestUtil.getInstance(NetworkConfig.getCommonHost())
            .create(AppMessageService::class.java)

        if (userId.isNullOrEmpty()) {
            onLoadNewsFailure()
            return
        }

        newsCall = appMessageService.getNews(userId)
        newsCall?.enqueue(object : NetCallBack<CommonResponse<NewsResp>>() {
            override fun onSuccessful(call: Call<CommonResponse<NewsResp>>?, response: Response<CommonResponse<NewsResp>>?) {
                // A non-2xx response, a missing body and a body with null data all end in
                // onLoadNewsFailure.
                if (response!=null && response.isSuccessful) {
                    val data = response.body()?.data
                    data?.let { onLoadNewsSuccess(it) } ?: onLoadNewsFailure()
                } else {
                    onLoadNewsFailure()
                }
            }

            override fun onFail(call: Call<CommonResponse<NewsResp>>?, throwable: Throwable?, response: Response<CommonResponse<NewsResp>>?) {
                super.onFail(call, throwable, response)
                onLoadNewsFailure()
            }
        })

    }


    fun stopPullMessage() {
        // Only the news fetch is cancelled, and a pending status update keeps running.
        if (newsCall != null && newsCall!!.isCanceled) {
            return
        }
        newsCall?.cancel()
    }

}
