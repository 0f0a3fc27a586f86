package com.melderio.cyvonex.engine.home.model

import androidx.annotation.Keep
import com.melderio.cyvonex.engine.business.bean.AllotStudentBean
import com.melderio.cyvonex.engine.business.bean.WaitAllotBean

/**
 * The first AI-lesson entitlement waiting to be given to a child, with the children it can be
 * given to; both null when nothing waits.
 */
@Keep
data class EquityDataCombine(
    val waitAllotBean: WaitAllotBean? = null,
    val allotStudentList: List<AllotStudentBean>? = null,
)
