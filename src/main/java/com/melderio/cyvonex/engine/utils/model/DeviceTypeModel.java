package com.melderio.cyvonex.engine.utils.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Device model white lists from /app/version/whiteListV2: models in "app" run the phone client,
 * models in "pad" the pad client. Serializable so it can be cached by SharePreUtil.saveObject.
 */
@Keep
public class DeviceTypeModel implements Serializable {
    /**
     * Fixed so copies cached by saveObject stay readable; changing it makes old copies fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Either list stays null until set, so readers must check before use.
     */
    private ArrayList<String> app;
    private ArrayList<String> pad;

    public ArrayList<String> getApp() {
        return app;
    }

    public void setApp(ArrayList<String> app) {
        this.app = app;
    }

    public ArrayList<String> getPad() {
        return pad;
    }

    public void setPad(ArrayList<String> pad) {
        this.pad = pad;
    }
}
