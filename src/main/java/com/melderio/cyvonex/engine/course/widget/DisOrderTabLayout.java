package com.melderio.cyvonex.engine.course.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.course.bean.CoursePackageGroupBean;
import com.melderio.cyvonex.engine.course.bean.CoursePackageMobileBean;
import com.melderio.cyvonex.engine.course.interfaces.OnTabClickListener;
import com.melderio.cyvonex.engine.course_detail.bean.CourseBean;
import com.melderio.cyvonex.engine.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab bar of an unordered course card: for each group its name, then one tab per course of
 * the group. Tapping a course tab selects it and reports the course id; the first load selects the
 * course of the lesson the list scrolled to (onLocationSuccess).
 */
public class DisOrderTabLayout extends LinearLayout {

    /**
     * courseTabs and courseIds run in step: entry i of one belongs to entry i of the other. Group
     * titles are in neither.
     */
    private final List<TextView> courseTabs = new ArrayList<>();
    private final List<Long> courseIds = new ArrayList<>();
    private OnTabClickListener onTabClickListener;

    public DisOrderTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public DisOrderTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    /**
     * Rebuilds the tabs from the groups (each with its mobileList filled in); nothing is selected
     * until a tab is tapped or onLocationSuccess runs.
     */
    public void bindData(ArrayList<CoursePackageGroupBean> groups) {
        removeAllViews();
        courseTabs.clear();
        // Cleared together with the views, so no id is left over from the previous card to select
        // a tab that is gone.
        courseIds.clear();
        if (groups == null) {
            return;
        }
        int padding = DisplayUtil.dip2px(getContext(), 10F);
        for (CoursePackageGroupBean group : groups) {
            TextView title = new TextView(getContext());
            title.setText(group.getGroupName());
            // Group titles get half the end padding, sitting nearer their first course tab, and
            // take no clicks.
            title.setPadding(padding, padding, padding / 2, padding);
            addView(title);
            if (group.getMobileList() == null) {
                continue;
            }
            for (CoursePackageMobileBean course : group.getMobileList()) {
                TextView tab = new TextView(getContext());
                tab.setText(course.getPackageShowName());
                tab.setPadding(padding, padding, padding, padding);
                final long courseId = course.getCourseId();
                // The tab's index in courseTabs, taken before it is added, so select() finds this
                // tab later.
                final int index = courseTabs.size();
                tab.setOnClickListener(v -> {
                    select(index);
                    if (onTabClickListener != null) {
                        // expandStatus is always false from these tabs; the course id is what the
                        // listener acts on.
                        onTabClickListener.onTabClick(false, courseId);
                    }
                });
                courseTabs.add(tab);
                courseIds.add(courseId);
                addView(tab);
            }
        }
    }

    /**
     * The list found the lesson to show first: its course's tab becomes the selected one, without
     * reporting a tap.
     */
    public void onLocationSuccess(CourseBean fixCard) {
        if (fixCard == null) {
            return;
        }
        // The long boxes to Long, whose equals compares values, so the match works. When a course
        // sits in two groups, only its first tab is chosen; a course with no tab leaves the
        // selection as it was.
        int index = courseIds.indexOf(fixCard.getCourseId());
        if (index >= 0) {
            select(index);
        }
    }

    private void select(int index) {
        for (int i = 0; i < courseTabs.size(); i++) {
            TextView tab = courseTabs.get(i);
            tab.setSelected(i == index);
            // The bold face marks the chosen tab alongside its selected state; every other tab
            // goes back to the default face.
            tab.setTypeface(i == index ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }
}
