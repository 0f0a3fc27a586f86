/*
 * Sets up the app's shared configuration at process start. initApp writes device flags, theme
 * drawables and colors, host tables, network interceptors, routing and feature modules into static
 * config holders and SDK singletons; initPushAndAd starts monitoring, push, analytics, the ad
 * activation report and APM. AppInitializer keeps no state of its own, so everything lives in
 * those holders. Order inside initApp matters: the phone-client flag set first is read by
 * initCommonUi, and the host tables registered in initNetwork are read by initModules. An account
 * listener registered in initSensor reruns setUserIdentity on account changes, and HyperEngine is
 * given a guard backed by isWhitelisted.
 */
package app.startup

import android.app.Application
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView

import androidx.core.content.ContextCompat

import cn.com.cyvonex.libs.hybooster.HyBooster

import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.advertising.huawei.HWAdEventHelper
import com.melderio.cyvonex.engine.advertising.huawei.HWAdEventType
import com.melderio.cyvonex.engine.aiplayback.ui.bean.PlayBack
import com.melderio.cyvonex.engine.base.BaseResConfig
import com.melderio.cyvonex.engine.base.manager.CustomActivityManager
import com.melderio.cyvonex.engine.base.site.BusinessSiteEnum
import com.melderio.cyvonex.engine.base.site.BusinessSiteManager
import com.melderio.cyvonex.engine.book.BookResConfig
import com.melderio.cyvonex.engine.business.CommonConfig
import com.melderio.cyvonex.engine.business.children.ChildrenCapacityConfig
import com.melderio.cyvonex.engine.business.interceptor.BusinessIntercept
import com.melderio.cyvonex.engine.business.interceptor.ReportRetryInterceptor
import com.melderio.cyvonex.engine.business.router.RouterHelper
import com.melderio.cyvonex.engine.children.ChildrenResConfig
import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig
import com.melderio.cyvonex.engine.course.CourseResConfig
import com.melderio.cyvonex.engine.home.PhoneHomeResConfig
import com.melderio.cyvonex.engine.language.Language
import com.melderio.cyvonex.engine.language.LanguageUtil
import com.melderio.cyvonex.engine.login.interceptor.AuthorizationIntercept
import com.melderio.cyvonex.engine.login.interceptor.CaptchaNetInterceptor
import com.melderio.cyvonex.engine.mine.theme.MineModule
import com.melderio.cyvonex.engine.mine.theme.MineThemeConfig
import com.melderio.cyvonex.engine.network.NetworkConfig
import com.melderio.cyvonex.engine.push.PushSDK
import com.melderio.cyvonex.engine.sensor.SensorConfig
import com.melderio.cyvonex.engine.sensor.SensorHelper
import com.melderio.cyvonex.engine.setting.theme.SettingsConfig
import com.melderio.cyvonex.engine.setting.theme.SettingsModule
import com.melderio.cyvonex.engine.share.manager.ShareManager
import com.melderio.cyvonex.engine.study_home.StudyHomeResConfig
import com.melderio.cyvonex.engine.tasks.DeviceTypeTask
import com.melderio.cyvonex.engine.upgrade.config.UpgradeConfig
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.DeviceUtil
import com.melderio.cyvonex.engine.utils.VLog
import com.melderio.cyvonex.engine.web.utils.WebModule
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.openrum.sdk.agent.OpenRum
import com.cyvonex.libs.hyper.HyperEngine
import com.cyvonex.playback.R

import apm.engine.ApmEngine
import audio.AudioRecorder

import classroom.ClassroomHelper
import common.AppConfig
import com.zalnotra.room.RoomClient
import com.cyvonex.apm.bean.APMConfig

import profile.ProfileModule

import router.Router

