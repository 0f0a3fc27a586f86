/*
 * Builds a vlog review by hand in the bridge page's media view. showMedia type 5 hands back the
 * VlogReviewControl through canControl. The test then creates a VlogReviewPlayer, a ViewPager2 and
 * a VlogReviewPagerAdapter, and links them with the control, three sentences and the learner's
 * role through their public fields before starting the video. Tests click views in the laid-out
 * pager pages and check texts, visibility, paging, the player position and the ReviewResult passed
 * to vlogReviewComplete. Read-along scoring uses a ShadowAudioRecord source, which is cleared
 * after each test.
 */
package com.melderio.cyvonex.h5media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.melderio.cyvonex.engine.VKGHybridWebView.R;
import com.melderio.cyvonex.engine.web.WebPages;
import com.melderio.cyvonex.engine.web.activity.CommWebActivity;
import com.melderio.cyvonex.h5media.adapter.VlogReviewPagerAdapter;
import com.melderio.cyvonex.h5media.bean.VLogReviewResponse;
import com.melderio.cyvonex.h5media.fragment.H5MediaView;
import com.melderio.cyvonex.h5media.player.EmptyPlayer;
import com.melderio.cyvonex.h5media.player.VlogReviewPlayer;
import com.melderio.tigerschool.testing.AppTestCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.player.VlogReviewControl;
import media.ReviewResult;
import player.events.AudioController;
import player.events.PlayerListenerAdapter;

/**
 * The vlog review in the page's media view (H5MediaView type 5 -> VlogReviewControl): sentence by
 * sentence, translate, hear again, next, the review handed back at the end, and read-along scored by
 * the speech evaluation. Nothing in the
 * project fills the control with a review (its loading is not in the sources), so the test sets
 * its public fields as that step would, on the review video the stand-in serves.
 */
public class VlogReviewTest extends AppTestCase {

    private VlogReviewControl control;
    private VlogReviewPagerAdapter adapter;
    private ViewPager2 pager;
    /**
     * Set by vlogReviewComplete, and null until the last sentence's continue button is pressed.
     */
    private ReviewResult handedBack;

    /**
     * Every sentence gets both next and again enabled. The end value is what the again check
     * compares with the player position, so 400, 800 and 1200 mark consecutive sentence ends.
     */
    private static VLogReviewResponse.VLogReviewItem sentence(long id, long roleId, String en, String cn, long end) {
        VLogReviewResponse.VLogReviewItem item = new VLogReviewResponse.VLogReviewItem();
        item.id = id;
        item.roleId = roleId;
        item.englishSubtitle = en;
        item.chineseSubtitle = cn;
        item.longEndTime = end;
        item.isShowNext = true;
        item.isShowAgain = true;
        return item;
    }

    @Before
    public void openReview() {
        // on Wi-Fi: on mobile data the player holds the stream back (WifiChangePlayer)
        ConnectivityManager cm = (ConnectivityManager) ApplicationProvider.<Context>getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        CommWebActivity activity = WebPages.openBrowser(baseUrl + "/web/page/bridge.html");
        H5MediaView mediaView = activity.findViewById(R.id.web_media_view);
        final AudioController[] handed = new AudioController[1];
        mediaView.showMedia(5, new PlayerListenerAdapter() {
            @Override
            public void canControl(AudioController audioController) {
                handed[0] = audioController;
            }

            @Override
            public void vlogReviewComplete(ReviewResult reviewResult) {
                handedBack = reviewResult;
            }
        }, null);
        // canControl runs during showMedia, so handed[0] already holds the control here.
        control = (VlogReviewControl) handed[0];

        VLogReviewResponse.RoleListDTO role = new VLogReviewResponse.RoleListDTO();
        // Role id 7 equals the second sentence's roleId, which makes that sentence the learner's;
        // the handed-back result carries "7".
        role.id = 7;
        List<VLogReviewResponse.VLogReviewItem> items = new ArrayList<>();
        items.add(sentence(1, 3, "Good morning, Tom.", "早上好，汤姆。", 400));
        // the learner (role 7) reads the second sentence along
        items.add(sentence(2, 7, "Let's go to the park.", "我们去公园吧。", 800));
        // isRepeatReading marks this sentence for read-along, so its page shows the record
        // controls.
        items.get(1).isRepeatReading = true;
        items.add(sentence(3, 3, "See you there!", "那里见！", 1200));

        VlogReviewPlayer player = new VlogReviewPlayer(activity);
        pager = new ViewPager2(activity);
        // Both views are added to the media view at 640 by 360, the same size page() lays the
        // pager out at.
        mediaView.addView(player, new ViewGroup.LayoutParams(640, 360));
        mediaView.addView(pager, new ViewGroup.LayoutParams(640, 360));
        adapter = new VlogReviewPagerAdapter();
        adapter.context = activity;
        // The adapter's handler posts to the main looper, so its delayed work runs when the test
        // idles.
        adapter.handler = new Handler(Looper.getMainLooper());
        adapter.items = items;
        adapter.viewPager = pager;
        adapter.player = player;
        // EmptyPlayer instances fill the record, score and follow slots so those sounds need no
        // media of their own.
        adapter.recordPlayer = new EmptyPlayer(activity);
        adapter.scorePlayer = new EmptyPlayer(activity);
        adapter.followPlayer = new EmptyPlayer(activity);
        adapter.controller = control;
        adapter.roleInfo = role;
        // Control and adapter refer to each other, and the control starts on the first sentence.
        control.adapter = adapter;
        control.player = player;
        control.reviewItems = items;
        control.role = role;
        control.currentItem = items.get(0);
        // The adapter is attached last, after every field it binds from is set.
        pager.setAdapter(adapter);

        player.setUp(baseUrl + "/media/files/vlog_morning.mp4", true, "");
        player.startPlayLogic();
        // Waits until the video is playing and the first page's holder has been bound.
        idleUntil(() -> player.getCurrentState() == EmptyPlayer.CURRENT_STATE_PLAYING && page(0) != null);
    }

