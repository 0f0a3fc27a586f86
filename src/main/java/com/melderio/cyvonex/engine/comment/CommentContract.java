package com.melderio.cyvonex.engine.comment;

/**
 * The class feedback (comment) page: reading the feedback given on a class, and giving it.
 */
public interface CommentContract {

    /**
     * Exactly one of the two callbacks per fetch.
     */
    interface fetchToView {
        /**
         * data is null when no feedback was given yet.
         */
        void fetchCommentSuccess(CommentBean.Data data);

        void fetchCommentFail(String msg);
    }

    interface submitToView {
        void submitCommentSuccess(String msg);

        void submitCommentFail(String msg);
    }

    /**
     * classScheduleCode is the activity's classId; scores are strings of whole stars, 1 to 5.
     */
    interface Presener {
        void fetchComment(String classScheduleCode);

        void submitComment(String classScheduleCode, String remarks, String teacherScore, String documentScore,
                           String studentId, String teacherId);
    }
}
