/*
 * Wraps the Router singleton for the app. getInstance lazily installs degrade handlers that report
 * unknown routes to analytics, and the other methods turn URL strings into Postcards before
 * navigating. disPatcherRoute and disPatcherRouteNavigation split the query string after '?' on
 * '&' and '=' and add each pair as an extra; the latter also remaps a few known paths and adds
 * tracking extras. navigation rewrites registered prefixes to the vkgstudy scheme, then tries a
 * helper class named by helperPath through reflection before falling back to Router.
 */
package com.melderio.cyvonex.engine.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.alibaba.android.arouter.facade.Postcard;
import com.melderio.cyvonex.engine.router.interfaces.EnterClassroomInterface;
import com.melderio.cyvonex.engine.router.services.RouterDegradeService;
import com.melderio.cyvonex.engine.sensor.SensorHelper;
import com.melderio.cyvonex.engine.utils.CollectionUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.melderio.cyvonex.engine.utils.secret.DecodeUtils;

import routing.DegradeStrategy;
import router.Router;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Collection;

public class RouterProxy {

    private static final String TAG = "RouterProxy";
    private static Router instance = null;
    /**
     * Fully qualified name of the class whose static navigation(String, Context) exeNativeRouter
     * calls. While it is empty, that lookup fails and exeNativeRouter returns false.
     */
    public static String helperPath = "";

