package com.melderio.cyvonex.engine.mine.dto

import androidx.annotation.Keep

/**
 * One group of menu entries of the Mine page (GET /app/route/getPageConfig?key=me), shown as one
 * card; info is mutable because the page puts its own "report" entry first.
 */
@Keep
data class PageConfigGroupEntry(
    val groupKey: String? = null,
    val groupName: String? = null,
    val info: MutableList<PageConfigInfoEntry> = ArrayList()
)
