/*
 * Declares the two presenter operations, fetching avatar choices and submitting a new child, that
 * AddChildPresenter implements.
 */
package com.melderio.cyvonex.engine.children.presenter;

import com.melderio.cyvonex.engine.children.dto.ChildAvatarsResp;

public interface AddChildContract {

    public interface Presener {
        void getChildHeaders();

        void submitChildInfo(ChildAvatarsResp.ChildInfo mChildInfo);
    }
}
