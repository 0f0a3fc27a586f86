/*
 * Keeps a weak-reference list of the activities the app creates, by registering as
 * Application.ActivityLifecycleCallbacks, and offers lookups and bulk finishing over that list.
 * onActivityCreated appends each new activity, so list order is creation order and the last entry
 * is the newest, while onActivityDestroyed removes it again; entries whose activity was garbage
 * collected are dropped as the finish methods walk the list. Creation also applies the configured
 * language and screen density. onActivityStarted wires the shared back, refresh and setting
 * buttons, found by id, to the activity. The single instance comes from a nested holder class.
 */
package com.melderio.cyvonex.engine.base.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.melderio.cyvonex.engine.base.BaseResConfig;
import com.melderio.cyvonex.engine.base.R;
import com.melderio.cyvonex.engine.base.view.BaseActivity;
import com.melderio.cyvonex.engine.language.LanguageUtil;
import com.melderio.cyvonex.engine.utils.AppHelper;
import com.melderio.cyvonex.engine.utils.DisplayUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.openrum.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class CustomActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "CustomerActivityManager";
    /**
     * Weak references let an activity be collected even if its destroy callback never removes it,
     * so get() on any entry may return null and every reader has to check for that.
     */
    private ArrayList<WeakReference<Activity>> mActivities = new ArrayList<>();

    private CustomActivityManager() {
    }

    /**
     * Holder.
     */
    public static class CUSTOMER_ACTIVITY_MANAGER_INSTANCE {

        /**
         * Built when the holder class is first initialized, which is the first getInstance call;
         * JVM class initialization makes this lazy and runs it once.
         */
        private static CustomActivityManager instance = new CustomActivityManager();

        private CUSTOMER_ACTIVITY_MANAGER_INSTANCE() {
        }
    }

    public static CustomActivityManager getInstance() {
        return CUSTOMER_ACTIVITY_MANAGER_INSTANCE.instance;
    }

    /**
     * isDestroy.
     *
     * @param context context
     */
    public boolean activityIsDestroy(Context context) {
        boolean destroy;
        // Any context that is not an Activity, null included, counts as not destroyed and returns
        // false; an activity that is only finishing already counts as destroyed.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            destroy = (activity == null || activity.isDestroyed() || activity.isFinishing());
            if (destroy) {
                VLog.e(TAG, "context destroy:" + ((activity == null) ? "null" : activity.toString()));
            }
        } else {
            return false;
        }
        return destroy;
    }

    /**
     * 关闭指定Activity
     *
     * @param activity 当前Activity
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (mActivities != null) {
            // Removing through the iterator instead of the list avoids
            // ConcurrentModificationException, and the same pass also prunes cleared references.
            for (Iterator<WeakReference<Activity>> iterator = mActivities.iterator(); iterator.hasNext(); ) {
                Activity currentActivity = iterator.next().get();
                if (currentActivity == null) {
                    iterator.remove();
                } else if (currentActivity == activity) {
                    iterator.remove();
                }
            }
        }
        // finish() runs even when the activity was never in the list.
        activity.finish();
    }

    /**
     * 关闭指定Activity
     *
     * @param clazz 指定Activity
     */
    public void finishActivity(Class<?> clazz) {
        if (mActivities != null) {
            for (Iterator<WeakReference<Activity>> iterator = mActivities.iterator(); iterator.hasNext(); ) {
                Activity activity = iterator.next().get();
                if (activity == null) {
                    iterator.remove();
                } else if (activity.getClass().equals(clazz)) {
                    iterator.remove();
                    activity.finish();
                }
            }
        }
    }

    /**
     * 关闭除指定Activity外的所有Activity
     *
     * @param activity 需保留的Activity类
     */
    public void finishActivityExceptClass(Class<?> activity) {
        if (mActivities != null) {
            for (Iterator<WeakReference<Activity>> iterator = mActivities.iterator(); iterator.hasNext(); ) {
                Activity activity1 = iterator.next().get();
                if (activity1 == null) {
                    iterator.remove();
                } else if (!activity1.getClass().equals(activity)) {
                    iterator.remove();
                    activity1.finish();
                }
            }
        }
    }

    /**
     * 关闭所有Activity
     */
    public void finishAllActivity() {
        // Walks from the oldest entry and stops at the first null or cleared reference, so
        // activities after it are not finished. Nothing is removed here: finish() is asynchronous,
        // so the size stays fixed during the loop and onActivityDestroyed removes each entry
        // later.
        final int n = mActivities.size();
        for (int i = 0; i < n; i++) {
            WeakReference<Activity> activity = mActivities.get(i);
            if (activity == null || activity.get() == null) {
                break;
            }
            activity.get().finish();
        }
    }

    /**
     * getActivities.
     */
    public ArrayList<WeakReference<Activity>> getActivities() {
        // Returns the live list itself, so a caller that modifies it changes what every other
        // method sees.
        return mActivities;
    }

    /**
     * getActivityFromClazz.
     */
    public Activity getActivityFromClazz(Class<?> clazz) {
        if (mActivities != null) {
            // Returns the oldest live instance whose class is exactly clazz, or null if there is
            // none.
            for (int i = 0; i < mActivities.size(); i++) {
                Activity activity = mActivities.get(i).get();
                if (activity != null && activity.getClass().equals(clazz)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 获取当前Activity（栈中最后一个压入的）
     */
    public Activity getCurrentActivity() {
        if (mActivities != null && !mActivities.isEmpty()) {
            // The newest created activity is not necessarily the one in the foreground; null comes
            // back both for an empty list and when the last entry has been collected.
            return mActivities.get(mActivities.size() - 1).get();
        }
        return null;
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        VLog.i(TAG, "onActivityCreated------>" + activity);
        mActivities.add(new WeakReference<>(activity));
        // Language handling runs only when the config enables it. The listed entry screens call
        // initLanguage first, then both this activity and the application context are switched to
        // the last language so resources from either agree. Matching is by substring of the short
        // class name, so any class whose name contains one of these strings also qualifies.
        if (BaseResConfig.getLanguageConfig()) {
            //语言设置
            String name = activity.getComponentName().getShortClassName();
            if (name.contains("LoadingActivity") || name.contains("AccountActivity") || name.contains("AccountAppActivity") || name.contains("OneKeyLoginActivity") || name.contains("KakaoLoginActivity")) {
                LanguageUtil.initLanguage(activity);
            }
            LanguageUtil.updateLanguage(activity, LanguageUtil.sLastLanguageType);
            LanguageUtil.updateLanguage(AppHelper.getAppContext(), LanguageUtil.sLastLanguageType);
        }
        if (BaseResConfig.getUpdateDensityConfig()) {
            // Called during super.onCreate, so in BaseActivity this happens before setContentView
            // inflates the layout.
            DisplayUtil.adaptDensityForDefaultHeight(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mActivities == null) {
            return;
        }
        final int n = mActivities.size();
        // Only the first entry pointing at this activity is removed; cleared references are
        // skipped and stay until a finish method prunes them. Breaking right after remove keeps
        // the fixed-size index loop from reading past the shortened list.
        for (int i = 0; i < n; i++) {
            WeakReference<Activity> weakactivity = mActivities.get(i);
            if (weakactivity != null && weakactivity.get() != null && weakactivity.get() == activity) {
                mActivities.remove(weakactivity);
                break;
            }
        }
        VLog.i(TAG, "onActivityDestroyed------>" + activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        VLog.i(TAG, "onActivityPaused------>" + activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        VLog.i(TAG, "onActivityResumed------>" + activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        VLog.i(TAG, "onActivitySaveInstanceState------>" + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        VLog.i(TAG, "onActivityStarted------>" + activity);
        // Runs on every start, so listeners are set again each time the activity comes back.
        // Because views are looked up by shared ids, any layout that uses these ids gets the
        // behaviour without code of its own.
        View v = activity.findViewById(R.id.btn_back);
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // MethodInfo enter and end and trackViewOnClick wrap the click for monitoring
                    // and analytics, and the back action runs between them.
                    MethodInfo.onClickEventEnter(v, CustomActivityManager.class);
                    activity.onBackPressed();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
        View ivBack = activity.findViewById(R.id.iv_back);
        if (ivBack != null) {
            // This listener reports the click to analytics but has no MethodInfo enter and end
            // calls around it.
            ivBack.setOnClickListener((view) -> {

                activity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
        View refresh = activity.findViewById(R.id.btn_refresh);
        if (refresh != null) {
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, CustomActivityManager.class);
                    // Only BaseActivity subclasses have goRefresh; on any other activity the click
                    // is tracked and nothing else happens.
                    if (activity instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) activity;
                        baseActivity.goRefresh();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
        View setting = activity.findViewById(R.id.btn_setting);
        if (setting != null) {
            setting.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, CustomActivityManager.class);
                    // goSetting routes to the settings path by default unless the subclass
                    // overrides it; non-BaseActivity screens only record the click.
                    if (activity instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) activity;
                        baseActivity.goSetting();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        VLog.i(TAG, "onActivityStopped------>" + activity);
    }

}
