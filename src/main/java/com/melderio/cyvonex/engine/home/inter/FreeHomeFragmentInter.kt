package com.melderio.cyvonex.engine.home.inter

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter
import com.melderio.cyvonex.engine.home.model.StudyResourceSections

/**
 * What FreeHomePresenter reports to the free home page: its video sections, or why they failed.
 */
interface FreeHomeFragmentInter : MVPBaseInter {
    /**
     * One tab per entry of data.
     */
    fun onLoadSelectionsSuccess(data: List<StudyResourceSections>)
    fun onLoadSelectionsFailure(errorMsg: String)
}
