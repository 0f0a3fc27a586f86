package com.melderio.cyvonex.engine.comment;

import androidx.annotation.Keep;

import com.melderio.cyvonex.engine.network.response.BaseResponse;

/**
 * Answer of the class feedback calls: the feedback given on a class (scores 1 to 5 for the teacher
 * and the courseware, and remarks), null when none was given yet.
 */
@Keep
public class CommentBean extends BaseResponse<CommentBean.Data> {

    /**
     * Both the detail and the submit calls return this type.
     */
    @Keep
    public static class Data {
        /**
         * Whole stars, 1 to 5, the same values the activity submits.
         */
        private int teacherScore;
        private int documentScore;
        private String remarks;

        public int getTeacherScore() {
            return teacherScore;
        }

        public int getDocumentScore() {
            return documentScore;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
