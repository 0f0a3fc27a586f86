package com.melderio.cyvonex.engine.study_home.model

import androidx.annotation.Keep

/**
 * One page of a series' resources with the sections they belong to; nextIndex is where the next
 * page starts, null on the last page.
 */
@Keep
data class MediaListData(
    val nextIndex: Int? = null,
    val categoryGroups: List<CategoryGroup>? = null,
    val resources: List<MediaResource>? = null
)
