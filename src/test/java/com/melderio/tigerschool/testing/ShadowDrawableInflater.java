package com.melderio.tigerschool.testing;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;
import android.view.InflateException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The app's VKResources is made with the public Resources constructor, which takes the system class loader;
 * on a device that loader holds the framework, but on the JVM host it holds a second, uninstrumented copy of
 * it, so framework drawables named by class (the default ProgressBar's) would not be Drawables of the
 * running framework. This loads them where the running framework lives.
 */
@Implements(DrawableInflater.class)
public class ShadowDrawableInflater {

    @Implementation
    protected Drawable inflateFromClass(String className) {
        try {
            // Drawable's own class loader is the running framework's. initialize=false defers
            // static set-up until the constructor runs.
            return Class.forName(className, false, Drawable.class.getClassLoader())
                    .asSubclass(Drawable.class).getConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            // asSubclass throws ClassCastException for a class that is not a Drawable. Both
            // failures surface as InflateException.
            throw new InflateException("Class not found or not a Drawable: " + className, e);
        }
    }
}
