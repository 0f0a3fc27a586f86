package cn.com.cyvonex.medusa.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a module's application proxy (an ApplicationLifecycleCallbacks) to be started with the
 * app; name identifies the module. AppLifecycleDispatcher starts the proxies.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Start {
    /**
     * Runtime retention keeps the annotation readable by reflection when the proxies are started.
     */
    String name();
}
