/*
 * Opens the Mine pages through the router and checks what they show for paid and unpaid parents,
 * then goes from the home screen's last tab into the language page and back. Each test signs a
 * parent in by writing the account preferences and telling the test server whether that token is
 * paid, so the pages' requests see that state. host turns a routed path into a fragment attached
 * to a bare activity. Menu lists are measured and laid out by hand, because view holders exist
 * only for rows that were laid out. Tests that change the paid flag or the default locale restore
 * it in finally blocks, so later tests start from the same state.
 */
package com.melderio.cyvonex.engine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;
import com.melderio.cyvonex.engine.account.AccountManager;
import com.melderio.cyvonex.engine.home.HomeAppStart;
import com.melderio.cyvonex.engine.home.activity.PhoneHomeActivity;
import com.melderio.cyvonex.engine.language.Language;
import com.melderio.cyvonex.engine.language.LanguageUtil;
import com.melderio.cyvonex.engine.login.login.OneKeyLoginActivity;
import com.melderio.cyvonex.engine.mine.activity.AboutActivity;
import com.melderio.cyvonex.engine.mine.activity.ChangeLanguageActivity;
import com.melderio.cyvonex.engine.mine.fragment.MineFragment;
import com.melderio.cyvonex.engine.mine.theme.MineModule;
import com.melderio.cyvonex.engine.network.NetworkConfig;
import com.melderio.cyvonex.engine.share.ShareFromPageTest;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import router.Router;

/**
 * The Mine tabs on a phone, as the home page gets them from the router: the paid parent's /app/mine
 * (class hours, referral cards and the page-config menu from the stand-in) and the unpaid parent's
 * /app/freeMine (trial banner, class teacher card, menu to about); the language page
 * (/app/languageChange), opened from the home's Me tab, switches the app's texts to Simplified Chinese and back.
 */
public class MineTest extends AppTestCase {

    /**
     * Application context used for routing, preferences and string lookups throughout the class.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Sets the token's paid flag on the server before storing the account, so any page built
     * afterwards reads a consistent account. The stored number 10000000002 is what the paid test
     * later sees masked as 100****0002: the first three and last four digits are kept.
     */
    private void signIn(String token, String parentId, boolean paid) {
        server.setPaid(token, paid);
        AccountManager.getInstance(app).saveAccountPreference("10000000002", "", token);
        AccountManager.getInstance(app).saveUserIdPreference(parentId);
    }

    /**
     * Builds the fragment the router maps to the path and fails with the path as the message if
     * there is none. It then adds the fragment into the content area of a fresh, fully set-up
     * activity. commitNow makes the view exist on return, so callers can call requireView at once.
     */
    private Fragment host(String path) {
        Fragment page = (Fragment) Router.getInstance().build(path).navigation(app);
        assertNotNull(path, page);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void paidMineShowsClassHoursReferralAndMenu() {
        // Paid parent 10002. The finally block sets this token back to unpaid so other tests that
        // use it start unpaid.
        signIn("stub-token-parent-10002", "10002", true);
        try {
            View page = host("/app/mine").requireView();
            RecyclerView hours = page.findViewById(R.id.class_hour_list);
            RecyclerView ads = page.findViewById(R.id.ad_list);
            RecyclerView menu = page.findViewById(R.id.recycler_view);
            // Two children's cards, then the family's.
            idleUntil(() -> hours.getAdapter().getItemCount() == 3);
            // Two referral cards and two menu groups; each wait lets the pages' asynchronous loads
            // fill the adapters before counting.
            idleUntil(() -> ads.getAdapter().getItemCount() == 2);
            idleUntil(() -> menu.getAdapter().getItemCount() == 2);
            assertEquals(View.VISIBLE, hours.getVisibility());
            // The name field shows the signed-in number with its middle four digits masked.
            assertEquals("100****0002", ((TextView) page.findViewById(R.id.name)).getText().toString());

            // The first group starts with the page's own "report content" entry, then the configured ones.
            menu.measure(0, 0);
            // A 1080 by 4000 layout gives every row a view holder.
            // findViewHolderForAdapterPosition returns null for rows that were never laid out.
            menu.layout(0, 0, 1080, 4000);
            // Group 0 holds its own nested list: three rows, one fixed report entry and two from
            // the configuration.
            RecyclerView firstGroup = menu.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sub_menu_list);
            assertEquals(3, firstGroup.getAdapter().getItemCount());
            firstGroup.measure(0, 0);
            firstGroup.layout(0, 0, 1080, 1000);
            View report = firstGroup.findViewHolderForAdapterPosition(0).itemView;
            assertEquals(app.getString(R.string.vkg_report_content),
                    ((TextView) report.findViewById(R.id.tv_title)).getText().toString());
            // Row 2, the last of the three, is the entry that starts the language page.
            firstGroup.findViewHolderForAdapterPosition(2).itemView.performClick();
            Intent language = nextStarted(ChangeLanguageActivity.class);
            assertNotNull(language);
        } finally {
            server.setPaid("stub-token-parent-10002", false);
        }
    }

