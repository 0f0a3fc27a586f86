package com.melderio.cyvonex.engine.setting.theme

/**
 * Holds the settings screens' options set by the app at start-up; until then the defaults of
 * SettingsConfig apply.
 */
object SettingsModule {

    @JvmField
    var theme: SettingsConfig = SettingsConfig()

    @JvmStatic
    fun init(config: SettingsConfig) {
        theme = config
    }
}
