/*
 * Drives a ViewPager2 of sentence pages for vlog review. Each page shows one of two layouts:
 * subtitles with translate, replay and next buttons, or a follow-reading panel that records
 * speech, scores it and colours each word by its score; the second is used for repeat-reading
 * items whose roleId matches roleInfo.id once their first play is over. Each VLogReviewItem in
 * items carries its page's state flags (showTranslate, isRecording, isRecordFinish, score and
 * others), and the bind methods rebuild the views from those flags, so a recycled holder shows its
 * new page correctly. startRecording puts a page into the recording state, which pauses the main
 * player and blocks swiping; its result callback stores the score, returns the panel to the idle
 * state and animates a score banner. The players, controller, roleInfo, context, handler and
 * viewPager are all set from outside and are used without null checks, so they must be set before
 * any bind or click.
 */
package com.melderio.cyvonex.h5media.adapter;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.com.cyvonex.media.R;

import com.melderio.cyvonex.engine.commonui.utils.CommonAnimatorUtils;
import com.melderio.cyvonex.engine.commonui.utils.ShowUtils;
import com.melderio.cyvonex.engine.utils.DisplayUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.melderio.cyvonex.h5media.bean.SpeechDetailsBean;
import com.melderio.cyvonex.h5media.bean.VLogReviewResponse;
import com.melderio.cyvonex.h5media.player.EmptyPlayer;
import com.melderio.cyvonex.h5media.player.VlogReviewPlayer;
import com.melderio.cyvonex.h5media.view.DashTextView;
import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.RefTextType;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import app.player.VlogReviewControl;

import speech.AudioRecorder;


@Instrumented
public class VlogReviewPagerAdapter extends RecyclerView.Adapter<VlogReviewPagerAdapter.MyHolder> {
    /**
     * Indexed by adapter position. The items also hold mutable UI state, which binds, click
     * handlers and recording callbacks all read and write on these same objects.
     */
    public List<VLogReviewResponse.VLogReviewItem> items;
    /**
     * Used to change pages, to lock or unlock swiping during recording, and, through its first
     * child, to reach the internal RecyclerView whose attached holders are rebound when
     * translation is toggled.
     */
    public ViewPager2 viewPager;
    /**
     * Main clip player: seekToPrevious seeks it, and recording or playback of a recording disables
     * and pauses it.
     */
    public VlogReviewPlayer player;
    /**
     * Plays the recording stored in item.recordUrl. Its completion callback re-enables the page's
     * buttons.
     */
    public EmptyPlayer recordPlayer;
    /**
     * Plays the fixed score sound after each successful evaluation.
     */
    public EmptyPlayer scorePlayer;
    /**
     * Only released here: when recording starts and in releaseVideos.
     */
    public EmptyPlayer followPlayer;
    /**
     * Receives showNextIfReady from the next button on the last page, and enablePlayback or
     * enablePlay after scoring, playback of a recording or follow-again clicks.
     */
    public VlogReviewControl controller;
    /**
     * Its id is compared with each item's roleId on every bind, so it must be set before the first
     * bind.
     */
    public VLogReviewResponse.RoleListDTO roleInfo;

    /**
     * Also cast to Activity when recording starts, so it must be an Activity.
     */
    public Context context;
    /**
     * Posts the start of each animated icon and the score reveal that is delayed by 2000 ms.
     */
    public Handler handler;

    /**
     * Never created in this class. Any window that is showing is dismissed whenever a page is
     * rebound in either layout.
     */
    public PopupWindow popupWindow;


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context and attachToRoot false, because RecyclerView
        // attaches the item view itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.media_vlog_pager_item, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.media_vlog_pager_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        VLogReviewResponse.VLogReviewItem item = items.get(position);
        // Set on every bind because holders are recycled. The toggle always acts on the single
        // shared player, whichever page was tapped.
        MyHolder.getPlayerControl(holder).setOnClickListener(this::onPlayToggleClick);

