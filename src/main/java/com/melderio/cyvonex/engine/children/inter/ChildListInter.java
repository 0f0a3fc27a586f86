package com.melderio.cyvonex.engine.children.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.melderio.cyvonex.engine.children.dto.ChildListBean;

/**
 * View callbacks of ChildListPresenter: exactly one per request.
 */
public interface ChildListInter extends MVPBaseInter {

    /**
     * The payload of a successful reply; on failure only a message comes back.
     */
    void getChildListSuccess(ChildListBean.Data data);

    void getChildListFail(String message);
}
