package com.zalnotra.tools;

import android.app.Activity;

/**
 * Customisation chosen by the app: which activity class each room type opens and whether the
 * customised gift effects are shown. The room client reads it when it starts the classroom.
 */
public class CustomizedManage {

    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile CustomizedManage instance;

    /**
     * null until the app sets it, and RoomClient.joinRoom answers JOIN_NO_SCREEN while it is null.
     * joinRoom reads only onetoOne, not onetoMany or onetoLive.
     */
    private Class<? extends Activity> onetoOne;
    private Class<? extends Activity> onetoMany;
    private Class<? extends Activity> onetoLive;
    private boolean isShowCustomizedGift;

    public static CustomizedManage getInstance() {
        if (instance == null) {
            synchronized (CustomizedManage.class) {
                if (instance == null) {
                    instance = new CustomizedManage();
                }
            }
        }
        return instance;
    }

    public void setOnetoOne(Class<? extends Activity> onetoOne) {
        this.onetoOne = onetoOne;
    }

    public Class<? extends Activity> getOnetoOne() {
        return onetoOne;
    }

    public void setOnetoMany(Class<? extends Activity> onetoMany) {
        this.onetoMany = onetoMany;
    }

    public Class<? extends Activity> getOnetoMany() {
        return onetoMany;
    }

    public void setOnetoLive(Class<? extends Activity> onetoLive) {
        this.onetoLive = onetoLive;
    }

    public Class<? extends Activity> getOnetoLive() {
        return onetoLive;
    }

    /**
     * Off until the app turns it on.
     */
    public void setIsShowCustomizedGift(boolean show) {
        this.isShowCustomizedGift = show;
    }

    public boolean isShowCustomizedGift() {
        return isShowCustomizedGift;
    }
}
