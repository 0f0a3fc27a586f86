package com.melderio.cyvonex.engine.course.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * A group of courses on an unordered course card (one tab of the group bar). The server sends the
 * group alone; the course list fills mobileList with the courses whose packageGroupCode matches.
 */
@Keep
public class CoursePackageGroupBean {
    private String groupCode;
    private String groupName;
    /**
     * transient, so field-based serialisation skips it. It is filled only through setMobileList
     * and is null until the course list sets it.
     */
    private transient ArrayList<CoursePackageMobileBean> mobileList;

    public String getGroupCode() {
        return groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public ArrayList<CoursePackageMobileBean> getMobileList() {
        return mobileList;
    }

    public void setMobileList(ArrayList<CoursePackageMobileBean> mobileList) {
        this.mobileList = mobileList;
    }
}
