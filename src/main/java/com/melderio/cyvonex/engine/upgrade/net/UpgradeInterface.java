package com.melderio.cyvonex.engine.upgrade.net;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The upgrade check, provided at route /app/upgrade.
 */
public interface UpgradeInterface extends IProvider {
    /** Checks for a new version without forcing the dialog. */
    void upgrade();

    /**
     * Checks for a new version; with dialogFlag true a dialog is shown when one is available.
     */
    void upgrade(boolean dialogFlag);
}
