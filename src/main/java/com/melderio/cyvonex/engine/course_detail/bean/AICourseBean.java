/*
 * Data holder for one AI lesson entry, built as plain fields with getters and setters and no logic
 * of its own. It carries course, level, unit and lesson identifiers, display strings, a teacher
 * name and avatar, a homework link, a list of resources and an int status. The nested StatusEnum
 * gives names to status numbers, but the status field stays a raw int, so code that reads it
 * compares against getValue().
 */
package com.melderio.cyvonex.engine.course_detail.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Keeps this class and its members from being removed or renamed by code shrinking, so anything
 * that maps data onto fields by name still finds them.
 */
@Keep
public class AICourseBean {

    /**
     * A primitive long, so it reads 0 when never set, while the boxed Long ids below read null.
     */
    private long classId;
    /**
     * Boxed, so it can be null; unboxing a null into a long throws NullPointerException.
     */
    private Long courseId;
    private String coverImageUrl;
    private String lesson;
    private Long lessonId;
    private String lessonNumber;
    private String lessonSN;
    private String lessonTopic;
    private String level;
    private Long levelId;
    private String packageShowName;
    /**
     * The list is stored and handed out by reference and may be null if it was never set.
     */
    private List<CourseResourceModel> resourceList;
    /**
     * Defaults to 0, which is LOCK's value, so a bean whose status was never set reads as locked
     * when compared with StatusEnum values.
     */
    private int status;
    private Long studentId;
    private String unit;
    private Long unitId;
    private String teacherAvatar;
    private String teacherName;
    private String lessonSubject;
    private String homeworkUrl;

    /**
     * No lookup from an int back to a constant exists here; a status of 3, for example, matches no
     * constant, and a caller has to treat it on its own.
     */
    public enum StatusEnum {
        /**
         * 异常
         */
        INVALID(-1),

        /**
         * 未解锁
         */
        LOCK(0),

        /**
         * 已解锁
         */
        UNLOCK(1),

        /**
         * 已完成
         */
        COMPLETE(2);

        /**
         * The number matched against the raw status field, for example COMPLETE compares equal
         * when status is 2.
         */
        private final int value;

        StatusEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public String getLessonSubject() {
        return lessonSubject;
    }

    public String getHomeworkUrl() {
        return homeworkUrl;
    }

    public long getClassId() {
        return classId;
    }

    public Long getCourseId() {
        return courseId;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getLesson() {
        return lesson;
    }

    public Long getLessonId() {
        return lessonId;
    }

    public String getLessonNumber() {
        return lessonNumber;
    }

    public String getLessonSN() {
        return lessonSN;
    }

    public String getLessonTopic() {
        return lessonTopic;
    }

    public String getLevel() {
        return level;
    }

    public Long getLevelId() {
        return levelId;
    }

    public String getPackageShowName() {
        return packageShowName;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this bean.
     */
    public List<CourseResourceModel> getResourceList() {
        return resourceList;
    }

    public int getStatus() {
        return status;
    }

    public Long getStudentId() {
        return studentId;
    }

    public String getUnit() {
        return unit;
    }

    public Long getUnitId() {
        return unitId;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setHomeworkUrl(String homeworkUrl) {
        this.homeworkUrl = homeworkUrl;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public void setLessonId(Long lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonNumber(String lessonNumber) {
        this.lessonNumber = lessonNumber;
    }

    public void setLessonSN(String lessonSN) {
        this.lessonSN = lessonSN;
    }

    public void setLessonSubject(String lessonSubject) {
        this.lessonSubject = lessonSubject;
    }

    public void setLessonTopic(String lessonTopic) {
        this.lessonTopic = lessonTopic;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelId(Long levelId) {
        this.levelId = levelId;
    }

    public void setPackageShowName(String packageShowName) {
        this.packageShowName = packageShowName;
    }

    public void setResourceList(List<CourseResourceModel> resourceList) {
        this.resourceList = resourceList;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
