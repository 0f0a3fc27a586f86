package com.melderio.cyvonex.engine.study_home.model

import androidx.annotation.Keep

/**
 * One tab of the pad home's bottom bar, from `/tabBar/list`. tabCode picks the page the tab
 * opens (the first tab is the home page, the others an extend home for that code); the two icon
 * URLs are shown for the selected and the unselected state.
 */
@Keep
data class TabData(
    val tabCode: String? = null,
    val tabName: String? = null,
    val iconChecked: String? = null,
    val iconUnChecked: String? = null
)
