/*
 * Describes a user's paid state; by default a user counts as unpaid.
 */
package com.melderio.cyvonex.engine.business.bean

import androidx.annotation.Keep

@Keep
data class UserPaidInfo(val unpaidUser: Boolean = true, val backOldVersion: Boolean = false)