        bindItem(holder, item);
    }


    @SensorsDataInstrumented
    private void onPlayToggleClick(View v) {
        player.togglePlayPause();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Three cases. A repeat-reading item of the role in roleInfo gets the record panel once its
     * first play is over, and before that the default layout with the follow tag. Every other item
     * gets the default layout without the tag.
     */
    public void bindItem(@NonNull MyHolder holder, VLogReviewResponse.VLogReviewItem item) {
        if (roleInfo.id == item.roleId && item.isRepeatReading) {
            if (item.isFirstPlayOver) {
                changeRecordView(holder, item);
            } else {
                bindDefaultView(holder, item, true);
            }
        } else {
            bindDefaultView(holder, item, false);
        }
    }

    /**
     * Looks up every child view of a page once, when the holder is created, so binds never search
     * the view tree again. The static getters only return these fields for the given holder.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {

        public final DashTextView firstTitle;
        public final TextView secondTitle;
        public final View nextParent;
        public final TextView nextText;
        public final View translateParent;
        public final ImageView translateImage;
        public final TextView translateText;
        public final View againParent;
        public final ImageView againImage;
        public final TextView progressText;
        public final View titleParent;
        public final View commonBtnParent;
        public final View followTag;
        public final View followTitleParent;
        public final DashTextView followFirstTitle;
        public final TextView followSecondTitle;
        public final ImageView followTranslateImage;
        public final TextView followTranslateText;
        public final View followTranslateParent;
        public final View followAgainParent;
        public final ImageView followAgainImage;
        public final View recordParent;
        public final View recordBtnParent;
        public final View recordStartBtn;
        public final TextView recordText;
        public final View recordVoiceIconParent;
        public final ImageView recordVoiceImage;
        public final View recordVoiceParent;
        public final View recordNextParent;
        public final ImageView recordNextImage;
        public final TextView recordNextText;
        public final View recordingAnimParent;
        public final View recordingAnimTvParent;
        public final TextView scoreAnimText;
        public final TextView scoreAnimText2;
        public final ImageView scoreAnimImage;
        public final TextView integrityAnimText;
        public final TextView accuracyAnimText;
        public final TextView fluencyAnimText;
        public final View recordingParent;
        public final GifImageView recordingGif;
        public final TextView recordScoreText;
        public final TextView recordScoreNameText;
        public final View playerControl;

        /**
         * The default views and the follow-reading views live in the same layout. The bind methods
         * choose between them by visibility alone.
         */
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            playerControl = itemView.findViewById(R.id.vlog_review_player_control);
            /**
             * 1、原句 & 显示/隐藏翻译 区域样式
             */
            firstTitle = itemView.findViewById(R.id.vlog_item_first_title);
            secondTitle = itemView.findViewById(R.id.vlog_item_second_title);
            titleParent = itemView.findViewById(R.id.vlog_review_title_parent);
            commonBtnParent = itemView.findViewById(R.id.vlog_review_common_btn_parent);

            //再次跟读
            againParent = itemView.findViewById(R.id.vlog_review_again_parent);
            againImage = itemView.findViewById(R.id.vlog_review_btn_again_img);

            //下一句
            nextParent = itemView.findViewById(R.id.vlog_review_next_parent);
            nextText = itemView.findViewById(R.id.vlog_review_btn_next_tv);

            //显示翻译
            translateParent = itemView.findViewById(R.id.vlog_review_translate_parent);
            translateImage = itemView.findViewById(R.id.vlog_review_btn_translate_img);
            translateText = itemView.findViewById(R.id.vlog_review_btn_translate_tv);

            progressText = itemView.findViewById(R.id.vlog_review_progress);
            followTag = itemView.findViewById(R.id.vlog_review_follow_tag);


            /**
             * 2、跟读1、2样式
             */
            //title区域
            followTitleParent = itemView.findViewById(R.id.vlog_review_follow_title_parent);
            followFirstTitle = itemView.findViewById(R.id.vlog_item_follow_first_title);
            followSecondTitle = itemView.findViewById(R.id.vlog_item_follow_second_title);

            //显示翻译
            followTranslateImage = itemView.findViewById(R.id.vlog_review_follow_btn_translate_img);
            followTranslateText = itemView.findViewById(R.id.vlog_review_follow_btn_translate_tv);
            followTranslateParent = itemView.findViewById(R.id.vlog_review_follow_translate_parent);

            //再次跟读
            followAgainParent = itemView.findViewById(R.id.vlog_review_follow_again_parent);
            followAgainImage = itemView.findViewById(R.id.vlog_review_follow_btn_again_img);

            /**
             * 3、跟读录音 & 评分区域
             */
            recordParent = itemView.findViewById(R.id.vlog_review_record_parent);
            recordBtnParent = itemView.findViewById(R.id.vlog_review_record_btn_parent);
            recordStartBtn = itemView.findViewById(R.id.vlog_review_record_start_btn);
            recordText = itemView.findViewById(R.id.vlog_review_record_tv);

            recordVoiceIconParent = itemView.findViewById(R.id.vlog_review_record_voice_icon_parent);
            recordVoiceImage = itemView.findViewById(R.id.vlog_review_record_voice);
            recordVoiceParent = itemView.findViewById(R.id.vlog_review_record_voice_parent);

            recordNextParent = itemView.findViewById(R.id.vlog_review_record_next_parent);
            recordNextImage = itemView.findViewById(R.id.vlog_review_record_next);
            recordNextText = itemView.findViewById(R.id.vlog_review_record_next_tv);

            recordingAnimParent = itemView.findViewById(R.id.vlog_recording_anim_parent);
            recordingAnimTvParent = itemView.findViewById(R.id.vlog_recording_anim_tv_parent);
            scoreAnimText = itemView.findViewById(R.id.vlog_review_score_anim_tv);
            scoreAnimText2 = itemView.findViewById(R.id.vlog_review_score_anim_tv_2);
            scoreAnimImage = itemView.findViewById(R.id.vlog_review_score_anim_img);
            integrityAnimText = itemView.findViewById(R.id.vlog_review_integrity_anim_tv);
            accuracyAnimText = itemView.findViewById(R.id.vlog_review_accuracy_anim_tv);
            fluencyAnimText = itemView.findViewById(R.id.vlog_review_fluency_anim_tv);

            recordingParent = itemView.findViewById(R.id.vlog_review_recording_parent);
            recordingGif = itemView.findViewById(R.id.vlog_review_recoding_gif);
            recordScoreText = itemView.findViewById(R.id.vlog_review_record_score);
            recordScoreNameText = itemView.findViewById(R.id.vlog_review_record_score_name);
        }

        public static View getRecordingAnimTvParent(MyHolder holder) {
            return holder.recordingAnimTvParent;
        }

        public static TextView getProgressText(MyHolder holder) {
            return holder.progressText;
        }

        public static TextView getScoreAnimText2(MyHolder holder) {
            return holder.scoreAnimText2;
        }

        public static TextView getFollowTranslateText(MyHolder holder) {
            return holder.followTranslateText;
        }

        public static ImageView getFollowTranslateImage(MyHolder holder) {
            return holder.followTranslateImage;
        }

        public static DashTextView getFollowFirstTitle(MyHolder holder) {
            return holder.followFirstTitle;
        }

        public static TextView getFollowSecondTitle(MyHolder holder) {
            return holder.followSecondTitle;
        }

        public static View getFollowTranslateParent(MyHolder holder) {
            return holder.followTranslateParent;
        }

        public static View getFollowAgainParent(MyHolder holder) {
            return holder.followAgainParent;
        }

        public static View getRecordingAnimParent(MyHolder holder) {
            return holder.recordingAnimParent;
        }

        public static View getPlayerControl(MyHolder holder) {
            return holder.playerControl;
        }

        public static View getRecordStartBtn(MyHolder holder) {
            return holder.recordStartBtn;
        }

        public static View getRecordingParent(MyHolder holder) {
            return holder.recordingParent;
        }

        public static View getRecordVoiceIconParent(MyHolder holder) {
            return holder.recordVoiceIconParent;
        }

        public static View getRecordNextParent(MyHolder holder) {
            return holder.recordNextParent;
        }

        public static ImageView getRecordNextImage(MyHolder holder) {
            return holder.recordNextImage;
        }

        public static TextView getRecordNextText(MyHolder holder) {
            return holder.recordNextText;
        }

        public static View getFollowTitleParent(MyHolder holder) {
            return holder.followTitleParent;
        }

        public static View getRecordParent(MyHolder holder) {
            return holder.recordParent;
        }

        public static DashTextView getFirstTitle(MyHolder holder) {
            return holder.firstTitle;
        }

        public static TextView getSecondTitle(MyHolder holder) {
            return holder.secondTitle;
        }

        public static View getTitleParent(MyHolder holder) {
            return holder.titleParent;
        }

        public static TextView getNextText(MyHolder holder) {
            return holder.nextText;
        }

        public static ImageView getTranslateImage(MyHolder holder) {
            return holder.translateImage;
        }

        public static View getRecordBtnParent(MyHolder holder) {
            return holder.recordBtnParent;
        }

        public static View getRecordVoiceParent(MyHolder holder) {
            return holder.recordVoiceParent;
        }

        public static TextView getRecordScoreNameText(MyHolder holder) {
            return holder.recordScoreNameText;
        }

        public static TextView getRecordScoreText(MyHolder holder) {
            return holder.recordScoreText;
        }

        public static GifImageView getRecordingGif(MyHolder holder) {
            return holder.recordingGif;
        }

        public static TextView getRecordText(MyHolder holder) {
            return holder.recordText;
        }

        public static View getCommonBtnParent(MyHolder holder) {
            return holder.commonBtnParent;
        }

        public static ImageView getScoreAnimImage(MyHolder holder) {
            return holder.scoreAnimImage;
        }

        public static TextView getScoreAnimText(MyHolder holder) {
            return holder.scoreAnimText;
        }

        public static TextView getAccuracyAnimText(MyHolder holder) {
            return holder.accuracyAnimText;
        }

        public static TextView getIntegrityAnimText(MyHolder holder) {
            return holder.integrityAnimText;
        }

        public static TextView getFluencyAnimText(MyHolder holder) {
            return holder.fluencyAnimText;
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Resets a page to the subtitle layout: dismisses any popup, hides the record panel and follow
     * title, then fills in the subtitles and the translate, replay and next buttons from the item.
     */
    public final void bindDefaultView(MyHolder holder, VLogReviewResponse.VLogReviewItem item, boolean showFollowTag) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // These two are shown here, but bindButtonVisibility below hides them again, because
        // showSubtitle is forced false, unless its early return applies.
        setViewsVisibility(View.VISIBLE, MyHolder.getTitleParent(holder), MyHolder.getCommonBtnParent(holder));
        setViewsVisibility(View.GONE, MyHolder.getRecordingParent(holder), MyHolder.getFollowTitleParent(holder), MyHolder.getRecordParent(holder));

        holder.followTag.setVisibility(showFollowTag ? View.VISIBLE : View.GONE);


        // Every default bind starts with subtitles hidden, so a page shown again does not keep an
        // earlier showSubtitle value.
        item.showSubtitle = false;
        bindButtonVisibility(holder, item, false);

        MyHolder.getFirstTitle(holder).setText(item.englishSubtitle);
        MyHolder.getSecondTitle(holder).setText(item.chineseSubtitle);
        VLog.e("PagerViewAdapter", "新建view，并且holder.translate:" + item.showTranslate);
        bindTranslate(holder, item);
        // The listener captures this item, but its showTranslate only decides the new value; that
        // value is then written to every item.
        holder.translateParent.setOnClickListener(v -> onTranslateToggleClick(item, v));
        resetButtonImages(holder);
        // Runs after bindButtonVisibility, so isShowAgain decides the final visibility rather than
        // the GONE set there. bindNextButton does the same for the next button.
        holder.againParent.setVisibility(item.isShowAgain ? View.VISIBLE : View.GONE);
        holder.againParent.setOnClickListener(v -> onFollowAgainClick(holder, v));
        bindNextButton(holder, item);
    }

    @SensorsDataInstrumented
    private void onFollowAgainClick(MyHolder holder, View v) {
        // Seeks the main player to the previous item's end time (see seekToPrevious) before the
        // icon animation starts.
        seekToPrevious(holder);
        holder.againImage.setImageResource(R.drawable.vlog_review_voice_white_anim);
        // The cast needs that drawable resource to be an animation-list; otherwise it throws
        // ClassCastException. Starting the animation is posted through handler rather than called
        // inline.
        AnimationDrawable animationDrawable = (AnimationDrawable) holder.againImage.getDrawable();
        Runnable runnable = animationDrawable::start;
        if (!(handler instanceof Handler)) {
            handler.post(runnable);
        } else {
            AsynchronousInstrumentation.handlerPost(handler, runnable);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTranslateToggleClick(VLogReviewResponse.VLogReviewItem item, View v) {
        // Computed from the tapped item and then written to every item, so the translate setting
        // is one state shared by all pages.
        boolean newShowTranslate = !item.showTranslate;
        // 同步所有 item 的翻译状态
        for (VLogReviewResponse.VLogReviewItem i : items) {
            i.showTranslate = newShowTranslate;
        }

        // 更新当前父容器的可见 item
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        int visibleCount = recyclerView.getChildCount();
        for (int i = 0; i < visibleCount; i++) {
            View childView = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(childView);
            // Children that have no holder at their adapter position are skipped.
            MyHolder itemHolder = (MyHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (itemHolder != null) {
                VLogReviewResponse.VLogReviewItem iItem = items.get(position);
                bindTranslate(itemHolder, iItem);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onContinueClick(int position, MyHolder holder, View v) {

        // position was captured when the button was bound. On the last page the controller decides
        // what comes next; on any other page the pager moves forward one page.
        if (position == items.size() - 1) {
            controller.showNextIfReady();
        } else {
            moveToNext(holder);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onNextClick(int position, MyHolder holder, View v) {
        if (position == items.size() - 1) {
            controller.showNextIfReady();
        } else {
            moveToNext(holder);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void moveToNext(@NonNull MyHolder holder) {
        // Reads the holder's current position rather than a captured one. On the last page
        // currentPosition + 1 equals items.size(), so nothing happens.
        int currentPosition = holder.getBindingAdapterPosition();
        if (currentPosition + 1 < items.size()) {
            viewPager.setCurrentItem(currentPosition + 1);
        }
    }

    /**
     * Applies one visibility to every view passed; each view must be non-null.
     */
    public void setViewsVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    public void bindNextButton(MyHolder holder, VLogReviewResponse.VLogReviewItem item) {
        // Captured at bind time and passed to onContinueClick through the listener. The last
        // position also gets the continue background and label.
        int position = holder.getBindingAdapterPosition();

        holder.nextParent.setVisibility(item.isShowNext ? View.VISIBLE : View.GONE);

        if (position == items.size() - 1) {
            holder.nextParent.setBackgroundResource(R.drawable.vlog_review_btn_continue_bg);
            MyHolder.getNextText(holder).setText("继续");
            // The last page uses 13 dp left and 16 dp right padding; other pages use 8 dp on both
            // sides. Both are converted to pixels for the current display.
            holder.nextParent.setPadding(DisplayUtil.dip2px(context, 13.0f), 0, DisplayUtil.dip2px(context, 16.0f), 0);
        } else {
            holder.nextParent.setBackgroundResource(R.drawable.vlog_review_btn_bg);
            MyHolder.getNextText(holder).setText("下一句");
            holder.nextParent.setPadding(DisplayUtil.dip2px(context, 8.0f), 0, DisplayUtil.dip2px(context, 8.0f), 0);
        }

        holder.nextParent.setOnClickListener(v -> onContinueClick(position, holder, v));
    }

    /**
     * Follow-reading translation is stored per item, unlike showTranslate, so toggling it on one
     * page leaves the other pages unchanged.
     */
    public void bindFollowTranslate(MyHolder holder, VLogReviewResponse.VLogReviewItem item) {
        MyHolder.getFollowSecondTitle(holder).setVisibility(item.showFollowTranslate ? View.VISIBLE : View.GONE);
        MyHolder.getFollowTranslateText(holder).setText(item.showFollowTranslate ? "隐藏翻译" : "显示翻译");
        MyHolder.getFollowTranslateImage(holder).setImageResource(item.showFollowTranslate ? R.drawable.vlog_review_btn_translate_follow_show : R.drawable.vlog_review_btn_translate_follow_hide);

    }

    @SensorsDataInstrumented
    private void onFollowTranslateToggleClick(VLogReviewResponse.VLogReviewItem item, MyHolder holder, View v) {
        item.showFollowTranslate = !item.showFollowTranslate;
        bindFollowTranslate(holder, item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sets the English subtitle on view. After a finished recording, each scored word is coloured
     * by its score band.
     */
    public final void applySubtitle(VLogReviewResponse.VLogReviewItem item, DashTextView view) {
        String subText = item.englishSubtitle;
        if (item.isRecordFinish) {
            SpeechDetailsBean speechDetailsBean = item.speechDetailsBean;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(subText);

            // With no evaluation details object, the method returns before setting any text, so
            // view keeps what it showed before.
            if (speechDetailsBean == null) return;
            int start = 0;
            // Without per-word details, the subtitle is split on spaces and punctuation, and each
            // piece becomes a word item whose score is whatever a new EvResult.Item holds by
            // default.
            List<EvResult.Item> details = speechDetailsBean.getDetails() != null ? speechDetailsBean.getDetails() : new ArrayList<>();
            if (details.size() == 0) {
                // For example, "Hi Tom." splits into "Hi" and "Tom", because the trailing empty
                // piece after the full stop is dropped by split.
                String[] strings = subText.split("(\\ |\\.|\\,|\\?|\\!|\\！|\\-|\\—|\\——|\\… |\\…|\\……|\\\")");
                for (int i = 0; i < strings.length; i++) {
                    EvResult.Item itemEv = new EvResult.Item();
                    itemEv.setWord(strings[i]);
                    details.add(itemEv);
                }

            }
            // Words are matched in order and without regard to case, each search starting where
            // the previous match ended, so a repeated word colours its next occurrence rather than
            // its first.
            for (EvResult.Item itemEv : details) {
                int index = subText.toLowerCase().indexOf(itemEv.getWord().toLowerCase(), start);
                int startIndex = index;
                int endIndex = startIndex + itemEv.getWord().length();

                // A word not found after start gets no span and leaves start unchanged.
                if (startIndex < 0 || endIndex < 0) {
                    continue;
                }

                // A score of 80 or more gets one colour, 59 or less another, and 60 to 79 the
                // third; for example 85, 40 and 70 fall into those three bands in turn.
                String color = itemEv.getScore() >= 80 ? "#0CC084" : itemEv.getScore() <= 59 ? "#EB6347" : "#1E293B";
                // Clamped to the text length. In "Hi Tom." with the words Hi and Tom, the spans
                // are 0 to 2 and 3 to 6, and start ends at 6.
                start = (endIndex <= subText.length() ? endIndex : subText.length());
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), startIndex, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Stops once the end of the subtitle is reached, because no later word can match.
                if (start >= subText.length()) {
                    break;
                }
            }
            view.setText(spannableStringBuilder);

        } else {
            view.setText(subText);
        }
    }

    /**
     * Switches a page to the follow-reading layout and wires its record, cancel, replay,
     * follow-again and next controls.
     */
    public void changeRecordView(MyHolder holder, VLogReviewResponse.VLogReviewItem item) {
        VLog.e("PagerViewAdapter", "changeRecordView");
        // Once set, bindItem and bindButtonVisibility treat this item as being in record mode on
        // every later bind.
        item.isFirstPlayOver = true;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        setViewsVisibility(View.GONE, MyHolder.getTitleParent(holder), MyHolder.getCommonBtnParent(holder), holder.followTag);

        // isRecording stays true while an evaluation runs, so a page rebound during recording
        // comes back in the recording state.
        if (item.isRecording) {
            showRecordingVisible(holder);
        } else {
            showStartRecordVisible(holder, item);
        }

        int position = holder.getBindingAdapterPosition();
        // Shows progress counted from one; for example, the third of ten pages reads "3 / 10".
        MyHolder.getProgressText(holder).setText(String.format(Locale.getDefault(), "%d / %d", position + 1, items.size()));

        applySubtitle(item, MyHolder.getFollowFirstTitle(holder));
        MyHolder.getFollowSecondTitle(holder).setText(item.chineseSubtitle);
        bindFollowTranslate(holder, item);
        MyHolder.getFollowTranslateParent(holder).setOnClickListener(v -> onFollowTranslateToggleClick(item, holder, v));
        MyHolder.getFollowAgainParent(holder).setOnClickListener(v -> onFollowVoiceClick(holder, v));

        // Hides any score banner left from an earlier binding of this holder.
        MyHolder.getRecordingAnimParent(holder).setVisibility(View.GONE);
        MyHolder.getRecordStartBtn(holder).setOnClickListener(v -> onRecordClick(holder, item, v));
        MyHolder.getRecordingParent(holder).setOnClickListener(v -> onRecordCancelClick(holder, item, v));
        holder.recordVoiceImage.setImageResource(R.drawable.vlog_recording_voice_3);

        // position is captured here so the playback callback can later check that the holder still
        // shows this page.
        MyHolder.getRecordVoiceIconParent(holder).setOnClickListener(v -> onRecordPlayClick(item, holder, position, v));

        MyHolder.getRecordNextParent(holder).setOnClickListener(v -> onNextClick(position, holder, v));

        // Mirrors bindNextButton: the last page shows the finish icon and the continue label.
        if (position == items.size() - 1) {
            MyHolder.getRecordNextImage(holder).setImageResource(R.drawable.vlog_review_record_finish_icon);
            MyHolder.getRecordNextText(holder).setText("继续");
        } else {
            MyHolder.getRecordNextImage(holder).setImageResource(R.drawable.vlog_review_record_next_icon);
            MyHolder.getRecordNextText(holder).setText("下一句");
        }
    }

    /**
     * Idle record panel: the record button is shown and the gif cleared. Replay, next and score
     * are visible only after a finished recording; otherwise they are INVISIBLE rather than GONE,
     * so they keep their layout space.
     */
    public final void showStartRecordVisible(MyHolder holder, VLogReviewResponse.VLogReviewItem item) {
        VLog.e("PagerViewAdapter", "showStartRecordVisible");
        setViewsVisibility(View.VISIBLE, MyHolder.getFollowTitleParent(holder), MyHolder.getRecordParent(holder), MyHolder.getRecordBtnParent(holder));
        setViewsVisibility(View.GONE, MyHolder.getRecordingParent(holder));
        MyHolder.getRecordVoiceParent(holder).setVisibility(item.isRecordFinish ? View.VISIBLE : View.INVISIBLE);
        MyHolder.getRecordNextParent(holder).setVisibility(item.isRecordFinish ? View.VISIBLE : View.INVISIBLE);
        MyHolder.getRecordScoreNameText(holder).setVisibility(item.isRecordFinish ? View.VISIBLE : View.INVISIBLE);
        MyHolder.getRecordScoreText(holder).setVisibility(item.isRecordFinish ? View.VISIBLE : View.INVISIBLE);
        MyHolder.getRecordingGif(holder).setImageDrawable(null);
        MyHolder.getRecordText(holder).setText(item.isRecordFinish ? "再次跟读" : "点击跟读");
        // Score bands are 59 or less, 60 to 79, and above 79, each with its own colour. Shown
        // through an int cast, so if score holds a fraction such as 79.5 it displays 79 yet takes
        // the top band.
        MyHolder.getRecordScoreText(holder).setText(String.valueOf((int) item.score));
        if (item.score <= 59) {
            MyHolder.getRecordScoreText(holder).setTextColor(Color.parseColor("#EB6347"));
            MyHolder.getRecordScoreNameText(holder).setTextColor(Color.parseColor("#EB6347"));
        } else if (item.score <= 79) {
            MyHolder.getRecordScoreText(holder).setTextColor(Color.parseColor("#FF8E26"));
            MyHolder.getRecordScoreNameText(holder).setTextColor(Color.parseColor("#FF8E26"));
        } else {
            MyHolder.getRecordScoreText(holder).setTextColor(Color.parseColor("#0CC084"));
            MyHolder.getRecordScoreNameText(holder).setTextColor(Color.parseColor("#0CC084"));
        }

        setRecordButtonsEnabled(holder, true);

        resetButtonImages(holder);
        setRecordVoiceEnabled(holder, true);

        // Re-enables swiping, which showRecordingVisible turns off for as long as a recording
        // lasts.
        viewPager.setUserInputEnabled(true);
    }

    /**
     * Recording state: hides the record, replay, next and score views and shows the recording area
     * with its animated gif. It also stops the main, record and follow players and disables the
     * follow-again button.
     */
    public final void showRecordingVisible(MyHolder holder) {
        VLog.e("PagerViewAdapter", "showRecordingVisible");
        setViewsVisibility(View.GONE, MyHolder.getRecordBtnParent(holder), MyHolder.getRecordVoiceParent(holder), MyHolder.getRecordNextParent(holder), MyHolder.getRecordScoreNameText(holder), MyHolder.getRecordScoreText(holder));
        setViewsVisibility(View.VISIBLE, MyHolder.getRecordingParent(holder));

        GifDrawable drawable = null;
        // If the gif resource cannot be decoded, the IOException is only printed and the image
        // view keeps whatever it had.
        try {
            drawable = new GifDrawable(context.getResources(), R.drawable.vlog_review_recording);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (drawable != null) {
            MyHolder.getRecordingGif(holder).setImageDrawable(drawable);
        }
        // Main playback is disabled and paused for the whole recording. The result callback later
        // calls the controller's enablePlayback.
        player.setPlayEnable(false);
        player.setShowPauseTips(false);
        player.pauseAndCancelSeek();
        recordPlayer.releaseVideos();
        followPlayer.releaseVideos();

        resetButtonImages(holder);
        setRecordVoiceEnabled(holder, true);
        setRecordButtonsEnabled(holder, false);

        // Swiping stays blocked until showStartRecordVisible runs, which keeps the page being
        // recorded in view.
        viewPager.setUserInputEnabled(false);
    }

    /**
     * Releases the three helper players but not the main player.
     */
    public void releaseVideos() {
        recordPlayer.releaseVideos();
        scorePlayer.releaseVideos();
        followPlayer.releaseVideos();
    }

    /**
     * Puts all three speaker icons back on their static images, replacing any animated drawable a
     * click has started.
     */
    public void resetButtonImages(MyHolder holder) {
        holder.followAgainImage.setImageResource(R.drawable.vlog_review_btn_again_follow);
        holder.againImage.setImageResource(R.drawable.vlog_review_btn_again_common);
        holder.recordVoiceImage.setImageResource(R.drawable.vlog_recording_voice_3);
    }

    /**
     * Disabled means 0.4 alpha and no clicks on follow-again. Its icon is reset in both cases.
     */
    public final void setRecordButtonsEnabled(MyHolder holder, boolean enabled) {
        MyHolder.getFollowAgainParent(holder).setAlpha(enabled ? 1.0f : 0.4f);
        MyHolder.getFollowAgainParent(holder).setEnabled(enabled);
        holder.followAgainImage.setImageResource(R.drawable.vlog_review_btn_again_follow);
    }

    /**
     * Applies the shared showTranslate flag to the default layout's label, icon and Chinese
     * subtitle.
     */
    public void bindTranslate(@NonNull MyHolder holder, VLogReviewResponse.VLogReviewItem item) {
        if (item.showTranslate) {
            holder.translateText.setText("隐藏翻译");
            MyHolder.getTranslateImage(holder).setImageResource(R.drawable.vlog_review_btn_translate_show);
            MyHolder.getSecondTitle(holder).setVisibility(View.VISIBLE);
        } else {
            holder.translateText.setText("显示翻译");
            MyHolder.getTranslateImage(holder).setImageResource(R.drawable.vlog_review_btn_translate_hide);
            MyHolder.getSecondTitle(holder).setVisibility(View.GONE);
        }
    }

    public void bindButtonVisibility(MyHolder holder, VLogReviewResponse.VLogReviewItem item, boolean isRecording) {
        // Same test as bindItem's record branch, so a page already in follow-reading mode keeps
        // its layout untouched.
        if ((roleInfo.id == item.roleId && item.isRepeatReading && item.isFirstPlayOver)) {
            return;
        }
        int position = holder.getBindingAdapterPosition();
        MyHolder.getProgressText(holder).setText(String.format(Locale.getDefault(), "%d / %d", position + 1, items.size()));
        // Re-anchors the progress label to the parent's bottom instead of above a sibling. The
        // cast requires the label to sit in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) MyHolder.getProgressText(holder).getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ABOVE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        MyHolder.getProgressText(holder).requestLayout();

        // While recording, only the common button row and next stay shown. Translate and replay
        // become INVISIBLE, which keeps their space.
        if (isRecording) {
            setViewsVisibility(View.GONE, MyHolder.getTitleParent(holder));
            setViewsVisibility(View.INVISIBLE, holder.translateParent, holder.againParent);
            setViewsVisibility(View.VISIBLE, MyHolder.getCommonBtnParent(holder), holder.nextParent);
        } else {
            // With subtitles on, the title, buttons and translate are shown, and replay and next
            // follow their item flags. With subtitles off, the whole block is hidden.
            if (item.showSubtitle) {
                setViewsVisibility(View.VISIBLE, MyHolder.getCommonBtnParent(holder), MyHolder.getTitleParent(holder), holder.translateParent);
                if (item.isShowAgain) {
                    setViewsVisibility(View.VISIBLE, holder.againParent);
                } else {
                    setViewsVisibility(View.GONE, holder.againParent);
                }

                if (item.isShowNext) {
                    setViewsVisibility(View.VISIBLE, holder.nextParent);
                } else {
                    setViewsVisibility(View.GONE, holder.nextParent);
                }
            } else {
                setViewsVisibility(View.GONE, MyHolder.getTitleParent(holder), MyHolder.getCommonBtnParent(holder), holder.translateParent, holder.againParent, holder.nextParent);
            }
        }
    }


    /**
     * Completion listener for playback of a recording. It holds the holder and the position that
     * holder was bound to when playback started.
     */
    private class PlayCompletionCallback extends GSYSampleCallBack {
        private final MyHolder holder;
        private final int position;
        private final VlogReviewPagerAdapter adapter;

        public PlayCompletionCallback(VlogReviewPagerAdapter adapter, MyHolder holder, int position) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onAutoComplete(String url, Object... extras) {
            super.onAutoComplete(url, extras);
            // A recycled holder may be showing another page by now, so the icon, buttons and
            // playback are restored only when the positions still match.
            if (holder.getBindingAdapterPosition() == position) {
                holder.recordVoiceImage.setImageResource(R.drawable.vlog_recording_voice_3);
                adapter.setRecordButtonsEnabled(holder, true);
                adapter.controller.enablePlayback();
            }
        }
    }

    @SensorsDataInstrumented
    private void onRecordPlayClick(VLogReviewResponse.VLogReviewItem item, MyHolder holder, int position, View v) {
        // Playing the recording disables follow-again and pauses the main player until
        // PlayCompletionCallback restores them.
        recordPlayer.playUrl(item.recordUrl);
        holder.recordVoiceImage.setImageResource(R.drawable.vlog_recording_voice_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) holder.recordVoiceImage.getDrawable();
        Runnable runnable = animationDrawable::start;
        if (!(handler instanceof Handler)) {
            handler.post(runnable);
        } else {
            AsynchronousInstrumentation.handlerPost(handler, runnable);
        }

        // 停止控制按钮点击
        setRecordButtonsEnabled(holder, false);
        player.setPlayEnable(false);
        player.setShowPauseTips(false);
        player.pauseAndCancelSeek();
        // Each replay installs a new callback carrying the current holder and position.
        recordPlayer.setVideoAllCallBack(new PlayCompletionCallback(this, holder, position));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sound that scorePlayer plays after each successful evaluation.
     */
    private String score1 = "https://cdn.example/fe-static/adult-res/daka/follow-read-score.mp3";

    @SensorsDataInstrumented
    private void onRecordCancelClick(MyHolder holder, VLogReviewResponse.VLogReviewItem item, View v) {
        // Returns the panel to its idle state before the recorder is cancelled.
        showStartRecordVisible(holder, item);
        setRecordButtonsEnabled(holder, true);
        //取消评测
        AudioRecorder.getInstance().cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRecordClick(MyHolder holder, VLogReviewResponse.VLogReviewItem item, View v) {
        startRecording(holder, item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void startRecording(MyHolder holder, VLogReviewResponse.VLogReviewItem item) {
        // A second tap while an evaluation is running only shows a wait toast.
        if (item.isRecording) {
            ShowUtils.showToast(context, "正在测评，请稍候~");
        } else {
            // Clearing isRecordFinish first makes applySubtitle show the plain subtitle during
            // recording.
            item.isRecordFinish = false;
            item.isRecording = true;

            applySubtitle(item, MyHolder.getFollowFirstTitle(holder));
            showRecordingVisible(holder);

            // Evaluates the spoken English subtitle as a sentence. Because context is cast to
            // Activity here, the adapter must be built with an Activity.
            AudioRecorder.getInstance().startEvaluate((Activity) context, item.englishSubtitle, 20, RefTextType.en_sentence, true, new AudioRecorder.ResultCallback() {
                @Override
                public void onResult(SpeechDetailsBean speechDetailsBean1) {

                    VLog.e("PagerViewAdapter", "score:" + speechDetailsBean1.getScore() + "  url:" + speechDetailsBean1.getAudioUrl());
                    // Stores the result on the item before any view updates, because applySubtitle
                    // and showStartRecordVisible read score, recordUrl and isRecordFinish from it.
                    item.speechDetailsBean = speechDetailsBean1;
                    item.score = speechDetailsBean1.getScore();
                    item.recordUrl = speechDetailsBean1.getAudioUrl();
                    item.isRecordFinish = true;
                    item.isRecording = false;
                    applySubtitle(item, MyHolder.getFollowFirstTitle(holder));
                    // Order matters: showStartRecordVisible makes the score views visible, then
                    // showScoreResult hides them behind the banner until its animation finishes.
                    showStartRecordVisible(holder, item);
                    showScoreResult(holder, speechDetailsBean1);
                    scorePlayer.playUrl(score1);
                    controller.enablePlayback();
                }

                @Override
                public void onError(int errorCode, String error) {
                    VLog.e("PagerViewAdapter", "speech error:" + error);
                    // Error code 0 gets the permission-failure message; any other code gets the
                    // general retry message.
                    if (errorCode == 0) {
                        ShowUtils.showToast(context, "权限申请失败~");
                    } else {
                        ShowUtils.showToast(context, "跟读失败，请重试～");
                    }
                    // Clears the item's result, so the panel goes back to the first-attempt state
                    // with the "click to follow" label.
                    item.score = 0;
                    item.recordUrl = "";
                    item.isRecordFinish = false;
                    item.isRecording = false;
                    showStartRecordVisible(holder, item);
                }
            });
        }
    }


    /*
    0-59   Never give up!
    60-79  You can do better!
    80+    Bravo!!!
    */
    @SuppressLint("SetTextI18n")
    public final void showScoreResult(MyHolder holder, SpeechDetailsBean speechDetailsBean) {
        // Fills the banner with the total, accuracy, integrity and fluency values, picks its text,
        // background and image by the bands in the comment above, and then animates it in.
        if (speechDetailsBean == null) return;

        MyHolder.getRecordingAnimParent(holder).setVisibility(View.VISIBLE);
        setViewsVisibility(View.GONE, MyHolder.getRecordScoreText(holder), MyHolder.getRecordScoreNameText(holder));

        MyHolder.getRecordingAnimParent(holder).setAlpha(1f);
        // The image starts at zero scale so that startScoreAnimation can grow it to full size.
        MyHolder.getScoreAnimImage(holder).setScaleX(0);
        MyHolder.getScoreAnimImage(holder).setScaleY(0);

        MyHolder.getScoreAnimText(holder).setText(String.valueOf(speechDetailsBean.getScore()));
        MyHolder.getAccuracyAnimText(holder).setText(String.valueOf(speechDetailsBean.getAccuracy()));
        MyHolder.getIntegrityAnimText(holder).setText(String.valueOf(speechDetailsBean.getIntegrity()));
        MyHolder.getFluencyAnimText(holder).setText(String.valueOf(speechDetailsBean.getFluency()));

        // For example, a score of 59 takes the first branch, 60 and 79 the second, and 80 the
        // third.
        if (speechDetailsBean.getScore() <= 59) {
            MyHolder.getRecordingAnimTvParent(holder).setBackgroundResource(R.drawable.vlog_recording_anim_never_bg);
            MyHolder.getScoreAnimText2(holder).setText("Never give up!");
            MyHolder.getScoreAnimImage(holder).setImageResource(R.drawable.vlog_recording_score_never_give_up);
        } else if (speechDetailsBean.getScore() <= 79) {
            MyHolder.getRecordingAnimTvParent(holder).setBackgroundResource(R.drawable.vlog_recording_anim_better_bg);
            MyHolder.getScoreAnimText2(holder).setText("You can do better!");
            MyHolder.getScoreAnimImage(holder).setImageResource(R.drawable.vlog_recording_socre_better);
        } else {
            MyHolder.getRecordingAnimTvParent(holder).setBackgroundResource(R.drawable.vlog_recording_anim_bravo_bg);
            MyHolder.getScoreAnimText2(holder).setText("Bravo!!!");
            MyHolder.getScoreAnimImage(holder).setImageResource(R.drawable.vlog_recording_score_bravo);
        }
        // A width of 0 means the banner has not been laid out yet. The slide offset needs the real
        // width, so the code waits for one global layout and removes the listener after its first
        // call.
        int width = MyHolder.getRecordingAnimTvParent(holder).getWidth();
        VLog.d("PagerViewAdapter", "mRecordingAnimTvParent width:" + width);
        if (width <= 0) {
            MyHolder.getRecordingAnimTvParent(holder).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    startScoreAnimation(holder);
                    MyHolder.getRecordingAnimTvParent(holder).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            startScoreAnimation(holder);
        }
    }

    /**
     * Slides the banner over an offset of its width plus the right-margin dimension and scales the
     * image up. When the scale animator ends, the score views are revealed 2000 ms later.
     */
    public final void startScoreAnimation(MyHolder holder) {
        int width2 = MyHolder.getRecordingAnimTvParent(holder).getWidth();
        int right = context.getResources().getDimensionPixelOffset(R.dimen.media_vlog_score_anim_right);
        CommonAnimatorUtils.startTranslateX(MyHolder.getRecordingAnimTvParent(holder), 250, 0, width2 + right, 0);
        Animator animator = CommonAnimatorUtils.startScale(MyHolder.getScoreAnimImage(holder), 150, 100, 0, 1);
        // Captured so that the delayed reveal can tell whether the holder was rebound to another
        // page in the meantime.
        int position = holder.getBindingAdapterPosition();

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                handler.postDelayed(() -> updateAfterScore(holder, position), 2000);
            }

            private void updateAfterScore(MyHolder holder, int position) {
                // Skipped if the holder now shows another page, or if the banner has already been
                // hidden, for example by changeRecordView on a rebind.
                if (holder.getBindingAdapterPosition() == position
                        && MyHolder.getRecordingAnimParent(holder).getVisibility() == View.VISIBLE) {

                    // 执行动画显示 recordScoreText 和 recordScoreNameText
                    CommonAnimatorUtils.startAlphaAnimatorAndGone(MyHolder.getRecordingAnimParent(holder), 200, 0, 1.0f, 0.0f);
                    // The banner fades out while the numeric score and its label become visible
                    // and fade in from alpha 0.
                    setViewsVisibility(View.VISIBLE, MyHolder.getRecordScoreNameText(holder), MyHolder.getRecordScoreText(holder));
                    CommonAnimatorUtils.startAlphaAnimator(MyHolder.getRecordScoreText(holder), 200, 0, 0.0f, 1.0f);
                    CommonAnimatorUtils.startAlphaAnimator(MyHolder.getRecordScoreNameText(holder), 200, 0, 0.0f, 1.0f);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @SensorsDataInstrumented
    private void onFollowVoiceClick(MyHolder holder, View v) {
        // Seeks back, starts the speaker animation and disables replay of the recording, then asks
        // the controller to enable play.
        seekToPrevious(holder);
        holder.followAgainImage.setImageResource(R.drawable.vlog_review_voice_black_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) holder.followAgainImage.getDrawable();
        Runnable runnable = animationDrawable::start;
        if (!(handler instanceof Handler)) {
            handler.post(runnable);
        } else {
            AsynchronousInstrumentation.handlerPost(handler, runnable);
        }
        // 跟读通知并播放
        setRecordVoiceEnabled(holder, false);
        controller.enablePlay();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Resetting the image also replaces any running voice animation with the static icon.
     */
    public void setRecordVoiceEnabled(MyHolder holder, boolean enabled) {
        holder.recordVoiceImage.setAlpha(enabled ? 1f : 0.4f);
        holder.recordVoiceImage.setImageResource(R.drawable.vlog_recording_voice_3);
        MyHolder.getRecordVoiceIconParent(holder).setEnabled(enabled);
    }

    /**
     * Seeks the main player to the previous item's longEndTime. The first page has no previous
     * item, so it seeks to 1 instead.
     */
    public final void seekToPrevious(@NonNull MyHolder holder) {
        int currentPosition = holder.getBindingAdapterPosition();
        if (currentPosition == 0) {
            player.seekWhenReady(1L);
        } else {
            player.seekWhenReady(items.get(currentPosition - 1).longEndTime);
        }
    }
}
