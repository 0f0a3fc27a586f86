/*
 * Supplies the private SharedPreferences file named shareName, opened from the owner's context
 * each time it is invoked.
 */
package com.quavolio.firebuild.basecore.kt.ext

import android.content.Context
import android.content.SharedPreferences

internal class PreferenceHaoPingPrefsProvider(private val owner: PreferenceHaoPing) : () -> SharedPreferences {

    override fun invoke(): SharedPreferences = with(owner.contextOf()) {
        getSharedPreferences("shareName", Context.MODE_PRIVATE)
    }
}
