package com.melderio.cyvonex.engine.business.site.presenter

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter
import com.melderio.cyvonex.engine.business.site.model.BusinessModel
import com.melderio.cyvonex.engine.business.site.model.UserPromptModel

/**
 * View callbacks of ChooseBusinessPresenter; each request ends in exactly one of its pair.
 */
interface ChooseBusinessInter : MVPBaseInter {
    /**
     * result is null when the reply has no body or no data.
     */
    fun onGetBusinessDataSuccess(result: ArrayList<BusinessModel>?)

    /**
     * message may be null.
     */
    fun onGetBusinessDataFailed(message: String?)

    fun onGetUserPromptDataSuccess(result: UserPromptModel?)

    fun onGetUserPromptDataFailed(message: String?)
}
