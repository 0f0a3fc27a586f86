package com.talmeno.interfaces;

/** The board's text input: the text to place, and the text while it is typed. */
public interface OnSendClickListener {

    /**
     * WhiteInputPop passes only non-blank text here; textChange gets every edit.
     */
    void ShowText(String text);

    void textChange(String text);
}
