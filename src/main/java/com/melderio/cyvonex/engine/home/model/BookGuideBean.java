package com.melderio.cyvonex.engine.home.model;

import androidx.annotation.Keep;

/**
 * Reply of /app/api/class/bookGuide (ParentHomeService.getBookGuide). No screen reads its
 * content, so it carries no fields.
 */
@Keep
public class BookGuideBean {
}
