/*
 * Holds int identifiers for string resources as named constants, so code refers to each string by
 * field name instead of by number. Most fields are compile-time constants, which callers copy into
 * their own code when they are built. One field is set in a static initializer, so its value is
 * read from this class when the class loads. Only the numbers used to look up text live here, not
 * the text.
 */
package com.cyvonex.apm;

public final class R$string {
    /**
     * The values in this run go up by one from each entry to the next. Each id must stay distinct,
     * because a lookup by number cannot tell two equal ids apart.
     */
    public static final int abc_action_bar_home_description = 2132017178;
    public static final int abc_action_bar_up_description = 2132017179;
    public static final int abc_action_menu_overflow_description = 2132017180;
    public static final int abc_action_mode_done = 2132017181;
    public static final int abc_activity_chooser_view_see_all = 2132017182;
    public static final int abc_activitychooserview_choose_application = 2132017183;
    public static final int abc_capital_off = 2132017184;
    public static final int abc_capital_on = 2132017185;
    public static final int abc_menu_alt_shortcut_label = 2132017186;
    public static final int abc_menu_ctrl_shortcut_label = 2132017187;
    public static final int abc_menu_delete_shortcut_label = 2132017188;
    public static final int abc_menu_enter_shortcut_label = 2132017189;
    public static final int abc_menu_function_shortcut_label = 2132017190;
    public static final int abc_menu_meta_shortcut_label = 2132017191;
    public static final int abc_menu_shift_shortcut_label = 2132017192;
    public static final int abc_menu_space_shortcut_label = 2132017193;
    public static final int abc_menu_sym_shortcut_label = 2132017194;
    public static final int abc_prepend_shortcut_label = 2132017195;
    public static final int abc_search_hint = 2132017196;
    public static final int abc_searchview_description_clear = 2132017197;
    public static final int abc_searchview_description_query = 2132017198;
    public static final int abc_searchview_description_search = 2132017199;
    public static final int abc_searchview_description_submit = 2132017200;
    public static final int abc_searchview_description_voice = 2132017201;
    public static final int abc_shareactionprovider_share_with = 2132017202;
    public static final int abc_shareactionprovider_share_with_application = 2132017203;
    public static final int abc_toolbar_collapse_description = 2132017204;
    public static final int app_name = 2132017318;
    // Assigned in the static initializer so it is not inlined as a compile-time constant.
    public static final int apmVersion;
    public static final int search_menu_title = 2132018331;
    public static final int status_bar_notification_info_overflow = 2132018481;

    static {
        // The value is not inlined, so editing it here reaches classes built against an older
        // value without rebuilding them, unlike the constants above.
        apmVersion = 2132017317;
    }
}
