/*
 * Drives pad-sized settings screens through the router. Each test sends a path to Router
 * navigation, takes the matching started intent from Robolectric's application shadow with
 * awaitStarted, and builds that activity from it. signIn stores a session for parent 10002 on the
 * test server and in AccountManager preferences, so server calls from the screens act for that
 * parent. Tests that change process-wide state, such as the default locale or
 * SettingsModule.theme, restore it in finally blocks so later tests do not inherit it.
 */
package com.melderio.cyvonex.engine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.language.Language;
import com.melderio.cyvonex.engine.language.LanguageUtil;
import com.melderio.cyvonex.engine.network.NetworkConfig;
import com.melderio.cyvonex.engine.setting.activity.AccountManagerActivity;
import com.melderio.cyvonex.engine.setting.activity.ReportContentActivity;
import com.melderio.cyvonex.engine.setting.activity.SettingActivity;
import com.melderio.cyvonex.engine.setting.activity.VerifySettingActivity;
import com.melderio.cyvonex.engine.setting.theme.SettingsConfig;
import com.melderio.cyvonex.engine.setting.theme.SettingsModule;
import com.melderio.cyvonex.engine.setting.widget.SettingItemView;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import router.Router;

/**
 * Settings on a pad: the parent gate (/app/verifyparent) opens /app/setting only after the three
 * numbers are tapped in the asked order; settings shows the evaluation entry the stand-in offers this
 * parent and signs out through /user/logout; the account page gets its removal page from the stand-in;
 * report content thanks and closes.
 */
@org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land")
public class SettingsTest extends AppTestCase {

    /**
     * Index i is the button for number i + 1, in the same order as WORDS. An index that asked()
     * returns therefore picks the button to tap, and the gate shows i + 1 for it.
     */
    private static final int[] NUMBER_IDS = {R.id.origin_first, R.id.origin_second, R.id.origin_third,
            R.id.origin_fouth, R.id.origin_fifth};
    private static final int[] WORDS = {R.string.config_VK_Parent_Lock_Number_1, R.string.config_VK_Parent_Lock_Number_2,
            R.string.config_VK_Parent_Lock_Number_3, R.string.config_VK_Parent_Lock_Number_4,
            R.string.config_VK_Parent_Lock_Number_5};

    private final Application app = ApplicationProvider.getApplicationContext();

    /** Signs in parent 10002 with a session of its own, so signing out ends only that session. */
    private String signIn(String session) {
        // The new session token points at the existing account of the test server's parent token.
        // Logging out then ends only this session and leaves the shared token usable.
        server.getStore().putToken(session, server.getStore().accountByToken("stub-token-parent-10002"));
        AccountManager.getInstance(app).saveAccountPreference("10000000002", "", session);
        AccountManager.getInstance(app).saveUserIdPreference("10002");
        AccountManager.getInstance(app).saveDefaultChild("20002");
        return session;
    }

    /**
     * Under Robolectric, navigation only records a started intent. The activity has to be built
     * and set up from that recorded intent.
     */
    private <T extends Activity> T open(String path, Class<T> type) {
        Router.getInstance().build(path).navigation(app);
        return Robolectric.buildActivity(type, awaitStarted(type)).setup().get();
    }

