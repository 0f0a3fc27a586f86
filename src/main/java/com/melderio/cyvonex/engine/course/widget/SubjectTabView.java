/*
 * One subject tab: a frame holding the subject name, sized, styled and shifted according to
 * whether it is the selected tab. bindData stores the bean, position and selection state, then
 * sets text, font, padding, text size, a negative start margin and the background. setSelectStatus
 * repeats that styling when the selection moves. Both build LinearLayoutCompat layout params, so
 * the tab is meant for a LinearLayoutCompat parent such as the subject strip; the pixel sizes they
 * use are read once from dimension resources in initView.
 */
package com.melderio.cyvonex.engine.course.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.melderio.cyvonex.engine.commonui.config.CommonUIConfig;
import com.melderio.cyvonex.engine.course.R;
import com.melderio.cyvonex.engine.course.bean.SubjectBean;
import com.melderio.cyvonex.engine.utils.VLog;
import com.openrum.sdk.agent.engine.external.Instrumented;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

/**
 * 自定义的 subject tab view
 */
@Instrumented
public class SubjectTabView extends FrameLayout {
    private static final String TAG = "SubjectTabView";
    private TextView tvSubjectName;
    /**
     * Whether this tab is the selected one; getLayoutParams reads it, so it must be updated before
     * layout params are built.
     */
    public boolean currentSelect = false;
    private Context mContext;
    public SubjectBean data;
    /**
     * Position in the strip; getOffsetX gives index 0 no offset.
     */
    public int index;
    /**
     * Pixel sizes read from the config_dp dimension resources in initView.
     */
    private int dimenSize179;
    private int dimenSize134;
    private int dimenSize60;
    private int dimenSize53;
    private int dimenSize52;
    private int dimenSize40;
    private int dimenSize10;
    private int dimenSize8;

    public SubjectTabView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    /**
     * 设置布局参数，左边的层级要比右边的高，
     * 右边层级比左边的低，通过偏移量来形成层级
     * @return LayoutParams
     */
    @NonNull
    private LinearLayoutCompat.LayoutParams getLayoutParams(int selectIndex) {
        // The selected tab uses the config_dp179 by config_dp53 size, others config_dp134 by
        // config_dp40; bottom gravity lines the shorter tabs up with the taller selected one.
        int width = currentSelect ? dimenSize179 : dimenSize134;
        int height = currentSelect ? dimenSize53 : dimenSize40;
        int offsetX = getOffsetX(selectIndex);
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(width, height);
        params.gravity = Gravity.BOTTOM;
        params.setMarginStart(offsetX);
        return params;
    }

    private int getOffsetX(int selectIndex) {
        int offsetX = 0;
        if (index != 0) {
           // Every tab but the first overlaps the previous one through a negative start margin: 60
           // for the selected tab and the one right after it, 52 for the rest, since both inner
           // branches give 52. Example with four tabs and index 1 selected: offsets 0, -60, -60,
           // -52.
           offsetX = index == selectIndex || index == (selectIndex + 1) ? dimenSize60 : (index < selectIndex ? dimenSize52: dimenSize52);
            offsetX = -offsetX;
        }
        return offsetX;
    }

    private void initView() {
        // Inflates the tab layout and attaches it to this frame, so the findViewById below finds
        // the name view.
        XMLParseInstrumentation.inflate(LayoutInflater.from(mContext), R.layout.vkg_course_subject_tab_view, this, true);
        tvSubjectName = (TextView) findViewById(R.id.tv_subject_name);
        // The course theme colour string must be one Color.parseColor accepts; it is applied once,
        // at construction.
        tvSubjectName.setTextColor(Color.parseColor(CommonUIConfig.getThemeColorForCourse()));

        Resources resources = mContext.getResources();
        dimenSize179 = resources.getDimensionPixelSize(R.dimen.config_dp179);
        dimenSize134 = resources.getDimensionPixelSize(R.dimen.config_dp134);
        dimenSize60 = resources.getDimensionPixelSize(R.dimen.config_dp60);
        dimenSize53 = resources.getDimensionPixelSize(R.dimen.config_dp53);
        dimenSize52 = resources.getDimensionPixelSize(R.dimen.config_dp52);
        dimenSize40 = resources.getDimensionPixelSize(R.dimen.config_dp40);
        dimenSize10 = resources.getDimensionPixelSize(R.dimen.config_dp10);
        dimenSize8 = resources.getDimensionPixelSize(R.dimen.config_dp8);
    }

    public void bindClickListener(OnClickListener listener) {
        if (tvSubjectName != null) {
            // Clicks are set on the name TextView, not on this frame.
            tvSubjectName.setOnClickListener(listener);
        }
    }

    /**
     * 绑定导航每一个item的数据
     * @param data tab项目数据
     * @param index item 在列表中的索引
     * @param currentIndex 选中的索引
     * @param resId 未选中的背景资源
     */
    public void bindData(SubjectBean data, int index, int currentIndex, int resId) {
        this.data = data;
        this.currentSelect = (currentIndex == index);
        this.index = index;

         //subject 名称
        if (data.getSubNameLocal() > 0) {
            // A positive getSubNameLocal value is taken as a string resource id for setText;
            // otherwise the plain name is shown.
            this.tvSubjectName.setText(data.getSubNameLocal());
        } else {
            this.tvSubjectName.setText(data.getSubName());
        }
        this.tvSubjectName.setTypeface(currentSelect ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        this.tvSubjectName.setPadding(0, currentSelect ? dimenSize10 : dimenSize8, 0, 0);
        // Text size is in sp: 22 when selected, 18 otherwise, with config_dp10 or config_dp8 top
        // padding above it.
        this.tvSubjectName.setTextSize(currentSelect ? 22 : 18);
        ((LayoutParams) tvSubjectName.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;

        // Built after currentSelect and index are assigned, since size and offset depend on both.
        LinearLayoutCompat.LayoutParams lp = getLayoutParams(currentIndex);
        //设置参数
        setLayoutParams(lp);
        VLog.d(TAG,  index + " bindData: "  + " params leftMargin:" + lp.leftMargin  + " marginStart:" + lp.getMarginStart());
        //设置背景
        int normalBg = currentSelect ? R.mipmap.vkg_course_subject_select_icon : resId;
        this.setBackgroundResource(normalBg);
    }

    /**
     * 设置选中状态
     * @param currentIndex 选中的索引
     * @param resId 不选中的背景
     */
    public void setSelectStatus(int currentIndex, int resId) {
        currentSelect = (index == currentIndex);
        this.tvSubjectName.setPadding(0, currentSelect ? dimenSize10 : dimenSize8, 0, 0);
        this.tvSubjectName.setTypeface(currentSelect ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        this.tvSubjectName.setTextSize(currentSelect ? 22 : 18);
        // Unlike bindData, the background is exactly resId, so the caller must pass the selected
        // icon for the selected tab.
        this.setBackgroundResource(resId);
        // currentSelect was updated above, so these params already reflect the new selection.
        ViewGroup.MarginLayoutParams lp = getLayoutParams(currentIndex);
        VLog.d(TAG, "setSelectStatus selfIndex:" + index + " selectedIndex:" + currentIndex + " isSelected:" +currentSelect +  " marginStart:" + lp.getMarginStart());
        this.setLayoutParams(lp);
    }
}
