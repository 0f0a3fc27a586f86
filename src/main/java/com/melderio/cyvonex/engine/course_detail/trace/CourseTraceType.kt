/*
 * Converts study resource type keys into the button-type names reported by course detail page
 * tracking. The private lookup table is the only source of the conversion. getTrackButtonType
 * returns the input unchanged when no entry matches.
 */
package com.melderio.cyvonex.engine.course_detail.trace

import com.melderio.cyvonex.engine.business.study.time.StudyResourceType

/**
 * description: 课程详情页埋点的按钮类型
 *
 */
object CourseTraceType {
    const val preClassVideo: String = "preClassVideo"
    const val teachingMaterial: String = "teachingMaterial" //教材信息
    const val handoutCourseware: String = "handoutCourseware" //参考资料
    const val homework: String = "homework" //课后作业
    const val reviewBook: String = "reviewBook" //回顾本
    const val AICoursePractice: String = "AICoursePractice" //ai课后提高
    const val courseContent: String = "courseContent" //我的课-课程内容
    const val classReport: String = "classReport" //课程反馈
    const val AIClassroom: String =
        "AIClassroom"
    const val enterClassroom: String = "enterClassroom" //上课方式，进入课堂
    const val classReplay: String = "classReplay"

    /**
     * The map is keyed by each StudyResourceType's type string. Both CF_FEEDBACK and UA_FEEDBACK
     * map to classReport, so the two feedback buttons report the same name.
     */
    private val mapping: Map<String, String> = linkedMapOf(
        Pair(StudyResourceType.PREVIEW_VIDEO.type, preClassVideo),//课前互动视频
        Pair(StudyResourceType.INTERACT_COURSE_WARE.type, teachingMaterial), //教材信息
        Pair(StudyResourceType.COURSE_WARE.type, handoutCourseware), //参考资料
        Pair(StudyResourceType.REVIEW_MATERIAL.type, reviewBook), //回顾本资料
        Pair(StudyResourceType.HOMEWORK.type, homework), //课后作业
        Pair(StudyResourceType.AI_HOMEWORK.type, AICoursePractice), //ai课后作业
        Pair(StudyResourceType.CF_FEEDBACK.type, classReport), //课程反馈
        Pair(StudyResourceType.UA_FEEDBACK.type, classReport), //评价和反馈
        Pair(StudyResourceType.COURSE_AI.type, AIClassroom), //AI互动课堂
        Pair(StudyResourceType.ENTER_CLASS_ROOM.type, enterClassroom), //进入课堂
        Pair(StudyResourceType.REPLAY.type, classReplay) //课后回放
    )

    fun getTrackButtonType(
        studyResType: String
    ): String {
        // A type with no entry passes through as-is. For example, the REPLAY type yields
        // "classReplay", while an unmapped "foo" yields "foo".
        return mapping.getOrDefault(studyResType, studyResType)
    }
}
