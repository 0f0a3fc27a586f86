// Stand-in for OpenRUM's marker annotation com.openrum.sdk.agent.engine.external.Instrumented,
// which the vendor's build plugin puts on classes it has woven (no Maven artifact).
package com.openrum.sdk.agent.engine.external;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface Instrumented {
}
