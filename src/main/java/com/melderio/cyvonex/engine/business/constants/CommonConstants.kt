/*
 * Groups app-wide constants: a message code for switching the language, and keys for
 * shared-preference entries.
 */
package com.melderio.cyvonex.engine.business.constants

object CommonConstants {

    object Message {
        // Switch application language
        const val UPDATE_LANGUAGE_NUMBER = 273
    }

    object SharePreKey {
        const val IS_USER_UNPAID = "isUserUnpaid"
        const val HOME_BACK_OLD_VERSION = "homeBackOldVersion"
    }
}
