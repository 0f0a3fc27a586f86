package com.melderio.cyvonex.engine.setting.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;

/**
 * View of the account manager page. The page observes the presenter's LiveData for the
 * account-removal URL, so no callback is needed beyond the base ones.
 */
public interface AccountManagerInter extends MVPBaseInter {
}
