package com.melderio.cyvonex.engine.study_home.model

import androidx.annotation.Keep

/**
 * One card of an extend-learning tab, from `/tabBar/item/list/V2/{tabCode}`. url is the route
 * or web address the card opens; supportRights marks cards that need dino rights.
 */
@Keep
data class TabItemData(
    val tabCode: String? = null,
    val itemCode: String? = null,
    val name: String? = null,
    val icon: String? = null,
    val url: String? = null,
    val supportRights: Boolean = false
)
