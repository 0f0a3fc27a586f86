/*
 * Maps each BusinessSiteEnum value's string form to a text color, a background selector drawable
 * and a description string resource. All three tables are filled once in the init block for the
 * same five sites. The dialog looks them up by BusinessModel.code, so a server code only gets its
 * styling when it equals the enum's toString result, and any other code gets the dialog's
 * fallbacks.
 */
package com.melderio.cyvonex.engine.business.site.ui

import com.melderio.cyvonex.engine.base.site.BusinessSiteEnum
import com.melderio.cyvonex.engine.business.R

object BusinessSiteResMapping {
    /**
     * The mutable tables stay private and are written only in init below.
     */
    private val siteTextColorMap = mutableMapOf<String, Int>()
    private val siteBackgroundMap = mutableMapOf<String, Int>()
    private val siteDescMap = mutableMapOf<String, Int>()

    /**
     * Every site receives one entry in each of the three tables, so adding a site means adding
     * three lines here.
     */
    init {
        siteTextColorMap[BusinessSiteEnum.GLOBAL.toString()] = R.color.vkg_business_hk_text_color
        siteTextColorMap[BusinessSiteEnum.TAIWAN.toString()] = R.color.vkg_business_tw_text_color
        siteTextColorMap[BusinessSiteEnum.KOREA.toString()] = R.color.vkg_business_k2_text_color
        siteTextColorMap[BusinessSiteEnum.JAPAN.toString()] = R.color.vkg_business_jp_text_color
        siteTextColorMap[BusinessSiteEnum.UAE.toString()] = R.color.vkg_business_ae_text_color

        siteBackgroundMap[BusinessSiteEnum.GLOBAL.toString()] = R.drawable.vkg_business_site_item_hk_selector
        siteBackgroundMap[BusinessSiteEnum.TAIWAN.toString()] = R.drawable.vkg_business_site_item_tw_selector
        siteBackgroundMap[BusinessSiteEnum.KOREA.toString()] = R.drawable.vkg_business_site_item_kr_selector
        siteBackgroundMap[BusinessSiteEnum.JAPAN.toString()] = R.drawable.vkg_business_site_item_jp_selector
        siteBackgroundMap[BusinessSiteEnum.UAE.toString()] = R.drawable.vkg_business_site_item_ae_selector

        siteDescMap[BusinessSiteEnum.GLOBAL.toString()] = R.string.vkg_business_site_desc_hk
        siteDescMap[BusinessSiteEnum.TAIWAN.toString()] = R.string.vkg_business_site_desc_tw
        siteDescMap[BusinessSiteEnum.KOREA.toString()] = R.string.vkg_business_site_desc_kr
        siteDescMap[BusinessSiteEnum.JAPAN.toString()] = R.string.vkg_business_site_desc_jp
        siteDescMap[BusinessSiteEnum.UAE.toString()] = R.string.vkg_business_site_desc_ae
    }

    /**
     * These getters expose the private maps typed as read-only Map, so callers can read but not
     * add entries.
     */
    val siteTextColorResMap: Map<String, Int>
        get() = siteTextColorMap
    val siteBackgroundResMap: Map<String, Int>
        get() = siteBackgroundMap
    val siteDescResMap: Map<String, Int>
        get() = siteDescMap
}
