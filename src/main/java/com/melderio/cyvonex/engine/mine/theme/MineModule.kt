package com.melderio.cyvonex.engine.mine.theme

/**
 * Holds the "mine" screens' theme set by the app at start-up; null until init runs, and the
 * screens then keep their layout defaults.
 */
object MineModule {

    @JvmField
    var theme: MineThemeConfig? = null

    @JvmStatic
    fun init(themeConfig: MineThemeConfig) {
        // A later call replaces the earlier theme.
        theme = themeConfig
    }
}
