package com.talmeno.interfaces;

import com.talmeno.bean.TL_PadAction;

/** Sends the board's shapes to the room. mode 1 = add or update a shape. */
public interface FaceShareControl {

    /**
     * SharePadMgr ignores a null action and any mode other than 1.
     */
    void sendActions(int mode, TL_PadAction action);
}
