/*
 * Tracks activity lifecycle callbacks so other code can read the class name, title and a random
 * page id of the most recently resumed activity. Each activity gets a random id from
 * SessionUtils.randomId when created, and the id is stored under its hashCode. On resume, the
 * tracker copies that id, with the class name and title, into shared public fields. On destroy,
 * the id is removed. The fields keep the last resumed activity's values through pause and stop,
 * until another activity resumes.
 */
package apm.engine;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import java.util.concurrent.ConcurrentHashMap;

import util.SessionUtils;

@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Keys are activity hashCode values, so an entry exists only between onActivityCreated and
     * onActivityDestroyed for that activity.
     */
    public ConcurrentHashMap<Integer, String> activityNames = new ConcurrentHashMap<>();
    /**
     * Stays empty until an activity that was created after registration is resumed.
     */
    public String pageName = "";
    public String className = "";
    public String title = "";

    /**
     * 获取当前Activity的Title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取当前Activity创建时生成的标识
     */
    public String getPageName() {
        return pageName;
    }

    /**
     * 获取当前Activity的类名
     */
    public String getClassName() {
        return className;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (activity == null)
            return;
        int key = activity.hashCode();
        String name=SessionUtils.randomId();
        activityNames.put(key, name);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != null) {
            className = activity.getComponentName().getClassName();
            title = activity.getTitle().toString();
            int key = activity.hashCode();
            if (activityNames != null) {
                // An activity created before this tracker was registered has no entry, so pageName
                // keeps the previous activity's id while className and title update.
                if (activityNames.containsKey(activity.hashCode()))
                    pageName = activityNames.get(key);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == null)
            return;
        int key = activity.hashCode();
        if (activityNames.containsKey(key))
            activityNames.remove(Integer.valueOf(key));
    }
}
