/*
 * Returns the process Application, using the static field if something has set it and otherwise
 * looking it up through reflection on hidden framework classes.
 */
package app.util3;

import android.app.Application;

import java.lang.reflect.Method;

/**
 * @module Application 持有者
 */
public class ApplicationHolder {

    public static Application application;

    /**
     * @return 返回全局 Application
     */
    public static Application getApplication() {
        // The reflective result is not stored back into the field, so every call made while the
        // field is null repeats the lookup.
        return ApplicationHolder.application != null
                ? ApplicationHolder.application
                : findApplication();
    }

    /**
     * 通过反射查找 Application
     */
    public static Application findApplication() {
        Application application = null;
        try {
            // Both lookups call a static method, which is why invoke receives a null target.
            Class<?> AppGlobals = Class.forName("android.app.AppGlobals");
            Method getInitialApplicationMethod = AppGlobals.getDeclaredMethod("getInitialApplication");
            getInitialApplicationMethod.setAccessible(true);
            application = (Application)getInitialApplicationMethod.invoke(null);
        } catch (Exception e) {
            // Fallback used when the AppGlobals lookup throws; if this one also fails, the stack
            // trace is printed and null is returned.
            try {
                Class<?> ActivityThread = Class.forName("android.app.ActivityThread");
                Method currentApplicationMethod = ActivityThread.getDeclaredMethod("currentApplication");
                currentApplicationMethod.setAccessible(true);
                application = (Application)currentApplicationMethod.invoke(null);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return application;
    }

}