    private Intent awaitStarted(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent next;
            // Drains every started intent and keeps the last one whose class matches. Non-matching
            // intents are consumed too, so later reads of started activities never see them.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The number (index 0..4) whose word the gate shows in the given label. */
    private int asked(VerifySettingActivity gate, int labelId) {
        // Compares the label's text with each localized number word. For example, a label showing
        // the word of Number_3 returns 2, which selects origin_third. A word that matches none of
        // them fails the test with an AssertionError.
        String word = ((TextView) gate.findViewById(labelId)).getText().toString();
        for (int i = 0; i < WORDS.length; i++) {
            if (gate.getString(WORDS[i]).equals(word)) {
                return i;
            }
        }
        throw new AssertionError("unknown word " + word);
    }

    @Test
    public void parentGateOpensSettingsOnlyForTheRightOrder() {
        signIn("mine-session-gate");
        VerifySettingActivity gate = open("/app/verifyparent", VerifySettingActivity.class);
        int first = asked(gate, R.id.kr_first);
        int second = asked(gate, R.id.kr_second);
        int third = asked(gate, R.id.kr_third);

        // Tapping the first asked number shows it 1-based in verify_first; for example, first = 2
        // shows "3".
        gate.findViewById(NUMBER_IDS[first]).performClick();
        assertEquals(String.valueOf(first + 1), ((TextView) gate.findViewById(R.id.verify_first)).getText().toString());
        // A wrong second tap clears the answer and starts over.
        gate.findViewById(NUMBER_IDS[(second + 1) % NUMBER_IDS.length]).performClick();
        // (second + 1) % 5 is never equal to second (4 wraps to 0), so the tap above is always
        // wrong, and the gate must have emptied the first answer.
        assertEquals("", ((TextView) gate.findViewById(R.id.verify_first)).getText().toString());

        gate.findViewById(NUMBER_IDS[first]).performClick();
        gate.findViewById(NUMBER_IDS[second]).performClick();
        // After only two correct taps, nothing may have been started yet.
        assertNull(shadowOf(app).getNextStartedActivity());
        gate.findViewById(NUMBER_IDS[third]).performClick();
        // The third correct tap both finishes the gate and starts SettingActivity.
        assertTrue(gate.isFinishing());
        assertNotNull(awaitStarted(SettingActivity.class));
    }

    @Test
    public void settingsShowsOfferedEvaluationAndLogsOut() {
        signIn("mine-session-logout");
        SettingActivity settings = open("/app/setting", SettingActivity.class);
        View evaluation = settings.findViewById(R.id.setting_evaluation_container);
        // The evaluation entry turns visible only after the server's answer arrives, so the test
        // polls for it.
        idleUntil(() -> evaluation.getVisibility() == View.VISIBLE);

        settings.findViewById(R.id.loginout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The app signs out at once and sends the server call without waiting for it; the call may
        // leave before or after the token is cleared, so only its end is awaited.
        idleUntilNoRequests();
        // The stored token is empty once signing out has finished.
        assertTrue(AccountManager.getInstance(app).getTokenPreference().isEmpty());
        Intent login = null;
        Intent next;
        // Drains all started intents and keeps the last StudyAccountActivity intent as the login
        // page.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().endsWith("StudyAccountActivity")) {
                login = next;
            }
        }
        assertNotNull("login page after logout", login);
        // The login page must start with FLAG_ACTIVITY_CLEAR_TASK, so the settings and earlier
        // screens are no longer on the back stack.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void languageDialogAppliesAndKeepsTheChoice() {
        // The dialog changes the process-wide default locale; later tests must not inherit it.
        java.util.Locale before = java.util.Locale.getDefault();
        // Both the Java default locale and Android's default LocaleList are saved, because each is
        // a separate process-wide value.
        android.os.LocaleList beforeList = android.os.LocaleList.getDefault();
        try {
            signIn("mine-session-language");
            SettingActivity settings = open("/app/setting", SettingActivity.class);
            settings.findViewById(R.id.setting_language).performClick();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            androidx.recyclerview.widget.RecyclerView list = dialog.findViewById(R.id.setting_language_list);
            // Measuring and laying out the list makes it create view holders; without that,
            // findViewHolderForAdapterPosition returns null.
            list.measure(0, 0);
            list.layout(0, 0, 800, 600);
            // zh_CN's index in LanguageUtil's supported list is used as its row position in the
            // dialog's list.
            int target = LanguageUtil.getSupportLanguages().indexOf(Language.zh_CN);
            list.findViewHolderForAdapterPosition(target).itemView.performClick();
            dialog.findViewById(R.id.sure_button).performClick();

            assertEquals(Language.zh_CN.type, LanguageUtil.getSettingLanguageType(app));
            // The chosen language also reaches the common network headers, as "zh-cn" for
            // Accept-Language.
            assertEquals("zh-cn", NetworkConfig.getCommonHeaders().get("Accept-Language"));
            Intent home = awaitStarted(com.melderio.cyvonex.engine.study_home.activity.StudyHomeActivity.class);
            // The home page is restarted with the reStart extra set to true.
            assertTrue(home.getBooleanExtra("reStart", false));
            // A page opened later is in the kept language.
            SettingActivity later = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // An activity built after the change uses Simplified Chinese as its first locale.
            assertEquals(java.util.Locale.SIMPLIFIED_CHINESE, later.getResources().getConfiguration().getLocales().get(0));
        } finally {
            java.util.Locale.setDefault(before);
            android.os.LocaleList.setDefault(beforeList);
        }
    }

    @Test
    public void accountPageOffersTheRemovalPageOfThisParent() throws Exception {
        signIn("mine-session-account");
        SettingsConfig original = SettingsModule.theme;
        // The removal entry is offered only where the app's configuration allows it.
        SettingsModule.theme = new SettingsConfig(0, true, 0, null, null);
        try {
            AccountManagerActivity page = open("/user/accountManager", AccountManagerActivity.class);
            SettingItemView item = page.findViewById(R.id.account_delete_item);
            assertEquals(View.VISIBLE, item.getVisibility());
            // The presenter loads the removal URL asynchronously, so the test polls until it is
            // set before checking that the item is enabled.
            idleUntil(() -> removalUrl(page) != null);
            assertTrue(item.isEnabled());
            // The item opens this URL in the browser page (/app/browser, part of the web screens).
            assertEquals("https://h5.example/account/cancel?parentId=10002", removalUrl(page));
        } finally {
            SettingsModule.theme = original;
        }
    }

    private static String removalUrl(AccountManagerActivity page) {
        try {
            // getDeclaredField is called on MVPBaseActivity because it does not search
            // superclasses, and mPresenter is declared there rather than in
            // AccountManagerActivity.
            java.lang.reflect.Field presenter = com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity.class.getDeclaredField("mPresenter");
            presenter.setAccessible(true);
            return ((com.melderio.cyvonex.engine.setting.present.AccountManagerPresenter) presenter.get(page))
                    .getAccountDeleteUrl().getValue();
        } catch (ReflectiveOperationException e) {
            // A reflection failure is turned into an AssertionError, so it fails the test instead
            // of being a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void reportContentThanksAndCloses() {
        // This page is opened without signing in.
        ReportContentActivity report = open("/app/reportContent", ReportContentActivity.class);
        View submit = report.findViewById(R.id.btn_submit);
        // Submit stays disabled while the input is empty and becomes enabled once text is entered.
        assertTrue(!submit.isEnabled());
        ((TextView) report.findViewById(R.id.et_input)).setText("A video shows an advert for grown-ups.");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // A successful submit shows the thank-you toast and finishes the page.
        assertEquals(report.getString(R.string.vkg_report_content_submit_success), ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
    }
}