    @Test
    public void unpaidParentWithoutHoursSeesTheEmptyCard() {
        // The unpaid parent 10001 has no class hours, so the adapter shows one row of the empty
        // view type rather than no rows.
        signIn("stub-token-parent-10001", "10001", false);
        View page = host("/app/mine").requireView();
        RecyclerView hours = page.findViewById(R.id.class_hour_list);
        idleUntil(() -> hours.getAdapter().getItemCount() == 1);
        assertEquals(com.melderio.cyvonex.engine.mine.adapter.ClassHourAdapter.ITEM_VIEW_TYPE_EMPTY,
                hours.getAdapter().getItemViewType(0));
    }

    @Test
    public void freeMineShowsTrialBannerTeacherAndOpensAbout() {
        signIn("stub-token-parent-10001", "10001", false);
        View page = host("/app/freeMine").requireView();
        View banner = page.findViewById(R.id.banner_viewpager);
        View teacher = page.findViewById(R.id.customer_card);
        // Both views are tested in one condition, so the checks below run only once the banner and
        // the teacher card are both showing.
        idleUntil(() -> banner.getVisibility() == View.VISIBLE && teacher.getVisibility() == View.VISIBLE);
        // One banner: nothing to page through, so no indicator.
        assertEquals(View.GONE, page.findViewById(R.id.banner_indicator).getVisibility());
        // The call button holds the teacher's phone number as a view tag under
        // vkg_parent_mine_key_tel, not as its text.
        assertEquals("85230001234", page.findViewById(R.id.btn_action_call).getTag(R.id.vkg_parent_mine_key_tel));

        page.findViewById(R.id.menu_about).performClick();
        Intent aboutIntent = nextStarted(AboutActivity.class);
        // The captured intent is replayed into a real AboutActivity so its views can be read. The
        // app name must equal the site name of the theme the Mine module uses.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, aboutIntent).setup().get();
        String name = ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString();
        assertEquals(MineModule.theme.getSiteName(), name);
        assertTrue(((TextView) about.findViewById(R.id.version)).getText().toString().startsWith("v"));
    }

