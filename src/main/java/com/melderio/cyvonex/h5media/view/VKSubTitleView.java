/*
 * Shows subtitle text in two TextViews inflated from a layout, splitting it at the first newline.
 * setCues joins the text of every cue and passes it to setTitle, which stores the text and shows
 * lines only when dismissSubtitle is true and the text is non-empty. setDismissSubtitle replays
 * the stored text so a toggle takes effect at once.
 */
package com.melderio.cyvonex.h5media.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.com.cyvonex.media.R;

import com.google.android.exoplayer2.text.Cue;
import com.google.common.collect.ImmutableList;

import app.player2.TextShadowHelper;

/**
 * 负责展示字幕的View
 * 包含两行字幕的展示。
 *
 */
public class VKSubTitleView extends LinearLayoutCompat {

    public TextView firstTitle;

    public TextView secondTitle;

    /**
     * Subtitles are shown only while this is true; it starts false, so nothing shows until
     * setDismissSubtitle(true) is called.
     */
    public boolean dismissSubtitle;

    // 临时变量保存之前的字幕内容
    public String title = "";

    public VKSubTitleView(@NonNull Context context) {
        this(context, null);
    }

    public VKSubTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void setTitleVisibility(int visibility) {
        firstTitle.setVisibility(visibility);
        secondTitle.setVisibility(visibility);
    }

    public VKSubTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    public final void initViews(Context context) {
        // Inflates with attachToRoot true, so both TextViews become children of this layout.
        LayoutInflater.from(context).inflate(R.layout.media_subtitle_view, this, true);
        firstTitle = findViewById(R.id.first_title);
        secondTitle = findViewById(R.id.second_title);
        TextShadowHelper.applyTextShadow(firstTitle);
        TextShadowHelper.applyTextShadow(secondTitle);
    }

    public TextView getFirstTitle() {
        return firstTitle;
    }

    public TextView getSecondTitle() {
        return secondTitle;
    }

    public void setCues(ImmutableList<Cue> cues) {
        StringBuilder stringBuilder = new StringBuilder();
        if (cues != null) {
            for (Cue temp : cues) {
                // Cue texts are appended with no separator, so only a line break inside a cue's
                // text sets up the two-line split.
                stringBuilder.append(temp.text);
            }
        }
        setTitle(stringBuilder.toString());
    }

    public void setDismissSubtitle(boolean dismissSubtitle) {
        this.dismissSubtitle = dismissSubtitle;
        setTitle(title);
    }

    /**
     * 设置字幕内容
     */
    public void setTitle(String text) {
        this.title = text;
        if (text == null || text.length() == 0 || !dismissSubtitle) {
            setTitleVisibility(GONE);
        } else {
            String firstLineText = text;
            String secondLineText = "";
            int index = text.indexOf("\n");

            // Only the first newline splits: "A\nB\nC" gives "A" and "B\nC", while "\nB" hides the
            // first line and shows "B" on the second.
            if (index >= 0) {
                firstLineText = text.substring(0, index);
                secondLineText = text.substring(index + 1);
            }

            if (!TextUtils.isEmpty(firstLineText)) {
                firstTitle.setVisibility(VISIBLE);
                firstTitle.setText(firstLineText);
            } else {
                firstTitle.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(secondLineText)) {
                secondTitle.setText(secondLineText);
                secondTitle.setVisibility(VISIBLE);
            } else {
                secondTitle.setVisibility(GONE);
            }
        }
    }
}
