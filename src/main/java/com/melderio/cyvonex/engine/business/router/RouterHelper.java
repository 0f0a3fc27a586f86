package com.melderio.cyvonex.engine.business.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.melderio.cyvonex.engine.router.RouterProxy;
import com.melderio.cyvonex.engine.router.RouterTable;
import com.melderio.cyvonex.engine.utils.VLog;

/**
 * Native routes: links that run an action instead of opening a page (e.g. logout).
 *
 * <p>{@link #init()} makes {@link RouterProxy} ask this class, by reflection on
 * {@link RouterProxy#helperPath}, before it hands a link to the router; {@link #navigation} returns
 * true for the links it has handled.</p>
 */
public class RouterHelper {

    private static final String TAG = "RouterHelper";

    private RouterHelper() {
    }

    public static void init() {
        // RouterProxy loads this class by name and calls navigation by reflection, so renaming or
        // moving either breaks native routes.
        RouterProxy.helperPath = RouterHelper.class.getName();
    }

    /**
     * Called by RouterProxy.exeNativeRouter with the link as given, e.g.
     * {@code vkgstudy://user/logout?needRequestLogout=false} or {@code /user/logout}.
     *
     * @return true when the link was a native route and has been run
     */
    public static boolean navigation(String url, Context context) {
        String route = routePath(url);
        if (RouterTable.Account.LOGOUT_ENTRANCE.equals(route)) {
            VLog.d(TAG, "native route: " + url);
            // The whole link is passed on, so query flags such as needRequestLogout reach the
            // logout.
            LogoutFunc.logout(url);
            return true;
        }
        return false;
    }

    /**
     * The route path of an app link ("/user/logout"), or null for links of other schemes.
     */
    private static String routePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            // A bare path such as /user/logout is taken as it is.
            return uri.getPath();
        }
        // Links of another scheme, or of the app scheme with no host, are not native routes.
        if (!RouterTable.SUPPORT_SCHEME.equalsIgnoreCase(scheme) || TextUtils.isEmpty(uri.getHost())) {
            return null;
        }
        String path = uri.getPath();
        return "/" + uri.getHost() + (path == null ? "" : path);
    }
}
