/*
 * Builds one learning-time log record from account, site, device, language and environment state,
 * and sends it asynchronously to the log-report host through a Retrofit service. The singleton
 * creates the service and the device facts once, on first access, so they stay fixed for the life
 * of the process. The request callbacks only record the outcome through StudyTimeTrace, passing
 * the same data map. Nothing is retried, and no result reaches the caller.
 */
package com.melderio.cyvonex.engine.business.study.time

import android.content.Context
import android.text.TextUtils
import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.base.site.BusinessSiteManager
import com.melderio.cyvonex.engine.business.bean.WebLogRequestBean
import com.melderio.cyvonex.engine.business.services.CommonService
import com.melderio.cyvonex.engine.language.LanguageUtil
import com.melderio.cyvonex.engine.network.NetworkConfig
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.melderio.cyvonex.engine.network.utils.RequestUtil
import com.melderio.cyvonex.engine.utils.AppInfoUtil
import com.melderio.cyvonex.engine.utils.DeviceUtil
import com.melderio.cyvonex.engine.utils.SharePreUtil
import com.openrum.sdk.agent.engine.external.Instrumented
import com.openrum.sdk.agent.engine.external.Retrofit2Instrumentation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Instrumented
object StudyTimeReport {
    private val service = RequestUtil.getInstance(NetworkConfig.getCurrentHost("log_report") as String)
        .create(CommonService::class.java)
    private val isPad = DeviceUtil.isPad()
    /**
     * Computed once: the OS is reported as HarmonyOS when the hw_sc.build.platform.version
     * property yields any non-empty output, and as Android otherwise.
     */
    private val DEVICE_OS = if (TextUtils.isEmpty(DeviceUtil.exec("getprop hw_sc.build.platform.version"))) "Android" else "HarmonyOS"

    /**
     * Schema version of the record itself, sent in every report and separate from the app's
     * version name.
     */
    private const val VERSION = "1.0.1"

    private const val TAG = "StudyTimeReport"


    /*
        {
          • "triggerTime": 1438271404000,  触发时间（毫秒）
          • "crcode": "CN", CRCode
          • "resourceType": "COURSE", 资源类型
          • "lessonSN": "1111-XXXX-XX", 课件编号
          • "parentId": 123, 家长ID
          • "studentId": 456, 学生ID
          • "client": "Pad_App", Pad_App或Mobile_App；
          • "env": "stage",  环境
          • "lang": "ZH", 语言
          • "version": "1.0.1", 数据版本
          • "appVersion": "4.9.1", app版本
          • "device": "Android_12",操作系统简称和版本号
          • "os": "HarmonyOS", 当获取不到时为Android
          • "ocId": 0
        }
     */
    @Throws(Exception::class)
    fun report(
        context: Context,
        resourceType: StudyResourceType,
        studentId: String,
        lessonSN: String,
        ocId: Long?
    ) {
        // Falls back to "prod" when no debug_env is stored; the same value is also passed as the
        // request bean's second argument.
        val env = SharePreUtil.getStringData(context, "debug_env", "prod")
        val siteCode = BusinessSiteManager.getCurrentSite(context)
        val client = if (isPad) "Pad_App" else "Mobile_App"
        val userID = AccountManager.getInstance().userIdPreference
        // parentId stays null when no user id is stored; a stored id that is not numeric makes
        // toLong throw before any request is built.
        val parentId = if (TextUtils.isEmpty(userID)) null else userID.toLong()

        var data = mutableMapOf<String, Any?>()
            .apply {
                put("triggerTime", System.currentTimeMillis())
                put("crcode", siteCode)
                put("resourceType", resourceType.type)
                put("lessonSN", lessonSN)
                put("parentId", parentId)
                // studentId must parse as a Long: "456" becomes 456L, while an empty or
                // non-numeric string throws NumberFormatException out of report.
                put("studentId", studentId.toLong())
                put("client", client)
                put("env", env)
                put("lang", LanguageUtil.getCurrentLanguageServerName())
                put("version", VERSION)
                put("appVersion", AppInfoUtil.getVersionName())
                put("device", "Android_${DeviceUtil.getSystemVersion()}")
                put("os", DEVICE_OS)
                // A missing ocId is sent as 0L, so the field is never null in the payload.
                put("ocId", if (ocId != null) ocId else 0L)
            }

        // "learningTime" names the log kind, and the map above is its payload.
        val logRequestBean = WebLogRequestBean(
            "learningTime",
            env, data
        )

        service.reportStudyTime(logRequestBean).apply {
            // The call is enqueued, so report returns at once; the callbacks run later and cannot
            // affect the caller.
            Retrofit2Instrumentation.enqueue(this,object :Callback<CommonResponse<Any>>{
                override fun onFailure(
                    call: Call<CommonResponse<Any>>,
                    t: Throwable
                ) {
                    // The throwable's message is used, or "Unknown error" when it has none.
                    StudyTimeTrace.traceStudyTimeReport(TAG, resourceType.type, lessonSN, data, t.localizedMessage ?: "Unknown error")
                }

                override fun onResponse(
                    call: Call<CommonResponse<Any>>,
                    response: Response<CommonResponse<Any>>
                ) {
                    // The response is not inspected, so any HTTP status, including an error
                    // status, is traced the same way as a success.
                    StudyTimeTrace.traceStudyTimeReport(TAG, resourceType.type, lessonSN, data)
                }
            })
        }


    }
}
