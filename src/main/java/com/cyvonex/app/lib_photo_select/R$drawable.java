/*
 * Maps drawable resource names to int IDs, one public static final int per name, with no methods
 * and no mutable state, so no call order applies. Each value is the kind of ID that Android
 * drawable APIs such as Resources.getDrawable take. Because every field is a compile-time
 * constant, javac copies its value into each class that reads it, so a changed number here reaches
 * only callers that are recompiled. The values rise strictly in declaration order, which also
 * keeps every ID distinct from every other.
 */
package com.cyvonex.app.lib_photo_select;

/**
 * Declared final and holding only static constants, so it carries no instance state and every
 * member is fixed once the class is initialized. Across the whole class 172 names cover the span
 * 2131230791 to 2131232525, which is 1735 integers, so most numbers in that span have no field
 * here.
 */
public final class R$drawable {
    /**
     * The abc_ entries run without gaps. There are 79 names from 2131230791 to 2131230869, and
     * 2131230869 − 2131230791 = 78, so each step is exactly one. That contiguity holds only inside
     * this block, so find an ID by its name and not by adding an offset to a neighbour.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230791;
    public static final int abc_action_bar_item_background_material = 2131230792;
    public static final int abc_btn_borderless_material = 2131230793;
    public static final int abc_btn_check_material = 2131230794;
    public static final int abc_btn_check_material_anim = 2131230795;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230796;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230797;
    public static final int abc_btn_colored_material = 2131230798;
    public static final int abc_btn_default_mtrl_shape = 2131230799;
    public static final int abc_btn_radio_material = 2131230800;
    public static final int abc_btn_radio_material_anim = 2131230801;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230802;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230803;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230804;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230805;
    public static final int abc_cab_background_internal_bg = 2131230806;
    public static final int abc_cab_background_top_material = 2131230807;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230808;
    public static final int abc_control_background_material = 2131230809;
    public static final int abc_dialog_material_background = 2131230810;
    public static final int abc_edit_text_material = 2131230811;
    public static final int abc_ic_ab_back_material = 2131230812;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230813;
    public static final int abc_ic_clear_material = 2131230814;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230815;
    public static final int abc_ic_go_search_api_material = 2131230816;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230817;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230818;
    public static final int abc_ic_menu_overflow_material = 2131230819;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230820;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230821;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230822;
    public static final int abc_ic_search_api_material = 2131230823;
    public static final int abc_ic_voice_search_api_material = 2131230824;
    public static final int abc_item_background_holo_dark = 2131230825;
    public static final int abc_item_background_holo_light = 2131230826;
    public static final int abc_list_divider_material = 2131230827;
    public static final int abc_list_divider_mtrl_alpha = 2131230828;
    public static final int abc_list_focused_holo = 2131230829;
    public static final int abc_list_longpressed_holo = 2131230830;
    public static final int abc_list_pressed_holo_dark = 2131230831;
    public static final int abc_list_pressed_holo_light = 2131230832;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230833;
    public static final int abc_list_selector_background_transition_holo_light = 2131230834;
    public static final int abc_list_selector_disabled_holo_dark = 2131230835;
    public static final int abc_list_selector_disabled_holo_light = 2131230836;
    public static final int abc_list_selector_holo_dark = 2131230837;
    public static final int abc_list_selector_holo_light = 2131230838;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230839;
    public static final int abc_popup_background_mtrl_mult = 2131230840;
    public static final int abc_ratingbar_indicator_material = 2131230841;
    public static final int abc_ratingbar_material = 2131230842;
    public static final int abc_ratingbar_small_material = 2131230843;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230844;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230845;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230846;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230847;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230848;
    public static final int abc_seekbar_thumb_material = 2131230849;
    public static final int abc_seekbar_tick_mark_material = 2131230850;
    public static final int abc_seekbar_track_material = 2131230851;
    public static final int abc_spinner_mtrl_am_alpha = 2131230852;
    public static final int abc_spinner_textfield_background_material = 2131230853;
    public static final int abc_star_black_48dp = 2131230854;
    public static final int abc_star_half_black_48dp = 2131230855;
    public static final int abc_switch_thumb_material = 2131230856;
    public static final int abc_switch_track_mtrl_alpha = 2131230857;
    public static final int abc_tab_indicator_material = 2131230858;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230859;
    public static final int abc_text_cursor_material = 2131230860;
    public static final int abc_text_select_handle_left_mtrl = 2131230861;
    public static final int abc_text_select_handle_middle_mtrl = 2131230862;
    public static final int abc_text_select_handle_right_mtrl = 2131230863;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230864;
    public static final int abc_textfield_default_mtrl_alpha = 2131230865;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230866;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230867;
    public static final int abc_textfield_search_material = 2131230868;
    public static final int abc_vector_test = 2131230869;
    /**
     * The jump from 2131230869 to 2131230891 leaves the 21 integers 2131230870 to 2131230890 with
     * no field in this class. A reverse lookup from one of those numbers finds nothing here.
     */
    public static final int avd_hide_password = 2131230891;
    public static final int avd_show_password = 2131230892;
    /**
     * These four checkbox IDs, 2131231013 to 2131231016, are consecutive.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231013;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231014;
    public static final int btn_checkbox_unchecked_mtrl = 2131231015;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231016;
    /**
     * The radio block starts at 2131231018, skipping 2131231017. The checkbox and radio entries
     * therefore cannot be treated as one run of eight values.
     */
    public static final int btn_radio_off_mtrl = 2131231018;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231019;
    public static final int btn_radio_on_mtrl = 2131231020;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231021;
    /**
     * The five design_ IDs are consecutive, 2131231151 to 2131231155, and sit 130 past the last
     * radio entry at 2131231021.
     */
    public static final int design_fab_background = 2131231151;
    public static final int design_ic_visibility = 2131231152;
    public static final int design_ic_visibility_off = 2131231153;
    public static final int design_password_eye = 2131231154;
    public static final int design_snackbar_background = 2131231155;
    /**
     * These three chip entries, 2131231287 to 2131231289, form a short consecutive run of their
     * own.
     */
    public static final int ic_mtrl_chip_checked_black = 2131231287;
    public static final int ic_mtrl_chip_checked_circle = 2131231288;
    public static final int ic_mtrl_chip_close_circle = 2131231289;
    /**
     * The lib_framework_ block holds 33 names from 2131231351 to 2131231383, and the photo entries
     * continue at 2131231384. Together they form one unbroken run of 51 values, so a change of
     * name prefix does not mark a numeric boundary.
     */
    public static final int lib_framework_arrow_next = 2131231351;
    public static final int lib_framework_background_off = 2131231352;
    public static final int lib_framework_background_on = 2131231353;
    public static final int lib_framework_bg_banner_homepage = 2131231354;
    public static final int lib_framework_bg_base = 2131231355;
    public static final int lib_framework_close_navbar = 2131231356;
    public static final int lib_framework_error_layout_detect_button_selector = 2131231357;
    public static final int lib_framework_error_layout_refresh_button_selector = 2131231358;
    public static final int lib_framework_green_round_shape = 2131231359;
    public static final int lib_framework_green_stroke_button_selector = 2131231360;
    public static final int lib_framework_green_stroke_button_shape = 2131231361;
    public static final int lib_framework_green_stroke_button_shape_pressed = 2131231362;
    public static final int lib_framework_icon_back = 2131231363;
    public static final int lib_framework_icon_back_black = 2131231364;
    public static final int lib_framework_icon_back_black_navbar = 2131231365;
    public static final int lib_framework_icon_close = 2131231366;
    public static final int lib_framework_icon_default_banner = 2131231367;
    public static final int lib_framework_icon_default_round = 2131231368;
    public static final int lib_framework_icon_error = 2131231369;
    public static final int lib_framework_icon_error_server = 2131231370;
    public static final int lib_framework_icon_loading = 2131231371;
    public static final int lib_framework_icon_refresh_scale = 2131231372;
    public static final int lib_framework_icon_refreshing_head_homepage = 2131231373;
    public static final int lib_framework_loading = 2131231374;
    public static final int lib_framework_loading_progress_animated_rotate = 2131231375;
    public static final int lib_framework_progressbar_circle = 2131231376;
    public static final int lib_framework_progressbar_situation_circle = 2131231377;
    public static final int lib_framework_red_round_shape = 2131231378;
    public static final int lib_framework_refresh_loading = 2131231379;
    public static final int lib_framework_shape_bg_loading = 2131231380;
    public static final int lib_framework_situation_loading = 2131231381;
    public static final int lib_framework_slide_button_off = 2131231382;
    public static final int lib_framework_slide_button_on = 2131231383;
    /**
     * Two entries here use the prefix lib_photo_ rather than lib_photo_select_. A search for
     * lib_photo_select_ alone misses them, even though they sit inside the same consecutive run
     * that ends at 2131231401.
     */
    public static final int lib_photo_ic_check_white = 2131231384;
    public static final int lib_photo_ic_empty_dracula = 2131231385;
    public static final int lib_photo_select_camera = 2131231386;
    public static final int lib_photo_select_ic_arrow_drop_down_white = 2131231387;
    public static final int lib_photo_select_ic_empty = 2131231388;
    public static final int lib_photo_select_ic_gif = 2131231389;
    public static final int lib_photo_select_ic_play_circle_outline_white = 2131231390;
    public static final int lib_photo_select_ic_preview_radio_off = 2131231391;
    public static final int lib_photo_select_ic_preview_radio_on = 2131231392;
    public static final int lib_photo_select_icon_loading = 2131231393;
    public static final int lib_photo_select_loading_progressbar = 2131231394;
    public static final int lib_photo_select_nav_back = 2131231395;
    public static final int lib_photo_select_nav_hide = 2131231396;
    public static final int lib_photo_select_nav_show = 2131231397;
    public static final int lib_photo_select_pop_bg_border = 2131231398;
    public static final int lib_photo_select_selected = 2131231399;
    public static final int lib_photo_select_send_bg = 2131231400;
    public static final int lib_photo_select_thumbnail_selected_bg = 2131231401;
    /**
     * The two lib_ptrr_ IDs, 2131231402 and 2131231403, close the consecutive run that began at
     * 2131231351.
     */
    public static final int lib_ptrr_arrow_down = 2131231402;
    public static final int lib_ptrr_loading = 2131231403;
    /**
     * The lib_ui_components_ values 2131231413, 2131231416, 2131231418 and 2131231419 have gaps of
     * 3, 2 and 1. Only the last two are adjacent, and the numbers between them have no field here.
     */
    public static final int lib_ui_components_bg_point = 2131231413;
    public static final int lib_ui_components_dialog = 2131231416;
    public static final int lib_ui_components_iamge_error = 2131231418;
    public static final int lib_ui_components_shape_divider_pointslayout = 2131231419;
    /**
     * This single lib_utils_ ID stands alone, 43 past 2131231419, with no neighbour on either
     * side.
     */
    public static final int lib_utils_round_rect_toast_shape = 2131231462;
    /**
     * Two isolated values follow: 2131231595 here and 2131231598 on the next line, with 2131231596
     * and 2131231597 unnamed.
     */
    public static final int mtrl_tabs_default_indicator = 2131231595;
    public static final int navigation_empty_icon = 2131231598;
    /**
     * Eleven notification_ IDs run without gaps from 2131231604 to 2131231614. The notify_ entry
     * directly after takes 2131231615, because alphabetical order of the names places notification
     * before notify.
     */
    public static final int notification_action_background = 2131231604;
    public static final int notification_bg = 2131231605;
    public static final int notification_bg_low = 2131231606;
    public static final int notification_bg_low_normal = 2131231607;
    public static final int notification_bg_low_pressed = 2131231608;
    public static final int notification_bg_normal = 2131231609;
    public static final int notification_bg_normal_pressed = 2131231610;
    public static final int notification_icon_background = 2131231611;
    public static final int notification_template_icon_bg = 2131231612;
    public static final int notification_template_icon_low_bg = 2131231613;
    public static final int notification_tile_bg = 2131231614;
    public static final int notify_panel_notification_icon_bg = 2131231615;
    /**
     * At 2131231764 this entry is 149 past 2131231615 and has no adjacent value.
     */
    public static final int test_level_drawable = 2131231764;
    /**
     * The tooltip pair, 2131232524 and 2131232525, holds the largest IDs in the class. It begins
     * 760 past 2131231764, the widest gap between any two neighbouring fields.
     */
    public static final int tooltip_frame_dark = 2131232524;
    public static final int tooltip_frame_light = 2131232525;
}
