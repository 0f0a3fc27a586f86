package com.melderio.cyvonex.engine.course.interfaces;

/**
 * A course, level, unit or group tab of the course list was tapped: whether its list is now
 * expanded, and the id of the course, level or unit the tab stands for.
 */
public interface OnTabClickListener {
    /**
     * Both tab bars here always pass expandStatus false; tabId is a course, level or unit id,
     * never a group's.
     */
    void onTabClick(boolean expandStatus, long tabId);
}
