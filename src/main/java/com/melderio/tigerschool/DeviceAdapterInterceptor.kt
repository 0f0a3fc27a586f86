/*
 * Picks the phone or tablet screen for certain route paths during navigation with ARouter. `init`
 * stores the context and fills a static map from each path to a pair of activity classes: phone
 * first, tablet second. `process` looks up the postcard's path and sets the matching class as its
 * destination, so `init` must run before `process`.
 */
package com.melderio.tigerschool

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.melderio.cyvonex.engine.course_detail.activity.CourseDetailActivity
import com.melderio.cyvonex.engine.course_detail.activity.PhoneCourseDetailActivity
import com.melderio.cyvonex.engine.home.activity.PhoneHomeActivity
import com.melderio.cyvonex.engine.login.AccountAppActivity
import com.melderio.cyvonex.engine.login.StudyAccountActivity
import com.melderio.cyvonex.engine.login.choosecountry.ChooseCodeActivity
import com.melderio.cyvonex.engine.login.choosecountry.app.CountryCodeListActivity
import com.melderio.cyvonex.engine.setting.activity.SettingActivity
import com.melderio.cyvonex.engine.setting.activity.SettingPhoneActivity
import com.melderio.cyvonex.engine.study_home.activity.StudyHomeActivity
import com.melderio.cyvonex.engine.utils.DeviceUtil

@Interceptor(name = "Phone and Pad device adapter", priority = 1)
class DeviceAdapterInterceptor : IInterceptor {

    companion object {
        private val TAG = DeviceAdapterInterceptor::class.java.simpleName
        /**
         * Held in the companion, so it is shared by all instances; calling `init` again overwrites
         * the same five keys instead of adding duplicates.
         */
        private val ROUTER_MAP = LinkedHashMap<String, Pair<Class<*>, Class<*>>>()
    }

    private var mContext: Context? = null

    override fun init(context: Context) {
        mContext = context
        ROUTER_MAP["/app/setting"] = Pair(SettingPhoneActivity::class.java, SettingActivity::class.java)
        ROUTER_MAP["/user/login"] = Pair(AccountAppActivity::class.java, StudyAccountActivity::class.java)
        ROUTER_MAP["/user/choose_country"] = Pair(CountryCodeListActivity::class.java, ChooseCodeActivity::class.java)
        ROUTER_MAP["/app/home"] = Pair(PhoneHomeActivity::class.java, StudyHomeActivity::class.java)
        ROUTER_MAP["/course/detail"] = Pair(PhoneCourseDetailActivity::class.java, CourseDetailActivity::class.java)
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        // Paths not in the map, such as "/other", keep their original destination untouched.
        ROUTER_MAP[postcard.path]?.let {
            // Both checks must pass for the phone screen; a phone where `isSupportPhoneClient` is
            // false gets the tablet activity.
            postcard.destination = if (DeviceUtil.isPhone(mContext) && DeviceUtil.isSupportPhoneClient(mContext)) {
                it.first
            } else {
                it.second
            }
        }
        // Runs for every postcard, matched or not, so this interceptor never blocks navigation.
        callback.onContinue(postcard)
    }
}
