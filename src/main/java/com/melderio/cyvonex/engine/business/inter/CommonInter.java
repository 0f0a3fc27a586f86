package com.melderio.cyvonex.engine.business.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;

/**
 * View callbacks of CommonPresenter.
 */
public interface CommonInter extends MVPBaseInter {
    /**
     * Result of the paid check: true when the signed-in user has not paid. A failed check reports
     * false.
     */
    void onVerifyUnpaidUserSuccess(boolean unpaidUser);
}
