package com.cyvonex.libs.hyper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares a JS module: its name as seen by the page ("app", "history", "user" ...) and the
 * containers it serves. HyperEngine.registerModule reads it at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Module {
    /**
     * Must be unique: registering another class under the same name replaces the earlier one.
     */
    String name();

    boolean forWebView() default true;

    boolean forWeex() default false;
}
