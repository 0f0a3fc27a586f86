/*
 * Holds compile-time int constants that name color resources by identifier, one public static
 * final field per color, with no methods and no state that changes at run time. Every value has
 * 0x7f as its top byte and 0x06 as its second byte, so only the low 16 bits differ from field to
 * field. Callers pass these identifiers to the platform's resource lookup to get an actual color
 * or color list; the int itself is not a color. Each field is a constant expression, so the
 * compiler copies its value into every class that reads it.
 */
package cn.com.cyvonex.media;

/**
 * The class is final and all 755 of its fields are static, so nothing is stored per instance and
 * no subclass can add or hide names. Each value is larger than the one above it, running from
 * 0x7f060002 to 0x7f060460. That makes every identifier unique, so any set of these names can
 * serve as case labels in one switch without a duplicate-label error. The span covers 1119
 * possible low-half values, and 364 of them belong to no field here, so the numbering has gaps.
 */
public final class R$color {

        /**
         * Worked layout of this first value: 0x7f060002 splits into package byte 0x7f, type byte
         * 0x06 and entry 0x0002. As a Java int it equals 2131099650, which is positive because
         * 0x7f is below 0x80. Entry indices 0 and 1 have no field in this class, so code must not
         * assume the first field has entry zero.
         */
        public static final int abc_background_cache_hint_selector_material_dark = 0x7f060002;

        /**
         * The 25 names beginning abc_, from the field above down to abc_tint_switch_track, take
         * entries 0x02 through 0x1a. Each is exactly one more than the last. That contiguity holds
         * only inside this run, so adding 1 to an identifier is not a reliable way to reach the
         * next name anywhere else in the class.
         */
        public static final int abc_background_cache_hint_selector_material_light = 0x7f060003;

        /**
         * A class compiled against this constant keeps the number it saw at compile time. If the
         * value here changes, callers still use the old number until they are rebuilt, because a
         * static final int with a literal initializer is inlined rather than read through the
         * class.
         */
        public static final int abc_btn_colored_borderless_text_material = 0x7f060004;

        public static final int abc_btn_colored_text_material = 0x7f060005;

        public static final int abc_color_highlight_material = 0x7f060006;

        public static final int abc_decor_view_status_guard = 0x7f060007;

        public static final int abc_decor_view_status_guard_light = 0x7f060008;

        /**
         * The _dark and _light forms of this name differ by exactly 1 (0x7f060009 and 0x7f06000a).
         * The class holds no theme logic, so the caller decides which identifier to pass; picking
         * one name never falls back to the other.
         */
        public static final int abc_hint_foreground_material_dark = 0x7f060009;

        public static final int abc_hint_foreground_material_light = 0x7f06000a;

        public static final int abc_primary_text_disable_only_material_dark = 0x7f06000b;

        public static final int abc_primary_text_disable_only_material_light = 0x7f06000c;

        public static final int abc_primary_text_material_dark = 0x7f06000d;

        public static final int abc_primary_text_material_light = 0x7f06000e;

        /**
         * The four abc_search_url_text names, plain and with the suffixes _normal, _pressed and
         * _selected, sit at entries 0x0f to 0x12. The plain name comes first because it is the
         * shortest of the four.
         */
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
         * Entry 0x1b is 27 in decimal, and the _light partner below is 28. The full int here is
         * 2131099648 + 27 = 2131099675. This shows how each value is built: the fixed prefix
         * 0x7f060000 plus the entry index.
         */
        public static final int accent_material_dark = 0x7f06001b;

        public static final int accent_material_light = 0x7f06001c;

        /**
         * The entry jumps from 0x1c to 0x1e here, and 0x1d has no field in this class. Tables
         * built by iterating a fixed count of entries from accent_material_dark would land on an
         * index no name in this class uses.
         */
        public static final int androidx_core_ripple_material_light = 0x7f06001e;

        public static final int androidx_core_secondary_text_default_material_light = 0x7f06001f;

        /**
         * The four background_ names run from 0x20 to 0x23 (32 to 35 in decimal). The _floating_
         * pair comes first, then the plain pair, and each pair is ordered dark then light.
         */
        public static final int background_floating_material_dark = 0x7f060020;

