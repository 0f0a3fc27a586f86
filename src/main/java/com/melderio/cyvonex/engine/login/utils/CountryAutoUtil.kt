package com.melderio.cyvonex.engine.login.utils

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import com.melderio.cyvonex.engine.login.choosecountry.bean.CountryBean
import com.melderio.cyvonex.engine.utils.VLog

/**
 * Auto selection of international region area code.
 *
 * Logic:
 * 1.The user has selected, and the selected country is maintained, and the auto-selection policy will not be used if the user has selected it.
 * 2.The selection rules are as follows:
 *      1.If the list supports single country, select single country.
 *      2.If the user selects and maintains a country outside the support range, reset it.
 *      3.The default country is the system default country, if it is not supported, reset it.
 */
object CountryAutoUtil {

    private const val TAG = "CountryAutoUtil"

    /**
     * Selects the country code automatically from the given list.
     */
    fun autoSelectCountryCode(countryList: List<CountryBean>) {
        VLog.d(TAG, "autoSelectCountryCode countryListSize: ${countryList.size}")

        // A list of one entry always wins, even over a country the user chose before; an empty
        // list falls through to the other rules.
        val singleCountry = countryList.singleOrNull()
        if (singleCountry != null) {
            // Support for single
            VLog.d(TAG, "support single country: $singleCountry")
            PhoneCountryUtil.saveCountryCodeToSp(
                singleCountry.firstName,
                singleCountry.number
            )
            return
        }

        // User Selection
        if (PhoneCountryUtil.isUserChoose()) {
            // The stored choice is matched by dial code only, not by country name.
            val chooseCountryInSp = PhoneCountryUtil.getDialCode()
            val chooseCountryBean = countryList.find {
                it.number == chooseCountryInSp
            }
            if (chooseCountryBean == null) {
                // The country chosen by the user is not supported, reset it
                PhoneCountryUtil.resetCountry()
                // Returns after the reset, so nothing is saved in this path.
                return
            }
            VLog.d(TAG, "user choose country: $chooseCountryBean")
        } else {
            // System Default Country
            val systemLocale = ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)
            val systemCountryCode = systemLocale?.country
            VLog.d(
                TAG,
                "systemLocal:$systemLocale defaultCountry:$systemCountryCode"
            )

            // Maintain the default area
            val systemCountryBean = countryList.find {
                // Compares the two-letter region code of the locale with firstName, ignoring case;
                // a null region code matches nothing, so the country is reset.
                systemCountryCode.equals(it.firstName, ignoreCase = true)
            }

            if (systemCountryBean == null) {
                PhoneCountryUtil.resetCountry()
                return
            }

            VLog.d(TAG, "systemCountry support: $systemCountryBean")
            PhoneCountryUtil.saveCountryCodeToSp(
                systemCountryBean.firstName,
                systemCountryBean.number
            )
        }
    }

    /**
     * Saves the country selected by the user.
     */
    fun manualSelectCountryCode(countryName: String, countryCode: String) {
        PhoneCountryUtil.saveCountryCodeToSp(countryName, countryCode)
    }
}
