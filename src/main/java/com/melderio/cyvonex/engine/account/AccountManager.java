package com.melderio.cyvonex.engine.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.melderio.cyvonex.engine.network.NetworkConfig;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.VLog;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import app.prefs.AppPrefs;

/**
 * The signed-in parent account and its children, for the engine screens.
 *
 * <p>The token, the parent (user) id and the current student id are kept in app.prefs.AppPrefs,
 * the same store com.cyvonex.app.user.manager.AccountManager reads (getToken, getParentId,
 * getStudentId), so both account managers see one account: a login saved here is the user
 * module's account, and its logout (which clears AppPrefs) signs the engine out too. The rest
 * (login name for the login form, chosen child, child name and avatar, ...) is kept
 * in this class's own preferences file.</p>
 *
 * <p>getToken/setToken is the token of the running session, written into the WebView cookies by
 * setCookie; getTokenPreference is the token stored at the last login, which LoadingActivity
 * turns into the session token at start.</p>
 */
public class AccountManager {

    private static final String TAG = "AccountManager";
    private static final String PREFS_NAME = "vk_account_info";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_DEFAULT_CHILD = "default_child";
    private static final String KEY_LATEST_STUDENT_ID = "latest_student_id";
    private static final String KEY_S_NAME = "s_name";
    private static final String KEY_HEADER_URL = "header_url";
    private static final String KEY_LAST_COURSE_TYPE = "last_course_type";
    private static final String KEY_CHILD_STATUS = "child_status";
    private static final String KEY_UNIT_ID = "unit_id";
    private static final String KEY_SHOW_MODIFY_TIP = "show_modify_tip";
    /**
     * Cookie that carries the session token to the app's web pages.
     */
    private static final String COOKIE_TOKEN = "token";
    private static final String HOST_LIST_TYPE = "h5_host_list";

    /**
     * Volatile so the double-checked getInstance publishes a fully built instance.
     */
    private static volatile AccountManager sInstance;

    /**
     * One-shot flags set by a screen before it returns to the home screen, telling
     * PhoneHomeActivity which tab to open; the home screen clears each flag once it acted on it.
     */
    public boolean mFromHome;
    public boolean mFromBook;
    public boolean mFromCourse;
    public boolean mAttendedCourse;
    public boolean mMine;

    private final Context mContext;
    /**
     * Copy-on-write, so a listener can register while a notification is running.
     */
    private final List<AccountInfoListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Random per process and never stored, so each start of the app gets a new id.
     */
    private final String mSessionId = UUID.randomUUID().toString();
    /**
     * Starts empty, so a new process is signed out until setToken is called.
     */
    private String mToken = "";

    /**
     * Told whenever the user id, the token or the current student changes, and when the account
     * is cleared.
     */
    public interface AccountInfoListener {
        void onAccountInfoChanged();
    }

