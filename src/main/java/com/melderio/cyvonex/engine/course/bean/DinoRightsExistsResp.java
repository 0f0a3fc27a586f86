package com.melderio.cyvonex.engine.course.bean;

import androidx.annotation.Keep;

/**
 * Answer of `/api/masti/dinoRightsExists`: whether the child holds "dino" (AI practice) rights.
 * Absent means no rights.
 */
@Keep
public class DinoRightsExistsResp {
    /**
     * A primitive, so it cannot be null; it stays false unless the answer sets it.
     */
    private boolean exists;

    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }
}
