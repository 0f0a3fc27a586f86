package com.melderio.cyvonex.engine.setting.theme

import androidx.annotation.StringRes

/**
 * Settings screens' options. The app sets them with the names on the left; the screens read the
 * properties below the constructor.
 *
 * @param servicePhone string resource of the customer-service telephone number
 * @param abTest whether the account-removal entry is offered
 * @param title string resource of the "report" link text; 0 hides the link
 * @param locationA privacy policy page, may contain {lang}
 * @param locationB children's privacy page, may contain {lang}
 */
data class SettingsConfig(
    @StringRes val servicePhone: Int = 0,
    val abTest: Boolean = false,
    @StringRes val title: Int = 0,
    val locationA: String? = null,
    val locationB: String? = null
) {
    /**
     * Zero, the default, is not a valid string resource, so readers must check it before resolving
     * the text.
     */
    val serviceTelRes: Int
        get() = servicePhone

    val supportAccountRemove: Boolean
        get() = abTest

    val reportTextRes: Int
        get() = title

    /**
     * Null until the app sets it; any {lang} placeholder is left in place for the reader to fill.
     */
    val privacyURL: String?
        get() = locationA

    val childPrivacyURL: String?
        get() = locationB
}
