package com.melderio.cyvonex.engine.home.model

import androidx.annotation.Keep
import com.melderio.cyvonex.engine.business.bean.StudyVideoListResponse

/**
 * The home's video block: the sections (tabs), the first page of the default section's videos
 * and that default section's type. All empty when the sections could not be loaded.
 */
@Keep
data class StudyResourceCombine(
    val sectionList: List<StudyResourceSections>? = null,
    val firstResourceInfo: StudyVideoListResponse? = null,
    val defaultSection: String? = null,
)
