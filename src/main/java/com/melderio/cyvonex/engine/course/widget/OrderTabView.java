/*
 * Tab label whose text and end-side arrow stand for one course package, level or unit; the arrow
 * points down or up as the tab is collapsed or expanded. bindData takes the id and text from
 * whichever of the three bean types it gets, sets the down arrow and installs a click handler.
 * That handler toggles the state through setExpandStatus and reports the new state and the id to
 * the external OnTabClickListener. setExpandStatus reads arrow resources that only bindData loads,
 * so bindData must run first.
 */
package com.melderio.cyvonex.engine.course.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melderio.cyvonex.engine.course.CourseResConfig;
import com.melderio.cyvonex.engine.course.bean.CourseOrderlyLevelBean;
import com.melderio.cyvonex.engine.course.bean.CourseOrderlyUnitBean;
import com.melderio.cyvonex.engine.course.bean.CoursePackageMobileBean;
import com.melderio.cyvonex.engine.course.interfaces.OnTabClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 带箭头的文字view
 */
public class OrderTabView<T> extends AppCompatTextView {
    private boolean isExpand = false;
    /**
     * Arrow drawable ids from CourseResConfig: index 0 is the up arrow, index 1 the down arrow.
     */
    private Integer[] arrowRes;
    private Drawable arrowUpDrawable, arrowDownDrawable;
    private OnTabClickListener clickListener;
    /**
     * Id of the bound item, passed back to the listener on each click.
     */
    private long currentId;
    public OrderTabView(@NonNull Context context) {
        this(context, null);
    }

    public OrderTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化箭头icon
     */
    private void initArrowDrawable() {
        this.arrowRes = CourseResConfig.getMyCourseTabArrowRes();
        if (arrowDownDrawable == null) {
            // The down drawable is loaded once and reused; setCompoundDrawables draws a drawable
            // with its own bounds, so setBounds must come first.
            arrowDownDrawable = getResources().getDrawable(arrowRes[1]);
            arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getMinimumWidth(), arrowDownDrawable.getMinimumHeight());
        }
        // Each call shows the down drawable whatever isExpand currently holds.
        setCompoundDrawables(null, null, arrowDownDrawable, null);
    }

    public void bindData(T data) {
        // For any other data type the text stays empty and currentId keeps its previous value.
        String showText = "";
        if (data instanceof CoursePackageMobileBean) {
            CoursePackageMobileBean item = (CoursePackageMobileBean) data;
            currentId = item.getCourseId();
            showText = item.getPackageShowName();
        } else if (data instanceof CourseOrderlyLevelBean.LevelBean) {
            CourseOrderlyLevelBean.LevelBean item = (CourseOrderlyLevelBean.LevelBean) data;
            currentId = item.getId();
            showText = item.getName();
        } else if (data instanceof CourseOrderlyUnitBean) {
            CourseOrderlyUnitBean item = (CourseOrderlyUnitBean) data;
            currentId = item.getId();
            showText = item.getName();
        }
        this.setText(showText);
        initArrowDrawable();
        this.setOnClickListener(v -> {
            // Without a listener a click neither flips the arrow nor reports. With one, the state
            // flips first so the listener gets the new value; for example, a collapsed tab reports
            // true.
            if (clickListener != null) {
                this.setExpandStatus(!isExpand);
                clickListener.onTabClick(isExpand, currentId);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public boolean hasOnTabClickListener() {
        return clickListener != null;
    }
    //外部传入监听器
    public void setClickListener(OnTabClickListener listener) {
        this.clickListener = listener;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 设置扩展图标的方向
     */
    public void setExpandStatus(boolean isTabExpand) {
        // Asking for the current state again is a no-op, so the drawable is not reset.
        if (this.isExpand == isTabExpand) {
            return;
        }
        this.isExpand = isTabExpand;
        Resources resources = getResources();

        if (isExpand) {
            // Each arrow is loaded on first use and cached; bounds here start at x = 4, while
            // initArrowDrawable uses 0.
            if (arrowUpDrawable == null) {
                arrowUpDrawable = resources.getDrawable(arrowRes[0]);
                arrowUpDrawable.setBounds(4, 0, arrowUpDrawable.getMinimumWidth(), arrowUpDrawable.getMinimumHeight());
            }
        } else {
            if (arrowDownDrawable ==  null) {
                arrowDownDrawable = resources.getDrawable(arrowRes[1]);
                arrowDownDrawable.setBounds(4, 0, arrowDownDrawable.getMinimumWidth(), arrowDownDrawable.getMinimumHeight());
            }
        }
        setCompoundDrawables(null, null, isExpand ? arrowUpDrawable : arrowDownDrawable , null);
    }
}
