// Stand-in for the Weex SDK's com.taobao.weex.annotation.JSMethod (no Weex artifact on Maven Central).
// Marks a module method that JavaScript may call; the hyper bridge finds methods by it at run time.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    /** Name exposed to JavaScript; "_" means the Java method name. */
    String alias() default "_";

    /** Whether the call runs on the UI thread. */
    boolean uiThread() default true;
}