        public static final int background_floating_material_light = 0x7f060021;

        public static final int background_material_dark = 0x7f060022;

        public static final int background_material_light = 0x7f060023;

        /**
         * The value jumps from entry 0x23 (35) to 0x39 (57), which leaves 21 indices between
         * background_material_light and this field. That is the largest break among the first
         * forty or so fields.
         */
        public static final int bottom_container_bg = 0x7f060039;

        /**
         * The six bright_foreground_ names cover 0x3a to 0x3f contiguously. The _disabled,
         * _inverse and plain variants each come as a dark then light pair.
         */
        public static final int bright_foreground_disabled_material_dark = 0x7f06003a;

        public static final int bright_foreground_disabled_material_light = 0x7f06003b;

        public static final int bright_foreground_inverse_material_dark = 0x7f06003c;

        public static final int bright_foreground_inverse_material_light = 0x7f06003d;

        public static final int bright_foreground_material_dark = 0x7f06003e;

        public static final int bright_foreground_material_light = 0x7f06003f;

        /**
         * This begins 16 btn_ names at entries 0x40 to 0x4f (64 to 79) with no break. They group
         * first by the word after btn_ (bgcolor, card, color) and then by the rest of the name,
         * not by role.
         */
        public static final int btn_bgcolor_dialog_major_default = 0x7f060040;

        public static final int btn_bgcolor_dialog_major_gray = 0x7f060041;

        public static final int btn_bgcolor_dialog_secondary_default = 0x7f060042;

        public static final int btn_bgcolor_dialog_secondary_gray = 0x7f060043;

        /**
         * The two btn_card_major_disable_ names, _shadow at 0x44 and _solid at 0x45, are separate
         * identifiers. Code that wants both must look each one up; neither is derived from the
         * other.
         */
        public static final int btn_card_major_disable_shadow = 0x7f060044;

        public static final int btn_card_major_disable_solid = 0x7f060045;

        public static final int btn_color_common_major_default = 0x7f060046;

        public static final int btn_color_common_major_gray = 0x7f060047;

        public static final int btn_color_common_secondary_solid = 0x7f060048;

        public static final int btn_color_common_secondary_solid_gray = 0x7f060049;

        /**
         * The name is used as it stands, and code must refer to it by exactly this spelling, since
         * Java matches field names exactly. The _gray variant follows it at 0x4b.
         */
        public static final int btn_color_common_secondary_stoke = 0x7f06004a;

        public static final int btn_color_common_secondary_stoke_gray = 0x7f06004b;

        public static final int btn_color_dialog_major_default = 0x7f06004c;

        public static final int btn_color_dialog_major_gray = 0x7f06004d;

        public static final int btn_color_dialog_secondary_default = 0x7f06004e;

        public static final int btn_color_dialog_secondary_gray = 0x7f06004f;

        /**
         * Entry 0x50 has no field in this class. The value goes from 0x4f, the last btn_ name, to
         * 0x51 (81) for button_material_dark.
         */
        public static final int button_material_dark = 0x7f060051;

        public static final int button_material_light = 0x7f060052;

        /**
         * The four cardview_ names take 0x53 to 0x56. The shadow start and end names are distinct
         * identifiers, so swapping them swaps which resource each side resolves to.
         */
        public static final int cardview_dark_background = 0x7f060053;

        public static final int cardview_light_background = 0x7f060054;

        public static final int cardview_shadow_end_color = 0x7f060055;

        public static final int cardview_shadow_start_color = 0x7f060056;

        /**
         * colorAccent, colorPrimary and colorPrimaryDark are neighbors in the source but not in
         * value. Their entries are 0x59, 0x5b and 0x5c, so 0x5a falls between the first two and
         * 0x57 to 0x58 fall before colorAccent.
         */
        public static final int colorAccent = 0x7f060059;

        /**
         * Several other fields carry a similar word, such as common_primary_color at 0x7f0600dc
         * and lib_share_colorPrimaryDark at 0x7f060193. Each has its own identifier, so replacing
         * one name with another in a caller changes which resource the lookup returns.
         */
        public static final int colorPrimary = 0x7f06005b;

        public static final int colorPrimaryDark = 0x7f06005c;

