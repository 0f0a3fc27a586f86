package com.melderio.cyvonex.engine.business.site.ui

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * One row of the site list as shown by BusinessSiteAdapter.
 */
data class BusinessSiteItem(
    val id: Int,
    val code: String,
    val name: String?,
    val logo: String?,
    val description: String?,
    @ColorRes val textColor: Int,
    @DrawableRes val background: Int
)
