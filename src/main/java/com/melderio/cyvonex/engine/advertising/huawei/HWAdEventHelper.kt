/*
 * Reports an ad-attribution event to the backend for builds from the huawei or honor source
 * channels. report() stores the channel in this object's shared fields and returns early when
 * CommonConfig disables the feature. Otherwise it starts a thread that obtains the device OAID
 * into Bindoaid: the Honor advertising-id client is tried first on the honor channel, and
 * IDsHelper is used in every other case. setReportReq then reads the app-market track id (huawei
 * channel only), builds an HWAdReportReq and posts it through AdvertiningService, passing the
 * outcome to AdSensor. setReportReq reads isHuawei and mobileBrand, so report() must run first or
 * they stay false and null.
 */
package com.melderio.cyvonex.engine.advertising.huawei

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils

import com.melderio.cyvonex.engine.account.AccountManager
import com.melderio.cyvonex.engine.advertising.net.AdvertiningService
import com.melderio.cyvonex.engine.advertising.trace.AdSensor
import com.melderio.cyvonex.engine.business.CommonConfig
import com.melderio.cyvonex.engine.business.utils.IDsHelper
import com.melderio.cyvonex.engine.business.utils.OaidManager
import com.melderio.cyvonex.engine.network.NetworkConfig
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.melderio.cyvonex.engine.network.utils.RequestUtil
import com.melderio.cyvonex.engine.utils.AppHelper
import com.melderio.cyvonex.engine.utils.VLog
import com.hihonor.ads.identifier.AdvertisingIdClient
import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation
import com.openrum.sdk.agent.engine.external.Instrumented

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Optional

import org.json.JSONObject

/**
 * Huawei Ad report helper.
 */
@Instrumented
object HWAdEventHelper {

    private const val TAG = "HWAdEventHelper"

    private const val CHANNEL_HUAWEI = "huawei"
    private const val CHANNEL_HONOR = "honor"
    private const val INDEX_ENTER_AG_TIME = 1
    /**
     * Column positions in the provider row. The cursor must have more than INDEX_TRACK_ID (4)
     * columns, so at least five, before any column is read.
     */
    private const val INDEX_INSTALLED_FINISH_TIME = INDEX_ENTER_AG_TIME + 1 // = 2
    private const val INDEX_START_DOWNLOAD_TIME = INDEX_INSTALLED_FINISH_TIME + 1 // = 3
    private const val INDEX_TRACK_ID = INDEX_START_DOWNLOAD_TIME + 1 // = 4

    /**
     * Overwritten on every report() call and read later on another thread by setReportReq, so a
     * pending report uses whatever channel the latest call stored.
     */
    private var isHuawei = false
    private var isHonor = false
    /**
     * Most recent OAID, written by the Honor client path or the IDsHelper callback. If it is null
     * or empty when setReportReq runs, the report is skipped.
     */
    var Bindoaid: String? = null
    /**
     * Channel name upper-cased, e.g. "huawei" becomes "HUAWEI", and sent as the brand field of the
     * request.
     */
    private var mobileBrand: String? = null

    /**
     * Only the OAID callback triggers a report; AAID and VAID are just stored in OaidManager. If
     * IDsHelper never delivers an OAID, nothing is sent for this event.
     */
    private fun getOaid(context: Context, type: HWAdEventType) {
        IDsHelper(object : IDsHelper.AppIdsUpdater {
            override fun getAAID(aaid: String?) {
                OaidManager.setAaid(aaid)
            }

            override fun getOAID(oaid: String?) {
                Bindoaid = oaid
                setReportReq(context, type)
            }

            override fun getVAID(vaid: String?) {
                OaidManager.setVaid(vaid)
            }
        }).getDeviceIds(context)

    }

