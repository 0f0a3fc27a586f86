package com.melderio.cyvonex.engine.course.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * The courses of one course card: its groups (unordered cards) and its courses.
 */
@Keep
public class MyCourseListHierarchyBean {
    /**
     * Either list is null when the answer leaves it out; DisOrderTabLayout.bindData treats null
     * groups as an empty bar.
     */
    private ArrayList<CoursePackageGroupBean> coursePackageGroupList;
    private ArrayList<CoursePackageMobileBean> coursePackageMobileList;

    public ArrayList<CoursePackageGroupBean> getCoursePackageGroupList() {
        return coursePackageGroupList;
    }

    public ArrayList<CoursePackageMobileBean> getCoursePackageMobileList() {
        return coursePackageMobileList;
    }
}
