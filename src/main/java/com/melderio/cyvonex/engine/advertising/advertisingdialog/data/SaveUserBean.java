package com.melderio.cyvonex.engine.advertising.advertisingdialog.data;

import androidx.annotation.Keep;

import java.util.List;

/**
 * What one user has seen of the home adverts, stored as JSON under the user id: when the current
 * day's round began and the keys of the adverts shown in it.
 */
@Keep
public class SaveUserBean {
    private long time;
    /**
     * Keys of the adverts already shown in the round that began at time; an advert listed here is
     * not shown again this round.
     */
    private List<String> key_list;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<String> getKey_list() {
        return key_list;
    }

    public void setKey_list(List<String> key_list) {
        this.key_list = key_list;
    }
}