    private AccountManager(Context context) {
        // The application context is kept so the singleton holds no Activity. The given context is
        // used only when it has none.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The instance made with the application context.
     */
    public static AccountManager getInstance() {
        return getInstance(AppHelper.getAppContext());
    }

    public static AccountManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AccountManager.class) {
                if (sInstance == null) {
                    // A null context falls back to the app context. The context matters only on
                    // the first call; later calls return the existing instance.
                    Context ctx = context != null ? context : AppHelper.getAppContext();
                    sInstance = new AccountManager(ctx);
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        return prefs().getString(key, "");
    }

    private void putString(String key, String value) {
        // Null is stored as "", so getString never yields null. apply writes in the background.
        prefs().edit().putString(key, value == null ? "" : value).apply();
    }

    // region listeners

    public void registerAccountInfoListener(AccountInfoListener listener) {
        // Duplicates are ignored, so each listener is told once per change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    private void notifyAccountInfoChanged() {
        for (AccountInfoListener listener : mListeners) {
            try {
                // A failing listener is logged and the remaining ones are still told.
                listener.onAccountInfoChanged();
            } catch (Exception e) {
                VLog.e(TAG, "account listener error:" + e.getLocalizedMessage());
            }
        }
    }

    // endregion

    // region token and user

    /**
     * Token of the running session; "" when signed out.
     */
    public String getToken() {
        return mToken == null ? "" : mToken;
    }

    public void setToken(String token) {
        String value = token == null ? "" : token;
        // An unchanged token (null counts as "") sends no notification.
        if (TextUtils.equals(value, mToken)) {
            return;
        }
        mToken = value;
        notifyAccountInfoChanged();
    }

    /**
     * Token stored at the last login; "" when nobody is signed in.
     */
    public String getTokenPreference() {
        return AppPrefs.getAccountToken(mContext);
    }

    public boolean isLoggedIn() {
        // Checks the stored login token, not the running session token.
        return !TextUtils.isEmpty(getTokenPreference());
    }

    /**
     * Remembers the login: the name fills the login form next time, the token is the stored token.
     * The password is not kept on the device.
     */
    public void saveAccountPreference(String account, String password, String token) {
        // Any password kept from before is removed; only the login name stays.
        prefs().edit()
                .putString(KEY_ACCOUNT, account == null ? "" : account)
                .remove(KEY_PASSWORD)
                .apply();
        // The token goes to AppPrefs, which the user module's AccountManager also reads.
        AppPrefs.setAccountToken(mContext, token == null ? "" : token);
    }

    public String getAccountPreference() {
        return getString(KEY_ACCOUNT);
    }

    public String getPassWordPreference() {
        return getString(KEY_PASSWORD);
    }

    public void saveUserIdPreference(String userId) {
        String value = userId == null ? "" : userId;
        // An unchanged id causes neither a write nor a notification.
        if (TextUtils.equals(value, getUserIdPreference())) {
            return;
        }
        AppPrefs.setParentId(mContext, value);
        notifyAccountInfoChanged();
    }

    /**
     * The parent's user id; "" when signed out.
     */
    public String getUserIdPreference() {
        return AppPrefs.getParentId(mContext);
    }

    /**
     * Id of this run of the app, the same for every call until the process ends.
     */
    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Writes the session token as a cookie for every web host of the current environment
     * (NetworkConfig "h5_host_list"), so the app's web pages are signed in too.
     */
    public void setCookie() {
        writeTokenCookie(getToken());
    }

    private void writeTokenCookie(String token) {
        try {
            // Only a List of hosts is used. Anything else, including null, writes no cookie.
            Object hosts = NetworkConfig.getCurrentHost(HOST_LIST_TYPE);
            if (!(hosts instanceof List)) {
                return;
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (Object item : (List<?>) hosts) {
                if (item == null) {
                    continue;
                }
                String domain = item.toString();
                String host = domain.startsWith(".") ? domain.substring(1) : domain;
                String cookie = COOKIE_TOKEN + "=" + (token == null ? "" : token)
                        + ";Domain=" + domain + ";Path=/"
                        + (TextUtils.isEmpty(token) ? ";Max-Age=0" : "");
                cookieManager.setCookie("https://" + host, cookie);
            }
            // flush persists the cookies now instead of waiting for CookieManager's own sync.
            cookieManager.flush();
        } catch (Exception e) {
            // No host configured yet, or no WebView on this device.
            VLog.w(TAG, "setCookie error:" + e.getLocalizedMessage());
        }
    }

    // endregion

    // region children

    public void saveChildStatus(boolean hasChild) {
        prefs().edit().putBoolean(KEY_CHILD_STATUS, hasChild).apply();
    }

    public void saveDefaultChild(String studentId) {
        putString(KEY_DEFAULT_CHILD, studentId);
    }

    /**
     * Id of the child chosen on this device; "" when no child is bound.
     */
    public String getDefaultChild() {
        return getString(KEY_DEFAULT_CHILD);
    }

    /**
     * The student id returned at login.
     */
    public void saveStudentID(String studentId) {
        // Unlike setLatestStudentId, this notifies even when the id is unchanged.
        String value = studentId == null ? "" : studentId;
        AppPrefs.setCurrentStudentId(mContext, value);
        notifyAccountInfoChanged();
    }

    public void setLatestStudentId(String studentId) {
        String value = studentId == null ? "" : studentId;
        if (TextUtils.equals(value, getLatestStudentId())) {
            return;
        }
        putString(KEY_LATEST_STUDENT_ID, value);
        notifyAccountInfoChanged();
    }

    /**
     * The student picked last (at login or on a child switch); "" when none.
     */
    public String getLatestStudentId() {
        return getString(KEY_LATEST_STUDENT_ID);
    }

    /**
     * The student the app works for now: the one picked last, else the one returned at login.
     */
    public String getCurrentStudentId() {
        String latest = getLatestStudentId();
        // A non-empty latest id wins over the one from login.
        return TextUtils.isEmpty(latest) ? AppPrefs.getCurrentStudentId(mContext) : latest;
    }

    public void saveSName(String name) {
        putString(KEY_S_NAME, name);
    }

    /**
     * English name of the chosen child.
     */
    public String getSName() {
        return getString(KEY_S_NAME);
    }

    public void saveHeaderUrl(String url) {
        putString(KEY_HEADER_URL, url);
    }

    /**
     * Avatar URL of the chosen child.
     */
    public String getHeaderUrl() {
        return getString(KEY_HEADER_URL);
    }

    public void saveLastCourseType(String courseType) {
        putString(KEY_LAST_COURSE_TYPE, courseType);
    }

    public void setUnitId(long unitId) {
        prefs().edit().putLong(KEY_UNIT_ID, unitId).apply();
    }

    // endregion

    public void saveShowModifyTip(boolean show) {
        prefs().edit().putBoolean(KEY_SHOW_MODIFY_TIP, show).apply();
    }

    /**
     * Whether the server asked to remind the parent to update the phone number.
     */
    public boolean getShowModifyTip() {
        return prefs().getBoolean(KEY_SHOW_MODIFY_TIP, false);
    }

    /**
     * Signs out on this device: the session and stored token, the ids, the children and the
     * remembered login are all removed and the token cookie is expired.
     */
    public void clearAllAccountInfo() {
        // Listeners are told last, so they already see the token, cookie, shared ids and local
        // file cleared.
        mToken = "";
        writeTokenCookie("");
        AppPrefs.setAccountToken(mContext, "");
        AppPrefs.setParentId(mContext, "");
        AppPrefs.setCurrentStudentId(mContext, "");
        // clear wipes every key of this file, including the login name and the modify-tip flag.
        prefs().edit().clear().apply();
        mFromHome = false;
        mFromBook = false;
        mFromCourse = false;
        mAttendedCourse = false;
        mMine = false;
        notifyAccountInfoChanged();
    }
}
