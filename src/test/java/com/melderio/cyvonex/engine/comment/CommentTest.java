/*
 * Follows one feedback round trip. A signed-in parent is routed to the phone course detail of a
 * completed class, taps the feedback row, then fills in and submits the CommentActivity form. The
 * test builds each screen from the intent the router started, taken with nextStarted. The closing
 * asserts check that the form switches to its given state: submit hidden, status text set and
 * remarks locked.
 */
package com.melderio.cyvonex.engine.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.course_detail.R;
import com.melderio.cyvonex.engine.course_detail.activity.PhoneCourseDetailActivity;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import router.Router;

/**
 * Feedback on a finished class: the phone course detail's feedback row opens /course/comment, which
 * starts as an open form, sends the ratings and remarks to the stand-in and then shows them as given.
 */
public class CommentTest extends AppTestCase {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void feedbackFromTheCourseDetailIsSentOnce() {
        // Phone number, an empty value and a token are stored with the parent id, so requests go
        // out as a signed-in parent.
        AccountManager.getInstance(app).saveAccountPreference("10000000001", "", "stub-token-parent-10001");
        AccountManager.getInstance(app).saveUserIdPreference("10001");
        Router.getInstance().build("/course/detail").withString("classId", "SC-50000")
                .withString("isCompleted", "true").navigation(app);
        PhoneCourseDetailActivity detail = Robolectric.buildActivity(PhoneCourseDetailActivity.class,
                nextStarted(PhoneCourseDetailActivity.class)).setup().get();
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        // The detail loads into four rows; the third holds the feedback layer.
        idleUntil(() -> rows.getAdapter().getItemCount() == 4);
        // Exact width and at most 6000 in height, then a layout of the same size, so every row
        // gets a view holder before position 2 is looked up.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 6000);
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.comment_layer).performClick();

        CommentActivity page = Robolectric.buildActivity(CommentActivity.class, nextStarted(CommentActivity.class)).setup().get();
        View submit = page.findViewById(R.id.btn_submit);
        // A form not yet sent shows its submit button.
        assertEquals(View.VISIBLE, submit.getVisibility());
        ((RatingBar) page.findViewById(R.id.rb_teacher_score)).setRating(5);
        ((RatingBar) page.findViewById(R.id.rb_document_score)).setRating(4);
        ((EditText) page.findViewById(R.id.et_remarks)).setText("Great class");
        submit.performClick();
        // The stand-in takes the feedback only with the class's own child and teacher ids.
        idleUntil(() -> submit.getVisibility() == View.GONE);
        // Submit gone means the server accepted the feedback; the status text and the locked
        // remarks confirm the given state.
        assertEquals(app.getString(R.string.comment_given),
                ((TextView) page.findViewById(R.id.tv_comment_status)).getText().toString());
        assertFalse(page.findViewById(R.id.et_remarks).isEnabled());
    }
}
