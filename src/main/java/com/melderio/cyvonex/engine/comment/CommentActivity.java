/*
 * Class feedback screen. initData fetches any feedback already given for classId, and a non-null
 * reply locks the form into read-only display through showGiven. Otherwise the parent picks both
 * ratings and submits. The button is disabled while the request runs and is turned back on only
 * when it fails. A successful submit reuses showGiven with the values still in the widgets, so the
 * page ends in the same state as one that fetched existing feedback.
 */
package com.melderio.cyvonex.engine.comment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.base.view.BaseActivity;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.course_detail.R;

/**
 * Class feedback (/course/comment, from the phone course detail): shows the feedback given on the
 * class (classId is its schedule code), or lets the parent rate the teacher and the courseware and
 * leave remarks once.
 */
@Route(path = "/course/comment")
public class CommentActivity extends BaseActivity implements CommentContract.fetchToView, CommentContract.submitToView {

    @Autowired
    String classId;
    @Autowired
    String studentId;
    @Autowired
    String teacherId;

    private RatingBar teacherScore;
    private RatingBar documentScore;
    private EditText remarks;
    private Button submit;
    private TextView status;

    @Override
    public int getLayoutContentId() {
        return R.layout.comment_activity;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        teacherScore = findViewById(R.id.rb_teacher_score);
        documentScore = findViewById(R.id.rb_document_score);
        remarks = findViewById(R.id.et_remarks);
        submit = findViewById(R.id.btn_submit);
        status = findViewById(R.id.tv_comment_status);
        submit.setOnClickListener(v -> {
            // Ratings are floats, and anything below 1 (including the default 0) means a bar has
            // no star chosen yet, so no request is sent and a toast asks for a rating.
            if (teacherScore.getRating() < 1 || documentScore.getRating() < 1) {
                ShowUtils.showToast(mContext, R.string.comment_rate_first);
                return;
            }
            // Disabled before the request so a double tap cannot submit twice; submitCommentFail
            // turns it back on.
            submit.setEnabled(false);
            // The cast picks which view interface the presenter reports to. Ratings are truncated
            // to whole stars and sent as strings, e.g. 4.5 becomes "4".
            new CommentPresenter(mContext, (CommentContract.submitToView) this).submitComment(classId,
                    remarks.getText().toString(), String.valueOf((int) teacherScore.getRating()),
                    String.valueOf((int) documentScore.getRating()), studentId, teacherId);
        });
    }

    @Override
    public void initData() {
        // A separate presenter instance, reporting to fetchToView rather than submitToView.
        new CommentPresenter(mContext, (CommentContract.fetchToView) this).fetchComment(classId);
    }

    /**
     * Given feedback is shown read-only; without any, the form stays open.
     */
    private void showGiven(int teacher, int document, String text) {
        teacherScore.setRating(teacher);
        documentScore.setRating(document);
        remarks.setText(text);
        // setIsIndicator makes both bars display-only, so the shown scores cannot be changed.
        teacherScore.setIsIndicator(true);
        documentScore.setIsIndicator(true);
        remarks.setEnabled(false);
        submit.setVisibility(View.GONE);
        status.setText(R.string.comment_given);
    }

    @Override
    public void fetchCommentSuccess(CommentBean.Data data) {
        // Null data means no feedback was given yet, so the form is left editable.
        if (data != null) {
            showGiven(data.getTeacherScore(), data.getDocumentScore(), data.getRemarks());
        }
    }

    @Override
    public void fetchCommentFail(String msg) {
        ShowUtils.showToast(mContext, msg);
    }

    @Override
    public void submitCommentSuccess(String msg) {
        // The widgets still hold what was submitted, so they are reread rather than taken from the
        // reply; msg is not used here.
        showGiven((int) teacherScore.getRating(), (int) documentScore.getRating(), remarks.getText().toString());
    }

    @Override
    public void submitCommentFail(String msg) {
        submit.setEnabled(true);
        ShowUtils.showToast(mContext, msg);
    }
}
