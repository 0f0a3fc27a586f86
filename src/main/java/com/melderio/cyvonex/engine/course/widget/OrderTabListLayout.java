package com.melderio.cyvonex.engine.course.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.course.bean.CourseOrderlyLevelBean;
import com.melderio.cyvonex.engine.course.bean.CourseOrderlyUnitBean;
import com.melderio.cyvonex.engine.course.bean.CoursePackageMobileBean;
import com.melderio.cyvonex.engine.course.interfaces.OnTabClickListener;
import com.melderio.cyvonex.engine.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down list under a course, level or unit tab of the course list: one row per course,
 * level or unit, the current one in bold. Tapping a row selects it and reports its id.
 */
public class OrderTabListLayout<T> extends LinearLayout {

    /**
     * What the rows stand for: courses (CoursePackageMobileBean), levels
     * (CourseOrderlyLevelBean.LevelBean) or units (CourseOrderlyUnitBean).
     */
    public enum OrderlyTabEnum {
        COURSE, LEVEL, UNIT
    }

    private final List<T> dataList = new ArrayList<>();
    private OnTabClickListener clickListener;
    /**
     * -1 means no row is chosen. bindData resets it, so an index never outlives the rows it
     * pointed at.
     */
    private int selectIndex = -1;

    public OrderTabListLayout(@NonNull Context context) {
        this(context, null);
    }

    public OrderTabListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setClickListener(OnTabClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The row that was tapped last, or the one matching the current id at binding; null when none.
     */
    public T getCurrentSelectData() {
        return selectIndex >= 0 && selectIndex < dataList.size() ? dataList.get(selectIndex) : null;
    }

    /**
     * Rebuilds the rows; the row whose id equals currentId (may be null: none) is the selected one.
     * The type names what the rows stand for; each row reads its id and name from its own class.
     */
    public void bindData(List<T> list, Long currentId, OrderlyTabEnum type) {
        dataList.clear();
        if (list != null) {
            // Copied into a list of its own, so later changes to the caller's list do not shift
            // the rows.
            dataList.addAll(list);
        }
        selectIndex = -1;
        removeAllViews();
        int padding = DisplayUtil.dip2px(getContext(), 12F);
        for (int i = 0; i < dataList.size(); i++) {
            T item = dataList.get(i);
            final long id = idOf(item);
            // currentId is a Long: the null check comes first, then it unboxes to compare with the
            // long id. Items of an unknown type get id 0, so a currentId of 0 matches them.
            if (currentId != null && currentId == id) {
                selectIndex = i;
            }
            TextView row = new TextView(getContext());
            row.setText(nameOf(item));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            // selectIndex was set just above for a matching row, so that row is bold from the
            // start.
            row.setTypeface(i == selectIndex ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            final int index = i;
            row.setOnClickListener(v -> {
                // Set before the listener runs, so a listener calling getCurrentSelectData sees
                // the tapped row.
                selectIndex = index;
                // bindData adds nothing but row TextViews, so the cast holds for every child.
                for (int c = 0; c < getChildCount(); c++) {
                    ((TextView) getChildAt(c)).setTypeface(c == index ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                }
                if (clickListener != null) {
                    clickListener.onTabClick(false, id);
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private static long idOf(Object item) {
        if (item instanceof CoursePackageMobileBean) {
            return ((CoursePackageMobileBean) item).getCourseId();
        } else if (item instanceof CourseOrderlyLevelBean.LevelBean) {
            return ((CourseOrderlyLevelBean.LevelBean) item).getId();
        } else if (item instanceof CourseOrderlyUnitBean) {
            return ((CourseOrderlyUnitBean) item).getId();
        }
        // Items of any other type read as id 0 and an empty name.
        return 0;
    }

    private static String nameOf(Object item) {
        if (item instanceof CoursePackageMobileBean) {
            return ((CoursePackageMobileBean) item).getPackageShowName();
        } else if (item instanceof CourseOrderlyLevelBean.LevelBean) {
            return ((CourseOrderlyLevelBean.LevelBean) item).getName();
        } else if (item instanceof CourseOrderlyUnitBean) {
            return ((CourseOrderlyUnitBean) item).getName();
        }
        return "";
    }
}
