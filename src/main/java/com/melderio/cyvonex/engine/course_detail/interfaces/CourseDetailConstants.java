/*
 * Shared constants for course detail: AI homework status numbers, signed numeric status codes,
 * subject and material type strings, and class booking state strings. As interface fields they are
 * all implicitly public, static and final.
 */
package com.melderio.cyvonex.engine.course_detail.interfaces;

public interface CourseDetailConstants {

    /**
     * 未完成
     */
     int AI_HOMEWORK_STATUS_NOT_COMPLETED = 0;

    /**
     * 无需操作
     */
     int AI_HOMEWORK_STATUS_NOT_EXISTS = -1;

    /**
     * 已完成
     */
     int AI_HOMEWORK_STATUS_COMPLETED = 1;


    int NUMBER_STATUS_0 = 0;

    int NUMBER_STATUS_1 = 1;
    /**
     * Each _NAG constant is the negative of the number it is paired with, for example
     * NUMBER_STATUS_2_NAG is -2 against NUMBER_STATUS_2 at 2.
     */
    int NUMBER_STATUS_1_NAG = -1;
    int NUMBER_STATUS_2 = 2;
    int NUMBER_STATUS_2_NAG = -2;



    String SUBJECT_CHINESE_TYPE = "CHINESE";
    String SUBJECT_ENGLISH_TYPE = "ENGLISH";

    String MATERIAL_TYPE_PREVIEW_VIDEO = "PREVIEW_VIDEO";

    String CLASS_BOOKED_STATUS = "BOOKED";
    String CLASS_COMPLETED_STATUS = "COMPLETED";
}
