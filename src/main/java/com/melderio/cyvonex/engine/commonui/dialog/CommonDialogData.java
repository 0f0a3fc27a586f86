package com.melderio.cyvonex.engine.commonui.dialog;

import android.view.View;

/**
 * What CommonDialogUtils.showCommonDialog shows: a title, a message, up to two buttons (an empty
 * label hides that button) and an optional close mark. The left button always just closes the
 * dialog; rightClick runs on the right button and decides itself whether to close it.
 */
public class CommonDialogData {
    public String title;
    public String content;
    public String left;
    public String right;
    /**
     * Used only when right is non-empty. When set, it replaces closing: the dialog stays open
     * unless rightClick closes it; when null the button just closes.
     */
    public View.OnClickListener rightClick;
    public boolean showClose;
    /**
     * Whether back and a touch outside close the dialog.
     */
    public boolean canCancel;
}