    private VlogReviewPagerAdapter.MyHolder page(int position) {
        // The pager's only child is its internal RecyclerView. It is measured and laid out on
        // every call so findViewHolderForAdapterPosition can return bound holders.
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 640, 360);
        return (VlogReviewPagerAdapter.MyHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void sentenceBySentenceTranslateAgainNextAndTheReviewGoesBack() {
        VlogReviewPagerAdapter.MyHolder first = page(0);
        assertEquals("Good morning, Tom.", first.firstTitle.getText().toString());
        assertEquals(View.GONE, first.secondTitle.getVisibility());

        // translate shows the Chinese line, and every sentence keeps it
        first.translateParent.performClick();
        assertEquals(View.VISIBLE, first.secondTitle.getVisibility());
        assertEquals("隐藏翻译", first.translateText.getText().toString());
        // Item 2 is checked to show the translate flag reached a sentence other than the clicked
        // one.
        assertTrue(adapter.items.get(2).showTranslate);

        // next pages on; again replays this sentence from where the previous one ended
        first.nextParent.performClick();
        // The page change after next is posted, so the looper is idled before reading the current
        // item.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        VlogReviewPagerAdapter.MyHolder second = page(1);
        assertEquals("下一句", second.nextText.getText().toString());
        second.againParent.performClick();
        // Again on sentence 2 seeks to 400, the end of sentence 1; a 300 tolerance allows for
        // playback moving on before the check.
        idleUntil(() -> Math.abs(control.player.getCurrentPositionWhenPlaying() - 400) < 300);

        // the last sentence's button says continue and hands the review back
        pager.setCurrentItem(2, false);
        // The control's index and currentItem are set to match page 2, alongside the pager jump.
        control.index = 2;
        control.currentItem = adapter.items.get(2);
        VlogReviewPagerAdapter.MyHolder last = page(2);
        assertEquals("继续", last.nextText.getText().toString());
        last.nextParent.performClick();
        assertEquals("7", handedBack.roleId);
        // the learner's sentence goes back unscored: it was not read along
        assertEquals(1, handedBack.items.size());
        // Sentences 1 and 3 belong to role 3 and are absent; only the learner's sentence 2
        // appears.
        assertEquals("2", handedBack.items.get(0).id);
        assertEquals(0, handedBack.items.get(0).score);
    }

    @After
    public void noMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void readAlongIsScoredWordByWord() {
        VLogReviewResponse.VLogReviewItem item = adapter.items.get(1);
        // Marked as already played once; with that flag set, the record row is expected to be
        // visible.
        item.isFirstPlayOver = true;
        pager.setCurrentItem(1, false);
        VlogReviewPagerAdapter.MyHolder holder = page(1);
        assertEquals(View.VISIBLE, holder.recordParent.getVisibility());
        assertEquals("点击跟读", holder.recordText.getText().toString());

        // without the microphone the attempt fails and the sentence stays unread
        holder.recordStartBtn.performClick();
        // The toast confirms the permission request failed, since RECORD_AUDIO has not been
        // granted yet.
        assertEquals("权限申请失败~", ShadowToast.getTextOfLatestToast());
        assertFalse(item.isRecording);

        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions("android.permission.RECORD_AUDIO");
        // the child reads aloud: a loud square wave, faster than a real microphone
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++) {
                    audioData[offsetInShorts + i] = (short) ((i / 8) % 2 == 0 ? 4000 : -4000);
                }
                return sizeInShorts;
            }
        });
        holder.recordStartBtn.performClick();
        assertTrue(item.isRecording);
        // Paging by swipe is off while recording and must be back on once scoring ends.
        assertFalse(pager.isUserInputEnabled());
        // isRecordFinish is set when the score arrives, which ends the recording flow.
        idleUntil(() -> item.isRecordFinish);

        assertEquals(100, (int) item.score);
        assertEquals("100", holder.recordScoreText.getText().toString());
        assertEquals("再次跟读", holder.recordText.getText().toString());
        assertTrue(pager.isUserInputEnabled());
        // every word read well is green
        Spanned words = (Spanned) holder.followFirstTitle.getText();
        ForegroundColorSpan[] spans = words.getSpans(0, words.length(), ForegroundColorSpan.class);
        // "Let's go to the park." has five words (Let's, go, to, the, park), and each word gets
        // its own colour span.
        assertEquals(5, spans.length);
        assertEquals(Color.parseColor("#0CC084"), spans[0].getForegroundColor());
    }
}