        /**
         * Entry 0x5d has no field in this class. colorTransparent takes 0x5e, which is 94 in
         * decimal.
         */
        public static final int colorTransparent = 0x7f06005e;

        /**
         * The digits in this name are part of the name only. The field's value is the identifier
         * 0x7f06005f, and the color it names is reached only through a resource lookup. Passing
         * 0x7f06005f straight to a method that takes an ARGB int would treat the identifier's bits
         * as the color.
         */
        public static final int color_000000 = 0x7f06005f;

        /**
         * The name contains 7f, and the value also starts with 0x7f. The two are independent: the
         * value's 0x7f is the package byte shared by every field in the class. This entry, 0x84
         * (132), is 37 above the one before it.
         */
        public static final int color_7f000000 = 0x7f060084;

        /**
         * Entry 0xad is 173 in decimal, 41 above color_7f000000. This is another wide break
         * between names that sit next to each other in the source.
         */
        public static final int color_f25057 = 0x7f0600ad;

        /**
         * Entry 0xc9 (201) opens the common_ names, 28 entries after color_f25057. From here
         * through common_theme_color3 at 0xe1 the common_ names run without a break.
         */
        public static final int common_accent_color = 0x7f0600c9;

        public static final int common_btn_common_special_light_text_color = 0x7f0600ca;

        public static final int common_btn_stroke_color = 0x7f0600cb;

        public static final int common_btn_text_color_selector = 0x7f0600cc;

        /**
         * The three-character endings 7B4, FEF and FFD are part of each field's name. Renaming or
         * retyping them in a caller would refer to a different field, or fail to compile.
         */
        public static final int common_color_7B4 = 0x7f0600cd;

        public static final int common_color_FEF = 0x7f0600ce;

        public static final int common_color_FFD = 0x7f0600cf;

        /**
         * The 11 common_google_signin_btn_ names fill 0xd0 to 0xda. Each base name, text_dark and
         * then text_light, is followed directly by four variants suffixed _default, _disabled,
         * _focused and _pressed, and the single _tint name closes the group.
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

        /**
         * The three common_theme_color names are numbered 1 to 3 in their text and take 0xdf, 0xe0
         * and 0xe1. Here the digit order and the value order happen to agree because the numbers
         * are single digits.
         */
        public static final int common_theme_color1 = 0x7f0600df;

        public static final int common_theme_color2 = 0x7f0600e0;

        public static final int common_theme_color3 = 0x7f0600e1;

        /**
         * This starts 30 config_color_ names that run contiguously from 0xe2 (226) to 0xff (255).
         * They are the last fields whose entry fits in one byte.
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

        /**
         * The trans_black and trans_white names sit after the three-character codes and before
         * config_color_white, at 0xfc to 0xff. The numbers in these names play no part in their
         * values.
         */
        public static final int config_color_trans_black_90 = 0x7f0600fc;

        public static final int config_color_trans_white_53 = 0x7f0600fd;

        public static final int config_color_trans_white_60 = 0x7f0600fe;

        public static final int config_color_white = 0x7f0600ff;

        /**
         * Entry 0x100 is 256, so the value becomes 0x7f060100. This confirms that the entry part
         * is a full 16 bits and that crossing 0xff does not disturb the 0x06 type byte.
         */
        public static final int count_down_avaliable_color = 0x7f060100;

        public static final int count_down_number_color = 0x7f060101;

        /**
         * The value jumps from 0x101 to 0x105 (261), so entries 0x102 to 0x104 have no field in
         * this class. The design_ names then continue contiguously up to
         * design_snackbar_background_color at 0x12a.
         */
        public static final int design_bottom_navigation_shadow_color = 0x7f060105;

        public static final int design_box_stroke_color = 0x7f060106;

        /**
         * The 13 design_dark_default_color_ names (0x107 to 0x113) list the same suffixes in the
         * same order as the 13 design_default_color_ names below (0x114 to 0x120). For any suffix,
         * the second identifier equals the first plus 13. For example, background goes 0x107 to
         * 0x114. That offset holds only while both runs keep their current values.
         */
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