    /**
     * The query passes the app's own package name as its only selection argument.
     */
    private val URI: Uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5")
    /**
     * Returns null when there is no cursor or no row, too few columns, a query error, or track-id
     * JSON that cannot be parsed. Every case except a missing cursor or row is reported to
     * AdSensor.
     */
    private fun getTrackId(context: Context): HWTrackId? {
        VLog.d(TAG, "getTrackId executing thread: ${Thread.currentThread().name}")
        val cursor: Cursor? = context.contentResolver.query(URI, null, null, arrayOf(context.applicationInfo.packageName), null)
        VLog.d(TAG, "getTrackId cursor: $cursor")
        var trackIdJson: String? = null
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // With five or fewer columns the provider row has no track id column, so the
                // market is treated as unsupported.
                if (cursor.columnCount > INDEX_TRACK_ID) {
                    VLog.i(TAG, "enter AppGallery time = ${cursor.getString(INDEX_ENTER_AG_TIME)}")
                    VLog.i(TAG, "installed time = ${cursor.getString(INDEX_INSTALLED_FINISH_TIME)}")
                    VLog.i(TAG, "download time = ${cursor.getString(INDEX_START_DOWNLOAD_TIME)}")
                    VLog.i(TAG, "track id = ${cursor.getString(INDEX_TRACK_ID)}")
                    trackIdJson = cursor.getString(INDEX_TRACK_ID)
                } else {
                    VLog.e(TAG, "AppGallery not support")
                    AdSensor.triggerAdError("huawei_ad_not_support")

                }
            }

        } catch (e: Exception) {
            VLog.e(TAG, "getTrackId cursor error: ${e.stackTraceToString()}")
            AdSensor.triggerAdError("huawei_ad_cursor_error:" + e.message)

        } finally {
            // Closing in finally releases the cursor even when reading a column throws.
            cursor?.close()
        }
        var trackId: HWTrackId? = null
        if (trackIdJson != null) {
            try {
                // JSONObject.getString throws when a key is absent. All five keys (channel,
                // callback, taskid, subTaskId, RTAID) must be present, otherwise the whole track
                // id is dropped.
                val json = JSONObject(trackIdJson)
                val channelId = json.getString("channel")
                val callback = json.getString("callback")
                val taskId = json.getString("taskid")
                val subTaskId = json.getString("subTaskId")
                val rtaid = json.getString("RTAID")

                VLog.i(TAG, "json channel id = $channelId")
                VLog.i(TAG, "json callback = $callback")
                VLog.i(TAG, "json taskid = $taskId")
                VLog.i(TAG, "json subTaskId = $subTaskId")
                VLog.i(TAG, "json RTAID = $rtaid")

                trackId = HWTrackId(channelId, callback, taskId, subTaskId, rtaid)
            } catch (e: Exception) {
                VLog.e(TAG, "getTrackId trackId error: ${e.stackTraceToString()}")
                AdSensor.triggerAdError("huawei_ad_trackId_json_exception:" + e.message)

            }
        }
        return trackId
    }

    private val service: AdvertiningService =
        RequestUtil.getInstance(NetworkConfig.getCommonHost()).create(AdvertiningService::class.java)

    /**
     * The content-provider query runs on the scheduler passed to subscribeOn. Results are handled
     * on the scheduler passed to observeOn.
     */
    fun setReportReq(context: Context, type: HWAdEventType) {
        // The nullable result is wrapped in Optional because RxJava 2 rejects a null from
        // fromCallable. On non-huawei channels it is always empty and the provider is not queried.
        Observable.fromCallable {
            Optional.ofNullable(if (isHuawei) getTrackId(context) else null)
        }
            .flatMap { trackIdOptional ->
                if (!TextUtils.isEmpty(Bindoaid)){
                    val trackId: HWTrackId? = if (trackIdOptional.isPresent) {
                        trackIdOptional.get()
                    } else {
                        null
                    }
                    // Falls back to 0 when the stored id is null, empty or not a valid long; e.g.
                    // "abc" throws NumberFormatException and 0 is sent.
                    val userId: Long = try {
                        val userIdStr = AccountManager.getInstance().getUserIdPreference()
                        if (userIdStr.isNullOrEmpty()) 0 else userIdStr.toLong()
                    } catch (e: Exception) {
                        VLog.e(TAG, "report userId error: ${e.stackTraceToString()}")
                        AdSensor.triggerAdError("report userId error: " + e.message)
                        0
                    }
                    // Only callback and taskId are taken from the track id, and both are null when
                    // no track id was read.
                    service.appAdvReport(
                        HWAdReportReq(
                            Bindoaid!!,
                            type.getType(),
                            System.currentTimeMillis(),
                            trackId?.callback,
                            trackId?.taskId,
                            mobileBrand,
                            userId
                        )
                    )
                }else{
                    VLog.w(TAG,"oaid is empty($Bindoaid)")
                    AdSensor.triggerAdError("oaid is empty($Bindoaid)")
                    // Completing empty skips both onNext and onError, so only the completion
                    // callback runs and nothing is reported to AdSensor.
                    Observable.empty()
                }

            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response: CommonResponse<String?> ->
                    VLog.d(TAG, "report success " + response.data)
                    // Success is counted only when a response is actually emitted.
                    AdSensor.triggerAdSuccess()

                },
                { throwable: Throwable ->
                    VLog.e(TAG, "report error " + throwable.stackTraceToString())
                    AdSensor.triggerAdError("report error: " + throwable.message)
                },
                {
                    VLog.d(TAG, "report complete")
                }
            )
    }

    /**
     * Must be called before any report, because it sets the channel fields that setReportReq
     * relies on.
     */
    fun report(context: Context, type: HWAdEventType) {
        val appSourceChannel = AppHelper.getAppSourceChannel(context)
        isHuawei = appSourceChannel.first == CHANNEL_HUAWEI
        isHonor = appSourceChannel.first == CHANNEL_HONOR
        mobileBrand = appSourceChannel.first.uppercase()
        VLog.i(TAG,"report appSourceChannel: $appSourceChannel")
        // The channel fields above are updated even when the feature is disabled, because this
        // check runs after them.
        if( ! CommonConfig.getHuaweiAdvertising()){
            VLog.w(TAG,"report error, not support huawei advertising.")
            return
        }
        // The id lookup runs on a separate thread, so report returns immediately.
        AsynchronousInstrumentation.threadStart(Thread {
            if (isHonor) {
                //荣耀 通过oaid接入真实方案， 重写获取oaid逻辑
                try {
                    var adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppHelper.getAppContext())
                    Bindoaid = adInfo.id
                    setReportReq(context, type)
                } catch (e: Exception) {
                    // Any failure of the Honor client falls back to the generic IDsHelper path.
                    getOaid(context, type)
                }
            } else {
                getOaid(context, type)
            }
        })
    }

}
