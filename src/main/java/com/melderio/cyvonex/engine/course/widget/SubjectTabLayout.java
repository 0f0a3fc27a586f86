/*
 * Horizontal strip of subject tabs that tracks the selected subject and restyles every tab when
 * the choice changes. bindData rebuilds all children from the list. For each SubjectTabView it
 * chooses the selected background, or a side background that depends on whether the tab sits
 * before or after the selected one and on layout direction. A tab click or either setSelectSubject
 * overload restyles the children, stores the new index and then notifies OnSubjectClickListener,
 * so the listener can read the new code through getSubjectCode.
 */
package com.melderio.cyvonex.engine.course.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.melderio.cyvonex.engine.commonui.utils.RTLHelper;
import com.melderio.cyvonex.engine.course.CourseResConfig;
import com.melderio.cyvonex.engine.course.R;
import com.melderio.cyvonex.engine.course.bean.SubjectBean;
import com.melderio.cyvonex.engine.utils.CollectionUtil;
import com.melderio.cyvonex.engine.utils.VLog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 科目tab自定义LinearLayout
 */
public class SubjectTabLayout extends LinearLayoutCompat {
    private static final String TAG = "SubjectTabLayout";
    private List<SubjectBean> dataList;
    /**
     * Index of the selected subject in dataList; it may point past the end, which getSubjectCode
     * handles by falling back to the first subject.
     */
    private int subjectSelectIndex = 0;
    private Context mContext;
    /**
     * Side backgrounds from CourseResConfig; both these and the child tabs are set only in
     * bindData, which setSelectSubject relies on.
     */
    private Integer[] tabBgRes;
    private OnSubjectClickListener listener;

    public interface OnSubjectClickListener {
        void onSubjectClickListener();
    }

    public SubjectTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * 创建tab视图
     * @return SubjectTabView
     */
    @Nullable
    private SubjectTabView createSubjectTabView(int selectIndex, int index) {
        if (dataList == null || dataList.isEmpty()) {
            return null;
        }

        // Direction here comes from RTLHelper, while setSelectSubject(int) uses this view's layout
        // direction.
        boolean isRtl = RTLHelper.isRTL(mContext);
        SubjectBean bean = dataList.get(index);
        final SubjectTabView view = new SubjectTabView(mContext);
        // Example with three subjects, index 1 selected, left to right: tab 0 gets tabBgRes[0],
        // tab 1 the selected icon, tab 2 tabBgRes[1]; right to left swaps the two side
        // backgrounds.
        if (index == selectIndex) {
            view.bindData(bean, index, subjectSelectIndex, R.mipmap.vkg_course_subject_select_icon);
        } else if (index > selectIndex) {
            view.bindData(bean, index, subjectSelectIndex, isRtl ? tabBgRes[0] : tabBgRes[1]);
        } else {
            view.bindData(bean, index, subjectSelectIndex, isRtl ? tabBgRes[1] : tabBgRes[0]);
        }

        //绑定子view的点击事件
        view.bindClickListener(v -> {
            // view.index is read when the click happens, giving the index the tab was bound with.
            setSelectSubject(view.index);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return view;
    }

    /**
     * 主要绑定每一个item
     * @param list 数据
     * @param selectPosition 默认选中的索引
     */
    public void bindData(List<SubjectBean> list, int selectPosition) {
        VLog.d(TAG, "bindData: " + list + " selectIndex:" + selectPosition);

        dataList = list;
        this.subjectSelectIndex = selectPosition;
        tabBgRes = CourseResConfig.getSubjectTabBgRes();
        // Old tabs are dropped and rebuilt on every call, so their styles and listeners come only
        // from this list.
        removeAllViews();
        if (dataList != null && !dataList.isEmpty()){
            for (int i = 0; i < dataList.size(); i++) {
                SubjectTabView view = createSubjectTabView(selectPosition, i);
                if (view != null) {
                    addView(view);
                }
            }
        }
        // One subject or none hides the strip, but INVISIBLE still keeps its space in the layout.
        if (dataList != null && dataList.size() > 1) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.INVISIBLE);
        }
    }

    public String getSubjectCode() {
        // Returns null for an empty or missing list or a negative index; an index past the end
        // yields the first subject's code.
        if (!CollectionUtil.isEmpty(dataList) && subjectSelectIndex >= 0) {
            if (subjectSelectIndex >= dataList.size()) {
                return dataList.get(0).getSubCode();
            } else {
                return dataList.get(subjectSelectIndex).getSubCode();
            }
        }
        return null;
    }

    public void setOnSubjectClickListener(OnSubjectClickListener listener) {
        this.listener = listener;
    }

    public void setSelectSubject(String subjectCode) {
        VLog.d(TAG, "setSelectSubject subjectCode:" + subjectCode);
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            // Linear search by code where the first match wins; with no match the selection stays
            // and the listener is not called. Each bean's code must be non-null.
            if (dataList.get(i).getSubCode().equals(subjectCode)) {
                setSelectSubject(i);
                return;
            }
        }
    }

    public void setSelectSubject(int selectIndex) {
        VLog.d(TAG, "setSelectSubject selectIndex:" + selectIndex + " currentIndex:" + subjectSelectIndex);
        // Selecting the current index again returns before the listener, so tapping the already
        // selected tab notifies nobody.
        if (selectIndex == subjectSelectIndex) {
            return;
        }
        boolean rtl = (getLayoutDirection() == LAYOUT_DIRECTION_RTL);
        final int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        // Every child is restyled with the same before/after rule as bindData and given the new
        // index, so each tab recomputes its size and overlap.
        for (int i = 0; i < childCount; i++) {
            SubjectTabView child = (SubjectTabView) getChildAt(i);
            if (i < selectIndex) {
                child.setSelectStatus(selectIndex, rtl ? tabBgRes[1] : tabBgRes[0]);
            } else if (i > selectIndex) {
                child.setSelectStatus(selectIndex, rtl ? tabBgRes[0] : tabBgRes[1]);
            } else {
                child.setSelectStatus(selectIndex, R.mipmap.vkg_course_subject_select_icon);
            }
        }
        // The index is stored after the children are restyled and before the listener runs, so the
        // listener sees the new selection.
        this.subjectSelectIndex = selectIndex;
        if (null != listener) {
            listener.onSubjectClickListener();
        }
    }
}
