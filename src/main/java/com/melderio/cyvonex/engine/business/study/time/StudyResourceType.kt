/*
 * Lists the resource kinds a study-time report can name; each constant's type string equals its
 * own name, and StudyTimeReport sends that string as resourceType.
 */
package com.melderio.cyvonex.engine.business.study.time

/**
 * 学习时长埋点资源类型
 */
enum class StudyResourceType(val type: String) {
    PREVIEW_VIDEO("PREVIEW_VIDEO"),
    INTERACT_COURSE_WARE("INTERACT_COURSE_WARE"),
    COURSE_WARE("COURSE_WARE"),

    REVIEW_MATERIAL("REVIEW_MATERIAL"),
    HOMEWORK("HOMEWORK"),
    AI_HOMEWORK("AI_HOMEWORK"),
    COURSE_2_ONE("COURSE_2_ONE"),
    COURSE_2_MANY("COURSE_2_MANY"),
    COURSE_AI("COURSE_AI"),
    REPLAY("REPLAY"),
    CF_FEEDBACK("CF_FEEDBACK"),
    UA_FEEDBACK("UA_FEEDBACK"),
    ENTER_CLASS_ROOM("ENTER_CLASS_ROOM");
}
