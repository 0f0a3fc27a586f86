/*
 * Checks the phone-number change screen both when routed to directly and when reached from the
 * old-number tip in the lesson list. The first test signs up through SessionHelper, types a new
 * number, has LoginFlow send and read the SMS code from the server, confirms, then reads the
 * account back from the server store by its token. The second stores parent 10001's session
 * directly, opens the ordered card list, waits for both the lessons and the tip flag, then taps
 * enter and confirms the dialog.
 */
package com.melderio.cyvonex.engine.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.course.activity.MyCourseListActivity;
import com.melderio.cyvonex.engine.router.RouterProxy;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import router.Router;

/**
 * /user/changeUserPhoneNumber: an SMS code to the new number, then the account's number changes; a parent with an
 * old number reaches it from the tip shown on entering a class.
 */
public class ChangeUserPhoneActivityTest extends AppTestCase {

    @Test
    public void newNumberReplacesTheOldOne() throws Exception {
        String token = SessionHelper.signUpWithCode(server, "13600000011");
        // The country and dialing code are saved before the screen opens, so the number is typed
        // under that country.
        com.melderio.cyvonex.engine.login.utils.PhoneCountryUtil.saveCountryCodeToSp("cn", "86");

        RouterProxy.navigation("/user/changeUserPhoneNumber");
        Intent[] started = new Intent[1];
        // Assigning inside the condition keeps the intent once it appears in the queue.
        idleUntil(() -> (started[0] = LoginFlow.nextStarted(ChangeUserPhoneActivity.class)) != null);
        ChangeUserPhoneActivity activity = LoginFlow.open(started[0]);
        View root = activity.getWindow().getDecorView();

        LoginFlow.type(root, R.id.et_account, "13600000022");
        // sendSmsCode clicks the send button and returns the code the server issued for that
        // number.
        String code = LoginFlow.sendSmsCode(server, root.findViewById(R.id.validate_code_send), "13600000022");
        LoginFlow.type(root, R.id.et_validate_code, code);
        root.findViewById(R.id.b_confirm).performClick();

        // The activity finishing signals that the change completed, so the server store is read
        // only afterwards.
        idleUntil(activity::isFinishing);
        assertEquals("13600000022", server.getStore().accountByToken(token).get("phone").getAsString());
    }

    @Test
    public void oldNumberTipOnEnteringAClassLeadsToTheChange() throws Exception {
        // parent 10001's number is an old one: the course list learns it from /api/intern/family/getDetail
        android.app.Application app = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        AccountManager.getInstance(app).saveAccountPreference("10000000001", "", "stub-token-parent-10001");
        AccountManager.getInstance(app).saveUserIdPreference("10001");
        AccountManager.getInstance(app).saveDefaultChild("20001");
        Router.getInstance().build("/course/courselist").withString("currentSubject", "ENGLISH")
                .withString("cardCode", "EN_L2").withString("lessonTitle", "EN_L2")
                .withInt("cardFormat", 1).withInt("classType", 1).navigation(app);
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = LoginFlow.nextStarted(MyCourseListActivity.class)) != null);
        MyCourseListActivity page = LoginFlow.open(started[0]);
        RecyclerView lessons = page.findViewById(com.melderio.cyvonex.engine.course.R.id.lesson_recyclerView);
        // Both conditions are awaited because the lessons and the tip flag arrive from separate
        // loads.
        idleUntil(() -> lessons.getAdapter() != null && lessons.getAdapter().getItemCount() == 3
                && AccountManager.getInstance(app).getShowModifyTip());

        // the lesson about to start: entering it first shows the tip
        lessons.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        lessons.layout(0, 0, 1280, 4000);
        // Position 1 is the lesson about to start; its left button is the enter button.
        lessons.findViewHolderForAdapterPosition(1).itemView
                .findViewById(com.melderio.cyvonex.engine.course_detail.R.id.btn_card_left).performClick();
        // Confirming the tip dialog should lead to the number-change screen.
        ShadowDialog.getLatestDialog().findViewById(com.melderio.cyvonex.engine.course_detail.R.id.btn_confirm).performClick();
        idleUntil(() -> LoginFlow.nextStarted(ChangeUserPhoneActivity.class) != null);
    }
}
