/*
 * View callbacks that AddChildPresenter uses to report the outcome of the avatar-list request and
 * the child-creation request, each as success data or an error message.
 */
package com.melderio.cyvonex.engine.children.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.melderio.cyvonex.engine.children.dto.ChildAvatarsResp;
import com.melderio.cyvonex.engine.children.dto.ChildCreateDataResp;

public interface AddChildInter extends MVPBaseInter {
    void gotHeaderSuccess(ChildAvatarsResp.Data data);

    void gotHeaderFail(String errorMsg);

    void submitChildInfoSuccess(ChildCreateDataResp data);

    void submitChildInfoFail(String errorMsg);
}
