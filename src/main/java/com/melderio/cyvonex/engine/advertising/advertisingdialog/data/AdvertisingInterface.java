package com.melderio.cyvonex.engine.advertising.advertisingdialog.data;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The home advert popup service (route /advert/advertisting); init runs the popup check.
 */
public interface AdvertisingInterface extends IProvider {

    /** Fetches the popup adverts and shows one the user has not yet seen in the current round. */
    void upPop();
}
