/*
 * Sends the analytics events of the add-child flow, its success page and the AI-lesson allot
 * panel. Each event is one call to SensorHelper.sensorTrigger with a fixed event id and a fixed
 * description. The class is a lazily created singleton reached through getInstance. The instance
 * holds no state, so the methods can be called from any screen in any order.
 */
package com.melderio.cyvonex.engine.children;

import com.melderio.cyvonex.engine.sensor.SensorHelper;

/**
 * Sensors analytics events of the children screens (create child, finish page, AI-lesson allot
 * panel of the child picker). Each method sends one event id with a short description.
 */
public class ChildrenListTrace {
    //添加孩子页展示
    private static final String ADD_CHILD_ICON = "add_child_icon_app";
    //填写英文名
    private static final String ADD_CHILD_ENAME = "add_child_info_ename_app";
    //选择生日
    private static final String ADD_CHILD_BIRTHDAY = "add_child_info_birthday_app";
    //选择性别
    private static final String ADD_CHILD_SEX = "add_child_info_sex_app";
    //添加成功页展示
    private static final String ADD_CHILD_SUCCESS = "add_child_success_app";
    //成功页 去约课
    private static final String ADD_CHILD_TO_BOOK = "add_child_to_book_app";
    //成功页 回首页
    private static final String ADD_CHILD_TO_HOME = "add_child_to_home_app";
    //AI课分配面板展示
    private static final String AI_DISTRIBUTE_SHOW = "add_child_ai_distribute_show";
    //AI课分配 去学习
    private static final String AI_DISTRIBUTE_TO_STUDY = "add_child_ai_distribute_to_study";

    /**
     * Private, so getInstance is the only way to obtain the instance.
     */
    private ChildrenListTrace() {
    }

    public static ChildrenListTrace getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when Holder is first loaded, which happens on the
     * first getInstance call. Class initialization ensures it is created once, even under
     * concurrent calls.
     */
    private static class Holder {
        private static final ChildrenListTrace INSTANCE = new ChildrenListTrace();
    }

    /**
     * Each event method passes its id and description straight to SensorHelper and builds no
     * JSONObject itself.
     */
    public void eventAddChildIconApp() {
        SensorHelper.sensorTrigger(ADD_CHILD_ICON, "添加孩子页展示");
    }

    public void eventAddChildInfoENameApp() {
        SensorHelper.sensorTrigger(ADD_CHILD_ENAME, "填写英文名");
    }

    public void eventAddChildInfoBirthdayApp() {
        SensorHelper.sensorTrigger(ADD_CHILD_BIRTHDAY, "选择生日");
    }

    public void eventAddChildInfoSexApp() {
        SensorHelper.sensorTrigger(ADD_CHILD_SEX, "选择性别");
    }

    public void eventAddChildSuccessApp() {
        SensorHelper.sensorTrigger(ADD_CHILD_SUCCESS, "添加成功页展示");
    }

    public void eventAddChildToBookApp() {
        SensorHelper.sensorTrigger(ADD_CHILD_TO_BOOK, "去约课");
    }

    public void eventAddChildToHomeApp() {
        SensorHelper.sensorTrigger(ADD_CHILD_TO_HOME, "回首页");
    }

    public void eventAddChildAiDistributeShow() {
        SensorHelper.sensorTrigger(AI_DISTRIBUTE_SHOW, "AI课分配展示");
    }

    public void eventAddChildAiDistributeToStudy() {
        SensorHelper.sensorTrigger(AI_DISTRIBUTE_TO_STUDY, "AI课分配去学习");
    }
}