        /**
         * Worked check of the offset above: design_default_color_surface at 0x120 minus
         * design_dark_default_color_surface at 0x113 gives 0x0d, which is 13.
         */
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
         * The seven design_fab_ names at 0x122 to 0x128 are three shadow positions and four stroke
         * positions. Each position has its own identifier rather than one shared value.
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
         * The four dim_foreground_ names take 0x12b to 0x12e (299 to 302), disabled pair first,
         * then the plain pair.
         */
        public static final int dim_foreground_disabled_material_dark = 0x7f06012b;

        public static final int dim_foreground_disabled_material_light = 0x7f06012c;

        public static final int dim_foreground_material_dark = 0x7f06012d;

        public static final int dim_foreground_material_light = 0x7f06012e;

        /**
         * The value jumps from 0x12e (302) to 0x146 (326), so 23 entry indices have no field in
         * this class between dim_foreground_material_light and this name.
         */
        public static final int edittext_hint_color = 0x7f060146;

        /**
         * The three emui_color_gray_ suffixes appear as 1, 10, 7, ordered as text rather than as
         * numbers. gray_10 at 0x148 therefore comes before gray_7 at 0x149, so code that steps
         * through the identifiers does not visit the numbers in ascending order.
         */
        public static final int emui_color_gray_1 = 0x7f060147;

        public static final int emui_color_gray_10 = 0x7f060148;

        public static final int emui_color_gray_7 = 0x7f060149;

        public static final int error_color_material_dark = 0x7f06014a;

        public static final int error_color_material_light = 0x7f06014b;

        /**
         * This starts 8 exo_ names at 0x14d to 0x154, after 0x14c is skipped. The two opacity
         * names and the plain exo_white are all separate identifiers.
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
         * The three expand_seek_ names at 0x155 to 0x157 are separate from the common_seek_ pair
         * at 0xdd and 0xde, even though they share the word seek.
         */
        public static final int expand_seek_cache_color = 0x7f060155;

        public static final int expand_seek_color = 0x7f060156;

        public static final int expand_seek_default_color = 0x7f060157;

        /**
         * Entries 0x158 and 0x159 have no field in this class. foreground_material_dark starts at
         * 0x15a (346).
         */
        public static final int foreground_material_dark = 0x7f06015a;

        public static final int foreground_material_light = 0x7f06015b;

        /**
         * grayText at 0x15c and gray_black at 0x15d are different fields whose names differ in
         * case and punctuation. Java matches names exactly, so these cannot be used in place of
         * each other.
         */
        public static final int grayText = 0x7f06015c;

        public static final int gray_black = 0x7f06015d;

        public static final int gray_dark = 0x7f06015e;

        /**
         * The highlighted_text_ pair at 0x15f and 0x160 (352) is followed by a jump to 0x172
         * (370). That leaves 17 indices before the first lib_ name.
         */
        public static final int highlighted_text_material_dark = 0x7f06015f;

        public static final int highlighted_text_material_light = 0x7f060160;

        /**
         * The lib_ names begin here with 4 lib_cookiebar_ entries at 0x172 to 0x175. The lib_
         * families then follow one another without a break until lib_ui_components ends at 0x198.
         */
        public static final int lib_cookiebar_default_action_color = 0x7f060172;

        public static final int lib_cookiebar_default_bg_color = 0x7f060173;

        public static final int lib_cookiebar_default_message_color = 0x7f060174;

        public static final int lib_cookiebar_default_title_color = 0x7f060175;

        /**
         * The 15 lib_framework_ names fill 0x176 to 0x184 (374 to 388). Names with _selector in
         * them sit among plain ones, and nothing in the value sets them apart from the others.
         */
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
         * The value jumps from 0x184 to 0x18b (395), so six entries have no field in this class.
         * The 5 lib_ptrr_ names then take 0x18b to 0x18f.
         */
        public static final int lib_ptrr_black = 0x7f06018b;

        public static final int lib_ptrr_gray = 0x7f06018c;

        public static final int lib_ptrr_graydark = 0x7f06018d;

        public static final int lib_ptrr_graydarker = 0x7f06018e;

        public static final int lib_ptrr_graylight = 0x7f06018f;

