package com.melderio.cyvonex.engine.home.model

import androidx.annotation.Keep

/**
 * One video section of the home (/api/intern/app/home/getStudyResourceConfig): the type sent
 * back as sectionType when its videos are fetched, and the tab title.
 */
@Keep
data class StudyResourceSections(
    val sectionType: String,
    val sectionTypeShowName: String? = null,
)
