/*
 * Wraps the Sensors Analytics SDK. init starts the SDK with a collector URL and auto-tracking of
 * app start, end, click and screen views, records the install with its download channel, and
 * registers super properties describing the app, device and process. The tracking helpers then
 * send through the shared SDK instance under four fixed event names, so init has to run first.
 * addCommonParams and unregisterCommonParams edit that property set at run time, and login and
 * logout set the user identity.
 */
package com.melderio.cyvonex.engine.sensor;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.AppInfoUtil;
import com.melderio.cyvonex.engine.utils.DeviceUtil;
import com.melderio.cyvonex.engine.utils.StringUtil;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class SensorHelper {

    public static final String KEY_CR_CODE = "crcode";
    public static final String KEY_STUDENT_ID = "student_id";
    public static final String KEY_PARENT_ID = "parent_id";
    public static final String KEY_BUSINESS = "business";

    /**
     * These four names are the event types passed to track by sensorView, sensorTrigger,
     * sensorClick and sensorShow.
     */
    public final static String PAGE_VIEW = "page_view";
    public final static String PAGE_TRIGGER = "page_trigger";
    public final static String PAGE_CLICK = "page_click";
    public final static String PAGE_SHOW = "page_show";
    private final static String SA_SERVER_URL = "https://sa-collector.example/sa?project=misc";

    public static void init(Context context, String businessId, boolean isDebug) {
        // Uses the fixed collector URL; the other overload lets callers point at a different
        // server.
        init(context, SA_SERVER_URL, businessId, isDebug);
    }

    public static void init(Context context, String saServerUrl, String businessId, boolean isDebug) {
        SAConfigOptions saConfigOptions = new SAConfigOptions(saServerUrl);
        // The flags are OR-ed together, so the SDK auto-records all four kinds of event at once.
        saConfigOptions.setAutoTrackEventType(
                SensorsAnalyticsAutoTrackEventType.APP_START | SensorsAnalyticsAutoTrackEventType.APP_END
                        | SensorsAnalyticsAutoTrackEventType.APP_CLICK
                        |
                        SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN);
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions);
        try {
            // Install tracking runs once the SDK has started; before that sharedInstance() drops it.
            JSONObject properties = new JSONObject();
            // Only the second element of the pair is sent. A null pair or any failure is caught
            // below and skips this install call.
            String channel = AppHelper.getAppSourceChannel(context).second;
            properties.put("DownloadChannel", channel);
            SensorsDataAPI.sharedInstance().trackAppInstall(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The SDK records the install once, so this plain call records it only when the channel
            // call above failed. Each install-tracking call has its own try block.
            SensorsDataAPI.sharedInstance().trackAppInstall();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject commonProperties = new JSONObject();
            // Debug builds get a suffix, for example "Reader" becomes "Reader-debug", so their
            // data can be split from release data.
            if (!isDebug) {
                commonProperties.put("app_name", DeviceUtil.getAppName(context));
            } else {
                commonProperties.put("app_name", DeviceUtil.getAppName(context) + "-debug");
            }
            commonProperties.put("product", SensorConfig.getProduct());
            // Counts as a phone only when both checks pass. device_type and client derive from the
            // same flag, so they always agree (Phone/Mobile_APP or Pad/Pad_APP).
            boolean isPhone = DeviceUtil.isPhone(context) && DeviceUtil.isSupportPhoneClient(context);
            commonProperties.put("device_type", isPhone ? "Phone" : "Pad");
            // Stored under the same key as KEY_CR_CODE.
            commonProperties.put("crcode", businessId);
            commonProperties.put("client", isPhone ? "Mobile_APP" : "Pad_APP");
            commonProperties.put("app_build_version", AppInfoUtil.getVersionName());

            commonProperties.put("process_id", Process.myPid());
            // Process.myProcessName exists only from API 33, so older versions ask AppInfoUtil
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                commonProperties.put("process", Process.myProcessName());
            } else {
                commonProperties.put("process", AppInfoUtil.getProcessName(context));
            }
            // Registration runs only after every put succeeds, so one JSONException drops the
            // whole common-property set.
            SensorsDataAPI.sharedInstance().registerSuperProperties(commonProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 触发事件：需要触发打点时调用
     *
     * @param eventId 事件ID
     * @param content 触发位置
     */
    public static void sensorTrigger(String eventId, String content) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("event_id", eventId);
            properties.put("content", content);
            // Delegates to the JSONObject overload, so the event is tracked under PAGE_TRIGGER.
            SensorHelper.sensorTrigger(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 触发事件：需要触发打点时调用
     *
     * @param eventId 事件ID
     * @param content 触发位置
     * @param params  其他参数，以JSON字符串放入str1
     */
    public static void sensorTrigger(String eventId, String content, Map<String, String> params) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("event_id", eventId);
            properties.put("content", content);
            // A null or empty map leaves str1 out. Otherwise the map is serialized to one string,
            // e.g. {k=v} becomes "{\"k\":\"v\"}".
            if (params != null && !params.isEmpty()) {
                properties.put("str1", JSONObjectInstrumentation.toString(new JSONObject(params)));
            }
            sensorTrigger(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 触发事件：需要触发打点时调用
     */
    public static void sensorTrigger(JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(PAGE_TRIGGER, properties);
    }

    /**
     * 页面实例化
     */
    public static void sensorView(JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(PAGE_VIEW, properties);
    }

    /**
     * 页面组件可见
     */
    public static void sensorShow(JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(PAGE_SHOW, properties);
    }

    /**
     * 页面组件点击
     */
    public static void sensorClick(JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(PAGE_CLICK, properties);
    }

    public static void addCommonParams(String key, String value) {
        Map<String, Object> params = new HashMap<>();
        // Wraps a single pair so it goes through the same null, empty and error handling as the
        // map overload.
        params.put(key, value);
        addCommonParams(params);
    }

    /**
     * 设置公共参数
     */
    public static void addCommonParams(Map<String, Object> params) {

        // A null or empty map returns without touching the SDK.
        if (params == null) {
            return;
        }

        if (params.size() == 0) {
            return;
        }

        try {
            Set<Map.Entry<String, Object>> set = params.entrySet();
            JSONObject properties = new JSONObject();

            for (Map.Entry<String, Object> entry : set) {
                // A failure on any entry is caught below before registration, so no key from this
                // call is registered.
                properties.put(entry.getKey(), entry.getValue());
            }
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除公共参数
     */
    public static void unregisterCommonParams(String key) {
        SensorsDataAPI.sharedInstance().unregisterSuperProperty(key);
    }

    public static void login(String businessId, String userId) {
        // Both ids must be non-empty or no login is recorded. The login id joins them with a dash,
        // e.g. "7" and "1001" give "7-1001".
        if (!StringUtil.isEmpty(businessId) && !StringUtil.isEmpty(userId)) {
            //设置用户登录信息编码
            StringBuilder stringBuilder = new StringBuilder(businessId).append("-").append(userId);
            SensorsDataAPI.sharedInstance().login(stringBuilder.toString());
        }
    }

    public static void logout() {
        SensorsDataAPI.sharedInstance().logout();
    }

}
