package com.talmeno.interfaces;

/** Board zoom changes the classroom follows. */
public interface OnPaintPadLinkEdusdkListener {

    void onPaintScaleUpdate(float scale);
}
