package com.melderio.cyvonex.engine.account.data.dto;

import androidx.annotation.Keep;

/**
 * The reminder shown before someone signs up or in with a region code that needs one (the
 * mainland China code): its text, empty when no reminder applies.
 */
@Keep
public class CountryCodeRemindResp {
    private String remindContent;

    public String getRemindContent() {
        return remindContent;
    }

    public void setRemindContent(String remindContent) {
        this.remindContent = remindContent;
    }
}