import java.util.Locale

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object AppInitializer {

    /**
     * 初始化app
     */
    @JvmStatic
    fun initApp(context: Context) {
        //初始化设备信息
        DeviceUtil.setSupportPhoneClient(AppHelper.getAppContext(), true)
        // The phone-client flag set just above must be written before initCommonUi, which reads
        // isSupportPhoneClient to pick the header back icon; the two advertising flags are set
        // alongside it.
        DeviceUtil.setSupportAdvertising(AppHelper.getAppContext(), true)
        DeviceUtil.setSupportAdvertisingLaunch(AppHelper.getAppContext(), true)
        // Density updating is switched on only off phones: a tablet gives
        // putUpdateDensityConfig(true), a phone gives false.
        BaseResConfig.putUpdateDensityConfig(!DeviceUtil.isPhone(context))

        //初始化hyper[通信]
        initHyperEngine(context)
        //初始化common[公用资源]
        initCommonConfig(true)
        //初始化登录[账号]
        initLogin(context)
        //初始化子OP[用户]
        initChildrenResources(context)
        //初始化commonUI[公用UI]
        initCommonUi()
        // 初始化Upgrade[升级]
        initUpgrade()
        //初始化学习中心
        initStudyHomeResources(context)
        //初始化课表
        initBookResources(context)
        //初始化课程
        initCourseResources()
        //初始化web&language[H5]
        initWebAndLanguage(context)
        //初始化网络[公用网络]
        initNetwork(context)
        //初始化Router[公用router]
        initRouter()
        //初始化module[功能module]
        initModules()

        //初始化分享
        ShareManager.getInstance().init(context, "YOUR_WECHAT_APP_ID")
    }

    /**
     * 初始化推送和广告
     */
    @JvmStatic
    fun initPushAndAd(context: Context) {
        // applicationContext is cast because OpenRum, push and APM all take an Application; if it
        // is not one, the cast throws ClassCastException before anything starts.
        val application = context.applicationContext as Application
        initOpenRum(application)
        /*推送*/
        PushSDK.getInstance().initPushSDK(application)
        /*神策*/
        initSensor(context)
        /*HW,广告*/
        HWAdEventHelper.report(context, HWAdEventType.ACTIVATION)
        /*APM: web page resource failures (BridgeWebViewClient.reportLog) are recorded from here on*/
        initApm(application)
    }

    //APM, reporting to the "log_report" host; started once per process
    private fun initApm(application: Application) {
        // A non-null activityTracker is taken as the sign that ApmEngine already ran init, so the
        // method returns before building a second APMConfig.
        if (ApmEngine.getInstance().activityTracker != null) {
            return
        }
        // The user id is read once here; setUserIdentity does not pass later account changes on to
        // ApmEngine.
        val userId = AccountManager.getInstance(application).userIdPreference
        // as String? lets a null host through, but any non-String value stored for this host type
        // throws ClassCastException.
        val reportHost = NetworkConfig.getCurrentHost(NetworkConfig.LOG_REPORT_HOST_TYPE) as String?
        ApmEngine.getInstance().init(application, APMConfig(application.packageName, userId, reportHost))
    }

    //OpenRUM
    private fun initOpenRum(application: Application) {

        // The parent user id becomes the OpenRum user ID, and both it and latestStudentId are also
        // attached as extra info under parentId and studentId.
        val userId = AccountManager.getInstance(application).userIdPreference
        val latestStudentId = AccountManager.getInstance(application).latestStudentId

        val map: MutableMap<String, Any> = mutableMapOf()
        map["parentId"] = userId
        map["studentId"] = latestStudentId

        // Identity is set before withAppID(...).start(application); later, setUserIdentity updates
        // only the user ID, leaving this parentId/studentId map as set here.
        OpenRum.setUserID(userId)
        OpenRum.setExtraInfo(map)
        OpenRum.withAppID("YOUR_OPENRUM_APP_ID")
            .withConfigAddress("https://your-app-id-default-cn.rum.aliyuncs.com/RUM/config").start(application)

        // AudioRecorder is initialized and then disabled at once, so it is set up but left off at
        // startup.
        AudioRecorder.init(application, "")
        AudioRecorder.setEnabled(false)
    }

    //初始化用户信息
    fun setUserIdentity(context: Context) {
        // Runs from the account listener registered in initSensor; the try/catch keeps a failure
        // in any of the SDK calls from escaping to whoever fires that listener.
        try {
            val userId = AccountManager.getInstance(context).userIdPreference
            // With a parent id, parent_id is registered as a common parameter and the analytics
            // SDK logs in with the site code; with a null or empty id, parent_id is removed and
            // the SDK logs out.
            if (!TextUtils.isEmpty(userId)) {
                SensorHelper.addCommonParams("parent_id", userId)
                SensorHelper.login(NetworkConfig.getNetworkCrCode(), userId)
            } else {
                SensorHelper.unregisterCommonParams("parent_id")
                SensorHelper.logout()
            }
            // currentStudentId is read here and in initSensor, while initOpenRum reads
            // latestStudentId instead.
            val studenID = AccountManager.getInstance(context).currentStudentId
            if (!TextUtils.isEmpty(studenID)) {
                SensorHelper.addCommonParams("student_id", studenID)
            } else {
                SensorHelper.unregisterCommonParams("student_id")
            }
            //OpenRum
            OpenRum.setUserID(userId)
            // OpenRum and Crashlytics are set in both branches, so after a logout they receive the
            // same empty or null id and student id rather than keeping the old ones.
            FirebaseCrashlytics.getInstance()
                .setUserId(userId)
            //设置用户属性
            FirebaseCrashlytics.getInstance()
                .setCustomKey("parent_id", userId)
            FirebaseCrashlytics.getInstance()
                .setCustomKey("student_id", studenID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //初始化神策SDK
    private fun initSensor(context: Context) {
        // The product name is set before SensorHelper.init, which takes the app context, the
        // network CR code and the debug flag.
        SensorConfig.setProduct("Tigerschool_android")
        SensorHelper.init(AppHelper.getAppContext(), NetworkConfig.getNetworkCrCode(), AppHelper.isDebug())
        try {
            // Only non-empty ids go into the common-parameter map, so a signed-out start registers
            // neither key; unlike setUserIdentity, login here is called with the id even when it
            // is empty.
            var map = HashMap<String, Any>()
            //初始化student_id
            val studenID = AccountManager.getInstance(context).currentStudentId
            if (!TextUtils.isEmpty(studenID)) {
                map["student_id"] = studenID
            }
            val userId = AccountManager.getInstance(context).userIdPreference
            //初始化parent_id
            if (!TextUtils.isEmpty(userId)) {
                map["parent_id"] = userId
            }

            //添加属性
            SensorHelper.addCommonParams(map)
            //初始化用户id
            SensorHelper.login(NetworkConfig.getNetworkCrCode(), userId)

            //设置用户id
            FirebaseCrashlytics.getInstance()
                .setUserId(userId)
            //设置用户属性
            FirebaseCrashlytics.getInstance()
                .setCustomKey("parent_id", userId)
            FirebaseCrashlytics.getInstance()
                .setCustomKey("student_id", studenID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        /*监听账号信息变化*/
        AccountManager.getInstance(context).registerAccountInfoListener {
            // The listener is registered outside the try block, so it is added even if setting the
            // first identity threw; each callback reruns setUserIdentity with the context given to
            // initSensor.
            setUserIdentity(context)
        }
        // The app-start event is sent last, after the SDK is initialized and the identity has been
        // set.
        reportAppStart()
    }

    /**
     * Builds one view event with a fixed event_id and element_content; JSONObject.put declares
     * JSONException, which is caught and printed so startup continues.
     */
    private fun reportAppStart() {
        val json = JSONObject()
        try {
            json.put("event_id", "event_s_start")
            json.put("element_content", "APP启动")
            SensorHelper.sensorView(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //初始化路由
    private fun initRouter() {
        // Router is initialized with the app context and its fixed string before RouterHelper.init
        // runs; in initApp both come after initNetwork.
        Router.init(AppHelper.getAppContext(), "vkgstudy")
        RouterHelper.init()
    }

    //初始化网络
    private fun initNetwork(context: Context) {
        // The three host tables are registered first; serverUrl is then assigned once from the
        // iscp entry, and a non-String value there would throw ClassCastException.
        NetworkConfig.putAppHost(HostConfig.testHosts, HostConfig.preHosts, HostConfig.prodHosts)
        AppConfig.serverUrl = NetworkConfig.getCurrentHost("iscp") as String?
        val businessSite = BusinessSiteEnum.TIGER_SCHOOL
        BusinessSiteManager.saveSite(context, businessSite.code)
        NetworkConfig.putNetworkCrCode(businessSite.code)
        NetworkConfig.putNetworkAppCode("intlTiger")
        // Interceptors are registered by class, not instance, in the order authorization,
        // business, report retry, captcha.
        NetworkConfig.addInterceptor(AuthorizationIntercept::class.java)
        NetworkConfig.addInterceptor(BusinessIntercept::class.java)
        NetworkConfig.addInterceptor(ReportRetryInterceptor::class.java)
        NetworkConfig.addInterceptor(CaptchaNetInterceptor::class.java)
    }


    //初始化web相关
    private fun initWebAndLanguage(context: Context) {
        // Constructing a WebView on the app context loads the system WebView before any page needs
        // it; the instance is destroyed at once and not kept.
        WebView(AppHelper.getAppContext()).destroy()
        LanguageUtil.initLanguage(context, Language.en_US, Language.zh_CN)
        // The locale values below are only logged; nothing here changes the language chosen by
        // LanguageUtil.
        val locale = Locale.getDefault()
        VLog.d("BaseApplication", "default local country:" + locale.country
                + " displayCountry:" + locale.displayCountry
                + " script:" + locale.script
                + " displayLanguage:" + locale.displayLanguage
                + " displayName:" + locale.displayName
                + " displayVariant:" + locale.displayVariant
                + " ISO3Country:" + locale.isO3Country
        )
    }

    //初始化课程
    private fun initCourseResources() {
        CourseResConfig.putEnterRoomTitleIcon(R.drawable.bg_live_toolbar_offset)
        CourseResConfig.putMyCourseBgRes(R.drawable.gradient_tiger_linear_87fff4d0_8cffffff)
        CourseResConfig.putCourseCardCoverBg(R.drawable.bg_family_my_course_cover_theme_turn)
        // Subject tab backgrounds and tab arrows each take a two-element array of drawable ids in
        // the order given, while the tab color is a hex string rather than a resolved color int.
        CourseResConfig.putSubjectTabBgRes(arrayOf(R.drawable.shape_course_subject_start, R.drawable.shape_course_subject_end))
        CourseResConfig.putMyCourseTabArrowRes(arrayOf(R.drawable.icon_family_my_course_tab2, R.drawable.icon_family_my_course_tab1))
        CourseResConfig.putMyCourseTabColor("#FD8C39")
    }

    //初始化学习中心
    private fun initStudyHomeResources(context: Context) {
        // These five color resources are resolved below into color ints, in the same order, and
        // handed over with the four weekday backgrounds.
        val colorRes = intArrayOf(
            R.color.config_color_879A50,
            R.color.config_color_FC8B37,
            R.color.config_color_EDB954,
            R.color.config_color_A43D5E,
            R.color.config_color_627BA2)

        // Context.getColor resolves each id against the app context's theme and needs API 23 or
        // later.
        val colors = Array(colorRes.size) { index -> AppHelper.getAppContext().getColor(colorRes[index]) }
        StudyHomeResConfig.putStudyHomeBgRes(
            arrayOf(
                R.drawable.config_bg_study_home_bg_mon,
                R.drawable.config_bg_study_home_bg_tue,
                R.drawable.config_bg_study_home_bg_wed,
                R.drawable.config_bg_study_home_bg_thu),
            colors)

        // The message view color is resolved with ContextCompat against the passed context, while
        // the colors above use the app context.
        StudyHomeResConfig.putStudyHomeMessageViewBGColor(ContextCompat.getColor(context, R.color.config_color_8CFFFFFF))
        StudyHomeResConfig.putStudyHomeMyCourseIcon(R.drawable.icon_family_my_course_entrance_theme_turn)
        StudyHomeResConfig.putStudyHomeRefreshIcon(R.drawable.config_icon_ptr_rotated)
        StudyHomeResConfig.putStudyHomePullAnimIcon(
            arrayOf(
                R.drawable.config_icon_ptr_down_arrow,
                R.drawable.config_icon_ptr_down_play,
                R.drawable.config_icon_ptr_more))
        // The parent home small logo reuses the top-logo drawable that initBookResources also
        // gives to BookResConfig.
        PhoneHomeResConfig.putParentHomeSmallLogoImage(R.drawable.bg_tiger_top_logo)
        PhoneHomeResConfig.putParentArrowIcon(R.drawable.icon_come_play_arrow)
        PhoneHomeResConfig.addLessonStudyTextBackground = R.drawable.config_bg_ai_lesson_study_button
    }

    //初始化Module参数
    private fun initModules() {
        //判断是否为平板
        DeviceTypeTask().getDeviceType()
        //初始化webModule
        WebModule.setData(PlayBack::class.java)
        // WebModule.setData receives the PlayBack class before WebModule.init runs.
        WebModule.init(AppHelper.getAppContext())
        ProfileModule.init(AppHelper.getAppContext())
        //activity管理类
        AppHelper.getAppContext().registerActivityLifecycleCallbacks(CustomActivityManager.getInstance())
        //课堂: the one-to-one classroom screen and its screen scaling; the room SDK's server is this environment's room host
        ClassroomHelper.initialize(AppHelper.getAppContext())
        // This read depends on initNetwork having registered the host tables first, which initApp
        // does by calling initNetwork before initModules.
        RoomClient.setRoomServer(NetworkConfig.getCurrentHost(NetworkConfig.ROOM_HOST_TYPE) as String?)

        /*我的界面*/
        MineModule.init(
            MineThemeConfig(
            checkMarkDrawable = R.drawable.config_bg_mine_cute_bg,
            siteLogo = R.drawable.bg_tiger_center_logo,
            siteName = AppHelper.getAppContext().resources.getString(R.string.sc_config_app_name),
            reportTextRes = R.string.service_phone,
            callIcon = R.drawable.config_mine_bg,
            wechatIcon = R.drawable.config_mine_box_bg,
            taskCenterUrl = "https://www.promo-site.example/{lang}/website/promotion/programposter?chlevel=my_account"
        ))

        /*设置 我的*/
        SettingsModule.init(SettingsConfig(
            servicePhone = R.string.service_phone,
            abTest = true,
            title = R.string.service_name,
            locationA = "https://www.portal-one.example/{lang}/cms/html/?key=L2ZU5QKSW6LDLMH2&header=&faqim=",
            locationB = "https://www.portal-one.example/en-us/cms/html/?key=LTGZQBMQC98ESJKQ&header=&faqim="))
    }

    // A page may call the app's modules (the user's token among them) only from the WebView
    // whitelist, "h5_host_list"; a domain with a leading dot takes its subdomains too.
    private fun isWhitelisted(url: String?): Boolean {
        // A null url, a url with no host, or a host list that is missing or not a List each return
        // false, so the guard refuses the page.
        val host = Uri.parse(url ?: return false).host ?: return false
        val domains = NetworkConfig.getCurrentHost("h5_host_list") as? List<*> ?: return false
        // An entry without a dot matches only the exact host. For an entry .x.y, host x.y matches
        // through removePrefix, a.x.y matches because it ends with .x.y, and ax.y matches neither.
        // Entries are turned into strings with templates, and the comparison is case-sensitive.
        return domains.any { host == "$it".removePrefix(".") || "$it".startsWith(".") && host.endsWith("$it") }
    }

    //初始化升级
    private fun initUpgrade() {
        // The upgrade dialog gets its background drawable here.
        UpgradeConfig.setsBgUpgradeDialog(R.drawable.config_bg_upgrade_dialog)
    }

    //初始化子op
    private fun initChildrenResources(context: Context) {
        // The default maximum number of children is set to 1.
        ChildrenCapacityConfig.setMaxChildrenDefaultCount(1)
        ChildrenResConfig.putPickChildBgRes(2131231712)
        ChildrenResConfig.putNextButtonBgRes(R.drawable.config_bg_children_next_shape)
        // This setter receives a color value already resolved through Resources.getColor, not a
        // resource id.
        ChildrenResConfig.putPrimaryTextColorRes(AppHelper.getAppContext().resources.getColor(R.color.config_color_E6EC8C))
        ChildrenResConfig.putBackground(R.drawable.bg_tiger_children)
        ChildrenResConfig.putBackgroundLogo(R.drawable.bg_tiger_user_center_logo)

        // addLessonItemTextColor, by contrast, stores the color resource id itself.
        ChildrenResConfig.addLessonItemTextColor = R.color.config_color_6E9FFF
        ChildrenResConfig.addLessonItemTextBackground = R.drawable.config_bg_ai_lelel_text
        ChildrenResConfig.addLessonItemChildBackground = R.drawable.config_bg_ai_lelel_add

        // The same study-button drawable is also given to
        // PhoneHomeResConfig.addLessonStudyTextBackground.
        ChildrenResConfig.childrenAiLessonTextStudyBackground = R.drawable.config_bg_ai_lesson_study_button
        ChildrenResConfig.childrenAiLessonTextKnowBackgtound = R.drawable.config_bg_ai_lelel_text_ends
        ChildrenResConfig.childrenAiLessonAddImageBackground = R.drawable.config_bg_ai_lelel_children_add
    }

    //初始化预约
    private fun initBookResources(context: Context) {
        // The small logo is the same top-logo drawable used for the parent home, and the empty
        // background is shown for the booking list.
        BookResConfig.putSmallLogoImage(R.drawable.bg_tiger_top_logo)
        BookResConfig.book_recycler_empty_bg = R.drawable.config_bg_book_empty
    }


    private fun initCommonUi() {
        /*公共部分UI配置BEGIN*/
        CommonUIConfig.setBtnMajor(R.drawable.config_bg_button)
        CommonUIConfig.setBtnSecondarySolid(R.drawable.config_bg_button_secondary_solid_theme_turn)
        CommonUIConfig.setBtnSecondaryStroke(R.drawable.config_bg_button_secondary_stroke_theme_turn)
        CommonUIConfig.setBtnMajorSmall(R.drawable.config_bg_button_small)
        CommonUIConfig.setBtnSecondarySolidSmall(R.drawable.config_bg_button_secondary_solid_theme_turn_small)
        CommonUIConfig.setBtnSecondaryStrokeSmall(R.drawable.config_bg_button_secondary_stroke_theme_turn)
        CommonUIConfig.setBtnAutoSizeMajor(R.drawable.config_bg_lesson_detail_button)
        CommonUIConfig.setBtnDialogMajor(R.drawable.bg_button_dialog)
        CommonUIConfig.setBtnDialogSecondary(R.drawable.bg_button_dialog_grey)
        CommonUIConfig.setHeaderSetting(R.drawable.icon_title_setting)
        CommonUIConfig.setHeaderRefresh(R.drawable.config_icon_refresh)
        CommonUIConfig.setHeaderClose(R.drawable.common_config_header_close)
        // Both device checks must pass for the header back icon: a phone with phone-client support
        // gets config_bg_header_back, while a tablet or a phone without that flag gets
        // icon_title_back.
        if (DeviceUtil.isPhone(AppHelper.getAppContext()) && DeviceUtil.isSupportPhoneClient(AppHelper.getAppContext())) {
            CommonUIConfig.setHeaderBack(R.drawable.config_bg_header_back)
        } else {
            CommonUIConfig.setHeaderBack(R.drawable.icon_title_back)
        }
        /*颜色调整*/
        CommonUIConfig.setThemeColorForCourse("#718F44")

        /*公共Button配置*/
        CommonUIConfig.setBtnCirclePrimary(R.drawable.config_bg_button_circle)
        // Theme colors are set two ways here: the course theme as a hex string and the app primary
        // color as a color int resolved through the app context.
        CommonUIConfig.setBtnCircleSecondary(R.drawable.config_bg_button_circle_stroke_theme_small)


        /*全局APP主题色*/
        CommonUIConfig.setAppPrimaryColor(AppHelper.getAppContext().getColor(R.color.config_color_E6EC8C))
    }

    //初始化公共参数
    private fun initCommonConfig(paidVerify: Boolean) {
        //有无收费课验证
        CommonConfig.putPaidVerify(paidVerify)

        /*需要使用华为广告SDK，则为true*/
        CommonConfig.putHuaweiAdvertising(true)
    }

    //初始化登录
    private fun initLogin(context: Context) {
        // Login configuration is handed over entirely to LoginConfigurator with the context passed
        // to initApp.
        LoginConfigurator.configureLogin(context)
    }

    //初始化HY
    private fun initHyperEngine(context: Context) {
        // The context must be the Application itself, since initApp passes its context straight
        // through and this cast throws ClassCastException for any other Context.
        HyperEngine.init(context as Application, true)
        // HyBooster gets the same context with both other arguments null; the guard installed next
        // lets a string through only when isWhitelisted accepts its host.
        HyBooster.init(context, null, null)
        //hyper begin通信
        HyperEngine.setGuard { s ->
            isWhitelisted(s)
        }
        //HY end
    }
}
