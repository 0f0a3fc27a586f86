package com.melderio.cyvonex.engine.business.bean;

import androidx.annotation.Keep;

/**
 * Family details (GET /api/intern/family/getDetail).
 */
@Keep
public class AppStatusData {
    /**
     * Null when the response has no parent object; check before reading the tip flag.
     */
    private Parent parent;

    public Parent getParent() {
        return parent;
    }

    @Keep
    public static class Parent {
        /** True when the parent should be asked to update the account's phone number. */
        private boolean showModifyPhoneTip;

        public boolean getShowModifyPhoneTip() {
            return showModifyPhoneTip;
        }
    }
}
