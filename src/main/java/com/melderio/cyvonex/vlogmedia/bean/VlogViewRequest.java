package com.melderio.cyvonex.vlogmedia.bean;

/**
 * The body of a vlog view report: the child who watched and the vlog (lesson) watched.
 */
public class VlogViewRequest {
    public long studentId;
    public long lessonId;

    public VlogViewRequest(long studentId, long lessonId) {
        this.studentId = studentId;
        this.lessonId = lessonId;
    }
}