        /**
         * The 5 lib_share_ names take 0x190 to 0x194. lib_share_colorAccent and
         * lib_share_colorPrimaryDark are distinct from the plain colorAccent and colorPrimaryDark
         * fields at 0x59 and 0x5c.
         */
        public static final int lib_share_babycenter_header_bg = 0x7f060190;

        public static final int lib_share_background_share_common = 0x7f060191;

        public static final int lib_share_colorAccent = 0x7f060192;

        public static final int lib_share_colorPrimaryDark = 0x7f060193;

        public static final int lib_share_colorWhite = 0x7f060194;

        /**
         * The four lib_ui_components_ names at 0x195 to 0x198 must be referenced by exactly these
         * spellings.
         */
        public static final int lib_ui_components_diaelog_divider_color = 0x7f060195;

        public static final int lib_ui_components_diaelog_text_color = 0x7f060196;

        public static final int lib_ui_components_dialog_bg_color = 0x7f060197;

        public static final int lib_ui_components_positive_diaelog_text_color = 0x7f060198;

        /**
         * The value goes from 0x198 to 0x19e (414), leaving five indices with no field. The 4
         * lib_utils_ names then run to 0x1a1.
         */
        public static final int lib_utils_dialog_bg_color = 0x7f06019e;

        public static final int lib_utils_dialog_text_color = 0x7f06019f;

        public static final int lib_utils_round_rect_toast_color = 0x7f0601a0;

        public static final int lib_utils_round_rect_toast_text_color = 0x7f0601a1;

        /**
         * This opens 327 m3_ names, from 0x1a2 (418) through m3_tonal_button_ripple_color_selector
         * at 0x2e8 (744), with no gap anywhere in the run. Check: 744 − 418 + 1 = 327, which
         * equals the number of m3_ fields.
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
         * m3_ref_palette_black at 0x1db comes right before the dynamic tonal series. The matching
         * white name sits much later, at 0x26b, because its name sorts after all the palette
         * series.
         */
        public static final int m3_ref_palette_black = 0x7f0601db;

        /**
         * Each tonal series has 13 names with suffixes 0, 10, 100, 20, 30, 40, 50, 60, 70, 80, 90,
         * 95 and 99, in that text order. So neutral100 (0x1de) falls between neutral10 (0x1dd) and
         * neutral20 (0x1df). Code that maps a tone number to an identifier by arithmetic must
         * follow this order, not numeric order.
         */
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

        /**
         * Each series starts exactly 13 after the one before it. neutral0 at 0x1dc,
         * neutral_variant0 at 0x1e9, primary0 at 0x1f6, secondary0 at 0x203 and tertiary0 at 0x210
         * give the five dynamic series a total of 65 entries, ending at 0x21c.
         */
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
         * The six non-dynamic series, error, neutral, neutral_variant, primary, secondary and
         * tertiary, follow at 0x21d to 0x26a. That is 78 entries, 6 times 13, with the same tone
         * order. The dynamic group has no error series, so an error tone has no dynamic
         * counterpart here.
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

        /**
         * m3_ref_palette_white at 0x26b ends the palette names. It is a single identifier with no
         * tone suffix, like its black counterpart.
         */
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
         * The 26 m3_sys_color_dark_ names take 0x274 to 0x28d. The 26 m3_sys_color_light_ names
         * repeat the same suffixes in the same order, so each light identifier equals its dark one
         * plus 70. For example, background goes 0x274 to 0x2ba.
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

        public static final int m3_sys_color_dark_primary = 0x7f060286;

        public static final int m3_sys_color_dark_primary_container = 0x7f060287;

        public static final int m3_sys_color_dark_secondary = 0x7f060288;

        public static final int m3_sys_color_dark_secondary_container = 0x7f060289;

        public static final int m3_sys_color_dark_surface = 0x7f06028a;

        public static final int m3_sys_color_dark_surface_variant = 0x7f06028b;

        public static final int m3_sys_color_dark_tertiary = 0x7f06028c;

        public static final int m3_sys_color_dark_tertiary_container = 0x7f06028d;

        /**
         * The 22 m3_sys_color_dynamic_dark_ names (0x28e to 0x2a3) lack the four error names of
         * the non-dynamic sets: error, error_container, on_error and on_error_container. A lookup
         * keyed by role name over all four sets needs a separate case for those four roles.
         */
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