    @Test
    public void freeMineOpensTheTeachersMiniProgramInWeChat() {
        signIn("stub-token-parent-10001", "10001", false);
        View page = host("/app/freeMine").requireView();
        View teacher = page.findViewById(R.id.customer_card);
        idleUntil(() -> teacher.getVisibility() == View.VISIBLE);

        // without WeChat: a toast says so
        page.findViewById(R.id.btn_action_wechat).performClick();
        assertEquals("WeChat is not installed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // After installWeChat and the registered content provider, the same click goes through;
        // the provider keeps the last request it received.
        ShareFromPageTest.installWeChat();
        ShareFromPageTest.WeChatProvider weChat = Robolectric.setupContentProvider(
                ShareFromPageTest.WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        page.findViewById(R.id.btn_action_wechat).performClick();
        // The request must be a mini-program launch that names the program id and the chat path
        // for teacher lee. The request itself is the failure message.
        assertTrue(weChat.lastRequest, weChat.lastRequest.startsWith("/launchWXMiniprogram ")
                && weChat.lastRequest.contains("gh_000000000001") && weChat.lastRequest.contains("pages/chat/index?teacher=lee"));
    }

    @Test
    public void languageFromMeSwitchesTheAppToChineseAndBack() {
        // The page changes the process-wide default locale; later tests must not inherit it.
        Locale before = Locale.getDefault();
        // Both defaults are saved because they are set separately, and both are put back in
        // finally.
        android.os.LocaleList beforeList = android.os.LocaleList.getDefault();
        // The home's shared account is paid for this run and set back to unpaid in finally.
        server.setPaid(HomeAppStart.TOKEN, true);
        try {
            HomeAppStart.signIn();
            // The home's own intent is picked from the intents started while launching, then set
            // up as an activity; English tab titles are the baseline.
            List<Intent> started = HomeAppStart.launchUntil(PhoneHomeActivity.class, AppTestCase::idleUntil);
            PhoneHomeActivity home = Robolectric.buildActivity(PhoneHomeActivity.class,
                    HomeAppStart.find(started, PhoneHomeActivity.class)).setup().get();
            assertEquals(List.of("Home", "Book", "Schedule", "Me"), tabTitles(home));

            // Saving a language reopens the home, so the returned activity replaces the old
            // reference for all later checks.
            home = chooseLanguage(home, Language.zh_CN);
            // The network layer's common headers follow the chosen language, so requests ask the
            // server for zh-cn.
            assertEquals("zh-cn", NetworkConfig.getCommonHeaders().get("Accept-Language"));
            assertEquals(List.of("首页", "约课", "课表", "我的"), tabTitles(home));
            RecyclerView firstGroup = meMenu(home);
            assertTrue(texts(firstGroup).contains("举报内容"));
            // Me -> Settings
            firstGroup.findViewHolderForAdapterPosition(1).itemView.performClick();
            // Settings is matched by part of its class name, and the component is checked for null
            // first because an implicit intent has none.
            Intent settings = nextStarted(next -> next.getComponent() != null && next.getComponent().getClassName().contains(".setting.activity.Setting"));
            assertTrue(texts(open(settings).getWindow().getDecorView()).contains("设置"));
            // the sign-in page: without an operator number the one-key page hands over to the code/password page
            Router.getInstance().build("/user/login").navigation(app);
            open(nextStarted(OneKeyLoginActivity.class));
            Intent login = nextStarted(next -> next.getComponent() != null && next.getComponent().getClassName().endsWith("AccountActivity")
                    || next.getComponent().getClassName().endsWith("AccountAppActivity"));
            List<String> loginTexts = texts(open(login).getWindow().getDecorView());
            // The list of texts is the failure message, so a missing label shows what the page did
            // contain.
            assertTrue(loginTexts.toString(), loginTexts.containsAll(List.of("登录 / 注册", "发送验证码", "密码登录")));

            // Switching back must restore the English tab titles and menu text in the reopened
            // home.
            home = chooseLanguage(home, Language.en_US);
            assertEquals(List.of("Home", "Book", "Schedule", "Me"), tabTitles(home));
            assertTrue(texts(meMenu(home)).contains("Report content"));
            // A page opened later is in the kept language.
            assertEquals(Locale.ENGLISH, open(new Intent(app, ChangeLanguageActivity.class)).getResources()
                    .getConfiguration().getLocales().get(0));
        } finally {
            server.setPaid(HomeAppStart.TOKEN, false);
            // Put back even when an assertion fails, so later tests don't run in the language
            // chosen here.
            Locale.setDefault(before);
            android.os.LocaleList.setDefault(beforeList);
        }
    }

    /** Me -> Language -> the given language -> Save; returns the home the page reopens. */
    private PhoneHomeActivity chooseLanguage(PhoneHomeActivity home, Language language) {
        // Row 2 of the Me tab's first group is the language entry, the same row the paid Mine test
        // clicks.
        meMenu(home).findViewHolderForAdapterPosition(2).itemView.performClick();
        ChangeLanguageActivity page = (ChangeLanguageActivity) open(nextStarted(ChangeLanguageActivity.class));
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        // The rows follow the order of getSupportLanguages, so the language's index there is its
        // adapter position. A negative index means the language isn't offered, and the test fails
        // here.
        int target = LanguageUtil.getSupportLanguages().indexOf(language);
        assertTrue(language + " offered", target >= 0);
        list.findViewHolderForAdapterPosition(target).itemView.performClick();
        page.findViewById(R.id.button_save).performClick();
        // Saving stores the language's type in the settings before the home is reopened.
        assertEquals(language.type, LanguageUtil.getSettingLanguageType(app));
        // The reopened home is found by its recreate extra rather than by class, because other
        // starts may come before it.
        Intent reopened = nextStarted(next -> next.getBooleanExtra("recreate", false));
        return (PhoneHomeActivity) open(reopened);
    }

    /**
     * Reads each tab's title from its custom view, in tab order. Every tab must have a custom view
     * with tv_title.
     */
    private static List<String> tabTitles(PhoneHomeActivity home) {
        TabLayout tabs = home.findViewById(R.id.tlay_tab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /** The first menu group of the home's Me tab, once its rows are loaded. */
    private static RecyclerView meMenu(PhoneHomeActivity home) {
        TabLayout tabs = home.findViewById(R.id.tlay_tab);
        // Selecting the last tab, Me, is what makes the home attach the Mine fragment.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        // The one-slot array lets the lambda pass the found fragment out, since captured locals
        // must be effectively final.
        Fragment[] mine = new Fragment[1];
        idleUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // Only a fragment that has a view counts, so requireView below cannot throw. If
                // several match, the last one wins.
                if (f instanceof MineFragment && f.getView() != null) {
                    mine[0] = f;
                }
            }
            return mine[0] != null;
        });
        RecyclerView menu = mine[0].requireView().findViewById(R.id.recycler_view);
        // Waits for both menu groups, then lays out the outer and inner lists so the first group's
        // rows have view holders.
        idleUntil(() -> menu.getAdapter().getItemCount() == 2);
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 4000);
        RecyclerView firstGroup = menu.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sub_menu_list);
        firstGroup.measure(0, 0);
        firstGroup.layout(0, 0, 1080, 1000);
        return firstGroup;
    }

    /**
     * Builds and sets up the activity named by the intent's component, so the intent must be
     * explicit. A class that can't be loaded fails the test as an AssertionError.
     */
    private static Activity open(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the text views under the view. */
    private static List<String> texts(View view) {
        // Depth first, in child order. A TextView adds its own text and is not searched further;
        // buttons are included because they are TextViews.
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(texts(group.getChildAt(i)));
            }
        }
        return found;
    }
}
