/*
 * Holds a flat table of public int constants, one per named color resource, where each value is an
 * Android resource identifier in the 0xPPTTEEEE layout: package byte 0x7f, type byte 0x06, then a
 * 16-bit entry index. There are no methods and no mutable state. A constant is only a handle, and
 * turning it into an actual color or color state list takes the platform's resource lookup, such
 * as Resources.getColor, at run time. Entry indexes start at 0x0000 with the first constant and
 * rise by one per declaration to 0x0460 at the last, so no two constants share a value and the
 * range has no gaps.
 */
package com.melderio.tigerschool;

/**
 * The final modifier blocks subclassing. No constructor is declared, so Java supplies a public
 * no-argument one, but an instance would carry nothing because every member is static. Read the
 * constants through the class name. Each field is a static final int set from a constant
 * expression, which makes it a compile-time constant. Code compiled against it embeds the number
 * itself rather than reading the field, so a changed value only reaches callers once they are
 * recompiled. The same property lets these names serve as case labels in a switch.
 */
public final class R$color {
    /**
     * Decoding this value gives package 0x7f, type 0x06 and entry index 0x0000, which is decimal
     * 2131099648, the base of the whole table. Every later constant is this base plus its entry
     * index. The top byte 0x7f is below 0x80, so every value here is a positive int. A hex literal
     * with a top byte of 0x80 or higher would still compile as an int, but it would be negative.
     */
    public static final int C_62 = 0x7f060000;
    /**
     * Entry index 0x0001. Throughout the table a constant's entry index equals the number of
     * constants declared above it, so this one has one predecessor and the value is 2131099648 + 1
     * = 2131099649.
     */
    public static final int FFFFFF_40 = 0x7f060001;
    /**
     * The abc_ constants occupy entry indexes 0x0002 through 0x001a, which is 25 consecutive
     * values, decimal 2131099650 to 2131099674. Names ending in _dark and _light sit next to each
     * other here with the dark one first. For example, abc_hint_foreground_material_dark is 0x0009
     * and its light partner is 0x000a, so partners differ by exactly one.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060002;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060003;
    public static final int abc_btn_colored_borderless_text_material = 0x7f060004;
    public static final int abc_btn_colored_text_material = 0x7f060005;
    public static final int abc_color_highlight_material = 0x7f060006;
    public static final int abc_decor_view_status_guard = 0x7f060007;
    public static final int abc_decor_view_status_guard_light = 0x7f060008;
    public static final int abc_hint_foreground_material_dark = 0x7f060009;
    public static final int abc_hint_foreground_material_light = 0x7f06000a;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f06000b;
    public static final int abc_primary_text_disable_only_material_light = 0x7f06000c;
    public static final int abc_primary_text_material_dark = 0x7f06000d;
    public static final int abc_primary_text_material_light = 0x7f06000e;
    public static final int abc_search_url_text = 0x7f06000f;
    public static final int abc_search_url_text_normal = 0x7f060010;
    public static final int abc_search_url_text_pressed = 0x7f060011;
    public static final int abc_search_url_text_selected = 0x7f060012;
    public static final int abc_secondary_text_material_dark = 0x7f060013;
    public static final int abc_secondary_text_material_light = 0x7f060014;
    public static final int abc_tint_btn_checkable = 0x7f060015;
    public static final int abc_tint_default = 0x7f060016;
    public static final int abc_tint_edittext = 0x7f060017;
    public static final int abc_tint_seek_thumb = 0x7f060018;
    public static final int abc_tint_spinner = 0x7f060019;
    public static final int abc_tint_switch_track = 0x7f06001a;
    /**
     * This pair follows the same adjacency as the abc_ pairs above: the dark name takes 0x001b and
     * the light name takes 0x001c. The values are still separate handles. Comparing them with ==
     * tells nothing about whether the colors they resolve to are equal, only whether the handles
     * are.
     */
    public static final int accent_material_dark = 0x7f06001b;
    public static final int accent_material_light = 0x7f06001c;
    public static final int ai_lesson_item_text_study_textcolor_selector = 0x7f06001d;
    public static final int androidx_core_ripple_material_light = 0x7f06001e;
    public static final int androidx_core_secondary_text_default_material_light = 0x7f06001f;
    /**
     * The background_floating_ and background_ dark/light pairs take 0x0020 through 0x0023.
     * Because the index order tracks the order of declaration, inserting a new constant by hand
     * anywhere above the end would force every later value to move up by one. Otherwise the new
     * value would collide with a constant that already holds it.
     */
    public static final int background_floating_material_dark = 0x7f060020;
    public static final int background_floating_material_light = 0x7f060021;
    public static final int background_material_dark = 0x7f060022;
    public static final int background_material_light = 0x7f060023;
    /**
     * Worked example: 0x7f060024 has entry index 0x24 = 36, so it is the thirty-seventh constant
     * declared and its decimal value is 2131099648 + 36 = 2131099684. The black_ family continues
     * through black_p50 at 0x002e. black_4d at 0x0029 falls between black_41 and black_60 because
     * ordering goes character by character: "4d" beats "60" on the first character, and "41" beats
     * "4d" because '1' sorts before 'd'.
     */
    public static final int black = 0x7f060024;
    public static final int black_20 = 0x7f060025;
    public static final int black_30 = 0x7f060026;
    public static final int black_35 = 0x7f060027;
    public static final int black_41 = 0x7f060028;
    public static final int black_4d = 0x7f060029;
    public static final int black_60 = 0x7f06002a;
    public static final int black_70 = 0x7f06002b;
    public static final int black_90 = 0x7f06002c;
    public static final int black_overlay = 0x7f06002d;
    public static final int black_p50 = 0x7f06002e;
    /**
     * The book_ constants run from 0x002f to 0x0038, ten values, decimal 2131099695 to 2131099704.
     * book_tab_color at 0x0037 and book_tab_selected_color at 0x0038 are adjacent distinct
     * handles. Code that picks between them by state has to name each one explicitly, because
     * nothing here relates the two values beyond their order.
     */
    public static final int book_background_color = 0x7f06002f;
    public static final int book_child_item_bg_active_stock_color = 0x7f060030;
    public static final int book_child_item_bg_passive_stock_color = 0x7f060031;
    public static final int book_course_item_line_color = 0x7f060032;
    public static final int book_primary_dark_color = 0x7f060033;
    public static final int book_primary_light_color = 0x7f060034;
    public static final int book_primary_title_color = 0x7f060035;
    public static final int book_remaining_tips = 0x7f060036;
    public static final int book_tab_color = 0x7f060037;
    public static final int book_tab_selected_color = 0x7f060038;
    public static final int bottom_container_bg = 0x7f060039;
    /**
     * The bright_foreground_ constants take 0x003a through 0x003f, six values that alternate dark
     * then light. Each base name therefore owns an even index for its dark form and the next odd
     * index for its light form, for example 0x003e and 0x003f for bright_foreground_material.
     */
    public static final int bright_foreground_disabled_material_dark = 0x7f06003a;
    public static final int bright_foreground_disabled_material_light = 0x7f06003b;
    public static final int bright_foreground_inverse_material_dark = 0x7f06003c;
    public static final int bright_foreground_inverse_material_light = 0x7f06003d;
    public static final int bright_foreground_material_dark = 0x7f06003e;
    public static final int bright_foreground_material_light = 0x7f06003f;
    /**
     * The btn_ constants occupy 0x0040 through 0x004f, sixteen values. 0x0040 is decimal
     * 2131099712. The two btn_card_ entries at 0x0044 and 0x0045 sit between the dialog background
     * names and the common color names. A parallel sc_btn_ group further down reuses fourteen of
     * these suffixes under other names, with its own indexes. Changing a value in one group never
     * changes the other.
     */
    public static final int btn_bgcolor_dialog_major_default = 0x7f060040;
    public static final int btn_bgcolor_dialog_major_gray = 0x7f060041;
    public static final int btn_bgcolor_dialog_secondary_default = 0x7f060042;
    public static final int btn_bgcolor_dialog_secondary_gray = 0x7f060043;
    public static final int btn_card_major_disable_shadow = 0x7f060044;
    public static final int btn_card_major_disable_solid = 0x7f060045;
    public static final int btn_color_common_major_default = 0x7f060046;
    public static final int btn_color_common_major_gray = 0x7f060047;
    public static final int btn_color_common_secondary_solid = 0x7f060048;
    public static final int btn_color_common_secondary_solid_gray = 0x7f060049;
    public static final int btn_color_common_secondary_stoke = 0x7f06004a;
    public static final int btn_color_common_secondary_stoke_gray = 0x7f06004b;
    public static final int btn_color_dialog_major_default = 0x7f06004c;
    public static final int btn_color_dialog_major_gray = 0x7f06004d;
    public static final int btn_color_dialog_secondary_default = 0x7f06004e;
    public static final int btn_color_dialog_secondary_gray = 0x7f06004f;
    /**
     * The button_ constants take 0x0050 through 0x0052. button_gray is declared before the
     * material pair because 'g' sorts before 'm', so it gets the lower index.
     */
    public static final int button_gray = 0x7f060050;
    public static final int button_material_dark = 0x7f060051;
    public static final int button_material_light = 0x7f060052;
    /**
     * The cardview_ constants take 0x0053 through 0x0056, four consecutive values, decimal
     * 2131099731 to 2131099734.
     */
    public static final int cardview_dark_background = 0x7f060053;
    public static final int cardview_light_background = 0x7f060054;
    public static final int cardview_shadow_end_color = 0x7f060055;
    public static final int cardview_shadow_start_color = 0x7f060056;
    /**
     * chat_message_line_color and chat_sys_tv_color take 0x0057 and 0x0058. They are distinct from
     * color_chat_bg and the other color_chat_ handles further down, which sit near 0x00a4.
     */
    public static final int chat_message_line_color = 0x7f060057;
    public static final int chat_sys_tv_color = 0x7f060058;
    /**
     * colorAccent at 0x0059 comes before color_000000 at 0x005f because the character 'A' (0x41)
     * sorts below '_' (0x5f). The same applies to the other camel-case color names here through
     * colorTransparent at 0x005e. Other constants whose names end in colorAccent are separate
     * handles: lib_share_colorAccent is 0x0192, tk_colorAccent is 0x03e0 and vk_major_colorAccent
     * is 0x0426.
     */
    public static final int colorAccent = 0x7f060059;
    public static final int colorOrange = 0x7f06005a;
    public static final int colorPrimary = 0x7f06005b;
    public static final int colorPrimaryDark = 0x7f06005c;
    public static final int colorRed = 0x7f06005d;
    public static final int colorTransparent = 0x7f06005e;
    /**
     * The color_ constants start here at entry 0x005f (decimal 2131099743) and run to
     * color_white_99 at 0x00c6. That is 104 consecutive values, the largest single-prefix run in
     * this part of the table. Names made of hex-like digits and names made of words are
     * interleaved purely by character order. For example, color_below_bar_background at 0x009e
     * follows color_b3232325 at 0x009d because '3' sorts before 'e'.
     */
    public static final int color_000000 = 0x7f06005f;
    public static final int color_00000000 = 0x7f060060;
    public static final int color_0099ff = 0x7f060061;
    /**
     * Java identifiers are case-sensitive, so a name in upper-case hex such as this one is a
     * different constant from any lower-case spelling. Referring to a differently cased spelling
     * either fails to compile or picks up another handle with another value.
     */
    public static final int color_0DFFFFFF = 0x7f060062;
    public static final int color_0F8690AE = 0x7f060063;
    public static final int color_0dff3333 = 0x7f060064;
    public static final int color_0f000000 = 0x7f060065;
    public static final int color_148690ae = 0x7f060066;
    public static final int color_171719 = 0x7f060067;
    public static final int color_185443 = 0x7f060068;
    public static final int color_1affffff = 0x7f060069;
    public static final int color_1d6aff = 0x7f06006a;
    public static final int color_1f1f1f = 0x7f06006b;
    public static final int color_215D6784 = 0x7f06006c;
    public static final int color_222222 = 0x7f06006d;
    public static final int color_232325 = 0x7f06006e;
    public static final int color_232325_p30 = 0x7f06006f;
    public static final int color_232325_p50 = 0x7f060070;
    public static final int color_232325_p60 = 0x7f060071;
    public static final int color_23232a = 0x7f060072;
    public static final int color_2C2E33 = 0x7f060073;
    public static final int color_306fff = 0x7f060074;
    public static final int color_333 = 0x7f060075;
    public static final int color_353535 = 0x7f060076;
    public static final int color_47474B = 0x7f060077;
    public static final int color_4a4b4e = 0x7f060078;
    public static final int color_4d4a4b4e = 0x7f060079;
    public static final int color_4d8690AE = 0x7f06007a;
    public static final int color_5f579c = 0x7f06007b;
    public static final int color_616161 = 0x7f06007c;
    public static final int color_64E883 = 0x7f06007d;
    public static final int color_66000000 = 0x7f06007e;
    public static final int color_662101 = 0x7f06007f;
    public static final int color_666666 = 0x7f060080;
    public static final int color_767676 = 0x7f060081;
    public static final int color_7C7E84 = 0x7f060082;
    /**
     * color_7F59C5_ at 0x0083 and color_7f59c5 at 0x0085 are two separate constants with different
     * values, and color_7f000000 at 0x0084 sits between them. Upper-case 'F' (0x46) sorts before
     * lower-case 'f' (0x66), and "7f0" sorts before "7f5". Picking the wrong one of the two
     * look-alike names yields a different handle without any compile error.
     */
    public static final int color_7F59C5_ = 0x7f060083;
    public static final int color_7f000000 = 0x7f060084;
    public static final int color_7f59c5 = 0x7f060085;
    public static final int color_80000000 = 0x7f060086;
    public static final int color_803997F8 = 0x7f060087;
    public static final int color_80ffffff = 0x7f060088;
    public static final int color_838388 = 0x7f060089;
    public static final int color_848493 = 0x7f06008a;
    public static final int color_93aa9 = 0x7f06008b;
    public static final int color_99000000 = 0x7f06008c;
    public static final int color_99232325 = 0x7f06008d;
    public static final int color_99ffffff = 0x7f06008e;
    /**
     * color_BA4803 at 0x008f and color_BA4803_ at 0x0090 differ only by a trailing underscore,
     * which Java treats as a separate identifier. They are adjacent, distinct handles. Swapping
     * one for the other compiles silently and looks up a different resource.
     */
    public static final int color_BA4803 = 0x7f06008f;
    public static final int color_BA4803_ = 0x7f060090;
    public static final int color_C0BDD5 = 0x7f060091;
    public static final int color_C93D00 = 0x7f060092;
    public static final int color_CC202020 = 0x7f060093;
    public static final int color_E53997F8 = 0x7f060094;
    public static final int color_E7E7EE = 0x7f060095;
    public static final int color_EFF0F3 = 0x7f060096;
    public static final int color_F2F2F2 = 0x7f060097;
    public static final int color_F7F3FF = 0x7f060098;
    /**
     * color_FFDC54 here is 0x009a (decimal 2131099802), while color_ffdc54 further down is 0x00b2
     * (decimal 2131099826). Their indexes are 0xb2 - 0x9a = 24 apart, because every lower-case
     * name sorts after every upper-case one at the same position. The two names must not be
     * treated as interchangeable in code that compares handles.
     */
    public static final int color_FF8E82 = 0x7f060099;
    public static final int color_FFDC54 = 0x7f06009a;
    public static final int color_a5563a = 0x7f06009b;
    public static final int color_afafb8 = 0x7f06009c;
    public static final int color_b3232325 = 0x7f06009d;
    public static final int color_below_bar_background = 0x7f06009e;
    public static final int color_c0c = 0x7f06009f;
    public static final int color_camera_preview_disable = 0x7f0600a0;
    public static final int color_camera_preview_enable = 0x7f0600a1;
    public static final int color_cc4a4b4e = 0x7f0600a2;
    public static final int color_ccffffff = 0x7f0600a3;
    public static final int color_chat_bg = 0x7f0600a4;
    public static final int color_chat_send = 0x7f0600a5;
    public static final int color_chat_user = 0x7f0600a6;
    public static final int color_d5d9dd = 0x7f0600a7;
    public static final int color_d8d8d8 = 0x7f0600a8;
    public static final int color_df7c5a = 0x7f0600a9;
    public static final int color_e9e9e9 = 0x7f0600aa;
    public static final int color_eaf4fe = 0x7f0600ab;
    public static final int color_ebfdfdfd = 0x7f0600ac;
    public static final int color_f25057 = 0x7f0600ad;
    public static final int color_f8f9fa = 0x7f0600ae;
    public static final int color_ff232325 = 0x7f0600af;
    public static final int color_ff3997F8 = 0x7f0600b0;
    public static final int color_ff730d = 0x7f0600b1;
    /**
     * This is the lower-case counterpart of color_FFDC54 at 0x009a. It sits 24 entries later, at
     * 0x00b2. As with every pair in this table, == between the two is false.
     */
    public static final int color_ffdc54 = 0x7f0600b2;
    public static final int color_ffeb4e3d = 0x7f0600b3;
    public static final int color_gray = 0x7f0600b4;
    public static final int color_media_play_bg = 0x7f0600b5;
    public static final int color_media_play_seek_bar_no_play = 0x7f0600b6;
    public static final int color_mp4_file_name = 0x7f0600b7;
    public static final int color_mp4_play_time = 0x7f0600b8;
    public static final int color_no_read_chat_message_bg = 0x7f0600b9;
    public static final int color_play_speed = 0x7f0600ba;
    public static final int color_play_speed_bg = 0x7f0600bb;
    public static final int color_pop_control = 0x7f0600bc;
    public static final int color_red_packets_send = 0x7f0600bd;
    public static final int color_red_packets_title = 0x7f0600be;
    public static final int color_rel_wb_container = 0x7f0600bf;
    public static final int color_seekbar_point = 0x7f0600c0;
    public static final int color_small_input_edit_bg = 0x7f0600c1;
    public static final int color_student_press_home_button = 0x7f0600c2;
    public static final int color_system_msg_color = 0x7f0600c3;
    /**
     * color_white is 0x00c4. Other white-named handles are separate values: config_color_white is
     * 0x00ff, exo_white is 0x0153, lib_framework_white is 0x0184 and plain white is 0x0457. A
     * switch over handles needs one case per name even if some of them resolve to the same color.
     */
    public static final int color_white = 0x7f0600c4;
    public static final int color_white_33 = 0x7f0600c5;
    public static final int color_white_99 = 0x7f0600c6;
    public static final int colourless = 0x7f0600c7;
    public static final int com_text_color = 0x7f0600c8;
    /**
     * The common_ constants take 0x00c9 through 0x00e1, 25 values in all, including the nested
     * common_google_signin_ run. common_color_7B4, common_color_FEF and common_color_FFD take
     * 0x00cd through 0x00cf and keep their mixed-case spelling.
     */
    public static final int common_accent_color = 0x7f0600c9;
    public static final int common_btn_common_special_light_text_color = 0x7f0600ca;
    public static final int common_btn_stroke_color = 0x7f0600cb;
    public static final int common_btn_text_color_selector = 0x7f0600cc;
    public static final int common_color_7B4 = 0x7f0600cd;
    public static final int common_color_FEF = 0x7f0600ce;
    public static final int common_color_FFD = 0x7f0600cf;
    /**
     * The common_google_signin_btn_ constants span 0x00d0 through 0x00da, eleven values. The five
     * _dark names take 0x00d0 to 0x00d4 and the five _light names take 0x00d5 to 0x00d9, so each
     * dark state and its light partner lie exactly five entries apart, for example _pressed at
     * 0x00d4 and 0x00d9.
     */
    public static final int common_google_signin_btn_text_dark = 0x7f0600d0;
    public static final int common_google_signin_btn_text_dark_default = 0x7f0600d1;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f0600d2;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0600d3;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f0600d4;
    public static final int common_google_signin_btn_text_light = 0x7f0600d5;
    public static final int common_google_signin_btn_text_light_default = 0x7f0600d6;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f0600d7;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0600d8;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f0600d9;
    public static final int common_google_signin_btn_tint = 0x7f0600da;
    public static final int common_outline_color = 0x7f0600db;
    public static final int common_primary_color = 0x7f0600dc;
    public static final int common_seek_color = 0x7f0600dd;
    public static final int common_seek_default_color = 0x7f0600de;
    public static final int common_theme_color1 = 0x7f0600df;
    public static final int common_theme_color2 = 0x7f0600e0;
    public static final int common_theme_color3 = 0x7f0600e1;
    /**
     * The config_color_ constants span 0x00e2 through 0x00ff, thirty values, decimal 2131099874 to
     * 2131099903. The three-character suffixes are ordered by character, so digits come before
     * upper-case letters: config_color_9A3 at 0x00eb precedes config_color_BCB at 0x00ec.
     */
    public static final int config_color_007 = 0x7f0600e2;
    public static final int config_color_060 = 0x7f0600e3;
    public static final int config_color_0C5 = 0x7f0600e4;
    public static final int config_color_2E3 = 0x7f0600e5;
    public static final int config_color_2F3 = 0x7f0600e6;
    public static final int config_color_555 = 0x7f0600e7;
    public static final int config_color_5E8 = 0x7f0600e8;
    public static final int config_color_662 = 0x7f0600e9;
    public static final int config_color_697 = 0x7f0600ea;
    public static final int config_color_9A3 = 0x7f0600eb;
    public static final int config_color_BCB = 0x7f0600ec;
    public static final int config_color_BDF = 0x7f0600ed;
    public static final int config_color_C54 = 0x7f0600ee;
    public static final int config_color_C8C = 0x7f0600ef;
    public static final int config_color_D4D = 0x7f0600f0;
    public static final int config_color_DF5 = 0x7f0600f1;
    public static final int config_color_E5F = 0x7f0600f2;
    public static final int config_color_F00 = 0x7f0600f3;
    public static final int config_color_F1F = 0x7f0600f4;
    public static final int config_color_F8F = 0x7f0600f5;
    public static final int config_color_FE2 = 0x7f0600f6;
    public static final int config_color_FF6 = 0x7f0600f7;
    public static final int config_color_FF9 = 0x7f0600f8;
    public static final int config_color_FFA = 0x7f0600f9;
    public static final int config_color_FFB = 0x7f0600fa;
    public static final int config_color_FFF = 0x7f0600fb;
    public static final int config_color_trans_black_90 = 0x7f0600fc;
    public static final int config_color_trans_white_53 = 0x7f0600fd;
    public static final int config_color_trans_white_60 = 0x7f0600fe;
    /**
     * 0x00ff (255) is the last entry index whose upper byte within the 16-bit entry field is zero.
     * The next constant crosses into 0x0100.
     */
    public static final int config_color_white = 0x7f0600ff;
    /**
     * The step from 0x7f0600ff to 0x7f060100 is an ordinary carry inside the 16-bit entry field.
     * The type byte stays 0x06, and the decimal value moves from 2131099903 to 2131099904. An
     * entry field of 16 bits allows up to 65536 entries for this type, and the table uses 1121 of
     * them.
     */
    public static final int count_down_avaliable_color = 0x7f060100;
    public static final int count_down_number_color = 0x7f060101;
    public static final int course_detail_ai_card_button_color = 0x7f060102;
    public static final int course_detail_card_task_title_color = 0x7f060103;
    public static final int course_detail_item_line = 0x7f060104;
    /**
     * The design_ constants take 0x0105 through 0x012a, 38 values. The thirteen
     * design_dark_default_color_ names (0x0107 to 0x0113) and the thirteen design_default_color_
     * names (0x0114 to 0x0120) share the same suffixes in the same order. Each dark handle is
     * therefore exactly 13 below its counterpart: design_dark_default_color_primary is 0x010e and
     * design_default_color_primary is 0x011b.
     */
    public static final int design_bottom_navigation_shadow_color = 0x7f060105;
    public static final int design_box_stroke_color = 0x7f060106;
    public static final int design_dark_default_color_background = 0x7f060107;
    public static final int design_dark_default_color_error = 0x7f060108;
    public static final int design_dark_default_color_on_background = 0x7f060109;
    public static final int design_dark_default_color_on_error = 0x7f06010a;
    public static final int design_dark_default_color_on_primary = 0x7f06010b;
    public static final int design_dark_default_color_on_secondary = 0x7f06010c;
    public static final int design_dark_default_color_on_surface = 0x7f06010d;
    public static final int design_dark_default_color_primary = 0x7f06010e;
    public static final int design_dark_default_color_primary_dark = 0x7f06010f;
    public static final int design_dark_default_color_primary_variant = 0x7f060110;
    public static final int design_dark_default_color_secondary = 0x7f060111;
    public static final int design_dark_default_color_secondary_variant = 0x7f060112;
    public static final int design_dark_default_color_surface = 0x7f060113;
    public static final int design_default_color_background = 0x7f060114;
    public static final int design_default_color_error = 0x7f060115;
    public static final int design_default_color_on_background = 0x7f060116;
    public static final int design_default_color_on_error = 0x7f060117;
    public static final int design_default_color_on_primary = 0x7f060118;
    public static final int design_default_color_on_secondary = 0x7f060119;
    public static final int design_default_color_on_surface = 0x7f06011a;
    public static final int design_default_color_primary = 0x7f06011b;
    public static final int design_default_color_primary_dark = 0x7f06011c;
    public static final int design_default_color_primary_variant = 0x7f06011d;
    public static final int design_default_color_secondary = 0x7f06011e;
    public static final int design_default_color_secondary_variant = 0x7f06011f;
    public static final int design_default_color_surface = 0x7f060120;
    public static final int design_error = 0x7f060121;
    /**
     * The seven design_fab_ constants take 0x0122 through 0x0128. Within them the shadow names
     * come before the stroke names, and end sorts before mid and top.
     */
    public static final int design_fab_shadow_end_color = 0x7f060122;
    public static final int design_fab_shadow_mid_color = 0x7f060123;
    public static final int design_fab_shadow_start_color = 0x7f060124;
    public static final int design_fab_stroke_end_inner_color = 0x7f060125;
    public static final int design_fab_stroke_end_outer_color = 0x7f060126;
    public static final int design_fab_stroke_top_inner_color = 0x7f060127;
    public static final int design_fab_stroke_top_outer_color = 0x7f060128;
    public static final int design_icon_tint = 0x7f060129;
    public static final int design_snackbar_background_color = 0x7f06012a;
    /**
     * The dim_foreground_ constants take 0x012b through 0x012e, two dark/light pairs. Each dark
     * form is one entry below its light partner.
     */
    public static final int dim_foreground_disabled_material_dark = 0x7f06012b;
    public static final int dim_foreground_disabled_material_light = 0x7f06012c;
    public static final int dim_foreground_material_dark = 0x7f06012d;
    public static final int dim_foreground_material_light = 0x7f06012e;
    /**
     * The download_progress constants take 0x012f through 0x0131. download_progress comes first
     * because a shorter name that is a prefix of a longer one sorts ahead of it.
     */
    public static final int download_progress = 0x7f06012f;
    public static final int download_progress_bg = 0x7f060130;
    public static final int download_progress_view_bg = 0x7f060131;
    /**
     * The dracula_ constants take 0x0132 through 0x0145, twenty values, decimal 2131099954 to
     * 2131099973. The cyvonex_ group declared near the end repeats these suffixes plus one extra,
     * check_original_radio_disable. A dracula_ handle and its cyvonex_ partner are therefore 730
     * apart up to the capture entry and 731 apart after it.
     */
    public static final int dracula_album_dropdown_count_text = 0x7f060132;
    public static final int dracula_album_dropdown_thumbnail_placeholder = 0x7f060133;
    public static final int dracula_album_dropdown_title_text = 0x7f060134;
    public static final int dracula_album_empty_view = 0x7f060135;
    public static final int dracula_album_popup_bg = 0x7f060136;
    public static final int dracula_bottom_toolbar_apply_text = 0x7f060137;
    public static final int dracula_bottom_toolbar_apply_text_disable = 0x7f060138;
    public static final int dracula_bottom_toolbar_bg = 0x7f060139;
    public static final int dracula_bottom_toolbar_preview_text = 0x7f06013a;
    public static final int dracula_bottom_toolbar_preview_text_disable = 0x7f06013b;
    public static final int dracula_capture = 0x7f06013c;
    /**
     * Mixed case inside the name, checkCircle and backgroundColor, is part of the identifier. It
     * must be spelled exactly, and the handle is 0x013d.
     */
    public static final int dracula_item_checkCircle_backgroundColor = 0x7f06013d;
    public static final int dracula_item_checkCircle_borderColor = 0x7f06013e;
    public static final int dracula_item_placeholder = 0x7f06013f;
    public static final int dracula_page_bg = 0x7f060140;
    public static final int dracula_preview_bottom_toolbar_apply_text = 0x7f060141;
    public static final int dracula_preview_bottom_toolbar_apply_text_disable = 0x7f060142;
    public static final int dracula_preview_bottom_toolbar_back_text = 0x7f060143;
    public static final int dracula_primary = 0x7f060144;
    public static final int dracula_primary_dark = 0x7f060145;
    public static final int edittext_hint_color = 0x7f060146;
    /**
     * The emui_color_gray_ constants show character ordering rather than numeric ordering: gray_1
     * is 0x0147, gray_10 is 0x0148 and gray_7 is 0x0149. A larger suffix number therefore does not
     * mean a larger handle.
     */
    public static final int emui_color_gray_1 = 0x7f060147;
    public static final int emui_color_gray_10 = 0x7f060148;
    public static final int emui_color_gray_7 = 0x7f060149;
    public static final int error_color_material_dark = 0x7f06014a;
    public static final int error_color_material_light = 0x7f06014b;
    public static final int exit_dialog_message_textcolor = 0x7f06014c;
    /**
     * The exo_ constants occupy 0x014d through 0x0154, eight values. exo_black_opacity_60 and
     * exo_black_opacity_70 are 0x014d and 0x014e, which are unrelated to the black_60 and black_70
     * handles at 0x002a and 0x002b.
     */
    public static final int exo_black_opacity_60 = 0x7f06014d;
    public static final int exo_black_opacity_70 = 0x7f06014e;
    public static final int exo_bottom_bar_background = 0x7f06014f;
    public static final int exo_edit_mode_background_color = 0x7f060150;
    public static final int exo_error_message_background_color = 0x7f060151;
    public static final int exo_styled_error_message_background = 0x7f060152;
    public static final int exo_white = 0x7f060153;
    public static final int exo_white_opacity_70 = 0x7f060154;
    /**
     * The expand_seek_ constants take 0x0155 through 0x0157. The _cache_color name sorts before
     * _color and _default_color, so it holds the lowest index.
     */
    public static final int expand_seek_cache_color = 0x7f060155;
    public static final int expand_seek_color = 0x7f060156;
    public static final int expand_seek_default_color = 0x7f060157;
    public static final int flip_page_bg = 0x7f060158;
    public static final int float_color = 0x7f060159;
    public static final int foreground_material_dark = 0x7f06015a;
    public static final int foreground_material_light = 0x7f06015b;
    /**
     * grayText at 0x015c comes before gray_black at 0x015d because 'T' (0x54) sorts below '_'
     * (0x5f). Upper-case letters inside names affect position the same way they do for
     * colorAccent.
     */
    public static final int grayText = 0x7f06015c;
    public static final int gray_black = 0x7f06015d;
    public static final int gray_dark = 0x7f06015e;
    public static final int highlighted_text_material_dark = 0x7f06015f;
    public static final int highlighted_text_material_light = 0x7f060160;
    public static final int home_title_color_normal = 0x7f060161;
    /**
     * The ic_launcher_ constants take 0x0162 through 0x0164. The plain _background name precedes
     * the _new_year_ and _school_ variants because it is a shorter prefix of neither but sorts by
     * 'b' before 'n' and 's'.
     */
    public static final int ic_launcher_background = 0x7f060162;
    public static final int ic_launcher_new_year_background = 0x7f060163;
    public static final int ic_launcher_school_background = 0x7f060164;
    /**
     * The ijk_ constants take 0x0165 through 0x0170. blue_50 at 0x0169 lands between blue_400
     * (0x0168) and blue_500 (0x016a): "400" beats "50" on the first character, and "50" is a
     * prefix of "500". Code that walks shades by adding to a handle would therefore step through
     * this odd order, not through increasing shade numbers.
     */
    public static final int ijk_color_blue_100 = 0x7f060165;
    public static final int ijk_color_blue_200 = 0x7f060166;
    public static final int ijk_color_blue_300 = 0x7f060167;
    public static final int ijk_color_blue_400 = 0x7f060168;
    public static final int ijk_color_blue_50 = 0x7f060169;
    public static final int ijk_color_blue_500 = 0x7f06016a;
    public static final int ijk_color_blue_600 = 0x7f06016b;
    public static final int ijk_color_blue_700 = 0x7f06016c;
    public static final int ijk_color_blue_800 = 0x7f06016d;
    public static final int ijk_color_blue_900 = 0x7f06016e;
    public static final int ijk_color_blue_main = 0x7f06016f;
    public static final int ijk_transparent_dark = 0x7f060170;
    public static final int incom_bg_color = 0x7f060171;
    /**
     * The lib_ constants take 0x0172 through 0x01a1, 48 values, in runs by second word. cookiebar
     * is 0x0172 to 0x0175, framework is 0x0176 to 0x0184, photo_select is 0x0185 to 0x018a, ptrr
     * is 0x018b to 0x018f, share is 0x0190 to 0x0194, ui_components is 0x0195 to 0x0199, upgrade
     * is 0x019a to 0x019d, and utils is 0x019e to 0x01a1.
     */
    public static final int lib_cookiebar_default_action_color = 0x7f060172;
    public static final int lib_cookiebar_default_bg_color = 0x7f060173;
    public static final int lib_cookiebar_default_message_color = 0x7f060174;
    public static final int lib_cookiebar_default_title_color = 0x7f060175;
    public static final int lib_framework_background = 0x7f060176;
    public static final int lib_framework_base_color_normal = 0x7f060177;
    public static final int lib_framework_base_color_pressed = 0x7f060178;
    public static final int lib_framework_base_loading_yellow = 0x7f060179;
    public static final int lib_framework_black = 0x7f06017a;
    public static final int lib_framework_divide_line = 0x7f06017b;
    public static final int lib_framework_error_layout_detect_buttontxtcolor_selector = 0x7f06017c;
    public static final int lib_framework_error_layout_refresh_buttontxtcolor_selector = 0x7f06017d;
    public static final int lib_framework_gray = 0x7f06017e;
    public static final int lib_framework_green = 0x7f06017f;
    public static final int lib_framework_round_rect_buttontxtcolor_selector = 0x7f060180;
    public static final int lib_framework_text_situation_text = 0x7f060181;
    public static final int lib_framework_title_bar_title = 0x7f060182;
    public static final int lib_framework_transparent = 0x7f060183;
    public static final int lib_framework_white = 0x7f060184;
    /**
     * The six lib_photo_select_ handles, 0x0185 to 0x018a, are separate from the dracula_ and
     * cyvonex_ toolbar handles even where the wording of the names overlaps.
     */
    public static final int lib_photo_select_bottom_toolbar_apply = 0x7f060185;
    public static final int lib_photo_select_bottom_toolbar_preview = 0x7f060186;
    public static final int lib_photo_select_dracula_bottom_toolbar_apply = 0x7f060187;
    public static final int lib_photo_select_dracula_bottom_toolbar_preview = 0x7f060188;
    public static final int lib_photo_select_dracula_preview_bottom_toolbar_apply = 0x7f060189;
    public static final int lib_photo_select_preview_bottom_toolbar_apply = 0x7f06018a;
    public static final int lib_ptrr_black = 0x7f06018b;
    public static final int lib_ptrr_gray = 0x7f06018c;
    public static final int lib_ptrr_graydark = 0x7f06018d;
    public static final int lib_ptrr_graydarker = 0x7f06018e;
    public static final int lib_ptrr_graylight = 0x7f06018f;
    public static final int lib_share_babycenter_header_bg = 0x7f060190;
    public static final int lib_share_background_share_common = 0x7f060191;
    public static final int lib_share_colorAccent = 0x7f060192;
    public static final int lib_share_colorPrimaryDark = 0x7f060193;
    public static final int lib_share_colorWhite = 0x7f060194;
    public static final int lib_ui_components_diaelog_divider_color = 0x7f060195;
    public static final int lib_ui_components_diaelog_text_color = 0x7f060196;
    public static final int lib_ui_components_dialog_bg_color = 0x7f060197;
    public static final int lib_ui_components_positive_diaelog_text_color = 0x7f060198;
    public static final int lib_ui_components_tips_color = 0x7f060199;
    public static final int lib_upgrade_progress_background_video_download = 0x7f06019a;
    public static final int lib_upgrade_progress_progress_video_download = 0x7f06019b;
    public static final int lib_upgrade_textcolor_delay_upgrade_selector = 0x7f06019c;
    public static final int lib_upgrade_textcolor_immedietely_upgrade_selector = 0x7f06019d;
    public static final int lib_utils_dialog_bg_color = 0x7f06019e;
    public static final int lib_utils_dialog_text_color = 0x7f06019f;
    public static final int lib_utils_round_rect_toast_color = 0x7f0601a0;
    public static final int lib_utils_round_rect_toast_text_color = 0x7f0601a1;
    /**
     * The m3_ constants start at 0x01a2 (decimal 2131100066) and run to
     * m3_tonal_button_ripple_color_selector at 0x02e8. That is 327 values, more than a quarter of
     * the 1121 constants in the table.
     */
    public static final int m3_appbar_overlay_color = 0x7f0601a2;
    public static final int m3_assist_chip_icon_tint_color = 0x7f0601a3;
    public static final int m3_assist_chip_stroke_color = 0x7f0601a4;
    public static final int m3_button_background_color_selector = 0x7f0601a5;
    public static final int m3_button_foreground_color_selector = 0x7f0601a6;
    public static final int m3_button_outline_color_selector = 0x7f0601a7;
    public static final int m3_button_ripple_color = 0x7f0601a8;
    public static final int m3_button_ripple_color_selector = 0x7f0601a9;
    public static final int m3_calendar_item_disabled_text = 0x7f0601aa;
    public static final int m3_calendar_item_stroke_color = 0x7f0601ab;
    public static final int m3_card_foreground_color = 0x7f0601ac;
    public static final int m3_card_ripple_color = 0x7f0601ad;
    public static final int m3_card_stroke_color = 0x7f0601ae;
    public static final int m3_checkbox_button_icon_tint = 0x7f0601af;
    public static final int m3_checkbox_button_tint = 0x7f0601b0;
    public static final int m3_chip_assist_text_color = 0x7f0601b1;
    public static final int m3_chip_background_color = 0x7f0601b2;
    public static final int m3_chip_ripple_color = 0x7f0601b3;
    public static final int m3_chip_stroke_color = 0x7f0601b4;
    public static final int m3_chip_text_color = 0x7f0601b5;
    public static final int m3_dark_default_color_primary_text = 0x7f0601b6;
    public static final int m3_dark_default_color_secondary_text = 0x7f0601b7;
    public static final int m3_dark_highlighted_text = 0x7f0601b8;
    public static final int m3_dark_hint_foreground = 0x7f0601b9;
    public static final int m3_dark_primary_text_disable_only = 0x7f0601ba;
    public static final int m3_default_color_primary_text = 0x7f0601bb;
    public static final int m3_default_color_secondary_text = 0x7f0601bc;
    public static final int m3_dynamic_dark_default_color_primary_text = 0x7f0601bd;
    public static final int m3_dynamic_dark_default_color_secondary_text = 0x7f0601be;
    public static final int m3_dynamic_dark_highlighted_text = 0x7f0601bf;
    public static final int m3_dynamic_dark_hint_foreground = 0x7f0601c0;
    public static final int m3_dynamic_dark_primary_text_disable_only = 0x7f0601c1;
    public static final int m3_dynamic_default_color_primary_text = 0x7f0601c2;
    public static final int m3_dynamic_default_color_secondary_text = 0x7f0601c3;
    public static final int m3_dynamic_highlighted_text = 0x7f0601c4;
    public static final int m3_dynamic_hint_foreground = 0x7f0601c5;
    public static final int m3_dynamic_primary_text_disable_only = 0x7f0601c6;
    public static final int m3_efab_ripple_color_selector = 0x7f0601c7;
    public static final int m3_elevated_chip_background_color = 0x7f0601c8;
    public static final int m3_fab_efab_background_color_selector = 0x7f0601c9;
    public static final int m3_fab_efab_foreground_color_selector = 0x7f0601ca;
    public static final int m3_fab_ripple_color_selector = 0x7f0601cb;
    public static final int m3_filled_icon_button_container_color_selector = 0x7f0601cc;
    public static final int m3_highlighted_text = 0x7f0601cd;
    public static final int m3_hint_foreground = 0x7f0601ce;
    public static final int m3_icon_button_icon_color_selector = 0x7f0601cf;
    public static final int m3_navigation_bar_item_with_indicator_icon_tint = 0x7f0601d0;
    public static final int m3_navigation_bar_item_with_indicator_label_tint = 0x7f0601d1;
    public static final int m3_navigation_bar_ripple_color_selector = 0x7f0601d2;
    public static final int m3_navigation_item_background_color = 0x7f0601d3;
    public static final int m3_navigation_item_icon_tint = 0x7f0601d4;
    public static final int m3_navigation_item_ripple_color = 0x7f0601d5;
    public static final int m3_navigation_item_text_color = 0x7f0601d6;
    public static final int m3_popupmenu_overlay_color = 0x7f0601d7;
    public static final int m3_primary_text_disable_only = 0x7f0601d8;
    public static final int m3_radiobutton_button_tint = 0x7f0601d9;
    public static final int m3_radiobutton_ripple_tint = 0x7f0601da;
    /**
     * The m3_ref_palette_ constants take 0x01db through 0x026b, 145 values. They consist of black,
     * then five dynamic families (neutral, neutral_variant, primary, secondary, tertiary) of
     * thirteen steps each, then six non-dynamic families that add error in front, and finally
     * white. 1 + 65 + 78 + 1 gives 145.
     */
    public static final int m3_ref_palette_black = 0x7f0601db;
    public static final int m3_ref_palette_dynamic_neutral0 = 0x7f0601dc;
    public static final int m3_ref_palette_dynamic_neutral10 = 0x7f0601dd;
    public static final int m3_ref_palette_dynamic_neutral100 = 0x7f0601de;
    public static final int m3_ref_palette_dynamic_neutral20 = 0x7f0601df;
    public static final int m3_ref_palette_dynamic_neutral30 = 0x7f0601e0;
    public static final int m3_ref_palette_dynamic_neutral40 = 0x7f0601e1;
    public static final int m3_ref_palette_dynamic_neutral50 = 0x7f0601e2;
    public static final int m3_ref_palette_dynamic_neutral60 = 0x7f0601e3;
    public static final int m3_ref_palette_dynamic_neutral70 = 0x7f0601e4;
    public static final int m3_ref_palette_dynamic_neutral80 = 0x7f0601e5;
    public static final int m3_ref_palette_dynamic_neutral90 = 0x7f0601e6;
    public static final int m3_ref_palette_dynamic_neutral95 = 0x7f0601e7;
    public static final int m3_ref_palette_dynamic_neutral99 = 0x7f0601e8;
    public static final int m3_ref_palette_dynamic_neutral_variant0 = 0x7f0601e9;
    public static final int m3_ref_palette_dynamic_neutral_variant10 = 0x7f0601ea;
    public static final int m3_ref_palette_dynamic_neutral_variant100 = 0x7f0601eb;
    public static final int m3_ref_palette_dynamic_neutral_variant20 = 0x7f0601ec;
    public static final int m3_ref_palette_dynamic_neutral_variant30 = 0x7f0601ed;
    public static final int m3_ref_palette_dynamic_neutral_variant40 = 0x7f0601ee;
    public static final int m3_ref_palette_dynamic_neutral_variant50 = 0x7f0601ef;
    public static final int m3_ref_palette_dynamic_neutral_variant60 = 0x7f0601f0;
    public static final int m3_ref_palette_dynamic_neutral_variant70 = 0x7f0601f1;
    public static final int m3_ref_palette_dynamic_neutral_variant80 = 0x7f0601f2;
    public static final int m3_ref_palette_dynamic_neutral_variant90 = 0x7f0601f3;
    public static final int m3_ref_palette_dynamic_neutral_variant95 = 0x7f0601f4;
    public static final int m3_ref_palette_dynamic_neutral_variant99 = 0x7f0601f5;
    public static final int m3_ref_palette_dynamic_primary0 = 0x7f0601f6;
    public static final int m3_ref_palette_dynamic_primary10 = 0x7f0601f7;
    /**
     * primary100 at 0x01f8 sits between primary10 (0x01f7) and primary20 (0x01f9), because step
     * suffixes are ordered as text. The thirteen steps of every palette family appear in the order
     * 0, 10, 100, 20 through 90, 95, 99, so handle order does not follow tone order.
     */
    public static final int m3_ref_palette_dynamic_primary100 = 0x7f0601f8;
    public static final int m3_ref_palette_dynamic_primary20 = 0x7f0601f9;
    public static final int m3_ref_palette_dynamic_primary30 = 0x7f0601fa;
    public static final int m3_ref_palette_dynamic_primary40 = 0x7f0601fb;
    public static final int m3_ref_palette_dynamic_primary50 = 0x7f0601fc;
    public static final int m3_ref_palette_dynamic_primary60 = 0x7f0601fd;
    public static final int m3_ref_palette_dynamic_primary70 = 0x7f0601fe;
    public static final int m3_ref_palette_dynamic_primary80 = 0x7f0601ff;
    public static final int m3_ref_palette_dynamic_primary90 = 0x7f060200;
    public static final int m3_ref_palette_dynamic_primary95 = 0x7f060201;
    public static final int m3_ref_palette_dynamic_primary99 = 0x7f060202;
    public static final int m3_ref_palette_dynamic_secondary0 = 0x7f060203;
    public static final int m3_ref_palette_dynamic_secondary10 = 0x7f060204;
    public static final int m3_ref_palette_dynamic_secondary100 = 0x7f060205;
    public static final int m3_ref_palette_dynamic_secondary20 = 0x7f060206;
    public static final int m3_ref_palette_dynamic_secondary30 = 0x7f060207;
    public static final int m3_ref_palette_dynamic_secondary40 = 0x7f060208;
    public static final int m3_ref_palette_dynamic_secondary50 = 0x7f060209;
    public static final int m3_ref_palette_dynamic_secondary60 = 0x7f06020a;
    public static final int m3_ref_palette_dynamic_secondary70 = 0x7f06020b;
    public static final int m3_ref_palette_dynamic_secondary80 = 0x7f06020c;
    public static final int m3_ref_palette_dynamic_secondary90 = 0x7f06020d;
    public static final int m3_ref_palette_dynamic_secondary95 = 0x7f06020e;
    public static final int m3_ref_palette_dynamic_secondary99 = 0x7f06020f;
    public static final int m3_ref_palette_dynamic_tertiary0 = 0x7f060210;
    public static final int m3_ref_palette_dynamic_tertiary10 = 0x7f060211;
    public static final int m3_ref_palette_dynamic_tertiary100 = 0x7f060212;
    public static final int m3_ref_palette_dynamic_tertiary20 = 0x7f060213;
    public static final int m3_ref_palette_dynamic_tertiary30 = 0x7f060214;
    public static final int m3_ref_palette_dynamic_tertiary40 = 0x7f060215;
    public static final int m3_ref_palette_dynamic_tertiary50 = 0x7f060216;
    public static final int m3_ref_palette_dynamic_tertiary60 = 0x7f060217;
    public static final int m3_ref_palette_dynamic_tertiary70 = 0x7f060218;
    public static final int m3_ref_palette_dynamic_tertiary80 = 0x7f060219;
    public static final int m3_ref_palette_dynamic_tertiary90 = 0x7f06021a;
    public static final int m3_ref_palette_dynamic_tertiary95 = 0x7f06021b;
    public static final int m3_ref_palette_dynamic_tertiary99 = 0x7f06021c;
    /**
     * The m3_ref_palette_error family, 0x021d through 0x0229, has no dynamic counterpart. It
     * shifts every later non-dynamic family by thirteen entries.
     */
    public static final int m3_ref_palette_error0 = 0x7f06021d;
    public static final int m3_ref_palette_error10 = 0x7f06021e;
    public static final int m3_ref_palette_error100 = 0x7f06021f;
    public static final int m3_ref_palette_error20 = 0x7f060220;
    public static final int m3_ref_palette_error30 = 0x7f060221;
    public static final int m3_ref_palette_error40 = 0x7f060222;
    public static final int m3_ref_palette_error50 = 0x7f060223;
    public static final int m3_ref_palette_error60 = 0x7f060224;
    public static final int m3_ref_palette_error70 = 0x7f060225;
    public static final int m3_ref_palette_error80 = 0x7f060226;
    public static final int m3_ref_palette_error90 = 0x7f060227;
    public static final int m3_ref_palette_error95 = 0x7f060228;
    public static final int m3_ref_palette_error99 = 0x7f060229;
    public static final int m3_ref_palette_neutral0 = 0x7f06022a;
    public static final int m3_ref_palette_neutral10 = 0x7f06022b;
    public static final int m3_ref_palette_neutral100 = 0x7f06022c;
    public static final int m3_ref_palette_neutral20 = 0x7f06022d;
    public static final int m3_ref_palette_neutral30 = 0x7f06022e;
    public static final int m3_ref_palette_neutral40 = 0x7f06022f;
    public static final int m3_ref_palette_neutral50 = 0x7f060230;
    public static final int m3_ref_palette_neutral60 = 0x7f060231;
    public static final int m3_ref_palette_neutral70 = 0x7f060232;
    public static final int m3_ref_palette_neutral80 = 0x7f060233;
    public static final int m3_ref_palette_neutral90 = 0x7f060234;
    public static final int m3_ref_palette_neutral95 = 0x7f060235;
    public static final int m3_ref_palette_neutral99 = 0x7f060236;
    public static final int m3_ref_palette_neutral_variant0 = 0x7f060237;
    public static final int m3_ref_palette_neutral_variant10 = 0x7f060238;
    public static final int m3_ref_palette_neutral_variant100 = 0x7f060239;
    public static final int m3_ref_palette_neutral_variant20 = 0x7f06023a;
    public static final int m3_ref_palette_neutral_variant30 = 0x7f06023b;
    public static final int m3_ref_palette_neutral_variant40 = 0x7f06023c;
    public static final int m3_ref_palette_neutral_variant50 = 0x7f06023d;
    public static final int m3_ref_palette_neutral_variant60 = 0x7f06023e;
    public static final int m3_ref_palette_neutral_variant70 = 0x7f06023f;
    public static final int m3_ref_palette_neutral_variant80 = 0x7f060240;
    public static final int m3_ref_palette_neutral_variant90 = 0x7f060241;
    public static final int m3_ref_palette_neutral_variant95 = 0x7f060242;
    public static final int m3_ref_palette_neutral_variant99 = 0x7f060243;
    /**
     * Because the error family precedes it, m3_ref_palette_primary0 at 0x0244 sits 78 entries (six
     * families of thirteen) after m3_ref_palette_dynamic_primary0 at 0x01f6. The same offset of 78
     * holds for each step of neutral, neutral_variant, primary, secondary and tertiary. For
     * example, tertiary99 is 0x026a and dynamic tertiary99 is 0x021c.
     */
    public static final int m3_ref_palette_primary0 = 0x7f060244;
    public static final int m3_ref_palette_primary10 = 0x7f060245;
    public static final int m3_ref_palette_primary100 = 0x7f060246;
    public static final int m3_ref_palette_primary20 = 0x7f060247;
    public static final int m3_ref_palette_primary30 = 0x7f060248;
    public static final int m3_ref_palette_primary40 = 0x7f060249;
    public static final int m3_ref_palette_primary50 = 0x7f06024a;
    public static final int m3_ref_palette_primary60 = 0x7f06024b;
    public static final int m3_ref_palette_primary70 = 0x7f06024c;
    public static final int m3_ref_palette_primary80 = 0x7f06024d;
    public static final int m3_ref_palette_primary90 = 0x7f06024e;
    public static final int m3_ref_palette_primary95 = 0x7f06024f;
    public static final int m3_ref_palette_primary99 = 0x7f060250;
    public static final int m3_ref_palette_secondary0 = 0x7f060251;
    public static final int m3_ref_palette_secondary10 = 0x7f060252;
    public static final int m3_ref_palette_secondary100 = 0x7f060253;
    public static final int m3_ref_palette_secondary20 = 0x7f060254;
    public static final int m3_ref_palette_secondary30 = 0x7f060255;
    public static final int m3_ref_palette_secondary40 = 0x7f060256;
    public static final int m3_ref_palette_secondary50 = 0x7f060257;
    public static final int m3_ref_palette_secondary60 = 0x7f060258;
    public static final int m3_ref_palette_secondary70 = 0x7f060259;
    public static final int m3_ref_palette_secondary80 = 0x7f06025a;
    public static final int m3_ref_palette_secondary90 = 0x7f06025b;
    public static final int m3_ref_palette_secondary95 = 0x7f06025c;
    public static final int m3_ref_palette_secondary99 = 0x7f06025d;
    public static final int m3_ref_palette_tertiary0 = 0x7f06025e;
    public static final int m3_ref_palette_tertiary10 = 0x7f06025f;
    public static final int m3_ref_palette_tertiary100 = 0x7f060260;
    public static final int m3_ref_palette_tertiary20 = 0x7f060261;
    public static final int m3_ref_palette_tertiary30 = 0x7f060262;
    public static final int m3_ref_palette_tertiary40 = 0x7f060263;
    public static final int m3_ref_palette_tertiary50 = 0x7f060264;
    public static final int m3_ref_palette_tertiary60 = 0x7f060265;
    public static final int m3_ref_palette_tertiary70 = 0x7f060266;
    public static final int m3_ref_palette_tertiary80 = 0x7f060267;
    public static final int m3_ref_palette_tertiary90 = 0x7f060268;
    public static final int m3_ref_palette_tertiary95 = 0x7f060269;
    public static final int m3_ref_palette_tertiary99 = 0x7f06026a;
    public static final int m3_ref_palette_white = 0x7f06026b;
    public static final int m3_selection_control_ripple_color_selector = 0x7f06026c;
    public static final int m3_simple_item_ripple_color = 0x7f06026d;
    public static final int m3_slider_active_track_color = 0x7f06026e;
    public static final int m3_slider_halo_color = 0x7f06026f;
    public static final int m3_slider_inactive_track_color = 0x7f060270;
    public static final int m3_slider_thumb_color = 0x7f060271;
    public static final int m3_switch_thumb_tint = 0x7f060272;
    public static final int m3_switch_track_tint = 0x7f060273;
    /**
     * The m3_sys_color_ constants take 0x0274 through 0x02d3, 96 values. dark has 26 values
     * (0x0274 to 0x028d), dynamic_dark has 22 (0x028e to 0x02a3), dynamic_light has 22 (0x02a4 to
     * 0x02b9) and light has 26 (0x02ba to 0x02d3). The dynamic sets lack the four error names,
     * which accounts for 26 - 4 = 22.
     */
    public static final int m3_sys_color_dark_background = 0x7f060274;
    public static final int m3_sys_color_dark_error = 0x7f060275;
    public static final int m3_sys_color_dark_error_container = 0x7f060276;
    public static final int m3_sys_color_dark_inverse_on_surface = 0x7f060277;
    public static final int m3_sys_color_dark_inverse_primary = 0x7f060278;
    public static final int m3_sys_color_dark_inverse_surface = 0x7f060279;
    public static final int m3_sys_color_dark_on_background = 0x7f06027a;
    public static final int m3_sys_color_dark_on_error = 0x7f06027b;
    public static final int m3_sys_color_dark_on_error_container = 0x7f06027c;
    public static final int m3_sys_color_dark_on_primary = 0x7f06027d;
    public static final int m3_sys_color_dark_on_primary_container = 0x7f06027e;
    public static final int m3_sys_color_dark_on_secondary = 0x7f06027f;
    public static final int m3_sys_color_dark_on_secondary_container = 0x7f060280;
    public static final int m3_sys_color_dark_on_surface = 0x7f060281;
    public static final int m3_sys_color_dark_on_surface_variant = 0x7f060282;
    public static final int m3_sys_color_dark_on_tertiary = 0x7f060283;
    public static final int m3_sys_color_dark_on_tertiary_container = 0x7f060284;
    public static final int m3_sys_color_dark_outline = 0x7f060285;
    /**
     * Each m3_sys_color_dark_ name is exactly 70 entries below its m3_sys_color_light_ twin. Here
     * dark_primary is 0x0286 and light_primary is 0x02cc, since 0x2cc - 0x286 = 70. Between the
     * two dynamic sets the offset is 22, for example dynamic_dark_primary at 0x029c and
     * dynamic_light_primary at 0x02b2.
     */
    public static final int m3_sys_color_dark_primary = 0x7f060286;
    public static final int m3_sys_color_dark_primary_container = 0x7f060287;
    public static final int m3_sys_color_dark_secondary = 0x7f060288;
    public static final int m3_sys_color_dark_secondary_container = 0x7f060289;
    public static final int m3_sys_color_dark_surface = 0x7f06028a;
    public static final int m3_sys_color_dark_surface_variant = 0x7f06028b;
    public static final int m3_sys_color_dark_tertiary = 0x7f06028c;
    public static final int m3_sys_color_dark_tertiary_container = 0x7f06028d;
    public static final int m3_sys_color_dynamic_dark_background = 0x7f06028e;
    public static final int m3_sys_color_dynamic_dark_inverse_on_surface = 0x7f06028f;
    public static final int m3_sys_color_dynamic_dark_inverse_primary = 0x7f060290;
    public static final int m3_sys_color_dynamic_dark_inverse_surface = 0x7f060291;
    public static final int m3_sys_color_dynamic_dark_on_background = 0x7f060292;
    public static final int m3_sys_color_dynamic_dark_on_primary = 0x7f060293;
    public static final int m3_sys_color_dynamic_dark_on_primary_container = 0x7f060294;
    public static final int m3_sys_color_dynamic_dark_on_secondary = 0x7f060295;
    public static final int m3_sys_color_dynamic_dark_on_secondary_container = 0x7f060296;
    public static final int m3_sys_color_dynamic_dark_on_surface = 0x7f060297;
    public static final int m3_sys_color_dynamic_dark_on_surface_variant = 0x7f060298;
    public static final int m3_sys_color_dynamic_dark_on_tertiary = 0x7f060299;
    public static final int m3_sys_color_dynamic_dark_on_tertiary_container = 0x7f06029a;
    public static final int m3_sys_color_dynamic_dark_outline = 0x7f06029b;
    public static final int m3_sys_color_dynamic_dark_primary = 0x7f06029c;
    public static final int m3_sys_color_dynamic_dark_primary_container = 0x7f06029d;
    public static final int m3_sys_color_dynamic_dark_secondary = 0x7f06029e;
    public static final int m3_sys_color_dynamic_dark_secondary_container = 0x7f06029f;
    public static final int m3_sys_color_dynamic_dark_surface = 0x7f0602a0;
    public static final int m3_sys_color_dynamic_dark_surface_variant = 0x7f0602a1;
    public static final int m3_sys_color_dynamic_dark_tertiary = 0x7f0602a2;
    public static final int m3_sys_color_dynamic_dark_tertiary_container = 0x7f0602a3;
    public static final int m3_sys_color_dynamic_light_background = 0x7f0602a4;
    public static final int m3_sys_color_dynamic_light_inverse_on_surface = 0x7f0602a5;
    public static final int m3_sys_color_dynamic_light_inverse_primary = 0x7f0602a6;
    public static final int m3_sys_color_dynamic_light_inverse_surface = 0x7f0602a7;
    public static final int m3_sys_color_dynamic_light_on_background = 0x7f0602a8;
    public static final int m3_sys_color_dynamic_light_on_primary = 0x7f0602a9;
    public static final int m3_sys_color_dynamic_light_on_primary_container = 0x7f0602aa;
    public static final int m3_sys_color_dynamic_light_on_secondary = 0x7f0602ab;
    public static final int m3_sys_color_dynamic_light_on_secondary_container = 0x7f0602ac;
    public static final int m3_sys_color_dynamic_light_on_surface = 0x7f0602ad;
    public static final int m3_sys_color_dynamic_light_on_surface_variant = 0x7f0602ae;
    public static final int m3_sys_color_dynamic_light_on_tertiary = 0x7f0602af;
    public static final int m3_sys_color_dynamic_light_on_tertiary_container = 0x7f0602b0;
    public static final int m3_sys_color_dynamic_light_outline = 0x7f0602b1;
    public static final int m3_sys_color_dynamic_light_primary = 0x7f0602b2;
    public static final int m3_sys_color_dynamic_light_primary_container = 0x7f0602b3;
    public static final int m3_sys_color_dynamic_light_secondary = 0x7f0602b4;
    public static final int m3_sys_color_dynamic_light_secondary_container = 0x7f0602b5;
    public static final int m3_sys_color_dynamic_light_surface = 0x7f0602b6;
    public static final int m3_sys_color_dynamic_light_surface_variant = 0x7f0602b7;
    public static final int m3_sys_color_dynamic_light_tertiary = 0x7f0602b8;
    public static final int m3_sys_color_dynamic_light_tertiary_container = 0x7f0602b9;
    public static final int m3_sys_color_light_background = 0x7f0602ba;
    public static final int m3_sys_color_light_error = 0x7f0602bb;
    public static final int m3_sys_color_light_error_container = 0x7f0602bc;
    public static final int m3_sys_color_light_inverse_on_surface = 0x7f0602bd;
    public static final int m3_sys_color_light_inverse_primary = 0x7f0602be;
    public static final int m3_sys_color_light_inverse_surface = 0x7f0602bf;
    public static final int m3_sys_color_light_on_background = 0x7f0602c0;
    public static final int m3_sys_color_light_on_error = 0x7f0602c1;
    public static final int m3_sys_color_light_on_error_container = 0x7f0602c2;
    public static final int m3_sys_color_light_on_primary = 0x7f0602c3;
    public static final int m3_sys_color_light_on_primary_container = 0x7f0602c4;
    public static final int m3_sys_color_light_on_secondary = 0x7f0602c5;
    public static final int m3_sys_color_light_on_secondary_container = 0x7f0602c6;
    public static final int m3_sys_color_light_on_surface = 0x7f0602c7;
    public static final int m3_sys_color_light_on_surface_variant = 0x7f0602c8;
    public static final int m3_sys_color_light_on_tertiary = 0x7f0602c9;
    public static final int m3_sys_color_light_on_tertiary_container = 0x7f0602ca;
    public static final int m3_sys_color_light_outline = 0x7f0602cb;
    public static final int m3_sys_color_light_primary = 0x7f0602cc;
    public static final int m3_sys_color_light_primary_container = 0x7f0602cd;
    public static final int m3_sys_color_light_secondary = 0x7f0602ce;
    public static final int m3_sys_color_light_secondary_container = 0x7f0602cf;
    public static final int m3_sys_color_light_surface = 0x7f0602d0;
    public static final int m3_sys_color_light_surface_variant = 0x7f0602d1;
    public static final int m3_sys_color_light_tertiary = 0x7f0602d2;
    public static final int m3_sys_color_light_tertiary_container = 0x7f0602d3;
    /**
     * The closing m3_ entries for tabs, text buttons, text fields, time picker and tonal button
     * run from 0x02d4 to 0x02e8. The last m3_ index is 0x02e8, which is 744.
     */
    public static final int m3_tabs_icon_color = 0x7f0602d4;
    public static final int m3_tabs_ripple_color = 0x7f0602d5;
    public static final int m3_text_button_background_color_selector = 0x7f0602d6;
    public static final int m3_text_button_foreground_color_selector = 0x7f0602d7;
    public static final int m3_text_button_ripple_color_selector = 0x7f0602d8;
    public static final int m3_textfield_filled_background_color = 0x7f0602d9;
    public static final int m3_textfield_indicator_text_color = 0x7f0602da;
    public static final int m3_textfield_input_text_color = 0x7f0602db;
    public static final int m3_textfield_label_color = 0x7f0602dc;
    public static final int m3_textfield_stroke_color = 0x7f0602dd;
    public static final int m3_timepicker_button_background_color = 0x7f0602de;
    public static final int m3_timepicker_button_ripple_color = 0x7f0602df;
    public static final int m3_timepicker_button_text_color = 0x7f0602e0;
    public static final int m3_timepicker_clock_text_color = 0x7f0602e1;
    public static final int m3_timepicker_display_background_color = 0x7f0602e2;
    public static final int m3_timepicker_display_ripple_color = 0x7f0602e3;
    public static final int m3_timepicker_display_stroke_color = 0x7f0602e4;
    public static final int m3_timepicker_display_text_color = 0x7f0602e5;
    public static final int m3_timepicker_secondary_text_button_ripple_color = 0x7f0602e6;
    public static final int m3_timepicker_secondary_text_button_text_color = 0x7f0602e7;
    public static final int m3_tonal_button_ripple_color_selector = 0x7f0602e8;
    /**
     * The material_ constants take 0x02e9 through 0x0350, 104 values. This group is distinct from
     * the m3_ and mtrl_ groups even where suffixes look alike, such as material_slider_thumb_color
     * at 0x034b versus m3_slider_thumb_color at 0x0271.
     */
    public static final int material_blue_grey_800 = 0x7f0602e9;
    public static final int material_blue_grey_900 = 0x7f0602ea;
    public static final int material_blue_grey_950 = 0x7f0602eb;
    public static final int material_cursor_color = 0x7f0602ec;
    public static final int material_deep_teal_200 = 0x7f0602ed;
    public static final int material_deep_teal_500 = 0x7f0602ee;
    public static final int material_divider_color = 0x7f0602ef;
    /**
     * The material_dynamic_ constants take 0x02f0 through 0x0330, five families of thirteen steps,
     * 65 in all. Each one is exactly 276 entries above the m3_ref_palette_dynamic_ handle with the
     * same family and step. For example, primary0 is 0x030a here against 0x01f6, and tertiary99 is
     * 0x0330 against 0x021c.
     */
    public static final int material_dynamic_neutral0 = 0x7f0602f0;
    public static final int material_dynamic_neutral10 = 0x7f0602f1;
    public static final int material_dynamic_neutral100 = 0x7f0602f2;
    public static final int material_dynamic_neutral20 = 0x7f0602f3;
    public static final int material_dynamic_neutral30 = 0x7f0602f4;
    public static final int material_dynamic_neutral40 = 0x7f0602f5;
    public static final int material_dynamic_neutral50 = 0x7f0602f6;
    public static final int material_dynamic_neutral60 = 0x7f0602f7;
    public static final int material_dynamic_neutral70 = 0x7f0602f8;
    public static final int material_dynamic_neutral80 = 0x7f0602f9;
    public static final int material_dynamic_neutral90 = 0x7f0602fa;
    public static final int material_dynamic_neutral95 = 0x7f0602fb;
    public static final int material_dynamic_neutral99 = 0x7f0602fc;
    public static final int material_dynamic_neutral_variant0 = 0x7f0602fd;
    public static final int material_dynamic_neutral_variant10 = 0x7f0602fe;
    public static final int material_dynamic_neutral_variant100 = 0x7f0602ff;
    public static final int material_dynamic_neutral_variant20 = 0x7f060300;
    public static final int material_dynamic_neutral_variant30 = 0x7f060301;
    public static final int material_dynamic_neutral_variant40 = 0x7f060302;
    public static final int material_dynamic_neutral_variant50 = 0x7f060303;
    public static final int material_dynamic_neutral_variant60 = 0x7f060304;
    public static final int material_dynamic_neutral_variant70 = 0x7f060305;
    public static final int material_dynamic_neutral_variant80 = 0x7f060306;
    public static final int material_dynamic_neutral_variant90 = 0x7f060307;
    public static final int material_dynamic_neutral_variant95 = 0x7f060308;
    public static final int material_dynamic_neutral_variant99 = 0x7f060309;
    public static final int material_dynamic_primary0 = 0x7f06030a;
    public static final int material_dynamic_primary10 = 0x7f06030b;
    public static final int material_dynamic_primary100 = 0x7f06030c;
    public static final int material_dynamic_primary20 = 0x7f06030d;
    public static final int material_dynamic_primary30 = 0x7f06030e;
    public static final int material_dynamic_primary40 = 0x7f06030f;
    public static final int material_dynamic_primary50 = 0x7f060310;
    public static final int material_dynamic_primary60 = 0x7f060311;
    public static final int material_dynamic_primary70 = 0x7f060312;
    public static final int material_dynamic_primary80 = 0x7f060313;
    public static final int material_dynamic_primary90 = 0x7f060314;
    public static final int material_dynamic_primary95 = 0x7f060315;
    public static final int material_dynamic_primary99 = 0x7f060316;
    public static final int material_dynamic_secondary0 = 0x7f060317;
    public static final int material_dynamic_secondary10 = 0x7f060318;
    public static final int material_dynamic_secondary100 = 0x7f060319;
    public static final int material_dynamic_secondary20 = 0x7f06031a;
    public static final int material_dynamic_secondary30 = 0x7f06031b;
    public static final int material_dynamic_secondary40 = 0x7f06031c;
    public static final int material_dynamic_secondary50 = 0x7f06031d;
    public static final int material_dynamic_secondary60 = 0x7f06031e;
    public static final int material_dynamic_secondary70 = 0x7f06031f;
    public static final int material_dynamic_secondary80 = 0x7f060320;
    public static final int material_dynamic_secondary90 = 0x7f060321;
    public static final int material_dynamic_secondary95 = 0x7f060322;
    public static final int material_dynamic_secondary99 = 0x7f060323;
    public static final int material_dynamic_tertiary0 = 0x7f060324;
    public static final int material_dynamic_tertiary10 = 0x7f060325;
    public static final int material_dynamic_tertiary100 = 0x7f060326;
    public static final int material_dynamic_tertiary20 = 0x7f060327;
    public static final int material_dynamic_tertiary30 = 0x7f060328;
    public static final int material_dynamic_tertiary40 = 0x7f060329;
    public static final int material_dynamic_tertiary50 = 0x7f06032a;
    public static final int material_dynamic_tertiary60 = 0x7f06032b;
    public static final int material_dynamic_tertiary70 = 0x7f06032c;
    public static final int material_dynamic_tertiary80 = 0x7f06032d;
    public static final int material_dynamic_tertiary90 = 0x7f06032e;
    public static final int material_dynamic_tertiary95 = 0x7f06032f;
    public static final int material_dynamic_tertiary99 = 0x7f060330;
    /**
     * The material_grey_ constants take 0x0331 through 0x0337. grey_50 at 0x0333 falls between
     * grey_300 and grey_600, the same text ordering seen in the palette and ijk_ groups.
     */
    public static final int material_grey_100 = 0x7f060331;
    public static final int material_grey_300 = 0x7f060332;
    public static final int material_grey_50 = 0x7f060333;
    public static final int material_grey_600 = 0x7f060334;
    public static final int material_grey_800 = 0x7f060335;
    public static final int material_grey_850 = 0x7f060336;
    public static final int material_grey_900 = 0x7f060337;
    /**
     * The four material_harmonized_color_ constants take 0x0338 through 0x033b. Within the
     * material_on_ names that follow, disabled sorts before emphasis, so each surface lists its
     * disabled handle first.
     */
    public static final int material_harmonized_color_error = 0x7f060338;
    public static final int material_harmonized_color_error_container = 0x7f060339;
    public static final int material_harmonized_color_on_error = 0x7f06033a;
    public static final int material_harmonized_color_on_error_container = 0x7f06033b;
    public static final int material_on_background_disabled = 0x7f06033c;
    public static final int material_on_background_emphasis_high_type = 0x7f06033d;
    public static final int material_on_background_emphasis_medium = 0x7f06033e;
    public static final int material_on_primary_disabled = 0x7f06033f;
    public static final int material_on_primary_emphasis_high_type = 0x7f060340;
    public static final int material_on_primary_emphasis_medium = 0x7f060341;
    public static final int material_on_surface_disabled = 0x7f060342;
    public static final int material_on_surface_emphasis_high_type = 0x7f060343;
    public static final int material_on_surface_emphasis_medium = 0x7f060344;
    public static final int material_on_surface_stroke = 0x7f060345;
    public static final int material_slider_active_tick_marks_color = 0x7f060346;
    public static final int material_slider_active_track_color = 0x7f060347;
    public static final int material_slider_halo_color = 0x7f060348;
    public static final int material_slider_inactive_tick_marks_color = 0x7f060349;
    public static final int material_slider_inactive_track_color = 0x7f06034a;
    public static final int material_slider_thumb_color = 0x7f06034b;
    public static final int material_timepicker_button_background = 0x7f06034c;
    public static final int material_timepicker_button_stroke = 0x7f06034d;
    public static final int material_timepicker_clock_text_color = 0x7f06034e;
    public static final int material_timepicker_clockface = 0x7f06034f;
    public static final int material_timepicker_modebutton_tint = 0x7f060350;
    public static final int msg_nickname_color = 0x7f060351;
    /**
     * The mtrl_ constants take 0x0352 through 0x0388, 55 values, decimal 2131100498 to 2131100552.
     * The mtrl_ handles are numerically unrelated to the m3_ handles with similar suffixes. For
     * example, mtrl_chip_text_color is 0x0361 and m3_chip_text_color is 0x01b5.
     */
    public static final int mtrl_btn_bg_color_selector = 0x7f060352;
    public static final int mtrl_btn_ripple_color = 0x7f060353;
    public static final int mtrl_btn_stroke_color_selector = 0x7f060354;
    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f060355;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f060356;
    public static final int mtrl_btn_text_color_disabled = 0x7f060357;
    public static final int mtrl_btn_text_color_selector = 0x7f060358;
    public static final int mtrl_btn_transparent_bg_color = 0x7f060359;
    public static final int mtrl_calendar_item_stroke_color = 0x7f06035a;
    public static final int mtrl_calendar_selected_range = 0x7f06035b;
    public static final int mtrl_card_view_foreground = 0x7f06035c;
    public static final int mtrl_card_view_ripple = 0x7f06035d;
    public static final int mtrl_chip_background_color = 0x7f06035e;
    public static final int mtrl_chip_close_icon_tint = 0x7f06035f;
    public static final int mtrl_chip_surface_color = 0x7f060360;
    public static final int mtrl_chip_text_color = 0x7f060361;
    public static final int mtrl_choice_chip_background_color = 0x7f060362;
    public static final int mtrl_choice_chip_ripple_color = 0x7f060363;
    public static final int mtrl_choice_chip_text_color = 0x7f060364;
    public static final int mtrl_error = 0x7f060365;
    public static final int mtrl_fab_bg_color_selector = 0x7f060366;
    public static final int mtrl_fab_icon_text_color_selector = 0x7f060367;
    public static final int mtrl_fab_ripple_color = 0x7f060368;
    public static final int mtrl_filled_background_color = 0x7f060369;
    public static final int mtrl_filled_icon_tint = 0x7f06036a;
    public static final int mtrl_filled_stroke_color = 0x7f06036b;
    public static final int mtrl_indicator_text_color = 0x7f06036c;
    public static final int mtrl_navigation_bar_colored_item_tint = 0x7f06036d;
    public static final int mtrl_navigation_bar_colored_ripple_color = 0x7f06036e;
    public static final int mtrl_navigation_bar_item_tint = 0x7f06036f;
    public static final int mtrl_navigation_bar_ripple_color = 0x7f060370;
    public static final int mtrl_navigation_item_background_color = 0x7f060371;
    public static final int mtrl_navigation_item_icon_tint = 0x7f060372;
    public static final int mtrl_navigation_item_text_color = 0x7f060373;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f060374;
    public static final int mtrl_on_surface_ripple_color = 0x7f060375;
    public static final int mtrl_outlined_icon_tint = 0x7f060376;
    public static final int mtrl_outlined_stroke_color = 0x7f060377;
    public static final int mtrl_popupmenu_overlay_color = 0x7f060378;
    public static final int mtrl_scrim_color = 0x7f060379;
    public static final int mtrl_switch_thumb_icon_tint = 0x7f06037a;
    public static final int mtrl_switch_thumb_tint = 0x7f06037b;
    public static final int mtrl_switch_track_decoration_tint = 0x7f06037c;
    public static final int mtrl_switch_track_tint = 0x7f06037d;
    public static final int mtrl_tabs_colored_ripple_color = 0x7f06037e;
    public static final int mtrl_tabs_icon_color_selector = 0x7f06037f;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f060380;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f060381;
    public static final int mtrl_tabs_ripple_color = 0x7f060382;
    public static final int mtrl_text_btn_text_color_selector = 0x7f060383;
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f060384;
    public static final int mtrl_textinput_disabled_color = 0x7f060385;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f060386;
    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f060387;
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f060388;
    /**
     * Entry 0x0389, decimal 2131100553. The name is used as it stands, and its value follows the
     * same one-per-declaration rule as every other constant.
     */
    public static final int nothing = 0x7f060389;
    /**
     * The notification_ constants take 0x038a through 0x038c. parent_home_icon_selector follows at
     * 0x038d.
     */
    public static final int notification_action_color_filter = 0x7f06038a;
    public static final int notification_icon_bg_color = 0x7f06038b;
    public static final int notification_material_background_media_default_color = 0x7f06038c;
    public static final int parent_home_icon_selector = 0x7f06038d;
    /**
     * pns_action_bar_background, popup_title_color and the two preview_ names take 0x038e through
     * 0x0391, four singletons in character order.
     */
    public static final int pns_action_bar_background = 0x7f06038e;
    public static final int popup_title_color = 0x7f06038f;
    public static final int preview_bottom_size = 0x7f060390;
    public static final int preview_bottom_toolbar_bg = 0x7f060391;
    /**
     * The primary_ material names take 0x0392 through 0x0399, four dark/light pairs. In each pair
     * the dark form sits one below its light partner, as in the earlier pairs.
     */
    public static final int primary_dark_material_dark = 0x7f060392;
    public static final int primary_dark_material_light = 0x7f060393;
    public static final int primary_material_dark = 0x7f060394;
    public static final int primary_material_light = 0x7f060395;
    public static final int primary_text_default_material_dark = 0x7f060396;
    public static final int primary_text_default_material_light = 0x7f060397;
    public static final int primary_text_disabled_material_dark = 0x7f060398;
    public static final int primary_text_disabled_material_light = 0x7f060399;
    /**
     * public_black_9 at 0x039a is a separate handle from black and the black_ family at 0x0024
     * through 0x002e.
     */
    public static final int public_black_9 = 0x7f06039a;
    /**
     * The purple_ constants are 0x039b through 0x039d. The teal_ pair later sits at 0x03d3 and
     * 0x03d4.
     */
    public static final int purple_200 = 0x7f06039b;
    public static final int purple_500 = 0x7f06039c;
    public static final int purple_700 = 0x7f06039d;
    public static final int recy_ai_lesson_add_child_text_name_textcolor_selector = 0x7f06039e;
    public static final int remark_bg = 0x7f06039f;
    public static final int remark_txt = 0x7f0603a0;
    public static final int ripple_material_dark = 0x7f0603a1;
    public static final int ripple_material_light = 0x7f0603a2;
    /**
     * The rsbColor constants take 0x03a3 through 0x03a6. The embedded capitals decide their order:
     * SeekBar sorts before Thumb, and Border before Default before Pressed.
     */
    public static final int rsbColorSeekBarDefault = 0x7f0603a3;
    public static final int rsbColorThumbBorder = 0x7f0603a4;
    public static final int rsbColorThumbDefault = 0x7f0603a5;
    public static final int rsbColorThumbPressed = 0x7f0603a6;
    /**
     * The sc_btn_ constants take 0x03a7 through 0x03b4, fourteen values whose suffixes mirror the
     * btn_ group at 0x0040. There is no fixed offset between the two groups. The first pair is 871
     * apart (0x0040 to 0x03a7), and after the two btn_card_ names, which have no sc_ twin, the gap
     * drops to 869.
     */
    public static final int sc_btn_bgcolor_dialog_major_default = 0x7f0603a7;
    public static final int sc_btn_bgcolor_dialog_major_gray = 0x7f0603a8;
    public static final int sc_btn_bgcolor_dialog_secondary_default = 0x7f0603a9;
    public static final int sc_btn_bgcolor_dialog_secondary_gray = 0x7f0603aa;
    public static final int sc_btn_color_common_major_default = 0x7f0603ab;
    public static final int sc_btn_color_common_major_gray = 0x7f0603ac;
    public static final int sc_btn_color_common_secondary_solid = 0x7f0603ad;
    public static final int sc_btn_color_common_secondary_solid_gray = 0x7f0603ae;
    public static final int sc_btn_color_common_secondary_stoke = 0x7f0603af;
    public static final int sc_btn_color_common_secondary_stoke_gray = 0x7f0603b0;
    public static final int sc_btn_color_dialog_major_default = 0x7f0603b1;
    public static final int sc_btn_color_dialog_major_gray = 0x7f0603b2;
    public static final int sc_btn_color_dialog_secondary_default = 0x7f0603b3;
    public static final int sc_btn_color_dialog_secondary_gray = 0x7f0603b4;
    public static final int sc_children_ai_lesson_recy_text_name_textcolor_select = 0x7f0603b5;
    public static final int sc_login_validate_text_color = 0x7f0603b6;
    /**
     * The sc_vkg_study_home_bg_color variants are ordered by the spelled-out word, not by the
     * number it names: _four is 0x03b8, _one is 0x03b9, _three is 0x03ba and _two is 0x03bb. The
     * base name without a suffix comes first, at 0x03b7.
     */
    public static final int sc_vkg_study_home_bg_color = 0x7f0603b7;
    public static final int sc_vkg_study_home_bg_color_four = 0x7f0603b8;
    public static final int sc_vkg_study_home_bg_color_one = 0x7f0603b9;
    public static final int sc_vkg_study_home_bg_color_three = 0x7f0603ba;
    public static final int sc_vkg_study_home_bg_color_two = 0x7f0603bb;
    public static final int sc_vkg_study_home_message_bg_color = 0x7f0603bc;
    /**
     * The secondary_text_ names take 0x03be through 0x03c1, again as dark/light pairs with dark
     * first. The select_ names follow from 0x03c2 to 0x03c5.
     */
    public static final int screen_border = 0x7f0603bd;
    public static final int secondary_text_default_material_dark = 0x7f0603be;
    public static final int secondary_text_default_material_light = 0x7f0603bf;
    public static final int secondary_text_disabled_material_dark = 0x7f0603c0;
    public static final int secondary_text_disabled_material_light = 0x7f0603c1;
    public static final int select_answer_color = 0x7f0603c2;
    public static final int select_language_name = 0x7f0603c3;
    public static final int select_language_name_default = 0x7f0603c4;
    public static final int select_rate_color = 0x7f0603c5;
    public static final int small_top_buttom = 0x7f0603c6;
    public static final int small_top_buttom_white = 0x7f0603c7;
    public static final int speaker_frame = 0x7f0603c8;
    public static final int status_color_done = 0x7f0603c9;
    public static final int status_color_undo = 0x7f0603ca;
    public static final int style_color = 0x7f0603cb;
    /**
     * The switch_thumb_ constants take 0x03cc through 0x03d1, three dark/light pairs: disabled,
     * plain and normal. The plain material pair precedes normal because "material" sorts before
     * "normal".
     */
    public static final int switch_thumb_disabled_material_dark = 0x7f0603cc;
    public static final int switch_thumb_disabled_material_light = 0x7f0603cd;
    public static final int switch_thumb_material_dark = 0x7f0603ce;
    public static final int switch_thumb_material_light = 0x7f0603cf;
    public static final int switch_thumb_normal_material_dark = 0x7f0603d0;
    public static final int switch_thumb_normal_material_light = 0x7f0603d1;
    public static final int tab_select = 0x7f0603d2;
    public static final int teal_200 = 0x7f0603d3;
    public static final int teal_700 = 0x7f0603d4;
    /**
     * The three_ constants take 0x03d5 through 0x03da. three_one_outclass ends the run at 0x03da,
     * since 'o' sorts after 'g' and 'c'.
     */
    public static final int three_bg_video_back = 0x7f0603d5;
    public static final int three_color_chat_input = 0x7f0603d6;
    public static final int three_color_chat_input_hint = 0x7f0603d7;
    public static final int three_color_chat_time = 0x7f0603d8;
    public static final int three_gift_num_bg = 0x7f0603d9;
    public static final int three_one_outclass = 0x7f0603da;
    /**
     * tiger_launcher_background at 0x03db is a separate handle from the ic_launcher_ backgrounds
     * at 0x0162 through 0x0164.
     */
    public static final int tiger_launcher_background = 0x7f0603db;
    /**
     * The tk_ constants take 0x03dc through 0x03ee, nineteen values. tk_4DFFFFFF comes first
     * because the digit '4' sorts before any letter. tk_color_0099ff at 0x03e3 is a distinct
     * handle from color_0099ff at 0x0061.
     */
    public static final int tk_4DFFFFFF = 0x7f0603dc;
    public static final int tk_chat_msg_color = 0x7f0603dd;
    public static final int tk_chat_name_color = 0x7f0603de;
    public static final int tk_class_no = 0x7f0603df;
    public static final int tk_colorAccent = 0x7f0603e0;
    public static final int tk_colorPrimary = 0x7f0603e1;
    public static final int tk_colorPrimaryDark = 0x7f0603e2;
    public static final int tk_color_0099ff = 0x7f0603e3;
    public static final int tk_color_3997F8 = 0x7f0603e4;
    public static final int tk_color_8490b1_6 = 0x7f0603e5;
    public static final int tk_color_afafbd = 0x7f0603e6;
    public static final int tk_color_b3b3c2 = 0x7f0603e7;
    public static final int tk_course_line1 = 0x7f0603e8;
    public static final int tk_course_state = 0x7f0603e9;
    public static final int tk_page_num_select = 0x7f0603ea;
    public static final int tk_report_stu = 0x7f0603eb;
    public static final int tk_report_type1 = 0x7f0603ec;
    public static final int tk_report_type2 = 0x7f0603ed;
    public static final int tk_tv_course_bg = 0x7f0603ee;
    public static final int toast_inner_bg = 0x7f0603ef;
    /**
     * The tools_ constants take 0x03f0 through 0x03fa, eleven values. tooltip_background_dark and
     * tooltip_background_light follow at 0x03fb and 0x03fc.
     */
    public static final int tools_answer_details_page_text = 0x7f0603f0;
    public static final int tools_answer_num = 0x7f0603f1;
    public static final int tools_answer_seebar = 0x7f0603f2;
    public static final int tools_answer_seebar_default = 0x7f0603f3;
    public static final int tools_backgroud = 0x7f0603f4;
    public static final int tools_bottom_line = 0x7f0603f5;
    public static final int tools_responder_text = 0x7f0603f6;
    public static final int tools_timer_line = 0x7f0603f7;
    public static final int tools_timer_select = 0x7f0603f8;
    public static final int tools_timer_unselect = 0x7f0603f9;
    public static final int tools_toop_bg = 0x7f0603fa;
    public static final int tooltip_background_dark = 0x7f0603fb;
    public static final int tooltip_background_light = 0x7f0603fc;
    /**
     * The three names tram, trans and transparent take 0x03fd through 0x03ff. Other
     * transparent-named handles are separate values: colorTransparent is 0x005e and
     * lib_framework_transparent is 0x0183.
     */
    public static final int tram = 0x7f0603fd;
    public static final int trans = 0x7f0603fe;
    public static final int transparent = 0x7f0603ff;
    /**
     * 0x0400 is entry 1024, decimal 2131100672, the first index of the fifth block of 256 entries.
     * The ts_ constants run from here to ts_login_button_disable_color at 0x0406.
     */
    public static final int ts_app_accent_color = 0x7f060400;
    public static final int ts_app_login_title_color = 0x7f060401;
    public static final int ts_app_outline_color = 0x7f060402;
    public static final int ts_app_primary_color = 0x7f060403;
    public static final int ts_app_secondary_color = 0x7f060404;
    public static final int ts_app_text_outline_color = 0x7f060405;
    public static final int ts_login_button_disable_color = 0x7f060406;
    /**
     * txt_gift_num, url_bg, the two utils_ names and vip_chat_msg_color take 0x0407 through
     * 0x040b. vip_chat_msg_color, at 0x040b, is the last name before the cyvonex_ run.
     */
    public static final int txt_gift_num = 0x7f060407;
    public static final int url_bg = 0x7f060408;
    public static final int utils_common_content = 0x7f060409;
    public static final int utils_main_purple = 0x7f06040a;
    public static final int vip_chat_msg_color = 0x7f06040b;
    /**
     * The cyvonex_ constants take 0x040c through 0x0420, 21 values. They are declared after
     * vip_chat_msg_color, so their indexes are higher than those of the neighbouring v-names and
     * do not follow name order relative to the rest of the table. Only the declared value counts.
     * The extra check_original_radio_disable entry at 0x0417 shifts the later ones by one compared
     * with their dracula_ partners.
     */
    public static final int cyvonex_album_dropdown_count_text = 0x7f06040c;
    public static final int cyvonex_album_dropdown_thumbnail_placeholder = 0x7f06040d;
    public static final int cyvonex_album_dropdown_title_text = 0x7f06040e;
    public static final int cyvonex_album_empty_view = 0x7f06040f;
    public static final int cyvonex_album_popup_bg = 0x7f060410;
    public static final int cyvonex_bottom_toolbar_apply_text = 0x7f060411;
    public static final int cyvonex_bottom_toolbar_apply_text_disable = 0x7f060412;
    public static final int cyvonex_bottom_toolbar_bg = 0x7f060413;
    public static final int cyvonex_bottom_toolbar_preview_text = 0x7f060414;
    public static final int cyvonex_bottom_toolbar_preview_text_disable = 0x7f060415;
    public static final int cyvonex_capture = 0x7f060416;
    public static final int cyvonex_check_original_radio_disable = 0x7f060417;
    public static final int cyvonex_item_checkCircle_backgroundColor = 0x7f060418;
    public static final int cyvonex_item_checkCircle_borderColor = 0x7f060419;
    public static final int cyvonex_item_placeholder = 0x7f06041a;
    public static final int cyvonex_page_bg = 0x7f06041b;
    public static final int cyvonex_preview_bottom_toolbar_apply_text = 0x7f06041c;
    public static final int cyvonex_preview_bottom_toolbar_apply_text_disable = 0x7f06041d;
    public static final int cyvonex_preview_bottom_toolbar_back_text = 0x7f06041e;
    public static final int cyvonex_primary = 0x7f06041f;
    public static final int cyvonex_primary_dark = 0x7f060420;
    /**
     * The vk_major_ constants take 0x0421 through 0x0430, sixteen values. vk_major_black_38 at
     * 0x0423 sits between the _30 and _40 handles, and none of these equals any black_ handle from
     * the start of the table.
     */
    public static final int vk_major_black_20 = 0x7f060421;
    public static final int vk_major_black_30 = 0x7f060422;
    public static final int vk_major_black_38 = 0x7f060423;
    public static final int vk_major_black_40 = 0x7f060424;
    public static final int vk_major_black_60 = 0x7f060425;
    public static final int vk_major_colorAccent = 0x7f060426;
    public static final int vk_major_colorPrimary = 0x7f060427;
    public static final int vk_major_colorPrimaryDark = 0x7f060428;
    public static final int vk_major_color_FFFFFF = 0x7f060429;
    public static final int vk_major_color_b3000000 = 0x7f06042a;
    public static final int vk_major_color_ff596876 = 0x7f06042b;
    public static final int vk_major_color_ffb7bfc5 = 0x7f06042c;
    public static final int vk_major_color_ffff6600 = 0x7f06042d;
    public static final int vk_major_color_yellow = 0x7f06042e;
    public static final int vk_major_dialog_title_zh_textcolor = 0x7f06042f;
    public static final int vk_major_white_50 = 0x7f060430;
    /**
     * The vkg_ constants take 0x0431 through 0x0454, 36 values, grouped by second word:
     * add_lesson, business (0x0432 to 0x0438), children (0x0439 to 0x0440), login (0x0441 to
     * 0x044d), parent_mine, phone_home, settings and study_home.
     */
    public static final int vkg_add_lesson_recy_text_name_textcolor_select = 0x7f060431;
    public static final int vkg_business_ae_text_color = 0x7f060432;
    public static final int vkg_business_choice_confirm_text_color = 0x7f060433;
    public static final int vkg_business_hk_text_color = 0x7f060434;
    public static final int vkg_business_jp_text_color = 0x7f060435;
    public static final int vkg_business_k2_text_color = 0x7f060436;
    public static final int vkg_business_site_item_text_color = 0x7f060437;
    public static final int vkg_business_tw_text_color = 0x7f060438;
    public static final int vkg_children_ai_lesson_text_study_textcolor_select = 0x7f060439;
    public static final int vkg_children_btn_color_disable = 0x7f06043a;
    public static final int vkg_children_btn_color_enable = 0x7f06043b;
    public static final int vkg_children_button_text_color = 0x7f06043c;
    /**
     * The gender handles come in pairs: boy is 0x043d and its _text_color_selector is 0x043e, girl
     * is 0x043f and its selector is 0x0440. In each pair the selector name is the base name plus a
     * suffix, so it lands one index higher.
     */
    public static final int vkg_children_gender_boy = 0x7f06043d;
    public static final int vkg_children_gender_boy_text_color_selector = 0x7f06043e;
    public static final int vkg_children_gender_girl = 0x7f06043f;
    public static final int vkg_children_gender_girl_text_color_selector = 0x7f060440;
    public static final int vkg_login_region_code_suggesting_bg = 0x7f060441;
    /**
     * vkg_login_send_code_text_color at 0x0442 and vkg_login_send_code_text_color_v2 at 0x0443 are
     * separate handles. Switching between them changes which resource is looked up.
     */
    public static final int vkg_login_send_code_text_color = 0x7f060442;
    public static final int vkg_login_send_code_text_color_v2 = 0x7f060443;
    public static final int vkg_login_study_accent_color = 0x7f060444;
    public static final int vkg_login_study_btn_color_disable = 0x7f060445;
    public static final int vkg_login_study_btn_text_color = 0x7f060446;
    public static final int vkg_login_study_expanded_title_text_color = 0x7f060447;
    public static final int vkg_login_study_icon_color = 0x7f060448;
    public static final int vkg_login_study_primary_color = 0x7f060449;
    public static final int vkg_login_study_secondary_color = 0x7f06044a;
    public static final int vkg_login_study_title_color = 0x7f06044b;
    public static final int vkg_login_study_validate_bg_disable = 0x7f06044c;
    public static final int vkg_login_study_validate_bg_enable = 0x7f06044d;
    public static final int vkg_parent_mine_item_line = 0x7f06044e;
    public static final int vkg_parent_mine_lang_text = 0x7f06044f;
    public static final int vkg_phone_home_menu_text_color_selector = 0x7f060450;
    public static final int vkg_phone_home_tab_color = 0x7f060451;
    public static final int vkg_settings_item_line = 0x7f060452;
    public static final int vkg_settings_item_title_color = 0x7f060453;
    public static final int vkg_study_home_bottom_bar_text_color = 0x7f060454;
    /**
     * The weplayer_ constants take 0x0455 and 0x0456, where background sorts before theme.
     */
    public static final int weplayer_background_color = 0x7f060455;
    public static final int weplayer_theme_color = 0x7f060456;
    /**
     * Worked example: 0x7f060457 has entry index 0x457 = 1111, so 1111 constants are declared
     * above it and its decimal value is 2131100759. The white_ run continues to white_p30 at
     * 0x045f, with white_board_lord at 0x045e placed by its 'b' before 'p'.
     */
    public static final int white = 0x7f060457;
    public static final int white_0 = 0x7f060458;
    public static final int white_20 = 0x7f060459;
    public static final int white_30 = 0x7f06045a;
    public static final int white_50 = 0x7f06045b;
    public static final int white_60 = 0x7f06045c;
    public static final int white_70 = 0x7f06045d;
    public static final int white_board_lord = 0x7f06045e;
    public static final int white_p30 = 0x7f06045f;
    /**
     * This is the last constant, entry index 0x0460 = 1120, decimal 2131100768. With indexes 0
     * through 1120 all taken, the table holds 1121 constants, and 0x7f060461 is the first value
     * not used by any of them.
     */
    public static final int window_status_bj = 0x7f060460;
}