        /**
         * The 22 m3_sys_color_dynamic_light_ names mirror the dynamic dark list in the same order,
         * so each equals its dark twin plus 22. Worked: dynamic dark background 0x28e + 0x16 =
         * 0x2a4.
         */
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

        /**
         * Worked check of the dark-to-light offset: m3_sys_color_dark_tertiary_container at 0x28d
         * plus 0x46 (70) gives 0x2d3, the value of m3_sys_color_light_tertiary_container.
         */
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
         * The m3_ run ends just above at 0x2e8, and the material_ names start directly at 0x2e9.
         * The three blue_grey names, 800, 900 and 950, are in ascending order because they all
         * have three digits.
         */
        public static final int material_blue_grey_800 = 0x7f0602e9;

        public static final int material_blue_grey_900 = 0x7f0602ea;

        public static final int material_blue_grey_950 = 0x7f0602eb;

        public static final int material_cursor_color = 0x7f0602ec;

        public static final int material_deep_teal_200 = 0x7f0602ed;

        public static final int material_deep_teal_500 = 0x7f0602ee;

        public static final int material_divider_color = 0x7f0602ef;

        /**
         * The 65 material_dynamic_ names (0x2f0 to 0x330) use the same five series and the same
         * 13-tone text order as m3_ref_palette_dynamic_. Each sits exactly 0x114 (276) above its
         * counterpart: neutral0 goes 0x1dc to 0x2f0, and tertiary99 goes 0x21c to 0x330.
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
         * The grey suffixes appear as 100, 300, 50, 600, 800, 850 and 900, in text order. grey_50
         * at 0x333 therefore follows grey_300 at 0x332 rather than preceding grey_100.
         */
        public static final int material_grey_100 = 0x7f060331;

        public static final int material_grey_300 = 0x7f060332;

        public static final int material_grey_50 = 0x7f060333;

        public static final int material_grey_600 = 0x7f060334;

        public static final int material_grey_800 = 0x7f060335;

        public static final int material_grey_850 = 0x7f060336;

        public static final int material_grey_900 = 0x7f060337;

        /**
         * The four material_harmonized_color_ names at 0x338 to 0x33b pair an error and an error
         * container with their on_ forms. Each has its own identifier.
         */
        public static final int material_harmonized_color_error = 0x7f060338;

        public static final int material_harmonized_color_error_container = 0x7f060339;

        public static final int material_harmonized_color_on_error = 0x7f06033a;

        public static final int material_harmonized_color_on_error_container = 0x7f06033b;

        /**
         * The nine material_on_ names take 0x33c to 0x344 as three groups of three: background,
         * primary and surface, each with disabled, emphasis_high_type and emphasis_medium.
         * material_on_surface_stroke follows at 0x345.
         */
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

        /**
         * The six material_slider_ names at 0x346 to 0x34b cover the tick marks, tracks, halo and
         * thumb. The active and inactive forms of each part are separate identifiers.
         */
        public static final int material_slider_active_tick_marks_color = 0x7f060346;

        public static final int material_slider_active_track_color = 0x7f060347;

        public static final int material_slider_halo_color = 0x7f060348;

        public static final int material_slider_inactive_tick_marks_color = 0x7f060349;

        public static final int material_slider_inactive_track_color = 0x7f06034a;

        public static final int material_slider_thumb_color = 0x7f06034b;

        /**
         * The five material_timepicker_ names end at 0x350 (848). Entry 0x351 then has no field in
         * this class before the mtrl_ names.
         */
        public static final int material_timepicker_button_background = 0x7f06034c;

        public static final int material_timepicker_button_stroke = 0x7f06034d;

        public static final int material_timepicker_clock_text_color = 0x7f06034e;

        public static final int material_timepicker_clockface = 0x7f06034f;

        public static final int material_timepicker_modebutton_tint = 0x7f060350;

        /**
         * This starts 55 mtrl_ names, contiguous from 0x352 (850) to 0x388 (904). Check: 904 − 850
         * + 1 = 55.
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
         * Entry 0x389 has no field in this class. The three notification_ names take 0x38a to
         * 0x38c (906 to 908).
         */
        public static final int notification_action_color_filter = 0x7f06038a;

