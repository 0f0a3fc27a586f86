package com.talmeno.interfaces;

/** An on-board preview of the text being typed with the text tool. */
public interface EditTextInputControl {

    void showTextInput(float x, float y, int textSize, int color);

    void changeTextInput(String text);

    void removeEditText();
}