    /**
     * 构建路由，并将 ? 后面以 & 分隔的参数作为字符串参数添加，videoUrl 参数会先解码。
     *
     * @param url 路由地址
     */
    public static Postcard disPatcherRoute(@Nullable String url) {
        // Empty or null URLs skip parsing and go straight to build.
        if (!TextUtils.isEmpty(url)) {
            int index = url.indexOf("?");
            Postcard postcard = RouterProxy.getInstance().build(url);
            int start = index + 1;
            String args = "";
            try {
                args = url.substring(start);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            // Each pair is split on '=' and only the first two parts are used: 'a=b=c' gives key a
            // with value b, and 'flag' alone gives key flag with an empty value.
            String[] argsList = args.split("&");
            for (int i = 0; i < argsList.length; i++) {
                String[] argData = argsList[i].split("=");
                String key = argData[0];
                String value = "";
                if (argData.length > 1) {
                    value = argData[1];
                }
                // Only videoUrl values go through DecodeUtils; every other value is added as it
                // appears in the URL.
                if (key.equals("videoUrl")) {
                    value = DecodeUtils.decode(value);
                }
                postcard.withString(key, value);
            }
            return postcard;
        } else {
            return RouterProxy.getInstance().build(url);
        }

    }

    public static void disPatcherRouteNavigation(String url) {
        disPatcherRouteNavigation(url, null, null, null, null, null);
    }

    /**
     * Any failure, from a missing class or method to a null result that cannot unbox, is logged
     * and reported as false so the caller falls back to Router.
     */
    public static boolean exeNativeRouter(String path, Context context) {
        try {
            Class<?> clazz = Class.forName(helperPath);
            Method method = clazz.getMethod("navigation", String.class, Context.class);
            // The class object is passed as the receiver, which Method.invoke ignores for a static
            // method.
            Object result = method.invoke(clazz, path, context);
            return (Boolean) result;
        } catch (Exception e) {
            VLog.e(TAG, "exeNativeRouter:" + e.getMessage());;
        }
        return false;
    }

    /**
     * Synchronized so the degrade handlers are registered once, on the first call.
     */
    public static synchronized Router getInstance() {
        if (instance == null) {
            instance = Router.getInstance();
            instance.addService("", new DegradeStrategy() {
                @Override
                public Postcard resolveDegrade(@Nullable Uri uri) {
                    // 全局路由降级：上报未找到的路由
                    if (uri != null) {
                        sensorError(uri.toString());
                    }
                    // Returning null offers no replacement Postcard after the missing route is
                    // reported.
                    return null;
                }
            });

            instance.addService("", new RouterDegradeService());
        }
        return instance;
    }

    public static void navigation(String url) {
        navigation(url, null);
    }

    private static void sensorError(String url) {
        JSONObject params = new JSONObject();
        try {
            params.put("url", TextUtils.isEmpty(url) ? "" : url);
            params.put("event_id", "study_center_router_fail");
            params.put("content", "路由没有找到");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorHelper.sensorTrigger(params);
    }

    public static void disPatcherRouteNavigation(String url, String trackTimeType, String trackTimeSN,
                                                 String trackTimeSid, String lessonId, final Long trackTimeOcid) {
        // Without a query string the URL is navigated as is, with no tracking, studentId or
        // lessonId extras added.
        int index = url.indexOf("?");
        if (index == -1) {
            getInstance().build(url).navigation();
            return;
        }
        String args = "";
        String routerUrl = url.substring(0, index);
        if (routerUrl.contains(RouterTable.SUPPORT_SCHEME + ":/")) {
            routerUrl = routerUrl.replace(RouterTable.SUPPORT_SCHEME + ":/", "");
        }

        Postcard postcard;
        // Switch labels must be compile-time constants from RouterTable. The enterroom path is
        // redirected to the classroom dialog route, and the other listed paths are rebuilt without
        // their query. Any other URL is built whole, query included.
        switch (routerUrl) {
            case RouterTable.ClassRoom.ENTER_CLASSROOM_ENTRANCE:
                postcard = RouterProxy.getInstance().build(RouterTable.ClassRoom.ENTER_CLASSROOM_DIALOG);
                break;
            case RouterTable.Course.COURSE_DETAIL_ENTRANCE:
                postcard = RouterProxy.getInstance().build(RouterTable.Course.COURSE_DETAIL_ENTRANCE);
                break;
            case RouterTable.VideoPlayer.PLAYER_ENTRANCE:
                postcard = RouterProxy.getInstance().build(RouterTable.VideoPlayer.PLAYER_ENTRANCE);
                break;
            case RouterTable.ClassRoom.PLAYBACK_ENTRANCE:
                postcard = RouterProxy.getInstance().build(RouterTable.ClassRoom.PLAYBACK_ENTRANCE);
                break;
            case RouterTable.APP.BROWSER:
                postcard = RouterProxy.getInstance().build(RouterTable.APP.BROWSER);
                break;
            default:
            postcard = RouterProxy.getInstance().build(url);
                break;
        }

        if(postcard == null) {
            return;
        }

        int start = index + 1;
        try {
            args = url.substring(start);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        String[] argsList = args.split("&");
        for (int i = 0; i < argsList.length; i++) {
            String[] argData = argsList[i].split("=");
            String key = argData[0];
            String value = "";
            if (argData.length > 1) {
                value = argData[1];
            }
            // needBack is the one key passed as a boolean; Boolean.parseBoolean turns any value
            // other than a case-insensitive true into false.
            if (TextUtils.equals(RouterTable.APP.ParamsKey.KEY_NEED_BACK, key)) {
                postcard = postcard.withBoolean(key, Boolean.parseBoolean(value));
            } else {
                postcard = postcard.withString(key, value);
            }
        }

        // Tracking extras are added only when type, SN and sid are all non-empty. trackTimeOcid
        // must then be non-null, because withLong takes a primitive long and unboxing null throws.
        if (!TextUtils.isEmpty(trackTimeType) && !TextUtils.isEmpty(trackTimeSN) && !TextUtils.isEmpty(trackTimeSid)) {
            postcard.withBoolean("_isTrackTime", true)
                    .withString("_trackTimeType", trackTimeType)
                    .withString("_trackTimeSN", trackTimeSN)
                    .withString("_trackTimeSid", trackTimeSid)
                    .withLong("_trackTimeOCID", trackTimeOcid);
        }

        if (!TextUtils.isEmpty(trackTimeSid)) {
            postcard.withString("studentId", trackTimeSid);
        }

        if (!TextUtils.isEmpty(lessonId)) {
            // lessonId must be numeric text, since parseLong throws NumberFormatException
            // otherwise.
            postcard.withLong("lessonId", Long.parseLong(lessonId));
        }

        if (routerUrl.equals(RouterTable.ClassRoom.ENTER_CLASSROOM_ENTRANCE)) {
            String teacherId = "";
            // teacherId is the second query segment taken whole, so for ?a=1&t=9 it is the string
            // t=9, not 9.
            if (argsList.length > 1) {
                teacherId = argsList[1];
            }
            // For this route, navigation() is expected to return an object implementing
            // EnterClassroomInterface, and showDialog is then called on it.
            EnterClassroomInterface enterClassroomInterface = (EnterClassroomInterface) postcard.navigation();
            enterClassroomInterface.showDialog(teacherId);
        } else {
            postcard.navigation();
        }
    }

    /**
     * 将支持的路由前缀替换为 vkgstudy 后，先尝试原生路由，否则直接导航
     * @param url 路由地址
     * @param context 上下文
     */
    public static void navigation(String url, Context context) {

        // Registered prefixes come from RouterTable.addSupportRouter; the cast to ArraySet relies
        // on getSupportRouter returning that type.
        Collection<String> supportRouter = RouterTable.getSupportRouter();
        if (!CollectionUtil.isEmpty(supportRouter)) {

            for (int i = 0; i < supportRouter.size() ; i++) {
                String routeName = ((ArraySet<String>) supportRouter).valueAt(i);
                if (url.startsWith(routeName)) {
                    url = url.replace(routeName, RouterTable.SUPPORT_SCHEME);
                    break;
                }
            }
        }

        // A true from the helper means it handled the URL, so Router is skipped.
        if (exeNativeRouter(url, context)) {
            return;
        }

        getInstance().build(url).navigation(context);
    }
}