        public static final int notification_icon_bg_color = 0x7f06038b;

        public static final int notification_material_background_media_default_color = 0x7f06038c;

        /**
         * The value goes from 0x38c to 0x392 (914), so five indices between have no field. The
         * eight primary_ names then run contiguously to 0x399.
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
         * Entries 0x39a to 0x3a0, seven in all, have no field in this class. The ripple_material_
         * pair takes 0x3a1 and 0x3a2.
         */
        public static final int ripple_material_dark = 0x7f0603a1;

        public static final int ripple_material_light = 0x7f0603a2;

        /**
         * The four rsbColor names at 0x3a3 to 0x3a6 use mixed case and must be written exactly as
         * shown. The seek bar default, thumb border, thumb default and thumb pressed each have
         * their own identifier.
         */
        public static final int rsbColorSeekBarDefault = 0x7f0603a3;

        public static final int rsbColorThumbBorder = 0x7f0603a4;

        public static final int rsbColorThumbDefault = 0x7f0603a5;

        public static final int rsbColorThumbPressed = 0x7f0603a6;

        /**
         * The value jumps from 0x3a6 (934) to 0x3be (958), so 23 entries have no field. The four
         * secondary_text_ names then take 0x3be to 0x3c1.
         */
        public static final int secondary_text_default_material_dark = 0x7f0603be;

        public static final int secondary_text_default_material_light = 0x7f0603bf;

        public static final int secondary_text_disabled_material_dark = 0x7f0603c0;

        public static final int secondary_text_disabled_material_light = 0x7f0603c1;

        /**
         * Nine entries, 0x3c2 to 0x3ca, have no field in this class. style_color takes 0x3cb
         * (971).
         */
        public static final int style_color = 0x7f0603cb;

        /**
         * The six switch_thumb_ names at 0x3cc to 0x3d1 come as three dark then light pairs:
         * disabled, plain and normal.
         */
        public static final int switch_thumb_disabled_material_dark = 0x7f0603cc;

        public static final int switch_thumb_disabled_material_light = 0x7f0603cd;

        public static final int switch_thumb_material_dark = 0x7f0603ce;

        public static final int switch_thumb_material_light = 0x7f0603cf;

        public static final int switch_thumb_normal_material_dark = 0x7f0603d0;

        public static final int switch_thumb_normal_material_light = 0x7f0603d1;

        /**
         * A 41-entry break (0x3d2 to 0x3fa) comes before tooltip_background_dark at 0x3fb (1019).
         * Its light partner follows at 0x3fc.
         */
        public static final int tooltip_background_dark = 0x7f0603fb;

        public static final int tooltip_background_light = 0x7f0603fc;

        /**
         * Entry 0x3fd has no field in this class. trans takes 0x3fe (1022) and is referred to by
         * exactly this short name.
         */
        public static final int trans = 0x7f0603fe;

        /**
         * The value jumps 51 entries, from 0x3ff to 0x431, before the seven vkg_business_ names,
         * which run contiguously from 0x432 (1074) to 0x438 (1080).
         */
        public static final int vkg_business_ae_text_color = 0x7f060432;

        public static final int vkg_business_choice_confirm_text_color = 0x7f060433;

        public static final int vkg_business_hk_text_color = 0x7f060434;

        public static final int vkg_business_jp_text_color = 0x7f060435;

        public static final int vkg_business_k2_text_color = 0x7f060436;

        public static final int vkg_business_site_item_text_color = 0x7f060437;

        public static final int vkg_business_tw_text_color = 0x7f060438;

        /**
         * white is 0x457 (1111), 30 entries past the last vkg_business_ name. Other names
         * containing white, such as config_color_white (0xff), exo_white (0x153),
         * lib_framework_white (0x184) and m3_ref_palette_white (0x26b), each have their own
         * identifier and can resolve to different resources.
         */
        public static final int white = 0x7f060457;

        /**
         * This is the largest value in the class: entry 0x460 is 1120, and the full int is
         * 2131099648 + 1120 = 2131100768. A new field with a higher entry keeps the values
         * ascending only if it is placed after this line.
         */
        public static final int window_status_bj = 0x7f060460;
    }
