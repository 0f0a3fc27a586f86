/*
 * Mutable row model for the country-code picker, holding a country's names, dial code and
 * selected/fixed flags.
 */
package com.melderio.cyvonex.engine.login.choosecountry.bean

data class CountryCodeItemInfo(var shortName: String? = null,
                               var name: String? = null,
                               var code: String? = null,
                               var selected: Boolean = false,
                               var isFixed: Boolean = false
)
