package com.melderio.cyvonex.engine.aiplayback.ui.bean;

import androidx.annotation.Keep;

/**
 * Body of AiPlayBackService.unlockNextLesson: the child and the AI lesson just played.
 */
@Keep
public class UnlockLessonRequestBean {
    public long studentId;
    public long lessonId;
}
