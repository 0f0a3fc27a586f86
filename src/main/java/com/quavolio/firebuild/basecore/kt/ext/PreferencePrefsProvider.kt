/*
 * Supplies the private SharedPreferences file base_core_share, opened from the owning Preference's
 * context each time it is invoked.
 */
package com.quavolio.firebuild.basecore.kt.ext

import android.content.Context
import android.content.SharedPreferences

internal class PreferencePrefsProvider(private val owner: Preference) : () -> SharedPreferences {

    override fun invoke(): SharedPreferences = with(owner.contextOf()) {
        getSharedPreferences("base_core_share", Context.MODE_PRIVATE)
    }
}
