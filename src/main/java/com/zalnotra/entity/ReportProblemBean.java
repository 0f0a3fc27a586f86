package com.zalnotra.entity;

import java.util.List;

/**
 * A row of the report-a-problem dialog: a work-order question (questionid, title, thirdid and
 * optional sub-questions) or, in the student picker, a student (peer id in questionId, name in
 * title).
 */
public class ReportProblemBean {

    /**
     * In the student picker this holds the student's peer id, not a question id.
     */
    private String questionId;
    private String title;
    /**
     * Whether the row is selected in the dialog.
     */
    private boolean check;
    private String thirdid;
    /**
     * Null for a question without sub-questions, and for students.
     */
    private List<ReportProblemBean> child;

    /**
     * Leaves every field null and check false.
     */
    public ReportProblemBean() {
    }

    public ReportProblemBean(String questionId, String title, boolean check, String thirdid) {
        this.questionId = questionId;
        this.title = title;
        this.check = check;
        this.thirdid = thirdid;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getThirdid() {
        return thirdid;
    }

    public void setThirdid(String thirdid) {
        this.thirdid = thirdid;
    }

    public List<ReportProblemBean> getChild() {
        return child;
    }

    public void setChild(List<ReportProblemBean> child) {
        this.child = child;
    }
}
