/*
 * Gives each view name in the app a fixed int, so Java code can refer to layout elements by name
 * instead of by a raw number. Every member is a public static final int set to a literal. The
 * class therefore holds no changing state, has no methods and needs no call order: callers just
 * read constants. Each initializer is a constant expression, so the compiler copies the value into
 * every class that reads it, and a changed number takes effect there only once those classes are
 * recompiled.
 */
package com.melderio.tigerschool;

/**
 * Resource identifier constants for the view IDs used by the app.
 */
public final class R$id {

    /**
     * Outside this package, code must import com.melderio.tigerschool.R$id and name constants as
     * R$id.ALT, because the dollar sign is part of a top-level class name. Names are sorted by
     * character code, so the upper-case entries from ALT to Translate take the lowest values.
     */
    public static final int ALT = 0x7f0a0000;
    public static final int BOTTOM_END = 0x7f0a0001;
    public static final int BOTTOM_START = 0x7f0a0002;
    public static final int CTRL = 0x7f0a0003;
    public static final int CW270 = 0x7f0a0004;
    public static final int CW90 = 0x7f0a0005;
    public static final int FUNCTION = 0x7f0a0006;
    public static final int FixedBehind = 0x7f0a0007;
    public static final int FixedFront = 0x7f0a0008;
    public static final int ImageButton = 0x7f0a0009;
    public static final int META = 0x7f0a000a;
    public static final int MODE_AUTO_HEIGHT = 0x7f0a000b;
    public static final int MODE_AUTO_WIDTH = 0x7f0a000c;
    public static final int MatchLayout = 0x7f0a000d;
    public static final int NO_DEBUG = 0x7f0a000e;
    public static final int PaintPad_1 = 0x7f0a000f;
    public static final int PaintPad_Top = 0x7f0a0010;
    public static final int SHIFT = 0x7f0a0011;
    public static final int SHOW_ALL = 0x7f0a0012;
    public static final int SHOW_PATH = 0x7f0a0013;
    public static final int SHOW_PROGRESS = 0x7f0a0014;
    public static final int SVAuto = 0x7f0a0015;
    public static final int SYM = 0x7f0a0016;
    public static final int Scale = 0x7f0a0017;
    public static final int TOP_END = 0x7f0a0018;
    public static final int TOP_START = 0x7f0a0019;
    public static final int TextView = 0x7f0a001a;
    public static final int Translate = 0x7f0a001b;
    /**
     * This run of values is consecutive, so an entry's number is the first value plus its
     * position. Counting ALT as position 0, a_iv is at position 28, giving 0x7f0a0000 + 0x1c =
     * 0x7f0a001c. Lower-case names start here because every upper-case letter has a smaller
     * character code than every lower-case one.
     */
    public static final int a_iv = 0x7f0a001c;
    public static final int accelerate = 0x7f0a001d;
    public static final int accessibility_action_clickable_span = 0x7f0a001e;
    public static final int accessibility_custom_action_0 = 0x7f0a001f;
    public static final int accessibility_custom_action_1 = 0x7f0a0020;
    /**
     * Suffixes sort as text, not as numbers, so _10 through _19 fall between _1 and _2. Action 2
     * is therefore 0x7f0a002b, eleven values after action 1 at 0x7f0a0020.
     */
    public static final int accessibility_custom_action_10 = 0x7f0a0021;
    public static final int accessibility_custom_action_11 = 0x7f0a0022;
    public static final int accessibility_custom_action_12 = 0x7f0a0023;
    public static final int accessibility_custom_action_13 = 0x7f0a0024;
    public static final int accessibility_custom_action_14 = 0x7f0a0025;
    public static final int accessibility_custom_action_15 = 0x7f0a0026;
    public static final int accessibility_custom_action_16 = 0x7f0a0027;
    public static final int accessibility_custom_action_17 = 0x7f0a0028;
    public static final int accessibility_custom_action_18 = 0x7f0a0029;
    public static final int accessibility_custom_action_19 = 0x7f0a002a;
    public static final int accessibility_custom_action_2 = 0x7f0a002b;
    public static final int accessibility_custom_action_20 = 0x7f0a002c;
    public static final int accessibility_custom_action_21 = 0x7f0a002d;
    public static final int accessibility_custom_action_22 = 0x7f0a002e;
    public static final int accessibility_custom_action_23 = 0x7f0a002f;
    public static final int accessibility_custom_action_24 = 0x7f0a0030;
    public static final int accessibility_custom_action_25 = 0x7f0a0031;
    public static final int accessibility_custom_action_26 = 0x7f0a0032;
    public static final int accessibility_custom_action_27 = 0x7f0a0033;
    public static final int accessibility_custom_action_28 = 0x7f0a0034;
    public static final int accessibility_custom_action_29 = 0x7f0a0035;
    public static final int accessibility_custom_action_3 = 0x7f0a0036;
    public static final int accessibility_custom_action_30 = 0x7f0a0037;
    public static final int accessibility_custom_action_31 = 0x7f0a0038;
    public static final int accessibility_custom_action_4 = 0x7f0a0039;
    public static final int accessibility_custom_action_5 = 0x7f0a003a;
    public static final int accessibility_custom_action_6 = 0x7f0a003b;
    public static final int accessibility_custom_action_7 = 0x7f0a003c;
    public static final int accessibility_custom_action_8 = 0x7f0a003d;
    public static final int accessibility_custom_action_9 = 0x7f0a003e;
    public static final int account_choose_code_back = 0x7f0a003f;
    public static final int account_delete_item = 0x7f0a0040;
    public static final int account_manager_layer = 0x7f0a0041;
    public static final int account_tab_layout = 0x7f0a0042;
    public static final int account_view_pager = 0x7f0a0043;
    /**
     * action0 comes before actionDown because the digit '0' has a smaller character code than 'D'.
     */
    public static final int action0 = 0x7f0a0044;
    public static final int actionDown = 0x7f0a0045;
    public static final int actionDownUp = 0x7f0a0046;
    public static final int actionUp = 0x7f0a0047;
    public static final int action_bar = 0x7f0a0048;
    public static final int action_bar_activity_content = 0x7f0a0049;
    public static final int action_bar_container = 0x7f0a004a;
    public static final int action_bar_root = 0x7f0a004b;
    public static final int action_bar_spinner = 0x7f0a004c;
    public static final int action_bar_subtitle = 0x7f0a004d;
    public static final int action_bar_title = 0x7f0a004e;
    public static final int action_container = 0x7f0a004f;
    public static final int action_context_bar = 0x7f0a0050;
    public static final int action_divider = 0x7f0a0051;
    public static final int action_find_password_fragment_to_set_password_fragment = 0x7f0a0052;
    public static final int action_global_login_mail_fragment = 0x7f0a0053;
    public static final int action_global_login_phone_fragment = 0x7f0a0054;
    public static final int action_global_register_mail_fragment = 0x7f0a0055;
    public static final int action_global_register_phone_fragment = 0x7f0a0056;
    public static final int action_image = 0x7f0a0057;
    public static final int action_login_mail_fragment_to_find_password_fragment = 0x7f0a0058;
    public static final int action_login_mail_fragment_to_login_phone_fragment = 0x7f0a0059;
    public static final int action_login_mail_fragment_to_set_pwd_fragment = 0x7f0a005a;
    public static final int action_login_phone_fragment_to_find_password_fragment = 0x7f0a005b;
    public static final int action_login_phone_fragment_to_login_mail_fragment = 0x7f0a005c;
    public static final int action_login_phone_fragment_to_set_pwd_fragment = 0x7f0a005d;
    public static final int action_menu_divider = 0x7f0a005e;
    public static final int action_menu_presenter = 0x7f0a005f;
    public static final int action_mode_bar = 0x7f0a0060;
    public static final int action_mode_bar_stub = 0x7f0a0061;
    public static final int action_mode_close_button = 0x7f0a0062;
    public static final int action_register_mail_fragment_to_register_phone_fragment = 0x7f0a0063;
    public static final int action_register_mail_fragment_to_register_set_pwd_fragment = 0x7f0a0064;
    public static final int action_register_phone_fragment_to_register_mail_fragment = 0x7f0a0065;
    public static final int action_register_phone_fragment_to_register_set_pwd_fragment = 0x7f0a0066;
    public static final int action_set_password_fragment_to_mail_fragment = 0x7f0a0067;
    public static final int action_set_password_fragment_to_phone_fragment = 0x7f0a0068;
    public static final int action_text = 0x7f0a0069;
    public static final int actions = 0x7f0a006a;
    public static final int activity_button_cancel = 0x7f0a006b;
    public static final int activity_chooser_view_content = 0x7f0a006c;
    public static final int activity_image_content = 0x7f0a006d;
    public static final int activity_main = 0x7f0a006e;
    public static final int activity_pdf = 0x7f0a006f;
    public static final int ad_full_id = 0x7f0a0070;
    public static final int ad_list = 0x7f0a0071;
    public static final int ad_small_id = 0x7f0a0072;
    public static final int ad_time = 0x7f0a0073;
    public static final int add = 0x7f0a0074;
    public static final int add_child = 0x7f0a0075;
    public static final int add_child_text = 0x7f0a0076;
    public static final int add_custom_color = 0x7f0a0077;
    public static final int adjust_height = 0x7f0a0078;
    public static final int adjust_width = 0x7f0a0079;
    public static final int ai_lesson_item_image_icon = 0x7f0a007a;
    public static final int ai_lesson_item_linear_data = 0x7f0a007b;
    public static final int ai_lesson_item_recy = 0x7f0a007c;
    public static final int ai_lesson_item_text_empty = 0x7f0a007d;
    public static final int ai_lesson_item_text_hint = 0x7f0a007e;
    public static final int ai_lesson_item_text_name = 0x7f0a007f;
    public static final int ai_lesson_item_text_study = 0x7f0a0080;
    public static final int ai_recyclerView = 0x7f0a0081;
    public static final int aircraft_iv = 0x7f0a0082;
    public static final int album_cover = 0x7f0a0083;
    public static final int album_media_count = 0x7f0a0084;
    public static final int album_name = 0x7f0a0085;
    public static final int alertTitle = 0x7f0a0086;
    public static final int aligned = 0x7f0a0087;
    public static final int all = 0x7f0a0088;
    public static final int allStates = 0x7f0a0089;
    public static final int allow_student_use_zhuanpan_ll = 0x7f0a008a;
    public static final int always = 0x7f0a008b;
    public static final int alwaysHide = 0x7f0a008c;
    public static final int alwaysShow = 0x7f0a008d;
    public static final int alwaysShowAfterTouch = 0x7f0a008e;
    public static final int amswer_item_details_answers = 0x7f0a008f;
    public static final int amswer_item_details_name = 0x7f0a0090;
    public static final int amswer_item_details_time = 0x7f0a0091;
    public static final int amswer_item_group_correct = 0x7f0a0092;
    public static final int amswer_item_group_ic = 0x7f0a0093;
    public static final int amswer_item_group_name = 0x7f0a0094;
    public static final int amswer_nodata = 0x7f0a0095;
    public static final int androidx_window_activity_scope = 0x7f0a0096;
    public static final int anim_again_icon = 0x7f0a0097;
    public static final int anim_again_parent = 0x7f0a0098;
    public static final int anim_again_tv = 0x7f0a0099;
    public static final int anim_btn_tv = 0x7f0a009a;
    public static final int anim_parent = 0x7f0a009b;
    public static final int animal_iv = 0x7f0a009c;
    public static final int animateToEnd = 0x7f0a009d;
    public static final int animateToStart = 0x7f0a009e;
    public static final int animation_imageView = 0x7f0a009f;
    public static final int animation_loading_view = 0x7f0a00a0;
    public static final int animation_view = 0x7f0a00a1;
    public static final int answer_detail = 0x7f0a00a2;
    public static final int answer_details_img_left = 0x7f0a00a3;
    public static final int answer_details_img_right = 0x7f0a00a4;
    public static final int answer_details_lv = 0x7f0a00a5;
    public static final int answer_details_lv1 = 0x7f0a00a6;
    public static final int answer_details_tv_page = 0x7f0a00a7;
    public static final int answer_details_tv_pagecount = 0x7f0a00a8;
    public static final int answer_ll_a = 0x7f0a00a9;
    public static final int answer_ll_b = 0x7f0a00aa;
    public static final int answer_ll_c = 0x7f0a00ab;
    public static final int answer_ll_content = 0x7f0a00ac;
    public static final int answer_ll_d = 0x7f0a00ad;
    public static final int answer_ll_details = 0x7f0a00ae;
    public static final int answer_preinstall_or_my = 0x7f0a00af;
    public static final int answer_public = 0x7f0a00b0;
    public static final int answer_rl_a = 0x7f0a00b1;
    public static final int answer_rl_b = 0x7f0a00b2;
    public static final int answer_rl_c = 0x7f0a00b3;
    public static final int answer_rl_d = 0x7f0a00b4;
    public static final int answer_rl_e = 0x7f0a00b5;
    public static final int answer_rl_f = 0x7f0a00b6;
    public static final int answer_rl_g = 0x7f0a00b7;
    public static final int answer_rl_h = 0x7f0a00b8;
    public static final int answer_sbar_a = 0x7f0a00b9;
    public static final int answer_sbar_b = 0x7f0a00ba;
    public static final int answer_sbar_c = 0x7f0a00bb;
    public static final int answer_sbar_d = 0x7f0a00bc;
    public static final int answer_sbar_e = 0x7f0a00bd;
    public static final int answer_sbar_f = 0x7f0a00be;
    public static final int answer_sbar_g = 0x7f0a00bf;
    public static final int answer_sbar_h = 0x7f0a00c0;
    public static final int answer_statistics_view = 0x7f0a00c1;
    public static final int answer_student_title = 0x7f0a00c2;
    public static final int answer_time = 0x7f0a00c3;
    public static final int answer_time_hint = 0x7f0a00c4;
    public static final int answer_title = 0x7f0a00c5;
    public static final int answer_tv_a = 0x7f0a00c6;
    public static final int answer_tv_a_number = 0x7f0a00c7;
    public static final int answer_tv_b = 0x7f0a00c8;
    public static final int answer_tv_b_number = 0x7f0a00c9;
    public static final int answer_tv_c = 0x7f0a00ca;
    public static final int answer_tv_c_number = 0x7f0a00cb;
    public static final int answer_tv_d = 0x7f0a00cc;
    public static final int answer_tv_d_number = 0x7f0a00cd;
    public static final int answer_tv_e = 0x7f0a00ce;
    public static final int answer_tv_e_number = 0x7f0a00cf;
    public static final int answer_tv_f = 0x7f0a00d0;
    public static final int answer_tv_f_number = 0x7f0a00d1;
    public static final int answer_tv_g = 0x7f0a00d2;
    public static final int answer_tv_g_number = 0x7f0a00d3;
    public static final int answer_tv_h = 0x7f0a00d4;
    public static final int answer_tv_h_number = 0x7f0a00d5;
    public static final int antiClockwise = 0x7f0a00d6;
    public static final int anticipate = 0x7f0a00d7;
    public static final int app_message_bar = 0x7f0a00d8;
    public static final int app_version_textView = 0x7f0a00d9;
    public static final int app_video_brightness = 0x7f0a00da;
    public static final int app_video_brightness_box = 0x7f0a00db;
    public static final int app_video_brightness_icon = 0x7f0a00dc;
    public static final int appbar_layout = 0x7f0a00dd;
    public static final int arc = 0x7f0a00de;
    public static final int arrow_right = 0x7f0a00df;
    public static final int asConfigured = 0x7f0a00e0;
    public static final int async = 0x7f0a00e1;
    public static final int audio_card = 0x7f0a00e2;
    public static final int audio_container = 0x7f0a00e3;
    public static final int audio_player = 0x7f0a00e4;
    public static final int audio_root_view = 0x7f0a00e5;
    public static final int authsdk_back_btn = 0x7f0a00e6;
    public static final int authsdk_checkbox_view = 0x7f0a00e7;
    public static final int authsdk_iv_loading = 0x7f0a00e8;
    public static final int authsdk_lly_loading = 0x7f0a00e9;
    public static final int authsdk_login_view = 0x7f0a00ea;
    public static final int authsdk_logorl_view = 0x7f0a00eb;
    public static final int authsdk_nologobg_view = 0x7f0a00ec;
    public static final int authsdk_number_view = 0x7f0a00ed;
    public static final int authsdk_privacy_body_view = 0x7f0a00ee;
    public static final int authsdk_privacy_protocol_view = 0x7f0a00ef;
    public static final int authsdk_privacy_title_view = 0x7f0a00f0;
    public static final int authsdk_progressBar = 0x7f0a00f1;
    public static final int authsdk_protocol_view = 0x7f0a00f2;
    public static final int authsdk_switch_view = 0x7f0a00f3;
    public static final int authsdk_title_rl = 0x7f0a00f4;
    public static final int authsdk_title_tv = 0x7f0a00f5;
    public static final int authsdk_title_view = 0x7f0a00f6;
    public static final int authsdk_webview = 0x7f0a00f7;
    public static final int auto = 0x7f0a00f8;
    public static final int autoComplete = 0x7f0a00f9;
    public static final int autoCompleteToEnd = 0x7f0a00fa;
    public static final int autoCompleteToStart = 0x7f0a00fb;
    public static final int automatic = 0x7f0a00fc;
    public static final int b_code = 0x7f0a00fd;
    public static final int b_confirm = 0x7f0a00fe;
    public static final int b_forget = 0x7f0a00ff;
    public static final int b_iv = 0x7f0a0100;
    public static final int b_login = 0x7f0a0101;
    public static final int b_logout = 0x7f0a0102;
    public static final int b_register = 0x7f0a0103;
    public static final int b_tomodify = 0x7f0a0104;
    public static final int back = 0x7f0a0105;
    public static final int back_tiny = 0x7f0a0106;
    public static final int background = 0x7f0a0107;
    public static final int banner_indicator = 0x7f0a0108;
    public static final int banner_item = 0x7f0a0109;
    public static final int banner_viewpager = 0x7f0a010a;
    public static final int barrier = 0x7f0a010b;
    public static final int base_parent_view = 0x7f0a010c;
    public static final int baseline = 0x7f0a010d;
    public static final int beginOnFirstDraw = 0x7f0a010e;
    public static final int beginning = 0x7f0a010f;
    public static final int bestChoice = 0x7f0a0110;
    public static final int big_latter = 0x7f0a0111;
    public static final int birthday = 0x7f0a0112;
    public static final int bj_ll = 0x7f0a0113;
    public static final int black_bord_paint = 0x7f0a0114;
    public static final int blocking = 0x7f0a0115;
    public static final int bold = 0x7f0a0116;
    public static final int book_recycler_image_empty = 0x7f0a0117;
    public static final int bottle1_iv = 0x7f0a0118;
    public static final int bottle2_iv = 0x7f0a0119;
    public static final int bottle_lay = 0x7f0a011a;
    public static final int bottom = 0x7f0a011b;
    public static final int bottom_bar_container = 0x7f0a011c;
    public static final int bottom_bar_recycler_view = 0x7f0a011d;
    public static final int bottom_container = 0x7f0a011e;
    public static final int bottom_container_land = 0x7f0a011f;
    public static final int bottom_line = 0x7f0a0120;
    public static final int bottom_progressbar = 0x7f0a0121;
    public static final int bottom_switch_line = 0x7f0a0122;
    public static final int bottom_toolbar = 0x7f0a0123;
    public static final int bounce = 0x7f0a0124;
    public static final int bounceBoth = 0x7f0a0125;
    public static final int bounceEnd = 0x7f0a0126;
    public static final int bounceStart = 0x7f0a0127;
    public static final int bridge_iv = 0x7f0a0128;
    public static final int bt_cancel_crash_message = 0x7f0a0129;
    public static final int bt_cancel_dialog = 0x7f0a012a;
    public static final int bt_ok_dialog = 0x7f0a012b;
    public static final int bt_send_crash_message = 0x7f0a012c;
    public static final int btn_action = 0x7f0a012d;
    public static final int btn_action_call = 0x7f0a012e;
    public static final int btn_action_call_txt = 0x7f0a012f;
    public static final int btn_action_wechat = 0x7f0a0130;
    public static final int btn_action_wechat_txt = 0x7f0a0131;
    public static final int btn_action_with_icon = 0x7f0a0132;
    public static final int btn_agree = 0x7f0a0133;
    public static final int btn_back = 0x7f0a0134;
    public static final int btn_book = 0x7f0a0135;
    public static final int btn_cancel = 0x7f0a0136;
    public static final int btn_card_left = 0x7f0a0137;
    public static final int btn_card_right = 0x7f0a0138;
    public static final int btn_close = 0x7f0a0139;
    public static final int btn_confirm = 0x7f0a013a;
    public static final int btn_detail = 0x7f0a013b;
    public static final int btn_dialog_left = 0x7f0a013c;
    public static final int btn_dialog_right = 0x7f0a013d;
    public static final int btn_disagree = 0x7f0a013e;
    public static final int btn_enter = 0x7f0a013f;
    public static final int btn_enter_altar = 0x7f0a0140;
    public static final int btn_evn = 0x7f0a0141;
    public static final int btn_guide_done = 0x7f0a0142;
    public static final int btn_lesson_bottom = 0x7f0a0143;
    public static final int btn_lesson_top = 0x7f0a0144;
    public static final int btn_my_course = 0x7f0a0145;
    public static final int btn_next = 0x7f0a0146;
    public static final int btn_refresh = 0x7f0a0147;
    public static final int btn_setting = 0x7f0a0148;
    public static final int btn_skip = 0x7f0a0149;
    public static final int btn_sub_menu = 0x7f0a014a;
    public static final int btn_submit = 0x7f0a014b;
    public static final int btn_switch_fun = 0x7f0a014c;
    public static final int bubble_arrow = 0x7f0a014d;
    public static final int bubble_arrow_left = 0x7f0a014e;
    public static final int bubble_arrow_right = 0x7f0a014f;
    public static final int bubble_click = 0x7f0a0150;
    public static final int bubble_click_copy = 0x7f0a0151;
    public static final int bubble_content = 0x7f0a0152;
    public static final int building_lay = 0x7f0a0153;
    public static final int bulding_iv = 0x7f0a0154;
    public static final int bus_light = 0x7f0a0155;
    public static final int business_reset = 0x7f0a0156;
    public static final int but_jump_over = 0x7f0a0157;
    public static final int buttonPanel = 0x7f0a0158;
    public static final int button_apply = 0x7f0a0159;
    public static final int button_dialog_close = 0x7f0a015a;
    public static final int button_divider = 0x7f0a015b;
    public static final int button_preview = 0x7f0a015c;
    public static final int button_save = 0x7f0a015d;
    public static final int c_iv = 0x7f0a015e;
    public static final int cache_measures = 0x7f0a015f;
    public static final int callMeasure = 0x7f0a0160;
    public static final int camera_back = 0x7f0a0161;
    public static final int camera_front = 0x7f0a0162;
    public static final int camera_ll = 0x7f0a0163;
    public static final int cancel = 0x7f0a0164;
    public static final int cancel_action = 0x7f0a0165;
    public static final int cancel_button = 0x7f0a0166;
    public static final int cancel_loginout = 0x7f0a0167;
    public static final int card_view_root = 0x7f0a0168;
    public static final int carousel_cycle = 0x7f0a0169;
    public static final int carryVelocity = 0x7f0a016a;
    public static final int category_list_view = 0x7f0a016b;
    public static final int cbRemember = 0x7f0a016c;
    public static final int cb_choose_photo = 0x7f0a016d;
    public static final int cb_choose_shut_chat = 0x7f0a016e;
    public static final int cb_control = 0x7f0a016f;
    public static final int cb_file_person_media_list = 0x7f0a0170;
    public static final int cb_guide_remember = 0x7f0a0171;
    public static final int cb_layout = 0x7f0a0172;
    public static final int cb_layout_double = 0x7f0a0173;
    public static final int cb_layout_normal = 0x7f0a0174;
    public static final int cb_layout_video = 0x7f0a0175;
    public static final int cb_layout_video_buttom = 0x7f0a0176;
    public static final int cb_layout_video_left = 0x7f0a0177;
    public static final int cb_layout_video_top = 0x7f0a0178;
    public static final int cb_layout_white_bord = 0x7f0a0179;
    public static final int cb_manual_synchronize_teacher = 0x7f0a017a;
    public static final int cb_member_list = 0x7f0a017b;
    public static final int cb_message = 0x7f0a017c;
    public static final int cb_random_group_question = 0x7f0a017d;
    public static final int cb_random_synchronize_teacher = 0x7f0a017e;
    public static final int cb_setting = 0x7f0a017f;
    public static final int cb_show = 0x7f0a0180;
    public static final int cb_speed_mode = 0x7f0a0181;
    public static final int cb_tool_camera = 0x7f0a0182;
    public static final int cb_tool_case = 0x7f0a0183;
    public static final int cb_tool_home_layout = 0x7f0a0184;
    public static final int center = 0x7f0a0185;
    public static final int centerCrop = 0x7f0a0186;
    public static final int centerInside = 0x7f0a0187;
    public static final int center_horizontal = 0x7f0a0188;
    public static final int center_vertical = 0x7f0a0189;
    public static final int chain = 0x7f0a018a;
    public static final int chain2 = 0x7f0a018b;
    public static final int chains = 0x7f0a018c;
    public static final int change_business_layout = 0x7f0a018d;
    public static final int change_kid_null = 0x7f0a018e;
    public static final int change_kid_null_add_btn = 0x7f0a018f;
    public static final int change_kid_null_parent = 0x7f0a0190;
    public static final int change_region = 0x7f0a0191;
    public static final int change_speed = 0x7f0a0192;
    public static final int change_speed_parent = 0x7f0a0193;
    public static final int change_srt = 0x7f0a0194;
    public static final int change_srt_parent = 0x7f0a0195;
    public static final int change_white_board = 0x7f0a0196;
    public static final int channel_recycleview = 0x7f0a0197;
    public static final int chart_face_gv = 0x7f0a0198;
    public static final int check_mail_login = 0x7f0a0199;
    public static final int check_to_code = 0x7f0a019a;
    public static final int check_view = 0x7f0a019b;
    public static final int checkbox = 0x7f0a019c;
    public static final int checked = 0x7f0a019d;
    public static final int checknet = 0x7f0a019e;
    public static final int child_birth_bj = 0x7f0a019f;
    public static final int child_birthday = 0x7f0a01a0;
    public static final int child_bj = 0x7f0a01a1;
    public static final int child_ename = 0x7f0a01a2;
    public static final int child_gender = 0x7f0a01a3;
    public static final int child_header = 0x7f0a01a4;
    public static final int child_layout = 0x7f0a01a5;
    public static final int child_list = 0x7f0a01a6;
    public static final int child_name = 0x7f0a01a7;
    public static final int child_privacy_layout = 0x7f0a01a8;
    public static final int child_school = 0x7f0a01a9;
    public static final int child_school_bj = 0x7f0a01aa;
    public static final int chronometer = 0x7f0a01ab;
    public static final int chs_background = 0x7f0a01ac;
    public static final int ci_input = 0x7f0a01ad;
    public static final int circle_center = 0x7f0a01ae;
    public static final int civ_teacher_header = 0x7f0a01af;
    public static final int cl_cancel = 0x7f0a01b0;
    public static final int cl_content = 0x7f0a01b1;
    public static final int cl_custom_current_color = 0x7f0a01b2;
    public static final int cl_logined = 0x7f0a01b3;
    public static final int cl_manual_bg = 0x7f0a01b4;
    public static final int cl_manual_bottom = 0x7f0a01b5;
    public static final int cl_manual_details_group = 0x7f0a01b6;
    public static final int cl_manual_details_group_child = 0x7f0a01b7;
    public static final int cl_manual_grouping_student = 0x7f0a01b8;
    public static final int cl_manual_parent = 0x7f0a01b9;
    public static final int cl_manual_ungrouping = 0x7f0a01ba;
    public static final int cl_min_group_parent = 0x7f0a01bb;
    public static final int cl_my_network_status = 0x7f0a01bc;

    public static final int cl_packets_desc=0x7f0a01bd;
    public static final int cl_packets_num=0x7f0a01be;
    public static final int cl_packets_per=0x7f0a01bf;
    public static final int cl_parent=0x7f0a01c0;
    public static final int cl_portrait=0x7f0a01c1;
    public static final int cl_random_bg=0x7f0a01c2;
    public static final int cl_random_bottom=0x7f0a01c3;
    public static final int cl_random_grouping_num=0x7f0a01c4;
    public static final int cl_random_parent=0x7f0a01c5;
    public static final int cl_random_regrouping_num=0x7f0a01c6;
    public static final int cl_red_packets=0x7f0a01c7;
    public static final int cl_regrouping=0x7f0a01c8;
    public static final int cl_search_user=0x7f0a01c9;
    public static final int cl_seek_preview=0x7f0a01ca;
    public static final int cl_title1=0x7f0a01cb;
    public static final int cl_title2=0x7f0a01cc;
    public static final int cl_web=0x7f0a01cd;
    public static final int cl_white_board_bg=0x7f0a01ce;
    public static final int class_empty_tips=0x7f0a01cf;
    public static final int class_finsh_tip=0x7f0a01d0;
    public static final int class_finsh_tip_allow=0x7f0a01d1;
    public static final int class_finsh_tip_tv=0x7f0a01d2;
    public static final int class_finsh_title_tv=0x7f0a01d3;
    public static final int class_hour_line=0x7f0a01d4;
    public static final int class_hour_list=0x7f0a01d5;
    public static final int class_hour_one=0x7f0a01d6;
    public static final int class_hour_two=0x7f0a01d7;
    public static final int class_time_ll=0x7f0a01d8;
    public static final int class_time_title_tv=0x7f0a01d9;
    public static final int clear_cache_layer=0x7f0a01da;
    public static final int clear_text=0x7f0a01db;
    public static final int clip_horizontal=0x7f0a01dc;
    public static final int clip_vertical=0x7f0a01dd;
    public static final int clockwise=0x7f0a01de;
    public static final int closest=0x7f0a01df;
    public static final int code_image=0x7f0a01e0;
    public static final int code_image_container=0x7f0a01e1;
    public static final int collapseActionView=0x7f0a01e2;
    public static final int color=0x7f0a01e3;
    public static final int color_plate=0x7f0a01e4;
    public static final int color_select=0x7f0a01e5;
    public static final int column=0x7f0a01e6;
    public static final int column_reverse=0x7f0a01e7;
    public static final int comment_detail=0x7f0a01e8;
    public static final int comment_detail2=0x7f0a01e9;
    public static final int comment_icon=0x7f0a01ea;
    public static final int comment_layer=0x7f0a01eb;
    public static final int comment_status=0x7f0a01ec;
    public static final int comment_text1=0x7f0a01ed;
    public static final int comment_text2=0x7f0a01ee;
    public static final int comment_title=0x7f0a01ef;
    public static final int commetn_layer=0x7f0a01f0;
    public static final int commfff=0x7f0a01f1;
    public static final int commit=0x7f0a01f2;
    public static final int common_error_confirm=0x7f0a01f3;
    public static final int common_error_logo_image=0x7f0a01f4;
    public static final int common_error_tips_image=0x7f0a01f5;
    public static final int common_error_tips_text=0x7f0a01f6;
    public static final int common_header=0x7f0a01f7;
    public static final int common_pad_header=0x7f0a01f8;
    public static final int common_toast_msg=0x7f0a01f9;
    public static final int compress=0x7f0a01fa;
    public static final int confirm=0x7f0a01fb;
    public static final int confirm_button=0x7f0a01fc;
    public static final int constraint=0x7f0a01fd;
    public static final int constraint_layout=0x7f0a01fe;
    public static final int container=0x7f0a01ff;
    public static final int container_change_region=0x7f0a0200;
    public static final int container_free_banner=0x7f0a0201;
    public static final int container_study_time=0x7f0a0202;
    public static final int container_verify_code=0x7f0a0203;
    public static final int container_view=0x7f0a0204;
    public static final int content=0x7f0a0205;
    public static final int contentPanel=0x7f0a0206;
    public static final int content_container=0x7f0a0207;
    public static final int content_list_view=0x7f0a0208;
    public static final int contiguous=0x7f0a0209;
    public static final int continuousVelocity=0x7f0a020a;
    public static final int control_fullscreen_icon=0x7f0a020b;
    public static final int cookie=0x7f0a020c;
    public static final int coordinator=0x7f0a020d;
    public static final int cos=0x7f0a020e;
    public static final int count_list=0x7f0a020f;
    public static final int counterclockwise=0x7f0a0210;
    public static final int country_code=0x7f0a0211;
    public static final int country_name=0x7f0a0212;
    public static final int courseOrderView=0x7f0a0213;
    public static final int courseTabListLayout=0x7f0a0214;
    public static final int course_cardView=0x7f0a0215;
    public static final int course_cardViewV2=0x7f0a0216;
    public static final int course_detail_icon=0x7f0a0217;
    public static final int course_detail_layer=0x7f0a0218;
    public static final int course_pre=0x7f0a0219;
    public static final int course_status=0x7f0a021a;
    public static final int course_time=0x7f0a021b;
    public static final int course_title=0x7f0a021c;
    public static final int course_type_recyclerView=0x7f0a021d;
    public static final int course_type_rootView=0x7f0a021e;
    public static final int course_ware_ppt_container=0x7f0a021f;
    public static final int cradle=0x7f0a0220;
    public static final int curr_time=0x7f0a0221;
    public static final int curr_time_land=0x7f0a0222;
    public static final int current=0x7f0a0223;
    public static final int currentState=0x7f0a0224;
    public static final int custom=0x7f0a0225;
    public static final int customPanel=0x7f0a0226;
    public static final int custom_color_values_16=0x7f0a0227;
    public static final int custom_color_values_b=0x7f0a0228;
    public static final int custom_color_values_g=0x7f0a0229;
    public static final int custom_color_values_r=0x7f0a022a;
    public static final int custom_current_color=0x7f0a022b;
    public static final int custom_full_id=0x7f0a022c;
    public static final int custom_small_id=0x7f0a022d;
    public static final int customer_card=0x7f0a022e;
    public static final int cut=0x7f0a022f;
    public static final int cv_course_card=0x7f0a0230;
    public static final int cv_student_list=0x7f0a0231;
    public static final int dark=0x7f0a0232;
    public static final int date_picker_actions=0x7f0a0233;
    public static final int decelerate=0x7f0a0234;
    public static final int decelerateAndComplete=0x7f0a0235;
    public static final int decor_content_parent=0x7f0a0236;
    public static final int default_activity_button=0x7f0a0237;
    public static final int deltaRelative=0x7f0a0238;
    public static final int dependency_ordering=0x7f0a0239;
    public static final int design_bottom_sheet=0x7f0a023a;
    public static final int design_menu_item_action_area=0x7f0a023b;
    public static final int design_menu_item_action_area_stub=0x7f0a023c;
    public static final int design_menu_item_text=0x7f0a023d;
    public static final int design_navigation_view=0x7f0a023e;
    public static final int detect=0x7f0a023f;
    public static final int dialog_button=0x7f0a0240;
    public static final int dialog_close=0x7f0a0241;
    public static final int dialog_common_desc=0x7f0a0242;
    public static final int dialog_common_desc_scroll=0x7f0a0243;
    public static final int dialog_container=0x7f0a0244;
    public static final int dialog_item_bt=0x7f0a0245;
    public static final int dialog_left_btn=0x7f0a0246;
    public static final int dialog_list=0x7f0a0247;
    public static final int dialog_right_btn=0x7f0a0248;
    public static final int dialog_title=0x7f0a0249;
    public static final int diamond_list=0x7f0a024a;
    public static final int diamond_root=0x7f0a024b;
    public static final int dimensions=0x7f0a024c;
    public static final int direct=0x7f0a024d;
    public static final int disableHome=0x7f0a024e;
    public static final int disableIntraAutoTransition=0x7f0a024f;
    public static final int disablePostScroll=0x7f0a0250;
    public static final int disableScroll=0x7f0a0251;
    public static final int disable_audio_iv=0x7f0a0252;
    public static final int disable_camera_iv=0x7f0a0253;
    public static final int disjoint=0x7f0a0254;
    public static final int disorderTabLayout=0x7f0a0255;
    public static final int disorder_rootView=0x7f0a0256;
    public static final int down_arr=0x7f0a0257;
    public static final int download=0x7f0a0258;
    public static final int dragAnticlockwise=0x7f0a0259;
    public static final int dragClockwise=0x7f0a025a;
    public static final int dragDown=0x7f0a025b;
    public static final int dragEnd=0x7f0a025c;
    public static final int dragLeft=0x7f0a025d;
    public static final int dragRight=0x7f0a025e;
    public static final int dragStart=0x7f0a025f;
    public static final int dragUp=0x7f0a0260;
    public static final int drop=0x7f0a0261;
    public static final int dropdown_menu=0x7f0a0262;
    public static final int duration_image_tip=0x7f0a0263;
    public static final int duration_progressbar=0x7f0a0264;
    public static final int dwv_1=0x7f0a0265;
    public static final int dyam_ware=0x7f0a0266;
    public static final int easeIn=0x7f0a0267;
    public static final int easeInOut=0x7f0a0268;
    public static final int easeOut=0x7f0a0269;
    public static final int east=0x7f0a026a;
    public static final int edit_input=0x7f0a026b;
    public static final int edit_query=0x7f0a026c;
    public static final int edt_appId=0x7f0a026d;
    public static final int edt_classId=0x7f0a026e;
    public static final int edt_classType=0x7f0a026f;
    public static final int edt_clientId=0x7f0a0270;
    public static final int edt_completeReplay=0x7f0a0271;
    public static final int edt_input_chat=0x7f0a0272;
    public static final int edt_parentId=0x7f0a0273;
    public static final int edt_protocol=0x7f0a0274;
    public static final int edt_role=0x7f0a0275;
    public static final int edt_roomId=0x7f0a0276;
    public static final int edt_search_associate=0x7f0a0277;
    public static final int edt_studentId=0x7f0a0278;
    public static final int edt_token=0x7f0a0279;
    public static final int edt_userId=0x7f0a027a;
    public static final int edt_userName=0x7f0a027b;
    public static final int elastic=0x7f0a027c;
    public static final int embed=0x7f0a027d;
    /**
     * empty_ViewStub sorts before empty_core_view because 'V' has a smaller code than 'c'. Mixed
     * case inside a name moves it within its group.
     */
    public static final int empty_ViewStub=0x7f0a027e;
    public static final int empty_core_view=0x7f0a027f;
    public static final int empty_data_root=0x7f0a0280;
    public static final int empty_layout_bottom=0x7f0a0281;
    public static final int empty_player=0x7f0a0282;
    public static final int empty_player_audio=0x7f0a0283;
    public static final int empty_text=0x7f0a0284;
    public static final int empty_view=0x7f0a0285;
    public static final int enable_service_text=0x7f0a0286;
    public static final int end=0x7f0a0287;
    public static final int endToStart=0x7f0a0288;
    public static final int end_class_wv=0x7f0a0289;
    public static final int end_padder=0x7f0a028a;
    public static final int english_name=0x7f0a028b;
    public static final int enhanced=0x7f0a028c;
    public static final int enterAlways=0x7f0a028d;
    public static final int enterAlwaysCollapsed=0x7f0a028e;
    public static final int error_view=0x7f0a028f;
    public static final int et_account=0x7f0a0290;
    public static final int et_chat_user=0x7f0a0291;
    public static final int et_code=0x7f0a0292;
    public static final int et_email=0x7f0a0293;
    public static final int et_email_account=0x7f0a0294;
    public static final int et_image_code=0x7f0a0295;
    public static final int et_input=0x7f0a0296;
    public static final int et_other_content=0x7f0a0297;
    public static final int et_packets_desc=0x7f0a0298;
    public static final int et_packets_num=0x7f0a0299;
    public static final int et_packets_per_num=0x7f0a029a;
    public static final int et_pass=0x7f0a029b;
    public static final int et_pass_new=0x7f0a029c;
    public static final int et_pass_old=0x7f0a029d;
    public static final int et_phone_account=0x7f0a029e;
    public static final int et_validate=0x7f0a029f;
    public static final int et_validate_code=0x7f0a02a0;
    public static final int eva_icon=0x7f0a02a1;
    public static final int eva_layer=0x7f0a02a2;
    public static final int eva_line=0x7f0a02a3;
    public static final int exitUntilCollapsed=0x7f0a02a4;
    public static final int exo_ad_overlay=0x7f0a02a5;
    public static final int exo_artwork=0x7f0a02a6;
    public static final int exo_audio_track=0x7f0a02a7;
    public static final int exo_basic_controls=0x7f0a02a8;
    public static final int exo_bottom_bar=0x7f0a02a9;
    public static final int exo_buffering=0x7f0a02aa;
    public static final int exo_center_controls=0x7f0a02ab;
    public static final int exo_check=0x7f0a02ac;
    public static final int exo_content_frame=0x7f0a02ad;
    public static final int exo_controller=0x7f0a02ae;
    public static final int exo_controller_placeholder=0x7f0a02af;
    public static final int exo_controls_background=0x7f0a02b0;
    public static final int exo_duration=0x7f0a02b1;
    public static final int exo_error_message=0x7f0a02b2;
    public static final int exo_extra_controls=0x7f0a02b3;
    public static final int exo_extra_controls_scroll_view=0x7f0a02b4;
    public static final int exo_ffwd=0x7f0a02b5;
    public static final int exo_ffwd_with_amount=0x7f0a02b6;
    public static final int exo_fullscreen=0x7f0a02b7;
    public static final int exo_icon=0x7f0a02b8;
    public static final int exo_main_text=0x7f0a02b9;
    public static final int exo_minimal_controls=0x7f0a02ba;
    public static final int exo_minimal_fullscreen=0x7f0a02bb;
    public static final int exo_next=0x7f0a02bc;
    public static final int exo_overflow_hide=0x7f0a02bd;
    public static final int exo_overflow_show=0x7f0a02be;
    public static final int exo_overlay=0x7f0a02bf;
    public static final int exo_pause=0x7f0a02c0;
    public static final int exo_play=0x7f0a02c1;
    public static final int exo_play_pause=0x7f0a02c2;
    public static final int exo_playback_speed=0x7f0a02c3;
    public static final int exo_position=0x7f0a02c4;
    public static final int exo_prev=0x7f0a02c5;
    public static final int exo_progress=0x7f0a02c6;
    public static final int exo_progress_placeholder=0x7f0a02c7;
    public static final int exo_repeat_toggle=0x7f0a02c8;
    public static final int exo_rew=0x7f0a02c9;
    public static final int exo_rew_with_amount=0x7f0a02ca;
    public static final int exo_settings=0x7f0a02cb;
    public static final int exo_settings_listview=0x7f0a02cc;
    public static final int exo_shuffle=0x7f0a02cd;
    public static final int exo_shutter=0x7f0a02ce;
    public static final int exo_sub_text=0x7f0a02cf;
    public static final int exo_subtitle=0x7f0a02d0;
    public static final int exo_subtitles=0x7f0a02d1;
    public static final int exo_text=0x7f0a02d2;
    public static final int exo_time=0x7f0a02d3;
    public static final int exo_track_selection_view=0x7f0a02d4;
    public static final int exo_vr=0x7f0a02d5;
    public static final int expand_activities_button=0x7f0a02d6;
    public static final int expand_collapse=0x7f0a02d7;
    public static final int expand_start=0x7f0a02d8;
    public static final int expand_text_view=0x7f0a02d9;
    public static final int expandable_text=0x7f0a02da;
    public static final int expanded_menu=0x7f0a02db;
    public static final int eye_mode_ll=0x7f0a02dc;
    public static final int eye_protection=0x7f0a02dd;
    public static final int eyemode_iv=0x7f0a02de;
    public static final int face_img=0x7f0a02df;
    public static final int factory_lay=0x7f0a02e0;
    public static final int fade=0x7f0a02e1;
    public static final int fanyi_line=0x7f0a02e2;
    public static final int fanyi_tv=0x7f0a02e3;
    public static final int fast=0x7f0a02e4;
    public static final int fb_view=0x7f0a02e5;
    public static final int fbg_layout=0x7f0a02e6;
    public static final int female=0x7f0a02e7;
    public static final int female_img=0x7f0a02e8;
    public static final int female_state=0x7f0a02e9;
    public static final int female_text=0x7f0a02ea;
    public static final int fill=0x7f0a02eb;
    public static final int fill_horizontal=0x7f0a02ec;
    public static final int fill_vertical=0x7f0a02ed;
    public static final int filled=0x7f0a02ee;
    public static final int finish=0x7f0a02ef;
    public static final int finish_logo=0x7f0a02f0;
    public static final int first_title=0x7f0a02f1;
    public static final int fit=0x7f0a02f2;
    public static final int fitCenter=0x7f0a02f3;
    public static final int fitEnd=0x7f0a02f4;
    public static final int fitStart=0x7f0a02f5;
    public static final int fitToContents=0x7f0a02f6;
    public static final int fitXY=0x7f0a02f7;
    public static final int fixed=0x7f0a02f8;
    public static final int fixed_height=0x7f0a02f9;
    public static final int fixed_list=0x7f0a02fa;
    public static final int fixed_width=0x7f0a02fb;
    public static final int fl_bottom=0x7f0a02fc;
    public static final int fl_content=0x7f0a02fd;
    public static final int fl_control_click=0x7f0a02fe;
    public static final int fl_dialog_back=0x7f0a02ff;
    public static final int fl_downloadprogress=0x7f0a0300;
    public static final int fl_fragment_container=0x7f0a0301;
    public static final int fl_group_student_name_item=0x7f0a0302;
    public static final int fl_layout=0x7f0a0303;
    public static final int fl_play_disk=0x7f0a0304;
    public static final int fl_screen=0x7f0a0305;
    public static final int fl_share_screen=0x7f0a0306;
    public static final int fl_tip_container=0x7f0a0307;
    public static final int fl_wv_header_container=0x7f0a0308;
    public static final int flex_end=0x7f0a0309;
    public static final int flex_start=0x7f0a030a;
    public static final int flip=0x7f0a030b;
    public static final int flip_camera=0x7f0a030c;
    public static final int floating=0x7f0a030d;
    public static final int flower1_iv=0x7f0a030e;
    public static final int flower2_iv=0x7f0a030f;
    public static final int flower3_iv=0x7f0a0310;
    public static final int flower_sun=0x7f0a0311;
    public static final int fly_line_one=0x7f0a0312;
    public static final int fly_one=0x7f0a0313;
    public static final int fly_three=0x7f0a0314;
    public static final int fly_two=0x7f0a0315;
    public static final int font_color_select=0x7f0a0316;
    public static final int footer_loading=0x7f0a0317;
    public static final int footer_progress=0x7f0a0318;
    public static final int forever=0x7f0a0319;
    public static final int format_left_view=0x7f0a031a;
    public static final int formdata_associate=0x7f0a031b;
    public static final int formdata_associate_preview=0x7f0a031c;
    public static final int fragmentContainer=0x7f0a031d;
    public static final int fragment_container_view_tag=0x7f0a031e;
    public static final int fragment_wrapper_media=0x7f0a031f;
    public static final int fragment_wrapper_video=0x7f0a0320;
    public static final int frame_left_arrows=0x7f0a0321;
    public static final int frame_ll=0x7f0a0322;
    public static final int frost=0x7f0a0323;
    public static final int full_id=0x7f0a0324;
    public static final int fullscreen=0x7f0a0325;
    public static final int fullscreen_bg_video_back=0x7f0a0326;
    public static final int fullscreen_header=0x7f0a0327;
    public static final int fullscreen_img_video_back=0x7f0a0328;
    public static final int fullscreen_land=0x7f0a0329;
    public static final int fullscreen_rl=0x7f0a032a;
    public static final int fullscreen_sf_video=0x7f0a032b;
    public static final int geetest_view=0x7f0a032c;
    public static final int gender=0x7f0a032d;
    public static final int ghost_view=0x7f0a032e;
    public static final int ghost_view_holder=0x7f0a032f;
    public static final int gif=0x7f0a0330;
    public static final int gl_vertical_center=0x7f0a0331;
    public static final int glide_custom_view_target_tag=0x7f0a0332;
    public static final int go_container=0x7f0a0333;
    public static final int goal_detail=0x7f0a0334;
    public static final int goal_title=0x7f0a0335;
    public static final int gone=0x7f0a0336;
    public static final int google=0x7f0a0337;
    public static final int gotopermit=0x7f0a0338;
    public static final int gra_detail=0x7f0a0339;
    public static final int gra_title=0x7f0a033a;
    public static final int graph=0x7f0a033b;
    public static final int graph_wrap=0x7f0a033c;
    public static final int gridview=0x7f0a033d;
    public static final int group_all_cameras=0x7f0a033e;
    public static final int group_divider=0x7f0a033f;
    public static final int group_join_discussion_item=0x7f0a0340;
    public static final int group_name_item=0x7f0a0341;
    public static final int group_name_item_num=0x7f0a0342;
    public static final int group_non_all_cameras=0x7f0a0343;
    public static final int group_normal=0x7f0a0344;
    public static final int group_note=0x7f0a0345;
    public static final int group_time_shift=0x7f0a0346;
    public static final int group_title=0x7f0a0347;
    public static final int group_view_item=0x7f0a0348;
    public static final int grouping=0x7f0a0349;
    public static final int grouping_cl=0x7f0a034a;
    public static final int groups=0x7f0a034b;
    public static final int gt3_ot_iv=0x7f0a034c;
    public static final int gt3_ot_llll=0x7f0a034d;
    public static final int gt3_ot_tv1=0x7f0a034e;
    public static final int gt3_ot_tvvv=0x7f0a034f;
    public static final int gt3_ot_view3=0x7f0a0350;
    public static final int gt3_success_iv=0x7f0a0351;
    public static final int gt3_success_lll=0x7f0a0352;
    public static final int gt3_success_tv1=0x7f0a0353;
    public static final int gt3_success_tvvv=0x7f0a0354;
    public static final int gt3_success_view2=0x7f0a0355;
    public static final int gt3_wait_iv=0x7f0a0356;
    public static final int gt3_wait_ll=0x7f0a0357;
    public static final int gt3_wait_tv2=0x7f0a0358;
    public static final int gt3_wait_tvvv=0x7f0a0359;
    public static final int gt3_wait_view1=0x7f0a035a;
    public static final int guide_line_below=0x7f0a035b;
    public static final int guide_line_middle=0x7f0a035c;
    public static final int guide_line_top=0x7f0a035d;
    public static final int guide_root_view=0x7f0a035e;
    public static final int guide_view=0x7f0a035f;
    public static final int guideline=0x7f0a0360;
    public static final int gv_send_gift=0x7f0a0361;
    public static final int h5_media_item_parent=0x7f0a0362;
    public static final int hand_iv=0x7f0a0363;
    public static final int handout_icon=0x7f0a0364;
    public static final int handout_layer=0x7f0a0365;
    public static final int handout_line=0x7f0a0366;
    public static final int hardware=0x7f0a0367;
    public static final int has_comment=0x7f0a0368;
    public static final int header=0x7f0a0369;
    public static final int header_foreground_container=0x7f0a036a;
    public static final int header_layout_rootView=0x7f0a036b;
    public static final int header_progress=0x7f0a036c;
    public static final int header_title=0x7f0a036d;
    public static final int help_back=0x7f0a036e;
    public static final int help_cl=0x7f0a036f;
    public static final int help_close=0x7f0a0370;
    public static final int help_wv=0x7f0a0371;
    public static final int hi_iv=0x7f0a0372;
    public static final int hideable=0x7f0a0373;
    public static final int hint=0x7f0a0374;
    public static final int home=0x7f0a0375;
    public static final int homeAsUp=0x7f0a0376;
    public static final int home_bg_color=0x7f0a0377;
    public static final int home_bg_color_four=0x7f0a0378;
    public static final int home_bg_color_one=0x7f0a0379;
    public static final int home_bg_color_three=0x7f0a037a;
    public static final int home_bg_color_two=0x7f0a037b;
    public static final int home_bg_image_four=0x7f0a037c;
    public static final int home_bg_image_one=0x7f0a037d;
    public static final int home_bg_image_three=0x7f0a037e;
    public static final int home_bg_image_two=0x7f0a037f;
    public static final int home_debug=0x7f0a0380;
    public static final int home_free_root=0x7f0a0381;
    public static final int homework_icon=0x7f0a0382;
    public static final int homework_layer=0x7f0a0383;
    public static final int homework_status=0x7f0a0384;
    public static final int honorRequest=0x7f0a0385;
    public static final int horizontal=0x7f0a0386;
    public static final int horizontalRefreshLayout=0x7f0a0387;
    public static final int horizontal_only=0x7f0a0388;
    public static final int hourse_iv=0x7f0a0389;
    public static final int hue_cursor=0x7f0a038a;
    public static final int hyper_web_view=0x7f0a038b;
    public static final int icon=0x7f0a038c;
    public static final int icon_custom_app=0x7f0a038d;
    public static final int icon_gif=0x7f0a038e;
    public static final int icon_group=0x7f0a038f;
    public static final int icon_only=0x7f0a0390;
    public static final int icon_reward=0x7f0a0391;
    public static final int icon_select=0x7f0a0392;
    public static final int identity_picker=0x7f0a0393;
    public static final int ifRoom=0x7f0a0394;
    public static final int igm_media_full_screen=0x7f0a0395;
    public static final int ignore=0x7f0a0396;
    public static final int ignoreRequest=0x7f0a0397;
    public static final int image=0x7f0a0398;
    public static final int image1=0x7f0a0399;
    public static final int image2=0x7f0a039a;
    /**
     * imageView (0x7f0a039b) and image_view (0x7f0a03a0) are separate ids. A lookup with one will
     * not find a view declared with the other.
     */
    public static final int imageView=0x7f0a039b;
    public static final int image_bg=0x7f0a039c;
    public static final int image_code_container=0x7f0a039d;
    public static final int image_head=0x7f0a039e;
    public static final int image_hk=0x7f0a039f;
    public static final int image_view=0x7f0a03a0;
    public static final int img_adver=0x7f0a03a1;

    public static final int login_entrance = 0x7f0a0570;
    public static final int login_main = 0x7f0a0571;
    public static final int login_module = 0x7f0a0572;
    public static final int login_title_bar_layout = 0x7f0a0573;
    public static final int login_type_bar = 0x7f0a0574;
    public static final int login_type_container = 0x7f0a0575;
    public static final int loginout = 0x7f0a0576;
    public static final int lottieAnimationView = 0x7f0a0577;
    public static final int lottie_layer_name = 0x7f0a0578;
    public static final int lottieview_star = 0x7f0a0579;
    public static final int lottieview_star_five = 0x7f0a057a;
    public static final int ltr = 0x7f0a057b;
    public static final int lv_chat = 0x7f0a057c;
    public static final int lv_play_speed = 0x7f0a057d;
    public static final int lv_student_name_data = 0x7f0a057e;
    public static final int mChatLayout = 0x7f0a057f;
    public static final int mContentLayout = 0x7f0a0580;
    public static final int mControlContainer = 0x7f0a0581;
    public static final int mControlLayout = 0x7f0a0582;
    public static final int mCourseLayout = 0x7f0a0583;
    public static final int mEditText = 0x7f0a0584;
    public static final int mLoadingView = 0x7f0a0585;
    public static final int mMajorDialogView = 0x7f0a0586;
    public static final int mMajorPBView = 0x7f0a0587;
    public static final int mMediaLayout = 0x7f0a0588;
    public static final int mRootView = 0x7f0a0589;
    public static final int mStarLayout = 0x7f0a058a;
    public static final int mStudentLayout = 0x7f0a058b;
    public static final int mTeacherLayout = 0x7f0a058c;
    public static final int mTitleText = 0x7f0a058d;
    public static final int mVideoContainer = 0x7f0a058e;
    public static final int mail_layout = 0x7f0a058f;
    public static final int mail_single_line = 0x7f0a0590;
    public static final int mainLayout = 0x7f0a0591;
    public static final int main_recyclerview = 0x7f0a0592;
    public static final int main_root_view = 0x7f0a0593;
    public static final int male = 0x7f0a0594;
    public static final int male_img = 0x7f0a0595;
    public static final int male_state = 0x7f0a0596;
    public static final int male_text = 0x7f0a0597;
    public static final int manual_details_group_more = 0x7f0a0598;
    public static final int manual_details_group_name = 0x7f0a0599;
    public static final int manual_details_group_student = 0x7f0a059a;
    public static final int manual_details_group_tip = 0x7f0a059b;
    public static final int marquee = 0x7f0a059c;
    public static final int masked = 0x7f0a059d;
    public static final int match_constraint = 0x7f0a059e;
    public static final int match_parent = 0x7f0a059f;
    public static final int material_clock_display = 0x7f0a05a0;
    public static final int material_clock_face = 0x7f0a05a1;
    public static final int material_clock_hand = 0x7f0a05a2;
    public static final int material_clock_period_am_button = 0x7f0a05a3;
    public static final int material_clock_period_pm_button = 0x7f0a05a4;
    public static final int material_clock_period_toggle = 0x7f0a05a5;
    public static final int material_hour_text_input = 0x7f0a05a6;
    public static final int material_hour_tv = 0x7f0a05a7;
    public static final int material_label = 0x7f0a05a8;
    public static final int material_minute_text_input = 0x7f0a05a9;
    public static final int material_minute_tv = 0x7f0a05aa;
    public static final int material_textinput_timepicker = 0x7f0a05ab;
    public static final int material_timepicker_cancel_button = 0x7f0a05ac;
    public static final int material_timepicker_container = 0x7f0a05ad;
    public static final int material_timepicker_mode_button = 0x7f0a05ae;
    public static final int material_timepicker_ok_button = 0x7f0a05af;
    public static final int material_timepicker_view = 0x7f0a05b0;
    public static final int material_value_index = 0x7f0a05b1;
    public static final int matrix = 0x7f0a05b2;
    public static final int media_actions = 0x7f0a05b3;
    public static final int media_controller_compat_view_tag = 0x7f0a05b4;
    public static final int media_font_layout = 0x7f0a05b5;
    public static final int media_thumbnail = 0x7f0a05b6;
    public static final int media_vlog_list_lock_parent = 0x7f0a05b7;
    public static final int media_vlog_parent = 0x7f0a05b8;
    public static final int media_white_layout = 0x7f0a05b9;
    public static final int medium = 0x7f0a05ba;
    public static final int member_black_list_rv = 0x7f0a05bb;
    public static final int member_list_cancel_tv = 0x7f0a05bc;
    public static final int member_list_include = 0x7f0a05bd;
    public static final int member_list_lv = 0x7f0a05be;
    public static final int member_list_none = 0x7f0a05bf;
    public static final int member_list_none_ll = 0x7f0a05c0;
    public static final int member_list_none_tv = 0x7f0a05c1;
    public static final int member_list_search_cl = 0x7f0a05c2;
    public static final int member_list_search_et = 0x7f0a05c3;
    public static final int member_list_search_iv = 0x7f0a05c4;
    public static final int member_list_search_tv = 0x7f0a05c5;
    public static final int member_list_view = 0x7f0a05c6;
    public static final int member_list_view_view = 0x7f0a05c7;
    public static final int member_ll_student = 0x7f0a05c8;
    public static final int member_red_tip = 0x7f0a05c9;
    public static final int member_tv_student_equipment = 0x7f0a05ca;
    public static final int member_tv_student_name = 0x7f0a05cb;
    public static final int menu_about = 0x7f0a05cc;
    public static final int menu_card = 0x7f0a05cd;
    public static final int menu_report = 0x7f0a05ce;
    public static final int menu_settings = 0x7f0a05cf;
    public static final int menu_task_center = 0x7f0a05d0;
    public static final int menu_top_space = 0x7f0a05d1;
    public static final int message = 0x7f0a05d2;
    public static final int mic_camera_layer = 0x7f0a05d3;
    public static final int mic_camera_toggle_btn = 0x7f0a05d4;
    public static final int mic_iv = 0x7f0a05d5;
    public static final int mic_ll = 0x7f0a05d6;
    public static final int middle = 0x7f0a05d7;
    public static final int mine_tv_call_phone = 0x7f0a05d8;
    public static final int mini = 0x7f0a05d9;
    public static final int month_grid = 0x7f0a05da;
    public static final int month_navigation_bar = 0x7f0a05db;
    public static final int month_navigation_fragment_toggle = 0x7f0a05dc;
    public static final int month_navigation_next = 0x7f0a05dd;
    public static final int month_navigation_previous = 0x7f0a05de;
    public static final int month_title = 0x7f0a05df;
    public static final int motion_base = 0x7f0a05e0;
    public static final int msg_push_layer = 0x7f0a05e1;
    public static final int mtrl_anchor_parent = 0x7f0a05e2;
    public static final int mtrl_calendar_day_selector_frame = 0x7f0a05e3;
    public static final int mtrl_calendar_days_of_week = 0x7f0a05e4;
    public static final int mtrl_calendar_frame = 0x7f0a05e5;
    public static final int mtrl_calendar_main_pane = 0x7f0a05e6;
    public static final int mtrl_calendar_months = 0x7f0a05e7;
    public static final int mtrl_calendar_selection_frame = 0x7f0a05e8;
    public static final int mtrl_calendar_text_input_frame = 0x7f0a05e9;
    public static final int mtrl_calendar_year_selector_frame = 0x7f0a05ea;
    public static final int mtrl_card_checked_layer_id = 0x7f0a05eb;
    public static final int mtrl_child_content_container = 0x7f0a05ec;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0a05ed;
    public static final int mtrl_motion_snapshot_view = 0x7f0a05ee;
    public static final int mtrl_picker_fullscreen = 0x7f0a05ef;
    public static final int mtrl_picker_header = 0x7f0a05f0;
    public static final int mtrl_picker_header_selection_text = 0x7f0a05f1;
    public static final int mtrl_picker_header_title_and_selection = 0x7f0a05f2;
    public static final int mtrl_picker_header_toggle = 0x7f0a05f3;
    public static final int mtrl_picker_text_input_date = 0x7f0a05f4;
    public static final int mtrl_picker_text_input_range_end = 0x7f0a05f5;
    public static final int mtrl_picker_text_input_range_start = 0x7f0a05f6;
    public static final int mtrl_picker_title_text = 0x7f0a05f7;
    public static final int mtrl_view_tag_bottom_padding = 0x7f0a05f8;
    public static final int multi_black_view = 0x7f0a05f9;
    public static final int multi_player_parent = 0x7f0a05fa;
    public static final int multiply = 0x7f0a05fb;
    public static final int my_course_rootView = 0x7f0a05fc;
    public static final int name = 0x7f0a05fd;
    public static final int nav_back = 0x7f0a05fe;
    public static final int nav_controller_view_tag = 0x7f0a05ff;
    public static final int nav_host_fragment = 0x7f0a0600;
    public static final int nav_host_fragment_container = 0x7f0a0601;
    public static final int navigation_bar_item_active_indicator_view = 0x7f0a0602;
    public static final int navigation_bar_item_icon_container = 0x7f0a0603;
    public static final int navigation_bar_item_icon_view = 0x7f0a0604;
    public static final int navigation_bar_item_labels_group = 0x7f0a0605;
    public static final int navigation_bar_item_large_label_view = 0x7f0a0606;
    public static final int navigation_bar_item_small_label_view = 0x7f0a0607;
    public static final int navigation_header_container = 0x7f0a0608;
    public static final int net_error_core = 0x7f0a0609;
    public static final int net_error_rrot = 0x7f0a060a;
    public static final int net_error_text = 0x7f0a060b;
    public static final int networkErrorView = 0x7f0a060c;
    public static final int network_close = 0x7f0a060d;
    public static final int never = 0x7f0a060e;
    public static final int neverCompleteToEnd = 0x7f0a060f;
    public static final int neverCompleteToStart = 0x7f0a0610;
    public static final int new_msg_ll = 0x7f0a0611;
    public static final int next = 0x7f0a0612;
    public static final int next_step_five = 0x7f0a0613;
    public static final int next_step_four = 0x7f0a0614;
    public static final int next_step_one = 0x7f0a0615;
    public static final int next_step_three = 0x7f0a0616;
    public static final int next_step_two = 0x7f0a0617;
    public static final int next_time = 0x7f0a0618;
    public static final int noScroll = 0x7f0a0619;
    public static final int noState = 0x7f0a061a;
    public static final int no_child_view = 0x7f0a061b;
    public static final int no_comment = 0x7f0a061c;
    public static final int no_comment_text = 0x7f0a061d;
    public static final int no_login_view = 0x7f0a061e;
    public static final int no_network_view = 0x7f0a061f;
    public static final int none = 0x7f0a0620;
    public static final int normal = 0x7f0a0621;
    public static final int north = 0x7f0a0622;
    public static final int noticeBtn = 0x7f0a0623;
    public static final int noticeCloseIv = 0x7f0a0624;
    public static final int noticeContent = 0x7f0a0625;
    public static final int notice_confirm = 0x7f0a0626;
    public static final int notice_text = 0x7f0a0627;
    public static final int notification_background = 0x7f0a0628;
    public static final int notification_iv = 0x7f0a0629;
    public static final int notification_ll = 0x7f0a062a;
    public static final int notification_main_column = 0x7f0a062b;
    public static final int notification_main_column_container = 0x7f0a062c;
    public static final int notification_v = 0x7f0a062d;
    public static final int nowrap = 0x7f0a062e;
    public static final int number = 0x7f0a062f;
    public static final int numberPassword = 0x7f0a0630;
    public static final int off = 0x7f0a0631;
    public static final int on = 0x7f0a0632;
    public static final int onInterceptTouchReturnSwipe = 0x7f0a0633;
    public static final int one = 0x7f0a0634;
    public static final int operation_image = 0x7f0a0635;
    public static final int operation_recyclerView = 0x7f0a0636;
    public static final int operation_root = 0x7f0a0637;
    public static final int operation_title = 0x7f0a0638;
    public static final int oral_content = 0x7f0a0639;
    public static final int oral_title = 0x7f0a063a;
    public static final int order_rootView = 0x7f0a063b;
    public static final int origin_fifth = 0x7f0a063c;
    public static final int origin_first = 0x7f0a063d;
    public static final int origin_fouth = 0x7f0a063e;
    public static final int origin_second = 0x7f0a063f;
    public static final int origin_third = 0x7f0a0640;
    public static final int original = 0x7f0a0641;
    public static final int originalLayout = 0x7f0a0642;
    public static final int other = 0x7f0a0643;
    public static final int outline = 0x7f0a0644;
    public static final int outward = 0x7f0a0645;
    public static final int overshoot = 0x7f0a0646;
    public static final int packed = 0x7f0a0647;
    public static final int pageNo = 0x7f0a0648;
    public static final int pageNumber = 0x7f0a0649;
    public static final int pageView = 0x7f0a064a;
    public static final int page_content = 0x7f0a064b;
    public static final int page_content_ll = 0x7f0a064c;
    public static final int page_iv_arrow = 0x7f0a064d;
    public static final int page_iv_course_screenshots = 0x7f0a064e;
    public static final int page_iv_full_screen = 0x7f0a064f;
    public static final int page_iv_large = 0x7f0a0650;
    public static final int page_iv_left = 0x7f0a0651;
    public static final int page_iv_remark = 0x7f0a0652;
    public static final int page_iv_right = 0x7f0a0653;
    public static final int page_iv_small = 0x7f0a0654;
    public static final int page_iv_thumbnail = 0x7f0a0655;
    public static final int page_list_tv = 0x7f0a0656;
    public static final int page_listview = 0x7f0a0657;
    public static final int page_tv_nums = 0x7f0a0658;
    public static final int pager = 0x7f0a0659;
    public static final int parallax = 0x7f0a065a;
    public static final int parent = 0x7f0a065b;
    public static final int parentPanel = 0x7f0a065c;
    public static final int parentRelative = 0x7f0a065d;
    public static final int parent_matrix = 0x7f0a065e;
    public static final int parent_view = 0x7f0a065f;
    public static final int password = 0x7f0a0660;
    public static final int password_container = 0x7f0a0661;
    public static final int password_toggle = 0x7f0a0662;
    public static final int path = 0x7f0a0663;
    public static final int pathRelative = 0x7f0a0664;
    public static final int pb_btn_back = 0x7f0a0665;
    public static final int pdfRecyclerView = 0x7f0a0666;
    public static final int pdfView = 0x7f0a0667;
    public static final int pdf_view_page_loading_progress = 0x7f0a0668;
    public static final int peekHeight = 0x7f0a0669;
    public static final int pen_color_select = 0x7f0a066a;
    public static final int percent = 0x7f0a066b;
    public static final int permission_content = 0x7f0a066c;
    public static final int permisson_ll = 0x7f0a066d;
    public static final int phone_container = 0x7f0a066e;
    public static final int phone_num_layout = 0x7f0a066f;
    public static final int pick_child_rootView = 0x7f0a0670;
    public static final int pin = 0x7f0a0671;
    public static final int plate_cursor = 0x7f0a0672;
    public static final int play_back_close = 0x7f0a0673;
    public static final int play_back_ll = 0x7f0a0674;
    public static final int play_back_ll2 = 0x7f0a0675;
    public static final int play_back_ll_group_discussing = 0x7f0a0676;
    public static final int play_back_noting_tv = 0x7f0a0677;
    public static final int play_back_rl = 0x7f0a0678;
    public static final int play_back_rl2 = 0x7f0a0679;
    public static final int play_back_title = 0x7f0a067a;
    public static final int play_back_total = 0x7f0a067b;
    public static final int play_back_tv = 0x7f0a067c;
    public static final int play_back_tv_group_discussing = 0x7f0a067d;
    public static final int playback_back_img = 0x7f0a067e;
    public static final int playback_bubble = 0x7f0a067f;
    public static final int playback_close_img = 0x7f0a0680;
    public static final int playback_eye_protection = 0x7f0a0681;
    public static final int playback_list = 0x7f0a0682;
    public static final int playback_list_rv = 0x7f0a0683;
    public static final int playback_list_title = 0x7f0a0684;
    public static final int playback_list_tv = 0x7f0a0685;
    public static final int playback_loading_layout = 0x7f0a0686;
    public static final int playback_sanjiao = 0x7f0a0687;
    public static final int playback_share = 0x7f0a0688;
    public static final int pns_nav_return = 0x7f0a0689;
    public static final int pns_nav_title = 0x7f0a068a;
    public static final int pns_optional_layer_container = 0x7f0a068b;
    public static final int pns_protocol_checkbox = 0x7f0a068c;
    public static final int pns_protocol_textview = 0x7f0a068d;
    public static final int pointsView = 0x7f0a068e;
    public static final int pooling_container_listener_holder_tag = 0x7f0a068f;
    public static final int pop_title_fl = 0x7f0a0690;
    public static final int portrait_title = 0x7f0a0691;
    public static final int position = 0x7f0a0692;
    public static final int postLayout = 0x7f0a0693;
    public static final int ppt_remark = 0x7f0a0694;
    public static final int pre_layer = 0x7f0a0695;
    public static final int pre_status = 0x7f0a0696;
    public static final int pressed = 0x7f0a0697;
    public static final int preview_layout = 0x7f0a0698;
    public static final int privacy_bar = 0x7f0a0699;
    public static final int privacy_layout = 0x7f0a069a;
    public static final int privacy_protocol_line = 0x7f0a069b;
    public static final int privacy_protocol_ll = 0x7f0a069c;
    public static final int pro_percent = 0x7f0a069d;
    public static final int progress = 0x7f0a069e;
    /**
     * progressBar and progress_bar are different constants, 0x7f0a069f and 0x7f0a06a0, and do not
     * match each other's views.
     */
    public static final int progressBar = 0x7f0a069f;
    public static final int progress_bar = 0x7f0a06a0;
    public static final int progress_circular = 0x7f0a06a1;
    public static final int progress_horizontal = 0x7f0a06a2;
    public static final int progress_live_sign = 0x7f0a06a3;
    public static final int publish_answer_view = 0x7f0a06a4;
    public static final int pw_again = 0x7f0a06a5;
    public static final int pw_first = 0x7f0a06a6;
    public static final int pwd_layout = 0x7f0a06a7;
    public static final int pwd_login_container = 0x7f0a06a8;
    public static final int radio = 0x7f0a06a9;
    public static final int range = 0x7f0a06aa;
    public static final int rase_hand_cl = 0x7f0a06ab;
    public static final int rase_hand_cl2 = 0x7f0a06ac;
    public static final int rase_hand_tv = 0x7f0a06ad;
    public static final int rase_hand_tv2 = 0x7f0a06ae;
    public static final int ratio = 0x7f0a06af;
    public static final int rb_black = 0x7f0a06b0;
    public static final int rb_blue = 0x7f0a06b1;
    public static final int rb_content = 0x7f0a06b2;
    public static final int rb_green = 0x7f0a06b3;
    public static final int rb_online = 0x7f0a06b4;
    public static final int rb_orange = 0x7f0a06b5;
    public static final int rb_pre = 0x7f0a06b6;
    public static final int rb_purple = 0x7f0a06b7;
    public static final int rb_red = 0x7f0a06b8;
    public static final int rb_stage = 0x7f0a06b9;
    public static final int rb_teacher = 0x7f0a06ba;
    public static final int rb_white = 0x7f0a06bb;
    public static final int rb_yellow = 0x7f0a06bc;
    public static final int re_back_bar = 0x7f0a06bd;
    public static final int re_laoding = 0x7f0a06be;
    public static final int re_play_back = 0x7f0a06bf;
    public static final int re_suf_background = 0x7f0a06c0;
    public static final int re_top_right = 0x7f0a06c1;
    public static final int re_video_play = 0x7f0a06c2;
    public static final int ready_animation_view = 0x7f0a06c3;
    public static final int ready_ll = 0x7f0a06c4;
    public static final int real_ll = 0x7f0a06c5;
    public static final int rectangles = 0x7f0a06c6;
    public static final int recy_ai_lesson_add_child_text_add = 0x7f0a06c7;
    public static final int recy_ai_lesson_add_child_text_name = 0x7f0a06c8;
    /**
     * recyclerView, recycler_view and recyclerview are three distinct ids: 0x7f0a06c9, 0x7f0a06cb
     * and 0x7f0a06cd. The spelling used in code must match the one used for the view exactly.
     */
    public static final int recyclerView = 0x7f0a06c9;
    public static final int recycler_chat = 0x7f0a06ca;
    public static final int recycler_view = 0x7f0a06cb;
    public static final int recycler_view_buttons = 0x7f0a06cc;
    public static final int recyclerview = 0x7f0a06cd;
    public static final int redo = 0x7f0a06ce;
    public static final int referr_code = 0x7f0a06cf;
    public static final int refresh = 0x7f0a06d0;
    public static final int refresh_footer = 0x7f0a06d1;
    public static final int refresh_imageView = 0x7f0a06d2;
    public static final int refresh_layout = 0x7f0a06d3;
    public static final int refresh_my_question = 0x7f0a06d4;
    public static final int region_list = 0x7f0a06d5;
    public static final int register_entrance = 0x7f0a06d6;
    public static final int regroup_cl = 0x7f0a06d7;
    public static final int rel_control_layout = 0x7f0a06d8;
    public static final int rel_fullscreen_mp4videoitem = 0x7f0a06d9;
    public static final int rel_fullscreen_videoitem = 0x7f0a06da;
    public static final int rel_listView = 0x7f0a06db;
    public static final int rel_parent = 0x7f0a06dc;
    public static final int rel_play_back = 0x7f0a06dd;
    public static final int rel_students = 0x7f0a06de;
    public static final int rel_video_change = 0x7f0a06df;
    public static final int rel_wb = 0x7f0a06e0;
    public static final int rel_wb_container = 0x7f0a06e1;
    public static final int relativeLayout = 0x7f0a06e2;
    public static final int relative_check = 0x7f0a06e3;
    public static final int render_view = 0x7f0a06e4;
    public static final int replay_control_play_button = 0x7f0a06e5;
    public static final int replay_icon = 0x7f0a06e6;
    public static final int replay_layer = 0x7f0a06e7;
    public static final int report = 0x7f0a06e8;
    public static final int responder_img_close = 0x7f0a06e9;
    public static final int responder_tv_btn = 0x7f0a06ea;
    public static final int restart = 0x7f0a06eb;
    public static final int result_close = 0x7f0a06ec;
    public static final int result_txt = 0x7f0a06ed;
    public static final int reverse = 0x7f0a06ee;
    public static final int reverseSawtooth = 0x7f0a06ef;
    public static final int reviewManual_layer = 0x7f0a06f0;
    public static final int review_manual_icon = 0x7f0a06f1;
    public static final int review_role_choose_list = 0x7f0a06f2;
    public static final int review_role_choose_parent = 0x7f0a06f3;
    public static final int review_title = 0x7f0a06f4;
    public static final int rft_search_formdata = 0x7f0a06f5;
    public static final int rg_buttom = 0x7f0a06f6;
    public static final int rg_env = 0x7f0a06f7;
    public static final int rg_top = 0x7f0a06f8;
    public static final int right = 0x7f0a06f9;
    public static final int rightToLeft = 0x7f0a06fa;
    public static final int right_arr = 0x7f0a06fb;
    public static final int right_arrow = 0x7f0a06fc;
    public static final int right_arrow2 = 0x7f0a06fd;
    public static final int right_arrow3 = 0x7f0a06fe;
    public static final int right_container = 0x7f0a06ff;
    public static final int right_icon = 0x7f0a0700;
    public static final int right_side = 0x7f0a0701;
    public static final int rlButtom = 0x7f0a0702;
    public static final int rlVideoRoot = 0x7f0a0703;
    public static final int rl_anim_screenshots = 0x7f0a0704;
    public static final int rl_avatar_container = 0x7f0a0705;
    public static final int rl_banner_dian = 0x7f0a0706;
    public static final int rl_birthday = 0x7f0a0707;
    public static final int rl_btn_container = 0x7f0a0708;
    public static final int rl_buttom = 0x7f0a0709;
    public static final int rl_choose_channel = 0x7f0a070a;
    public static final int rl_class_hour_card_top = 0x7f0a070b;
    public static final int rl_class_type_container = 0x7f0a070c;
    public static final int rl_commit = 0x7f0a070d;
    public static final int rl_course_card_container = 0x7f0a070e;
    public static final int rl_course_screenshots = 0x7f0a070f;
    public static final int rl_course_touch = 0x7f0a0710;
    public static final int rl_dialog_centent = 0x7f0a0711;
    public static final int rl_frame = 0x7f0a0712;
    public static final int rl_hand = 0x7f0a0713;
    public static final int rl_hand_up = 0x7f0a0714;
    public static final int rl_header = 0x7f0a0715;
    public static final int rl_im = 0x7f0a0716;
    public static final int rl_introduce_container = 0x7f0a0717;
    public static final int rl_lesson_container = 0x7f0a0718;
    public static final int rl_lesson_time_container = 0x7f0a0719;
    public static final int rl_live_chat_container = 0x7f0a071a;
    public static final int rl_live_chat_title = 0x7f0a071b;
    public static final int rl_live_qa_container = 0x7f0a071c;
    public static final int rl_live_qa_title = 0x7f0a071d;
    public static final int rl_live_teabg = 0x7f0a071e;
    public static final int rl_live_videobg = 0x7f0a071f;
    /**
     * rl_loadding and rl_loading differ by one letter but are separate ids, 0x7f0a0720 and
     * 0x7f0a0721.
     */
    public static final int rl_loadding = 0x7f0a0720;
    public static final int rl_loading = 0x7f0a0721;
    public static final int rl_member_left = 0x7f0a0722;
    public static final int rl_member_list = 0x7f0a0723;
    public static final int rl_message = 0x7f0a0724;
    public static final int rl_move_anim = 0x7f0a0725;
    public static final int rl_my_qa = 0x7f0a0726;
    public static final int rl_paint = 0x7f0a0727;
    public static final int rl_pause = 0x7f0a0728;
    public static final int rl_playWarmVideo = 0x7f0a0729;
    public static final int rl_problem = 0x7f0a072a;
    public static final int rl_published_qa = 0x7f0a072b;
    public static final int rl_remain = 0x7f0a072c;
    public static final int rl_root = 0x7f0a072d;
    public static final int rl_statusbar = 0x7f0a072e;
    public static final int rl_tea_contorl = 0x7f0a072f;
    public static final int rl_temp1 = 0x7f0a0730;
    public static final int rl_videopager_root = 0x7f0a0731;
    public static final int rl_vip_title = 0x7f0a0732;
    public static final int rlyt_all = 0x7f0a0733;
    public static final int rlyt_associate = 0x7f0a0734;
    public static final int rlyt_associate_nodata = 0x7f0a0735;
    public static final int rlyt_associate_nodata_left = 0x7f0a0736;
    public static final int rlyt_black_bord = 0x7f0a0737;
    public static final int rlyt_chat_bg = 0x7f0a0738;
    public static final int rlyt_chat_content = 0x7f0a0739;
    public static final int rlyt_chat_contents = 0x7f0a073a;
    public static final int rlyt_content = 0x7f0a073b;
    public static final int rlyt_dialog = 0x7f0a073c;
    public static final int rlyt_five = 0x7f0a073d;
    public static final int rlyt_formdata_left = 0x7f0a073e;
    public static final int rlyt_four = 0x7f0a073f;
    public static final int rlyt_one = 0x7f0a0740;

    public static final int rlyt_slide_tips=0x7f0a0741;
    public static final int rlyt_three=0x7f0a0742;
    public static final int rlyt_two=0x7f0a0743;
    public static final int rlyt_video=0x7f0a0744;
    public static final int rlyt_video_scale=0x7f0a0745;
    public static final int role_btn_tv=0x7f0a0746;
    public static final int room_number=0x7f0a0747;
    public static final int room_number_title_tv=0x7f0a0748;
    public static final int room_time=0x7f0a0749;
    public static final int root=0x7f0a074a;
    public static final int root_container=0x7f0a074b;
    public static final int root_loading=0x7f0a074c;
    public static final int root_view=0x7f0a074d;
    public static final int rounded=0x7f0a074e;
    public static final int row=0x7f0a074f;
    public static final int row_index_key=0x7f0a0750;
    public static final int row_reverse=0x7f0a0751;
    public static final int rtl=0x7f0a0752;
    public static final int rv_anthology=0x7f0a0753;
    public static final int rv_associate=0x7f0a0754;
    public static final int rv_avatar=0x7f0a0755;
    public static final int rv_chat_user=0x7f0a0756;
    public static final int rv_custom_color=0x7f0a0757;
    public static final int rv_group_item=0x7f0a0758;
    public static final int rv_group_nums=0x7f0a0759;
    public static final int rv_lesson_resource=0x7f0a075a;
    public static final int rv_list=0x7f0a075b;
    public static final int rv_manual_grouping_details=0x7f0a075c;
    public static final int rv_manual_grouping_discussing_details=0x7f0a075d;
    public static final int rv_manual_ungrouping=0x7f0a075e;
    public static final int rv_my_question=0x7f0a075f;
    public static final int rv_other_network_status=0x7f0a0760;
    public static final int rv_random_grouping=0x7f0a0761;
    public static final int rv_rate=0x7f0a0762;
    public static final int rv_student_list=0x7f0a0763;
    public static final int rv_white_board=0x7f0a0764;
    public static final int save_non_transition_alpha=0x7f0a0765;
    public static final int save_overlay_view=0x7f0a0766;
    public static final int sawtooth=0x7f0a0767;
    public static final int sb_media=0x7f0a0768;
    public static final int sb_video_control=0x7f0a0769;
    public static final int sb_volume_control=0x7f0a076a;
    public static final int scale=0x7f0a076b;
    public static final int scale_down=0x7f0a076c;
    public static final int screen=0x7f0a076d;
    public static final int screenpaint_1=0x7f0a076e;
    public static final int screenpaint_top=0x7f0a076f;
    public static final int scroll=0x7f0a0770;
    public static final int scrollIndicatorDown=0x7f0a0771;
    public static final int scrollIndicatorUp=0x7f0a0772;
    /**
     * scrollView (0x7f0a0773) and scroll_view (0x7f0a0774) are separate ids and are not
     * interchangeable.
     */
    public static final int scrollView=0x7f0a0773;
    public static final int scroll_view=0x7f0a0774;
    public static final int scrollable=0x7f0a0775;
    public static final int searchView=0x7f0a0776;
    public static final int search_badge=0x7f0a0777;
    public static final int search_bar=0x7f0a0778;
    public static final int search_button=0x7f0a0779;
    public static final int search_close_btn=0x7f0a077a;
    public static final int search_edit_frame=0x7f0a077b;
    public static final int search_go_btn=0x7f0a077c;
    public static final int search_mag_icon=0x7f0a077d;
    public static final int search_plate=0x7f0a077e;
    public static final int search_src_text=0x7f0a077f;
    public static final int search_voice_btn=0x7f0a0780;
    public static final int second_title=0x7f0a0781;
    /**
     * seekBar (0x7f0a0782) and seek_bar (0x7f0a0784) are distinct constants. seekBar_land sorts
     * between them because '_' comes after 'B'.
     */
    public static final int seekBar=0x7f0a0782;
    public static final int seekBar_land=0x7f0a0783;
    public static final int seek_bar=0x7f0a0784;
    public static final int seek_testing_voice_land=0x7f0a0785;
    public static final int sek_media=0x7f0a0786;
    public static final int sek_media_voice=0x7f0a0787;
    public static final int sek_play_back=0x7f0a0788;
    public static final int select_dialog_listview=0x7f0a0789;
    public static final int selected=0x7f0a078a;
    public static final int selection_type=0x7f0a078b;
    public static final int sen_detail=0x7f0a078c;
    public static final int sen_title=0x7f0a078d;
    public static final int sensors_analytics_debug_mode_cancel=0x7f0a078e;
    public static final int sensors_analytics_debug_mode_message=0x7f0a078f;
    public static final int sensors_analytics_debug_mode_only=0x7f0a0790;
    public static final int sensors_analytics_debug_mode_title=0x7f0a0791;
    public static final int sensors_analytics_debug_mode_track=0x7f0a0792;
    public static final int sensors_analytics_loading=0x7f0a0793;
    public static final int sensors_analytics_pairing_code=0x7f0a0794;
    public static final int sensors_analytics_rotate_layout=0x7f0a0795;
    public static final int sensors_analytics_tag_view_activity=0x7f0a0796;
    public static final int sensors_analytics_tag_view_exposure_key=0x7f0a0797;
    public static final int sensors_analytics_tag_view_fragment_name=0x7f0a0798;
    public static final int sensors_analytics_tag_view_fragment_name2=0x7f0a0799;
    public static final int sensors_analytics_tag_view_id=0x7f0a079a;
    public static final int sensors_analytics_tag_view_ignored=0x7f0a079b;
    public static final int sensors_analytics_tag_view_keyboard=0x7f0a079c;
    public static final int sensors_analytics_tag_view_onclick_timestamp=0x7f0a079d;
    public static final int sensors_analytics_tag_view_properties=0x7f0a079e;
    public static final int sensors_analytics_tag_view_rn_key=0x7f0a079f;
    public static final int sensors_analytics_tag_view_value=0x7f0a07a0;
    public static final int sensors_analytics_tag_view_webview=0x7f0a07a1;
    public static final int sensors_analytics_tag_view_webview_visual=0x7f0a07a2;
    public static final int sensors_analytics_verification_code_title=0x7f0a07a3;
    public static final int sensorsdata_analytics_loading_image1=0x7f0a07a4;
    public static final int sensorsdata_analytics_loading_image2=0x7f0a07a5;
    public static final int sensorsdata_analytics_loading_image3=0x7f0a07a6;
    public static final int sensorsdata_analytics_loading_image4=0x7f0a07a7;
    public static final int serverErrorView=0x7f0a07a8;
    public static final int setting_clear_cache=0x7f0a07a9;
    public static final int setting_evaluation=0x7f0a07aa;
    public static final int setting_evaluation_container=0x7f0a07ab;
    public static final int setting_fanyi_ll=0x7f0a07ac;
    public static final int setting_item_bottom_line=0x7f0a07ad;
    public static final int setting_language=0x7f0a07ae;
    public static final int setting_language_list=0x7f0a07af;
    public static final int setting_location_ll=0x7f0a07b0;
    public static final int setting_pop_ll=0x7f0a07b1;
    public static final int setting_tv=0x7f0a07b2;
    public static final int setting_wifi_ll=0x7f0a07b3;
    public static final int shandian_left=0x7f0a07b4;
    public static final int shandian_one=0x7f0a07b5;
    public static final int shandian_right=0x7f0a07b6;
    public static final int shandian_three=0x7f0a07b7;
    public static final int shandian_two=0x7f0a07b8;
    public static final int share=0x7f0a07b9;
    public static final int share_background=0x7f0a07ba;
    public static final int share_cancel=0x7f0a07bb;
    public static final int share_loading=0x7f0a07bc;
    public static final int share_paintpad_fl=0x7f0a07bd;
    public static final int share_title=0x7f0a07be;
    public static final int sharedValueSet=0x7f0a07bf;
    public static final int sharedValueUnset=0x7f0a07c0;
    public static final int shortcut=0x7f0a07c1;
    public static final int showCustom=0x7f0a07c2;
    public static final int showHome=0x7f0a07c3;
    public static final int showTitle=0x7f0a07c4;
    public static final int showWhenTouch=0x7f0a07c5;
    public static final int side_view=0x7f0a07c6;
    public static final int sin=0x7f0a07c7;
    public static final int single=0x7f0a07c8;
    public static final int size=0x7f0a07c9;
    public static final int sk_media=0x7f0a07ca;
    public static final int sk_native_media=0x7f0a07cb;
    public static final int sk_user_img=0x7f0a07cc;
    public static final int skipCollapsed=0x7f0a07cd;
    public static final int skipped=0x7f0a07ce;
    public static final int sl_courseware_container=0x7f0a07cf;
    public static final int slide=0x7f0a07d0;
    public static final int sliding_pane_detail_container=0x7f0a07d1;
    public static final int sliding_pane_layout=0x7f0a07d2;
    public static final int smallPaint=0x7f0a07d3;
    public static final int smallPaint_top=0x7f0a07d4;
    public static final int small_close=0x7f0a07d5;
    public static final int small_dispatcher=0x7f0a07d6;
    public static final int small_eraser=0x7f0a07d7;
    public static final int small_font=0x7f0a07d8;
    public static final int small_id=0x7f0a07d9;
    public static final int small_image=0x7f0a07da;
    public static final int small_ll=0x7f0a07db;
    public static final int small_paint_types=0x7f0a07dc;
    public static final int small_pen=0x7f0a07dd;
    public static final int small_recyclerview=0x7f0a07de;
    public static final int small_user_but=0x7f0a07df;
    public static final int smoke=0x7f0a07e0;
    public static final int snackbar_action=0x7f0a07e1;
    public static final int snackbar_text=0x7f0a07e2;
    public static final int snap=0x7f0a07e3;
    public static final int snapMargins=0x7f0a07e4;
    public static final int software=0x7f0a07e5;
    public static final int south=0x7f0a07e6;
    public static final int space_around=0x7f0a07e7;
    public static final int space_between=0x7f0a07e8;
    public static final int spacer=0x7f0a07e9;
    public static final int speak_rl_zhanwei=0x7f0a07ea;
    public static final int speaker_bg=0x7f0a07eb;
    public static final int special_effects_controller_view_tag=0x7f0a07ec;
    public static final int speed_mode_cb=0x7f0a07ed;
    public static final int speed_mode_cl=0x7f0a07ee;
    public static final int speed_mode_iv=0x7f0a07ef;
    public static final int speed_mode_tv=0x7f0a07f0;
    public static final int speed_mode_tv_know=0x7f0a07f1;
    public static final int speed_mode_tv_tip=0x7f0a07f2;
    public static final int spherical_gl_surface_view=0x7f0a07f3;
    public static final int spline=0x7f0a07f4;
    public static final int split_action_bar=0x7f0a07f5;
    public static final int split_line=0x7f0a07f6;
    public static final int split_link_1=0x7f0a07f7;
    public static final int split_link_2=0x7f0a07f8;
    public static final int spread=0x7f0a07f9;
    public static final int spread_inside=0x7f0a07fa;
    public static final int spring=0x7f0a07fb;
    public static final int spriteImageView_speed_slide=0x7f0a07fc;
    public static final int square=0x7f0a07fd;
    public static final int src_atop=0x7f0a07fe;
    public static final int src_in=0x7f0a07ff;
    public static final int src_over=0x7f0a0800;
    public static final int srl_classics_arrow=0x7f0a0801;
    public static final int srl_classics_center=0x7f0a0802;
    public static final int srl_classics_progress=0x7f0a0803;
    public static final int srl_classics_title=0x7f0a0804;
    public static final int srl_classics_update=0x7f0a0805;
    public static final int srl_tag=0x7f0a0806;
    public static final int standard=0x7f0a0807;
    public static final int star_a=0x7f0a0808;
    public static final int star_b=0x7f0a0809;
    public static final int star_bear=0x7f0a080a;
    public static final int star_c=0x7f0a080b;
    public static final int star_goat=0x7f0a080c;
    public static final int start=0x7f0a080d;
    public static final int startHorizontal=0x7f0a080e;
    public static final int startToEnd=0x7f0a080f;
    public static final int startVertical=0x7f0a0810;
    public static final int start_class_tip_ll=0x7f0a0811;
    public static final int start_class_tip_rl=0x7f0a0812;
    public static final int start_class_tip_tv=0x7f0a0813;
    public static final int staticLayout=0x7f0a0814;
    public static final int staticPostLayout=0x7f0a0815;
    public static final int status_bar_latest_event_content=0x7f0a0816;
    public static final int status_btn=0x7f0a0817;
    public static final int sticky_video_tab_layout=0x7f0a0818;
    public static final int stop=0x7f0a0819;
    public static final int stretch=0x7f0a081a;
    public static final int student_header=0x7f0a081b;
    public static final int student_name=0x7f0a081c;
    public static final int student_time_ll=0x7f0a081d;
    public static final int stuhybird_hyperView=0x7f0a081e;
    public static final int sub_title=0x7f0a081f;
    public static final int sub_title_view=0x7f0a0820;
    public static final int subjectLayout=0x7f0a0821;
    public static final int submenuarrow=0x7f0a0822;
    public static final int submit=0x7f0a0823;
    public static final int submit_area=0x7f0a0824;
    public static final int supportScrollUp=0x7f0a0825;
    public static final int sure=0x7f0a0826;
    public static final int sure_button=0x7f0a0827;
    public static final int sure_loginout=0x7f0a0828;
    /**
     * surfaceView and surface_view hold different values, 0x7f0a0829 and 0x7f0a082b.
     */
    public static final int surfaceView=0x7f0a0829;
    public static final int surface_container=0x7f0a082a;
    public static final int surface_view=0x7f0a082b;
    public static final int sv_live=0x7f0a082c;
    public static final int sv_network_status=0x7f0a082d;
    public static final int sv_shift=0x7f0a082e;
    public static final int sv_tip=0x7f0a082f;
    public static final int swap=0x7f0a0830;
    public static final int switch_layout=0x7f0a0831;
    /**
     * tabLayout (0x7f0a0832) and tab_layout (0x7f0a0835) are distinct ids.
     */
    public static final int tabLayout=0x7f0a0832;
    public static final int tabMode=0x7f0a0833;
    public static final int tab_icon=0x7f0a0834;
    public static final int tab_layout=0x7f0a0835;
    public static final int tab_text=0x7f0a0836;
    public static final int table=0x7f0a0837;
    public static final int tag_accessibility_actions=0x7f0a0838;
    public static final int tag_accessibility_clickable_spans=0x7f0a0839;
    public static final int tag_accessibility_heading=0x7f0a083a;
    public static final int tag_accessibility_pane_title=0x7f0a083b;
    public static final int tag_on_apply_window_listener=0x7f0a083c;
    public static final int tag_on_receive_content_listener=0x7f0a083d;
    public static final int tag_on_receive_content_mime_types=0x7f0a083e;
    public static final int tag_screen_reader_focusable=0x7f0a083f;
    public static final int tag_state_description=0x7f0a0840;
    public static final int tag_transition_group=0x7f0a0841;
    public static final int tag_unhandled_key_event_manager=0x7f0a0842;
    public static final int tag_unhandled_key_listeners=0x7f0a0843;
    public static final int tag_window_insets_animation_callback=0x7f0a0844;
    public static final int teacher_layer=0x7f0a0845;
    public static final int teacher_logo=0x7f0a0846;
    public static final int teacher_name=0x7f0a0847;
    public static final int teacher_rase_hand_adapter_adiuo=0x7f0a0848;
    public static final int teacher_rase_hand_adapter_name=0x7f0a0849;
    public static final int teacher_rase_hand_adapter_pen=0x7f0a084a;
    public static final int teacher_rase_hand_adapter_status=0x7f0a084b;
    public static final int teacher_rase_hand_adapter_up=0x7f0a084c;
    public static final int teacher_rase_hand_pop_cl=0x7f0a084d;
    public static final int teacher_rase_hand_pop_rv=0x7f0a084e;
    public static final int teacher_rase_hand_pop_tv=0x7f0a084f;
    public static final int test_btn=0x7f0a0850;
    public static final int text=0x7f0a0851;
    public static final int text2=0x7f0a0852;
    public static final int textCapCharacters=0x7f0a0853;
    public static final int textEnd=0x7f0a0854;
    public static final int textSpacerNoButtons=0x7f0a0855;
    public static final int textSpacerNoTitle=0x7f0a0856;
    public static final int textStart=0x7f0a0857;
    public static final int textTop=0x7f0a0858;
    public static final int text_country_code=0x7f0a0859;
    public static final int text_input_end_icon=0x7f0a085a;
    public static final int text_input_error_icon=0x7f0a085b;
    public static final int text_input_start_icon=0x7f0a085c;
    public static final int textinput_counter=0x7f0a085d;
    public static final int textinput_error=0x7f0a085e;
    public static final int textinput_helper_text=0x7f0a085f;
    public static final int textinput_placeholder=0x7f0a0860;
    public static final int textinput_prefix_text=0x7f0a0861;
    public static final int textinput_suffix_text=0x7f0a0862;
    public static final int texture_view=0x7f0a0863;
    public static final int thinWorm=0x7f0a0864;
    public static final int thumb=0x7f0a0865;
    public static final int thumbnail_recyclerview=0x7f0a0866;
    public static final int thumbnail_stroke=0x7f0a0867;
    public static final int time=0x7f0a0868;
    public static final int time_parent=0x7f0a0869;
    public static final int timer_title=0x7f0a086a;
    public static final int tip_content=0x7f0a086b;
    public static final int tip_img=0x7f0a086c;
    public static final int tip_tv=0x7f0a086d;
    public static final int tips_container=0x7f0a086e;
    public static final int tips_rela=0x7f0a086f;
    public static final int title=0x7f0a0870;
    public static final int titleDividerNoCustom=0x7f0a0871;
    public static final int title_bar=0x7f0a0872;
    public static final int title_bar_center_container=0x7f0a0873;
    public static final int title_bar_parent=0x7f0a0874;
    public static final int title_bar_right_container=0x7f0a0875;
    public static final int title_container=0x7f0a0876;
    public static final int title_navbar=0x7f0a0877;
    public static final int title_star1=0x7f0a0878;
    public static final int title_star2=0x7f0a0879;
    public static final int title_star3=0x7f0a087a;
    public static final int title_star4=0x7f0a087b;
    public static final int title_star5=0x7f0a087c;
    public static final int title_template=0x7f0a087d;
    public static final int tk_animal_view=0x7f0a087e;
    public static final int tk_answer_desc=0x7f0a087f;
    public static final int tk_beauty_ic=0x7f0a0880;
    public static final int tk_btn_ok=0x7f0a0881;
    public static final int tk_cancel_dialog=0x7f0a0882;
    public static final int tk_cb_jump=0x7f0a0883;
    public static final int tk_cl_course=0x7f0a0884;
    public static final int tk_cl_layout1=0x7f0a0885;
    public static final int tk_cl_layout2=0x7f0a0886;
    public static final int tk_cl_use_course=0x7f0a0887;
    public static final int tk_close=0x7f0a0888;
    public static final int tk_close_redpacket=0x7f0a0889;
    public static final int tk_desc_redpacket=0x7f0a088a;
    public static final int tk_devicetest_tv1=0x7f0a088b;
    public static final int tk_devicetest_tv2=0x7f0a088c;
    public static final int tk_doc_loadding=0x7f0a088d;
    public static final int tk_dp_progress=0x7f0a088e;
    public static final int tk_dp_text=0x7f0a088f;
    public static final int tk_edt_input_desc=0x7f0a0890;
    public static final int tk_end_nav_bar=0x7f0a0891;
    public static final int tk_end_rl=0x7f0a0892;
    public static final int tk_et_course=0x7f0a0893;
    public static final int tk_help_web=0x7f0a0894;
    public static final int tk_ic_anim_bg=0x7f0a0895;
    public static final int tk_ic_clear=0x7f0a0896;
    public static final int tk_image=0x7f0a0897;
    public static final int tk_img_back=0x7f0a0898;
    public static final int tk_img_change_net_line=0x7f0a0899;
    public static final int tk_img_focus=0x7f0a089a;
    public static final int tk_img_refresh_room=0x7f0a089b;
    public static final int tk_img_scale_video=0x7f0a089c;
    public static final int tk_item_add=0x7f0a089d;
    public static final int tk_item_delete=0x7f0a089e;
    public static final int tk_iv_back=0x7f0a089f;
    public static final int tk_iv_bg=0x7f0a08a0;
    public static final int tk_iv_camera_state=0x7f0a08a1;
    public static final int tk_iv_close=0x7f0a08a2;
    public static final int tk_iv_course_add=0x7f0a08a3;
    public static final int tk_iv_course_clear_search=0x7f0a08a4;
    public static final int tk_iv_course_more=0x7f0a08a5;
    public static final int tk_iv_course_pre=0x7f0a08a6;
    public static final int tk_iv_course_search=0x7f0a08a7;
    public static final int tk_iv_course_transformation_state=0x7f0a08a8;
    public static final int tk_iv_download_beauty=0x7f0a08a9;
    public static final int tk_iv_empty=0x7f0a08aa;
    public static final int tk_iv_icon1=0x7f0a08ab;
    public static final int tk_iv_icon2=0x7f0a08ac;
    public static final int tk_iv_icon_buttom=0x7f0a08ad;
    public static final int tk_iv_icon_right=0x7f0a08ae;
    public static final int tk_iv_mic_phone=0x7f0a08af;
    public static final int tk_iv_microphone_state=0x7f0a08b0;
    public static final int tk_iv_minimize=0x7f0a08b1;
    public static final int tk_iv_only_show_file=0x7f0a08b2;
    public static final int tk_iv_photo=0x7f0a08b3;
    public static final int tk_iv_result1=0x7f0a08b4;
    public static final int tk_iv_result2=0x7f0a08b5;
    public static final int tk_iv_result3=0x7f0a08b6;
    public static final int tk_iv_result4=0x7f0a08b7;
    public static final int tk_iv_result5=0x7f0a08b8;
    public static final int tk_iv_selected=0x7f0a08b9;
    public static final int tk_iv_share_screen=0x7f0a08ba;
    public static final int tk_iv_thumbnail=0x7f0a08bb;
    public static final int tk_iv_tips=0x7f0a08bc;
    public static final int tk_iv_tool=0x7f0a08bd;
    public static final int tk_iv_use1=0x7f0a08be;
    public static final int tk_iv_use2=0x7f0a08bf;
    public static final int tk_iv_use_del1=0x7f0a08c0;
    public static final int tk_iv_use_del2=0x7f0a08c1;
    public static final int tk_iv_video_background=0x7f0a08c2;
    public static final int tk_iv_volume=0x7f0a08c3;
    public static final int tk_iv_zhanwei=0x7f0a08c4;
    public static final int tk_layout_answer_select=0x7f0a08c5;
    public static final int tk_layout_mic_phone=0x7f0a08c6;
    public static final int tk_layout_network=0x7f0a08c7;
    public static final int tk_layout_only_file=0x7f0a08c8;
    public static final int tk_layout_root=0x7f0a08c9;
    public static final int tk_layout_sound=0x7f0a08ca;
    public static final int tk_layout_speed=0x7f0a08cb;
    public static final int tk_line_name=0x7f0a08cc;
    public static final int tk_list_redpacket=0x7f0a08cd;
    public static final int tk_ll_content=0x7f0a08ce;
    public static final int tk_ll_course_sync=0x7f0a08cf;
    public static final int tk_ll_course_transformation_state=0x7f0a08d0;
    public static final int tk_ll_empty=0x7f0a08d1;
    public static final int tk_loadding_report=0x7f0a08d2;
    public static final int tk_mic_line=0x7f0a08d3;
    public static final int tk_mirror_line=0x7f0a08d4;
    public static final int tk_num_desc=0x7f0a08d5;
    public static final int tk_number_redpacket=0x7f0a08d6;
    public static final int tk_ok_dialog=0x7f0a08d7;
    public static final int tk_open_redpacket=0x7f0a08d8;
    public static final int tk_page_ll_content=0x7f0a08d9;
    public static final int tk_page_view=0x7f0a08da;
    public static final int tk_paint_color_view=0x7f0a08db;
    public static final int tk_pb_load_beauty=0x7f0a08dc;
    public static final int tk_problem_cancel=0x7f0a08dd;
    public static final int tk_problem_confirm=0x7f0a08de;
    public static final int tk_problem_content=0x7f0a08df;
    public static final int tk_problem_title=0x7f0a08e0;
    /**
     * tk_recyclerView and tk_recyclerview differ only in the case of one letter, yet hold
     * 0x7f0a08e1 and 0x7f0a08e2.
     */
    public static final int tk_recyclerView=0x7f0a08e1;
    public static final int tk_recyclerview=0x7f0a08e2;
    public static final int tk_redpacket_blessing=0x7f0a08e3;
    public static final int tk_redpacket_number=0x7f0a08e4;
    public static final int tk_redpacket_state=0x7f0a08e5;
    public static final int tk_redpacket_time=0x7f0a08e6;
    public static final int tk_redpacket_title=0x7f0a08e7;
    public static final int tk_redpacket_user=0x7f0a08e8;
    public static final int tk_redpaket=0x7f0a08e9;
    public static final int tk_rel_parent=0x7f0a08ea;
    public static final int tk_remark=0x7f0a08eb;
    public static final int tk_rl_anim=0x7f0a08ec;
    public static final int tk_rl_beauty=0x7f0a08ed;
    public static final int tk_rl_camera=0x7f0a08ee;
    public static final int tk_rl_content=0x7f0a08ef;
    public static final int tk_rl_content_parent=0x7f0a08f0;
    public static final int tk_rl_head=0x7f0a08f1;
    public static final int tk_rl_open_redpacket=0x7f0a08f2;
    public static final int tk_rl_redpacket_detail=0x7f0a08f3;
    public static final int tk_rl_zhanwei=0x7f0a08f4;
    public static final int tk_rlyt_content=0x7f0a08f5;
    public static final int tk_rlyt_slide=0x7f0a08f6;
    public static final int tk_root_view=0x7f0a08f7;
    public static final int tk_rv_course_list=0x7f0a08f8;
    public static final int tk_rv_paint_type=0x7f0a08f9;
    public static final int tk_rv_paint_width=0x7f0a08fa;
    public static final int tk_seek_bar_voice=0x7f0a08fb;
    public static final int tk_srl_course_list=0x7f0a08fc;
    public static final int tk_test=0x7f0a08fd;

    public static final int tk_title_redpacket=0x7f0a08fe;
    public static final int tk_tools_frame_rl=0x7f0a08ff;
    public static final int tk_tv=0x7f0a0900;
    public static final int tk_tv_1=0x7f0a0901;
    public static final int tk_tv_2=0x7f0a0902;
    public static final int tk_tv_answer_no=0x7f0a0903;
    public static final int tk_tv_answer_yes=0x7f0a0904;
    public static final int tk_tv_camera=0x7f0a0905;
    public static final int tk_tv_camera_state=0x7f0a0906;
    /**
     * tk_tv_cancel and tk_tv_cancle are two separate ids, 0x7f0a0907 and 0x7f0a0908.
     */
    public static final int tk_tv_cancel=0x7f0a0907;
    public static final int tk_tv_cancle=0x7f0a0908;
    public static final int tk_tv_cloud_album=0x7f0a0909;
    public static final int tk_tv_cloud_file=0x7f0a090a;
    public static final int tk_tv_cloud_photo=0x7f0a090b;
    public static final int tk_tv_content=0x7f0a090c;
    public static final int tk_tv_course_bind=0x7f0a090d;
    public static final int tk_tv_course_delect=0x7f0a090e;
    public static final int tk_tv_course_name=0x7f0a090f;
    public static final int tk_tv_course_rename=0x7f0a0910;
    public static final int tk_tv_course_rename_cancle=0x7f0a0911;
    public static final int tk_tv_course_rename_commit=0x7f0a0912;
    public static final int tk_tv_course_search_result=0x7f0a0913;
    public static final int tk_tv_course_state=0x7f0a0914;
    public static final int tk_tv_course_transformation_fail=0x7f0a0915;
    public static final int tk_tv_course_transformationing=0x7f0a0916;
    public static final int tk_tv_course_type=0x7f0a0917;
    public static final int tk_tv_desc=0x7f0a0918;
    public static final int tk_tv_download=0x7f0a0919;
    public static final int tk_tv_download_bad=0x7f0a091a;
    public static final int tk_tv_download_value=0x7f0a091b;
    public static final int tk_tv_empty=0x7f0a091c;
    public static final int tk_tv_ensure=0x7f0a091d;
    public static final int tk_tv_file_folder_title=0x7f0a091e;
    public static final int tk_tv_file_size=0x7f0a091f;
    public static final int tk_tv_finish=0x7f0a0920;
    public static final int tk_tv_latency=0x7f0a0921;
    public static final int tk_tv_latency_value=0x7f0a0922;
    public static final int tk_tv_medium=0x7f0a0923;
    public static final int tk_tv_message=0x7f0a0924;
    public static final int tk_tv_mic_phone=0x7f0a0925;
    public static final int tk_tv_microphone_state=0x7f0a0926;
    public static final int tk_tv_network=0x7f0a0927;
    public static final int tk_tv_network_describe=0x7f0a0928;
    public static final int tk_tv_next=0x7f0a0929;
    public static final int tk_tv_number=0x7f0a092a;
    public static final int tk_tv_ok=0x7f0a092b;
    public static final int tk_tv_only_show_file=0x7f0a092c;
    public static final int tk_tv_paint_width=0x7f0a092d;
    public static final int tk_tv_position=0x7f0a092e;
    public static final int tk_tv_rapid=0x7f0a092f;
    public static final int tk_tv_rotation=0x7f0a0930;
    public static final int tk_tv_roulette_tips=0x7f0a0931;
    public static final int tk_tv_service_name=0x7f0a0932;
    public static final int tk_tv_show_all=0x7f0a0933;
    public static final int tk_tv_slow=0x7f0a0934;
    public static final int tk_tv_sound_describe=0x7f0a0935;
    public static final int tk_tv_title=0x7f0a0936;
    public static final int tk_tv_upload=0x7f0a0937;
    public static final int tk_tv_upload_bad=0x7f0a0938;
    public static final int tk_tv_upload_file=0x7f0a0939;
    public static final int tk_tv_upload_value=0x7f0a093a;
    public static final int tk_tv_use=0x7f0a093b;
    public static final int tk_tv_use1=0x7f0a093c;
    public static final int tk_tv_use2=0x7f0a093d;
    public static final int tk_tv_volume=0x7f0a093e;
    public static final int tk_tv_volume_value=0x7f0a093f;
    public static final int tk_video_mirror_ll=0x7f0a0940;
    public static final int tk_video_mirror_tv=0x7f0a0941;
    public static final int tk_view_line=0x7f0a0942;
    public static final int tk_view_line_width=0x7f0a0943;
    public static final int tk_volume_view=0x7f0a0944;
    public static final int tk_vp_videolist=0x7f0a0945;
    public static final int tk_webview=0x7f0a0946;
    public static final int tlay_tab=0x7f0a0947;
    public static final int to_register=0x7f0a0948;
    public static final int toast=0x7f0a0949;
    public static final int toggle=0x7f0a094a;
    public static final int toggle_btn=0x7f0a094b;
    public static final int tool_default=0x7f0a094c;
    public static final int tool_finger=0x7f0a094d;
    public static final int toolbar=0x7f0a094e;
    public static final int tools_cl_group=0x7f0a094f;
    public static final int tools_content_control=0x7f0a0950;
    public static final int tools_content_nums=0x7f0a0951;
    public static final int tools_content_start_timer=0x7f0a0952;
    public static final int tools_content_timing_timer=0x7f0a0953;
    public static final int tools_eraser=0x7f0a0954;
    public static final int tools_font=0x7f0a0955;
    public static final int tools_form=0x7f0a0956;
    public static final int tools_group_ll=0x7f0a0957;
    public static final int tools_img_close=0x7f0a0958;
    public static final int tools_img_close_regrouping=0x7f0a0959;
    public static final int tools_include=0x7f0a095a;
    public static final int tools_lin=0x7f0a095b;
    public static final int tools_lin_root=0x7f0a095c;
    public static final int tools_out=0x7f0a095d;
    public static final int tools_pen=0x7f0a095e;
    public static final int tools_save_whitebord=0x7f0a095f;
    public static final int tools_title_group=0x7f0a0960;
    public static final int tools_top=0x7f0a0961;
    public static final int top=0x7f0a0962;
    public static final int topPanel=0x7f0a0963;
    public static final int top_container=0x7f0a0964;
    public static final int top_toolbar=0x7f0a0965;
    public static final int total=0x7f0a0966;
    public static final int total_time=0x7f0a0967;
    public static final int total_time_land=0x7f0a0968;
    public static final int touch_outside=0x7f0a0969;
    public static final int tower_iv=0x7f0a096a;
    public static final int transitionToEnd=0x7f0a096b;
    public static final int transitionToStart=0x7f0a096c;
    public static final int transition_current_scene=0x7f0a096d;
    public static final int transition_layout_save=0x7f0a096e;
    public static final int transition_position=0x7f0a096f;
    public static final int transition_scene_layoutid_cache=0x7f0a0970;
    public static final int transition_transform=0x7f0a0971;
    public static final int translate_button=0x7f0a0972;
    public static final int translate_language_close=0x7f0a0973;
    public static final int translate_language_rv=0x7f0a0974;
    public static final int translation_language_item_cl=0x7f0a0975;
    public static final int translation_language_item_iv=0x7f0a0976;
    public static final int translation_language_item_tv=0x7f0a0977;
    public static final int translation_language_item_v=0x7f0a0978;
    public static final int triangle=0x7f0a0979;
    public static final int tv=0x7f0a097a;
    public static final int tvAddGiftNumber=0x7f0a097b;
    public static final int tvAppBarTitle=0x7f0a097c;
    public static final int tvCenterText=0x7f0a097d;
    public static final int tvDelGiftNumber=0x7f0a097e;
    public static final int tvMsg=0x7f0a097f;
    public static final int tvOk=0x7f0a0980;
    public static final int tvResetLayout=0x7f0a0981;
    public static final int tv_access_code_login=0x7f0a0982;
    public static final int tv_account_delete=0x7f0a0983;
    public static final int tv_account_show=0x7f0a0984;
    public static final int tv_actionbar_notice=0x7f0a0985;
    public static final int tv_altar=0x7f0a0986;
    public static final int tv_answer_accuracy=0x7f0a0987;
    public static final int tv_answer_button=0x7f0a0988;
    public static final int tv_answer_commit=0x7f0a0989;
    public static final int tv_answer_end_or_restart=0x7f0a098a;
    public static final int tv_answer_item_content=0x7f0a098b;
    public static final int tv_answer_item_date=0x7f0a098c;
    public static final int tv_answer_item_name=0x7f0a098d;
    public static final int tv_answer_number=0x7f0a098e;
    public static final int tv_answer_people_count=0x7f0a098f;
    public static final int tv_answer_right_or_my=0x7f0a0990;
    public static final int tv_anthology=0x7f0a0991;
    public static final int tv_app_name=0x7f0a0992;
    public static final int tv_associate=0x7f0a0993;
    public static final int tv_audience=0x7f0a0994;
    public static final int tv_audio_duration=0x7f0a0995;
    public static final int tv_audio_name=0x7f0a0996;
    public static final int tv_audit_student=0x7f0a0997;
    public static final int tv_automatic_grouping=0x7f0a0998;
    public static final int tv_automatic_regrouping=0x7f0a0999;
    public static final int tv_back=0x7f0a099a;
    public static final int tv_back_name=0x7f0a099b;
    public static final int tv_beauty_name=0x7f0a099c;
    public static final int tv_black_list=0x7f0a099d;
    public static final int tv_black_student_equipment=0x7f0a099e;
    public static final int tv_black_student_name=0x7f0a099f;
    public static final int tv_business_hint=0x7f0a09a0;
    public static final int tv_business_introduce=0x7f0a09a1;
    public static final int tv_camera_state=0x7f0a09a2;
    /**
     * tv_cancel (0x7f0a09a3) and tv_cancle (0x7f0a09a5) are distinct. A click handler keyed to one
     * does not fire for a view declared with the other.
     */
    public static final int tv_cancel=0x7f0a09a3;
    public static final int tv_cancel_regrouping=0x7f0a09a4;
    public static final int tv_cancle=0x7f0a09a5;
    public static final int tv_category_name=0x7f0a09a6;
    public static final int tv_cf=0x7f0a09a7;
    public static final int tv_change_type=0x7f0a09a8;
    public static final int tv_chat_group=0x7f0a09a9;
    public static final int tv_chat_group_left_right=0x7f0a09aa;
    public static final int tv_chat_private=0x7f0a09ab;
    public static final int tv_child_level=0x7f0a09ac;
    public static final int tv_child_lexile=0x7f0a09ad;
    public static final int tv_child_name=0x7f0a09ae;
    public static final int tv_child_subject=0x7f0a09af;
    public static final int tv_class_hour_title=0x7f0a09b0;
    public static final int tv_class_room_title=0x7f0a09b1;
    public static final int tv_class_time=0x7f0a09b2;
    public static final int tv_class_type=0x7f0a09b3;
    public static final int tv_commit=0x7f0a09b4;
    public static final int tv_confirm=0x7f0a09b5;
    public static final int tv_confirm_class=0x7f0a09b6;
    public static final int tv_content=0x7f0a09b7;
    public static final int tv_content1=0x7f0a09b8;
    public static final int tv_content2=0x7f0a09b9;
    public static final int tv_content_five=0x7f0a09ba;
    public static final int tv_content_four=0x7f0a09bb;
    public static final int tv_content_one=0x7f0a09bc;
    public static final int tv_content_three=0x7f0a09bd;
    public static final int tv_content_two=0x7f0a09be;
    public static final int tv_count=0x7f0a09bf;
    public static final int tv_course_balloon=0x7f0a09c0;
    public static final int tv_course_name=0x7f0a09c1;
    public static final int tv_course_search_cancle=0x7f0a09c2;
    public static final int tv_course_search_commit=0x7f0a09c3;
    public static final int tv_course_title=0x7f0a09c4;
    public static final int tv_course_type=0x7f0a09c5;
    public static final int tv_course_type_title=0x7f0a09c6;
    public static final int tv_coursewa_ware=0x7f0a09c7;
    public static final int tv_coursewa_ware_desc=0x7f0a09c8;
    public static final int tv_courseware_flip_desc=0x7f0a09c9;
    public static final int tv_current=0x7f0a09ca;
    public static final int tv_current_time=0x7f0a09cb;
    public static final int tv_date=0x7f0a09cc;
    public static final int tv_desc=0x7f0a09cd;
    public static final int tv_dialog_title=0x7f0a09ce;
    public static final int tv_dialog_title_zh=0x7f0a09cf;
    public static final int tv_down_desc=0x7f0a09d0;
    public static final int tv_down_network=0x7f0a09d1;
    public static final int tv_down_network_delay=0x7f0a09d2;
    public static final int tv_down_network_delay_item=0x7f0a09d3;
    public static final int tv_down_network_item=0x7f0a09d4;
    public static final int tv_down_packet_loss_item=0x7f0a09d5;
    public static final int tv_down_packet_loss_rate=0x7f0a09d6;
    public static final int tv_duration=0x7f0a09d7;
    public static final int tv_duration_time=0x7f0a09d8;
    public static final int tv_empty=0x7f0a09d9;
    public static final int tv_enter_classroom=0x7f0a09da;
    public static final int tv_et_rename=0x7f0a09db;
    public static final int tv_exit_dialog_message=0x7f0a09dc;
    public static final int tv_find_pass_word=0x7f0a09dd;
    public static final int tv_focus_desc=0x7f0a09de;
    public static final int tv_footer_text=0x7f0a09df;
    public static final int tv_forget_pwd=0x7f0a09e0;
    public static final int tv_formdata_name=0x7f0a09e1;
    public static final int tv_formdata_open=0x7f0a09e2;
    public static final int tv_formdata_pub=0x7f0a09e3;
    public static final int tv_formdata_pub_again=0x7f0a09e4;
    public static final int tv_formdata_pub_already=0x7f0a09e5;
    public static final int tv_formdata_remove=0x7f0a09e6;
    public static final int tv_formdata_send_answer=0x7f0a09e7;
    public static final int tv_formdata_stop_answer=0x7f0a09e8;
    public static final int tv_group=0x7f0a09e9;
    public static final int tv_group_discussing=0x7f0a09ea;
    public static final int tv_group_nums=0x7f0a09eb;
    public static final int tv_grouping_people_num=0x7f0a09ec;
    public static final int tv_grouping_title=0x7f0a09ed;
    public static final int tv_guide=0x7f0a09ee;
    public static final int tv_header=0x7f0a09ef;
    public static final int tv_help_loadding=0x7f0a09f0;
    public static final int tv_hour_num1_timer=0x7f0a09f1;
    public static final int tv_hour_num2_timer=0x7f0a09f2;
    public static final int tv_hour_num3_timer=0x7f0a09f3;
    public static final int tv_hour_num4_timer=0x7f0a09f4;
    public static final int tv_i_know=0x7f0a09f5;
    public static final int tv_inback=0x7f0a09f6;
    public static final int tv_input=0x7f0a09f7;
    public static final int tv_input_question=0x7f0a09f8;
    public static final int tv_invoker=0x7f0a09f9;
    public static final int tv_item_title=0x7f0a09fa;
    public static final int tv_join_black_list=0x7f0a09fb;
    public static final int tv_judgment=0x7f0a09fc;
    public static final int tv_label=0x7f0a09fd;
    public static final int tv_language_select=0x7f0a09fe;
    public static final int tv_layout_double=0x7f0a09ff;
    public static final int tv_layout_normal=0x7f0a0a00;
    public static final int tv_layout_video=0x7f0a0a01;
    public static final int tv_layout_video_buttom=0x7f0a0a02;
    public static final int tv_layout_video_left=0x7f0a0a03;
    public static final int tv_layout_video_top=0x7f0a0a04;
    public static final int tv_layout_white_bord=0x7f0a0a05;
    public static final int tv_lesson_name=0x7f0a0a06;
    public static final int tv_lesson_number=0x7f0a0a07;
    public static final int tv_lesson_time=0x7f0a0a08;
    public static final int tv_lesson_topic=0x7f0a0a09;
    public static final int tv_lesson_type=0x7f0a0a0a;
    public static final int tv_lesson_week=0x7f0a0a0b;
    public static final int tv_live_chat_title=0x7f0a0a0c;
    public static final int tv_live_notice_btn=0x7f0a0a0d;
    public static final int tv_live_notice_content=0x7f0a0a0e;
    public static final int tv_live_qa_title=0x7f0a0a0f;
    public static final int tv_live_sign_btn=0x7f0a0a10;
    public static final int tv_live_sign_desc=0x7f0a0a11;
    public static final int tv_live_status=0x7f0a0a12;
    public static final int tv_load=0x7f0a0a13;
    public static final int tv_login_mail=0x7f0a0a14;
    public static final int tv_login_phone=0x7f0a0a15;
    public static final int tv_login_register_topic=0x7f0a0a16;
    public static final int tv_low_version=0x7f0a0a17;
    public static final int tv_lower_version_tip=0x7f0a0a18;
    public static final int tv_lower_version_tip_title=0x7f0a0a19;
    public static final int tv_lucky=0x7f0a0a1a;
    public static final int tv_manual_details_group_clear=0x7f0a0a1b;
    public static final int tv_manual_details_group_del=0x7f0a0a1c;
    public static final int tv_manual_end_discussion=0x7f0a0a1d;
    public static final int tv_manual_exit=0x7f0a0a1e;
    public static final int tv_manual_group_again=0x7f0a0a1f;
    public static final int tv_manual_grouping=0x7f0a0a20;
    public static final int tv_manual_grouping_mode=0x7f0a0a21;
    public static final int tv_manual_grouping_nums=0x7f0a0a22;
    public static final int tv_manual_grouping_student=0x7f0a0a23;
    public static final int tv_manual_no_student=0x7f0a0a24;
    public static final int tv_manual_people_num=0x7f0a0a25;
    public static final int tv_manual_regrouping=0x7f0a0a26;
    public static final int tv_manual_start_discussion=0x7f0a0a27;
    public static final int tv_manual_synchronize_teacher=0x7f0a0a28;
    public static final int tv_manual_tittle=0x7f0a0a29;
    public static final int tv_manual_ungrouping_stu=0x7f0a0a2a;
    public static final int tv_manual_ungrouping_stu_num=0x7f0a0a2b;
    public static final int tv_media_lock_tips=0x7f0a0a2c;
    public static final int tv_message=0x7f0a0a2d;
    public static final int tv_microphone=0x7f0a0a2e;
    public static final int tv_microphone_desc=0x7f0a0a2f;
    public static final int tv_microphone_state_land=0x7f0a0a30;
    public static final int tv_min_group=0x7f0a0a31;
    public static final int tv_min_group_discussion=0x7f0a0a32;
    public static final int tv_msg_left=0x7f0a0a33;
    public static final int tv_msg_right=0x7f0a0a34;
    public static final int tv_msg_tk_toast=0x7f0a0a35;
    public static final int tv_multi_rate=0x7f0a0a36;
    public static final int tv_my_network_status=0x7f0a0a37;
    public static final int tv_my_network_status_roomid=0x7f0a0a38;
    public static final int tv_my_qa=0x7f0a0a39;
    public static final int tv_name=0x7f0a0a3a;
    public static final int tv_name_left=0x7f0a0a3b;
    public static final int tv_net_err=0x7f0a0a3c;
    public static final int tv_network_item_name=0x7f0a0a3d;
    public static final int tv_network_status=0x7f0a0a3e;
    public static final int tv_no_msg=0x7f0a0a3f;
    public static final int tv_no_read_message_number=0x7f0a0a40;
    public static final int tv_no_students_on_stage=0x7f0a0a41;
    public static final int tv_normal=0x7f0a0a42;
    public static final int tv_number=0x7f0a0a43;
    public static final int tv_object_detail=0x7f0a0a44;
    public static final int tv_objective_title=0x7f0a0a45;
    public static final int tv_online_number=0x7f0a0a46;
    public static final int tv_openvideo_type=0x7f0a0a47;
    public static final int tv_other_network_status=0x7f0a0a48;
    public static final int tv_packets_desc=0x7f0a0a49;
    public static final int tv_packets_num=0x7f0a0a4a;
    public static final int tv_packets_per_num=0x7f0a0a4b;
    public static final int tv_page_num=0x7f0a0a4c;
    public static final int tv_patterns_details=0x7f0a0a4d;
    public static final int tv_percent=0x7f0a0a4e;
    public static final int tv_point=0x7f0a0a4f;
    public static final int tv_popup_title=0x7f0a0a50;
    public static final int tv_power_version_tip=0x7f0a0a51;
    public static final int tv_power_version_tip_title=0x7f0a0a52;
    public static final int tv_preview=0x7f0a0a53;
    public static final int tv_privacy_title=0x7f0a0a54;
    public static final int tv_published_qa=0x7f0a0a55;
    public static final int tv_pwd_login=0x7f0a0a56;
    public static final int tv_qa_my_title=0x7f0a0a57;
    public static final int tv_qa_published_title=0x7f0a0a58;
    public static final int tv_question_item_content=0x7f0a0a59;
    public static final int tv_question_item_date=0x7f0a0a5a;
    public static final int tv_question_item_image=0x7f0a0a5b;
    public static final int tv_question_item_label=0x7f0a0a5c;
    public static final int tv_question_item_name=0x7f0a0a5d;
    public static final int tv_question_item_pro=0x7f0a0a5e;
    public static final int tv_random_end_discussion=0x7f0a0a5f;
    public static final int tv_random_exit=0x7f0a0a60;
    public static final int tv_random_group_again=0x7f0a0a61;
    public static final int tv_random_grouping_mode=0x7f0a0a62;
    public static final int tv_random_grouping_num=0x7f0a0a63;
    public static final int tv_random_grouping_nums=0x7f0a0a64;
    public static final int tv_random_people_num=0x7f0a0a65;
    public static final int tv_random_regrouping_num=0x7f0a0a66;
    public static final int tv_random_regrouping_nums=0x7f0a0a67;
    public static final int tv_random_start_discussion=0x7f0a0a68;
    public static final int tv_random_synchronize_teacher=0x7f0a0a69;
    public static final int tv_rase_hand_tip=0x7f0a0a6a;
    public static final int tv_rate=0x7f0a0a6b;
    public static final int tv_region_code=0x7f0a0a6c;
    public static final int tv_regrouping=0x7f0a0a6d;
    public static final int tv_regrouping_people_num=0x7f0a0a6e;
    public static final int tv_regrouping_title=0x7f0a0a6f;
    public static final int tv_remain_tips=0x7f0a0a70;
    public static final int tv_remark=0x7f0a0a71;
    public static final int tv_report=0x7f0a0a72;
    public static final int tv_report_tudents=0x7f0a0a73;
    public static final int tv_reset=0x7f0a0a74;
    public static final int tv_responds_bottom=0x7f0a0a75;
    public static final int tv_responds_top=0x7f0a0a76;
    public static final int tv_reward_all=0x7f0a0a77;
    public static final int tv_reward_all_desc=0x7f0a0a78;
    public static final int tv_reward_title=0x7f0a0a79;
    public static final int tv_role=0x7f0a0a7a;
    public static final int tv_room_need_pwd=0x7f0a0a7b;
    public static final int tv_room_number=0x7f0a0a7c;
    public static final int tv_seek_testing_voice_land=0x7f0a0a7d;
    public static final int tv_select_type1=0x7f0a0a7e;
    public static final int tv_select_type2=0x7f0a0a7f;
    public static final int tv_selected=0x7f0a0a80;
    public static final int tv_send=0x7f0a0a81;
    public static final int tv_send_verify_code=0x7f0a0a82;
    public static final int tv_sentence_patterns_title=0x7f0a0a83;
    public static final int tv_seperate=0x7f0a0a84;
    public static final int tv_service_tel=0x7f0a0a85;
    public static final int tv_setting_anim=0x7f0a0a86;
    public static final int tv_setting_beauty=0x7f0a0a87;
    public static final int tv_setting_title=0x7f0a0a88;
    public static final int tv_shift_time=0x7f0a0a89;
    public static final int tv_sign_in_btn=0x7f0a0a8a;
    public static final int tv_sign_up_btn=0x7f0a0a8b;
    public static final int tv_site_desc=0x7f0a0a8c;
    public static final int tv_site_name=0x7f0a0a8d;
    public static final int tv_someone_rush_answer=0x7f0a0a8e;
    public static final int tv_speed=0x7f0a0a8f;
    public static final int tv_start=0x7f0a0a90;
    public static final int tv_start_countdown=0x7f0a0a91;
    public static final int tv_start_grouping=0x7f0a0a92;
    public static final int tv_start_timer=0x7f0a0a93;
    public static final int tv_statue=0x7f0a0a94;
    public static final int tv_status_tips=0x7f0a0a95;
    public static final int tv_step_five=0x7f0a0a96;
    public static final int tv_step_four=0x7f0a0a97;
    public static final int tv_step_one=0x7f0a0a98;
    public static final int tv_step_three=0x7f0a0a99;
    public static final int tv_step_two=0x7f0a0a9a;
    public static final int tv_student_blaclist=0x7f0a0a9b;
    public static final int tv_student_close_video=0x7f0a0a9c;
    public static final int tv_student_equipment=0x7f0a0a9d;
    public static final int tv_student_name=0x7f0a0a9e;
    public static final int tv_student_out_room=0x7f0a0a9f;
    public static final int tv_student_share=0x7f0a0aa0;
    public static final int tv_student_speak=0x7f0a0aa1;
    public static final int tv_student_step_down=0x7f0a0aa2;
    public static final int tv_student_up_file=0x7f0a0aa3;
    public static final int tv_study=0x7f0a0aa4;
    public static final int tv_study_day=0x7f0a0aa5;
    public static final int tv_study_days=0x7f0a0aa6;
    public static final int tv_study_days_this_week=0x7f0a0aa7;
    public static final int tv_study_hour=0x7f0a0aa8;
    public static final int tv_study_hour_unit=0x7f0a0aa9;
    public static final int tv_study_level=0x7f0a0aaa;
    public static final int tv_study_minute=0x7f0a0aab;
    public static final int tv_study_this_level=0x7f0a0aac;
    public static final int tv_study_time=0x7f0a0aad;
    public static final int tv_study_time_this_week=0x7f0a0aae;
    public static final int tv_sub_title=0x7f0a0aaf;
    public static final int tv_subject_name=0x7f0a0ab0;

  public static final int tv_take = 0x7f0a0ab1;

  public static final int tv_teacher_country = 0x7f0a0ab2;

  public static final int tv_teacher_hand_put_down = 0x7f0a0ab3;

  public static final int tv_teacher_name = 0x7f0a0ab4;

  public static final int tv_test_geetest = 0x7f0a0ab5;

  public static final int tv_test_geetest_cof = 0x7f0a0ab6;

  public static final int tv_test_geetest_cord = 0x7f0a0ab7;

  public static final int tv_text = 0x7f0a0ab8;

  public static final int tv_time = 0x7f0a0ab9;

  public static final int tv_tips = 0x7f0a0aba;

  public static final int tv_title = 0x7f0a0abb;

  public static final int tv_title_chat = 0x7f0a0abc;

  public static final int tv_title_class = 0x7f0a0abd;

  public static final int tv_title_file = 0x7f0a0abe;

  public static final int tv_title_personal = 0x7f0a0abf;

  public static final int tv_title_public = 0x7f0a0ac0;

  public static final int tv_title_tips = 0x7f0a0ac1;

  public static final int tv_tool_camera = 0x7f0a0ac2;

  public static final int tv_tools_home_layout = 0x7f0a0ac3;

  public static final int tv_total_num = 0x7f0a0ac4;

  public static final int tv_touser = 0x7f0a0ac5;

  public static final int tv_towho = 0x7f0a0ac6;

  public static final int tv_unload = 0x7f0a0ac7;

  public static final int tv_up_and_down_network = 0x7f0a0ac8;

  public static final int tv_up_and_down_network_delay = 0x7f0a0ac9;

  public static final int tv_up_and_down_packet_loss_rate = 0x7f0a0aca;

  public static final int tv_up_network = 0x7f0a0acb;

  public static final int tv_up_network_delay = 0x7f0a0acc;

  public static final int tv_up_network_delay_item = 0x7f0a0acd;

  public static final int tv_up_network_item = 0x7f0a0ace;

  public static final int tv_up_packet_loss_item = 0x7f0a0acf;

  public static final int tv_up_packet_loss_rate = 0x7f0a0ad0;

  public static final int tv_user_role = 0x7f0a0ad1;

  public static final int tv_verify_code_topic = 0x7f0a0ad2;

  public static final int tv_video_current_time = 0x7f0a0ad3;

  public static final int tv_video_duration = 0x7f0a0ad4;

  public static final int tv_video_name = 0x7f0a0ad5;

  public static final int tv_video_scale = 0x7f0a0ad6;

  public static final int tv_video_total_time = 0x7f0a0ad7;

  public static final int tv_video_user_name = 0x7f0a0ad8;

  public static final int tv_view = 0x7f0a0ad9;

  public static final int tv_vip_ppt_name = 0x7f0a0ada;

  public static final int tv_vocab_detail = 0x7f0a0adb;

  public static final int tv_vocab_title = 0x7f0a0adc;

  public static final int tv_white_board_name = 0x7f0a0add;

  public static final int tv_work_around = 0x7f0a0ade;

  public static final int tv_zoom_guide = 0x7f0a0adf;

  public static final int txt_all_audio = 0x7f0a0ae0;

  public static final int txt_all_draw = 0x7f0a0ae1;

  public static final int txt_all_draw_close = 0x7f0a0ae2;

  public static final int txt_all_flipping = 0x7f0a0ae3;

  public static final int txt_all_fuwei = 0x7f0a0ae4;

  public static final int txt_all_recovery = 0x7f0a0ae5;

  public static final int txt_audio = 0x7f0a0ae6;

  public static final int txt_camera = 0x7f0a0ae7;

  public static final int txt_candraw = 0x7f0a0ae8;

  public static final int txt_ch_msg = 0x7f0a0ae9;

  public static final int txt_change = 0x7f0a0aea;

  public static final int txt_class_begin = 0x7f0a0aeb;

  public static final int txt_disband = 0x7f0a0aec;

  public static final int txt_eng_msg = 0x7f0a0aed;

  public static final int txt_gift = 0x7f0a0aee;

  public static final int txt_gift_del = 0x7f0a0aef;

  public static final int txt_gift_num = 0x7f0a0af0;

  public static final int txt_go_big_class = 0x7f0a0af1;

  public static final int txt_hand_up = 0x7f0a0af2;

  public static final int txt_hour = 0x7f0a0af3;

  public static final int txt_hour_online = 0x7f0a0af4;

  public static final int txt_list = 0x7f0a0af5;

  public static final int txt_mao_01 = 0x7f0a0af6;

  public static final int txt_mao_01_online = 0x7f0a0af7;

  public static final int txt_mao_02 = 0x7f0a0af8;

  public static final int txt_mao_02_online = 0x7f0a0af9;

  public static final int txt_media_name = 0x7f0a0afa;

  public static final int txt_media_time = 0x7f0a0afb;

  public static final int txt_min = 0x7f0a0afc;

  public static final int txt_min_online = 0x7f0a0afd;

  public static final int txt_msg_nickname = 0x7f0a0afe;

  public static final int txt_mute = 0x7f0a0aff;

  public static final int txt_name = 0x7f0a0b00;

  public static final int txt_page_flip = 0x7f0a0b01;

  public static final int txt_play_back_time = 0x7f0a0b02;

  public static final int txt_reward_title = 0x7f0a0b03;

  public static final int txt_send = 0x7f0a0b04;

  public static final int txt_send_gift = 0x7f0a0b05;

  public static final int txt_share = 0x7f0a0b06;

  public static final int txt_single_fuwei = 0x7f0a0b07;

  public static final int txt_ss = 0x7f0a0b08;

  public static final int txt_ss_online = 0x7f0a0b09;

  public static final int txt_testing_beauty = 0x7f0a0b0a;

  public static final int txt_testing_ok = 0x7f0a0b0b;

  public static final int txt_ts = 0x7f0a0b0c;

  public static final int txt_unmute = 0x7f0a0b0d;

  public static final int txt_up_sd = 0x7f0a0b0e;

  public static final int txt_video_zoonm = 0x7f0a0b0f;

  public static final int txv_action = 0x7f0a0b10;

  public static final int txv_cancle = 0x7f0a0b11;

  public static final int txv_channel_name = 0x7f0a0b12;

  public static final int txv_content = 0x7f0a0b13;

  public static final int txv_negative = 0x7f0a0b14;

  public static final int txv_positive = 0x7f0a0b15;

  public static final int txv_save_img = 0x7f0a0b16;

  public static final int txv_title = 0x7f0a0b17;

  public static final int unchecked = 0x7f0a0b18;

  public static final int uniform = 0x7f0a0b19;

  public static final int unitOrderView = 0x7f0a0b1a;

  public static final int unitTabListLayout = 0x7f0a0b1b;

  public static final int unlabeled = 0x7f0a0b1c;

  public static final int up = 0x7f0a0b1d;

  public static final int up_arr = 0x7f0a0b1e;

  public static final int upgrade_dialog_content_container = 0x7f0a0b1f;

  public static final int upgrade_dialog_context = 0x7f0a0b20;

  public static final int upgrade_dialog_title = 0x7f0a0b21;

  public static final int useLogo = 0x7f0a0b22;

  public static final int use_zhuanpan_cb = 0x7f0a0b23;

  public static final int vLineGifReward = 0x7f0a0b24;

  public static final int vLiveBackIv = 0x7f0a0b25;

  public static final int vLiveWebView = 0x7f0a0b26;

  public static final int vRoomCameraIv = 0x7f0a0b27;

  public static final int vRoomChatLl = 0x7f0a0b28;

  public static final int vRoomClearIv = 0x7f0a0b29;

  public static final int vRoomCloseIv = 0x7f0a0b2a;

  public static final int vRoomIdTv = 0x7f0a0b2b;

  public static final int vRoomLinkIv = 0x7f0a0b2c;

  public static final int vRoomNoteIv = 0x7f0a0b2d;

  public static final int vRoomRootViewRl = 0x7f0a0b2e;

  public static final int vRoomStudentVideoContainerRl = 0x7f0a0b2f;

  public static final int vRoomStudentVideoFl = 0x7f0a0b30;

  public static final int vRoomStudentVideoHiddenRl = 0x7f0a0b31;

  public static final int vRoomStudentVideoShowIv = 0x7f0a0b32;

  public static final int vRoomTeacherVideoContainerRl = 0x7f0a0b33;

  public static final int vRoomTeacherVideoFl = 0x7f0a0b34;

  public static final int vRoomTeacherVideoHiddenRl = 0x7f0a0b35;

  public static final int vRoomTeacherVideoShowIv = 0x7f0a0b36;

  public static final int vRoomTimeTv = 0x7f0a0b37;

  public static final int vRoomTitleContainerRl = 0x7f0a0b38;

  public static final int vRoomTitleTv = 0x7f0a0b39;

  public static final int vRoomTopContainerRl = 0x7f0a0b3a;

  public static final int vRoomVideoCloseIv = 0x7f0a0b3b;

  public static final int vRoomVideoContainerLl = 0x7f0a0b3c;

  public static final int vRoomVideoFullscreenRl = 0x7f0a0b3d;

  public static final int vRoomWhiteboardRl = 0x7f0a0b3e;

  public static final int v_bg = 0x7f0a0b3f;

  public static final int v_manual_details_group = 0x7f0a0b40;

  public static final int v_redpaket = 0x7f0a0b41;

  public static final int vac_detail = 0x7f0a0b42;

  public static final int vac_title = 0x7f0a0b43;

  public static final int validate_code_container = 0x7f0a0b44;

  public static final int validate_code_send = 0x7f0a0b45;

  public static final int value = 0x7f0a0b46;

  public static final int verify_first = 0x7f0a0b47;

  public static final int verify_second = 0x7f0a0b48;

  public static final int verify_third = 0x7f0a0b49;

  public static final int version = 0x7f0a0b4a;

  public static final int vertical = 0x7f0a0b4b;

  public static final int vertical_only = 0x7f0a0b4c;

  public static final int videoPaint = 0x7f0a0b4d;

  public static final int videoPaintTop = 0x7f0a0b4e;

  public static final int video_avatar = 0x7f0a0b4f;

  public static final int video_back_container = 0x7f0a0b50;

  public static final int video_card = 0x7f0a0b51;

  public static final int video_control_back_button = 0x7f0a0b52;

  public static final int video_control_back_click_region = 0x7f0a0b53;

  public static final int video_control_bottom_layout = 0x7f0a0b54;

  public static final int video_control_current_time_text = 0x7f0a0b55;

  public static final int video_control_download_txt = 0x7f0a0b56;

  public static final int video_control_head_layout = 0x7f0a0b57;

  public static final int video_control_play_button = 0x7f0a0b58;

  public static final int video_control_title_text = 0x7f0a0b59;

  public static final int video_control_total_time_text = 0x7f0a0b5a;

  public static final int video_control_video_seekbar = 0x7f0a0b5b;

  public static final int video_control_voice_icon = 0x7f0a0b5c;

  public static final int video_decoder_gl_surface_view = 0x7f0a0b5d;

  public static final int video_duration = 0x7f0a0b5e;

  public static final int video_list_view = 0x7f0a0b5f;

  public static final int video_loading_layout = 0x7f0a0b60;

  public static final int video_play_button = 0x7f0a0b61;

  public static final int video_player = 0x7f0a0b62;

  public static final int video_tab_layout = 0x7f0a0b63;

  public static final int video_view = 0x7f0a0b64;

  public static final int videoview_play_warmVideo = 0x7f0a0b65;

  public static final int view = 0x7f0a0b66;

  /**
   * viewPager (0x7f0a0b67), view_pager (0x7f0a0b89) and viewpager (0x7f0a0b96) are three separate
   * ids.
   */
  public static final int viewPager = 0x7f0a0b67;

  public static final int viewStub_order_tab = 0x7f0a0b68;

  public static final int view_actionbar_item_notice_line = 0x7f0a0b69;

  public static final int view_bottom_line_question = 0x7f0a0b6a;

  public static final int view_center = 0x7f0a0b6b;

  public static final int view_choose_selected = 0x7f0a0b6c;

  public static final int view_custom_color = 0x7f0a0b6d;

  public static final int view_custom_color_bg = 0x7f0a0b6e;

  public static final int view_disable_camera = 0x7f0a0b6f;

  public static final int view_error = 0x7f0a0b70;

  public static final int view_flipper = 0x7f0a0b71;

  public static final int view_hk_pager_banner = 0x7f0a0b72;

  public static final int view_hy_bg = 0x7f0a0b73;

  public static final int view_image = 0x7f0a0b74;

  public static final int view_isolation_line = 0x7f0a0b75;

  public static final int view_line = 0x7f0a0b76;

  public static final int view_line1 = 0x7f0a0b77;

  public static final int view_line_1 = 0x7f0a0b78;

  public static final int view_line_addgif = 0x7f0a0b79;

  public static final int view_line_black_list = 0x7f0a0b7a;

  public static final int view_line_delgif = 0x7f0a0b7b;

  public static final int view_line_live_chat = 0x7f0a0b7c;

  public static final int view_line_live_qa = 0x7f0a0b7d;

  public static final int view_line_share = 0x7f0a0b7e;

  public static final int view_line_slide = 0x7f0a0b7f;

  public static final int view_line_slide1 = 0x7f0a0b80;

  public static final int view_line_speak = 0x7f0a0b81;

  public static final int view_line_step_down = 0x7f0a0b82;

  public static final int view_line_up_file = 0x7f0a0b83;

  public static final int view_line_video = 0x7f0a0b84;

  public static final int view_manual_fold = 0x7f0a0b85;

  public static final int view_manual_mantle = 0x7f0a0b86;

  public static final int view_manual_top = 0x7f0a0b87;

  public static final int view_offset_helper = 0x7f0a0b88;

  public static final int view_pager = 0x7f0a0b89;

  public static final int view_random_fold = 0x7f0a0b8a;

  public static final int view_random_mantle = 0x7f0a0b8b;

  public static final int view_random_title = 0x7f0a0b8c;

  public static final int view_random_top = 0x7f0a0b8d;

  public static final int view_space = 0x7f0a0b8e;

  public static final int view_space1 = 0x7f0a0b8f;

  public static final int view_statue = 0x7f0a0b90;

  public static final int view_transition = 0x7f0a0b91;

  public static final int view_tree_lifecycle_owner = 0x7f0a0b92;

  public static final int view_tree_on_back_pressed_dispatcher_owner = 0x7f0a0b93;

  public static final int view_tree_saved_state_registry_owner = 0x7f0a0b94;

  public static final int view_tree_view_model_store_owner = 0x7f0a0b95;

  public static final int viewpager = 0x7f0a0b96;

  public static final int viewpager_live_qa = 0x7f0a0b97;

  public static final int vip_tv_cancle = 0x7f0a0b98;

  public static final int vip_tv_content = 0x7f0a0b99;

  public static final int vip_tv_ensure = 0x7f0a0b9a;

  public static final int vip_tv_title = 0x7f0a0b9b;

  public static final int visible = 0x7f0a0b9c;

  public static final int visible_removing_fragment_view_tag = 0x7f0a0b9d;

  public static final int vkg_children_ai_lesson_image_default = 0x7f0a0b9e;

  public static final int vkg_children_ai_lesson_image_icon = 0x7f0a0b9f;

  public static final int vkg_children_ai_lesson_layout = 0x7f0a0ba0;

  public static final int vkg_children_ai_lesson_linear = 0x7f0a0ba1;

  public static final int vkg_children_ai_lesson_recy = 0x7f0a0ba2;

  public static final int vkg_children_ai_lesson_recy_add_child = 0x7f0a0ba3;

  public static final int vkg_children_ai_lesson_recy_add_child_image = 0x7f0a0ba4;

  public static final int vkg_children_ai_lesson_recy_add_child_text = 0x7f0a0ba5;

  public static final int vkg_children_ai_lesson_recy_text_name = 0x7f0a0ba6;

  public static final int vkg_children_ai_lesson_text_hint = 0x7f0a0ba7;

  public static final int vkg_children_ai_lesson_text_know = 0x7f0a0ba8;

  public static final int vkg_children_ai_lesson_text_name = 0x7f0a0ba9;

  public static final int vkg_children_ai_lesson_text_study = 0x7f0a0baa;

  public static final int vkg_login_find_password_fragment = 0x7f0a0bab;

  public static final int vkg_login_mail_fragment = 0x7f0a0bac;

  public static final int vkg_login_phone_fragment = 0x7f0a0bad;

  public static final int vkg_login_register_mail_fragment = 0x7f0a0bae;

  public static final int vkg_login_register_phone_fragment = 0x7f0a0baf;

  public static final int vkg_login_register_set_pwd_fragment = 0x7f0a0bb0;

  public static final int vkg_login_set_password_fragment = 0x7f0a0bb1;

  public static final int vkg_login_study_nav_graph = 0x7f0a0bb2;

  public static final int vkg_parent_mine_key_mini_program_app_pid = 0x7f0a0bb3;

  public static final int vkg_parent_mine_key_mini_program_path = 0x7f0a0bb4;

  public static final int vkg_parent_mine_key_tel = 0x7f0a0bb5;

  public static final int vklogin_one_bar_bg = 0x7f0a0bb6;

  public static final int vlog_anim_bean_num = 0x7f0a0bb7;

  public static final int vlog_anim_gif = 0x7f0a0bb8;

  public static final int vlog_anim_gif_second = 0x7f0a0bb9;

  public static final int vlog_anim_parent = 0x7f0a0bba;

  public static final int vlog_anim_rotate_bg = 0x7f0a0bbb;

  public static final int vlog_anim_subtitle = 0x7f0a0bbc;

  public static final int vlog_anim_title = 0x7f0a0bbd;

  public static final int vlog_anim_title_bg = 0x7f0a0bbe;

  public static final int vlog_bottom_parent = 0x7f0a0bbf;

  public static final int vlog_guide_root_view = 0x7f0a0bc0;

  public static final int vlog_header = 0x7f0a0bc1;

  public static final int vlog_image_cover = 0x7f0a0bc2;

  public static final int vlog_image_play = 0x7f0a0bc3;

  public static final int vlog_item_first_title = 0x7f0a0bc4;

  public static final int vlog_item_follow_first_title = 0x7f0a0bc5;

  public static final int vlog_item_follow_second_title = 0x7f0a0bc6;

  public static final int vlog_item_root = 0x7f0a0bc7;

  public static final int vlog_item_second_title = 0x7f0a0bc8;

  public static final int vlog_list_back = 0x7f0a0bc9;

  public static final int vlog_list_loading = 0x7f0a0bca;

  public static final int vlog_list_viewpager = 0x7f0a0bcb;

  public static final int vlog_lock_course_parent = 0x7f0a0bcc;

  public static final int vlog_player = 0x7f0a0bcd;

  public static final int vlog_player_padding_parent = 0x7f0a0bce;

  public static final int vlog_player_padding_view = 0x7f0a0bcf;

  public static final int vlog_player_padding_view_bottom = 0x7f0a0bd0;

  public static final int vlog_player_padding_view_top = 0x7f0a0bd1;

  public static final int vlog_popup_arrow = 0x7f0a0bd2;

  public static final int vlog_popup_first_title = 0x7f0a0bd3;

  public static final int vlog_popup_second_left_title = 0x7f0a0bd4;

  public static final int vlog_popup_second_title = 0x7f0a0bd5;

  public static final int vlog_progress_current_time = 0x7f0a0bd6;

  public static final int vlog_progress_parent = 0x7f0a0bd7;

  public static final int vlog_progress_total_time = 0x7f0a0bd8;

  public static final int vlog_recording_anim_parent = 0x7f0a0bd9;

  public static final int vlog_recording_anim_rela_score = 0x7f0a0bda;

  public static final int vlog_recording_anim_tv_parent = 0x7f0a0bdb;

  public static final int vlog_recording_anim_view = 0x7f0a0bdc;

  public static final int vlog_review_accuracy_anim_tv = 0x7f0a0bdd;

  public static final int vlog_review_again_parent = 0x7f0a0bde;

  public static final int vlog_review_btn_again_img = 0x7f0a0bdf;

  public static final int vlog_review_btn_again_tv = 0x7f0a0be0;

  public static final int vlog_review_btn_next_img = 0x7f0a0be1;

  public static final int vlog_review_btn_next_tv = 0x7f0a0be2;

  public static final int vlog_review_btn_translate_img = 0x7f0a0be3;

  public static final int vlog_review_btn_translate_tv = 0x7f0a0be4;

  public static final int vlog_review_common_btn_parent = 0x7f0a0be5;

  public static final int vlog_review_fluency_anim_tv = 0x7f0a0be6;

  public static final int vlog_review_follow_again_parent = 0x7f0a0be7;

  public static final int vlog_review_follow_btn_again_img = 0x7f0a0be8;

  public static final int vlog_review_follow_btn_again_tv = 0x7f0a0be9;

  public static final int vlog_review_follow_btn_translate_img = 0x7f0a0bea;

  public static final int vlog_review_follow_btn_translate_tv = 0x7f0a0beb;

  public static final int vlog_review_follow_tag = 0x7f0a0bec;

  public static final int vlog_review_follow_title_parent = 0x7f0a0bed;

  public static final int vlog_review_follow_translate_parent = 0x7f0a0bee;

  public static final int vlog_review_guide_btn = 0x7f0a0bef;

  public static final int vlog_review_guide_gif = 0x7f0a0bf0;

  public static final int vlog_review_guide_parent = 0x7f0a0bf1;

  public static final int vlog_review_guide_tips = 0x7f0a0bf2;

  public static final int vlog_review_integrity_anim_tv = 0x7f0a0bf3;

  public static final int vlog_review_loading = 0x7f0a0bf4;

  public static final int vlog_review_next_parent = 0x7f0a0bf5;

  public static final int vlog_review_pause_tips = 0x7f0a0bf6;

  public static final int vlog_review_player = 0x7f0a0bf7;

  public static final int vlog_review_player_control = 0x7f0a0bf8;

  public static final int vlog_review_player_loading = 0x7f0a0bf9;

  public static final int vlog_review_player_parent = 0x7f0a0bfa;

  public static final int vlog_review_player_start = 0x7f0a0bfb;

  public static final int vlog_review_progress = 0x7f0a0bfc;

  public static final int vlog_review_recoding_gif = 0x7f0a0bfd;

  public static final int vlog_review_recoding_lottie = 0x7f0a0bfe;

  public static final int vlog_review_recoding_tv = 0x7f0a0bff;

  public static final int vlog_review_record_btn_parent = 0x7f0a0c00;

  public static final int vlog_review_record_line = 0x7f0a0c01;

  public static final int vlog_review_record_next = 0x7f0a0c02;

  public static final int vlog_review_record_next_parent = 0x7f0a0c03;

  public static final int vlog_review_record_next_tv = 0x7f0a0c04;

  public static final int vlog_review_record_parent = 0x7f0a0c05;

  public static final int vlog_review_record_score = 0x7f0a0c06;

  public static final int vlog_review_record_score_name = 0x7f0a0c07;

  public static final int vlog_review_record_start_btn = 0x7f0a0c08;

  public static final int vlog_review_record_tv = 0x7f0a0c09;

  public static final int vlog_review_record_voice = 0x7f0a0c0a;

  public static final int vlog_review_record_voice_icon_parent = 0x7f0a0c0b;

  public static final int vlog_review_record_voice_parent = 0x7f0a0c0c;

  public static final int vlog_review_record_voice_tv = 0x7f0a0c0d;

  public static final int vlog_review_recording_parent = 0x7f0a0c0e;

  public static final int vlog_review_role_parent = 0x7f0a0c0f;

  public static final int vlog_review_score_anim_fen = 0x7f0a0c10;

  public static final int vlog_review_score_anim_img = 0x7f0a0c11;

  public static final int vlog_review_score_anim_tv = 0x7f0a0c12;

  public static final int vlog_review_score_anim_tv_2 = 0x7f0a0c13;

  public static final int vlog_review_start = 0x7f0a0c14;

  public static final int vlog_review_title_parent = 0x7f0a0c15;

  public static final int vlog_review_top_bg_first = 0x7f0a0c16;

  public static final int vlog_review_top_bg_text_pre = 0x7f0a0c17;

  public static final int vlog_review_top_bg_text_ready = 0x7f0a0c18;

  public static final int vlog_review_translate_parent = 0x7f0a0c19;

  public static final int vlog_role_img = 0x7f0a0c1a;

  public static final int vlog_role_img_bg = 0x7f0a0c1b;

  public static final int vlog_role_img_parent = 0x7f0a0c1c;

  public static final int vlog_text_level = 0x7f0a0c1d;

  public static final int vlog_text_sub_title = 0x7f0a0c1e;

  public static final int vlog_text_title = 0x7f0a0c1f;

  public static final int vlog_unlock_course_bean_tv = 0x7f0a0c20;

  public static final int vlog_unlock_course_parent = 0x7f0a0c21;

  public static final int voice_control_container = 0x7f0a0c22;

  public static final int voice_control_seekbar = 0x7f0a0c23;

  public static final int voice_control_seekbar_wrapper = 0x7f0a0c24;

  public static final int volume_bar = 0x7f0a0c25;

  public static final int volume_land = 0x7f0a0c26;

  public static final int volume_progressbar = 0x7f0a0c27;

  public static final int vp_gallery = 0x7f0a0c28;

  public static final int vs_play_back = 0x7f0a0c29;

  public static final int walk_around = 0x7f0a0c2a;

  public static final int ware_switch = 0x7f0a0c2b;

  public static final int watermark = 0x7f0a0c2c;

  public static final int wave_anim = 0x7f0a0c2d;

  public static final int wb_container = 0x7f0a0c2e;

  public static final int wb_h5_course = 0x7f0a0c2f;

  public static final int wb_protogenesis = 0x7f0a0c30;

  /**
   * webView (0x7f0a0c31) and web_view (0x7f0a0c32) are separate constants. Lookups must use the
   * same one as the view declaration.
   */
  public static final int webView = 0x7f0a0c31;

  public static final int web_view = 0x7f0a0c32;

  public static final int web_view_line = 0x7f0a0c33;

  public static final int web_view_sync_edit = 0x7f0a0c34;

  public static final int webview_error_hint_detect_textview = 0x7f0a0c35;

  public static final int webview_error_hint_refresh_textview = 0x7f0a0c36;

  public static final int weiqi_close = 0x7f0a0c37;

  public static final int weiqi_minimize = 0x7f0a0c38;

  public static final int weiqi_rl = 0x7f0a0c39;

  public static final int weiqi_wv = 0x7f0a0c3a;

  public static final int west = 0x7f0a0c3b;

  public static final int wheelLayout = 0x7f0a0c3c;

  public static final int when_playing = 0x7f0a0c3d;

  public static final int wide = 0x7f0a0c3e;

  public static final int widget_container = 0x7f0a0c3f;

  public static final int wifi_left = 0x7f0a0c40;

  public static final int wifi_line = 0x7f0a0c41;

  public static final int wifi_right = 0x7f0a0c42;

  public static final int withText = 0x7f0a0c43;

  public static final int with_icon = 0x7f0a0c44;

  public static final int withinBounds = 0x7f0a0c45;

  public static final int worm = 0x7f0a0c46;

  public static final int wp_hour_timer = 0x7f0a0c47;

  public static final int wp_mintur_timer = 0x7f0a0c48;

  public static final int wrap = 0x7f0a0c49;

  public static final int wrap_content = 0x7f0a0c4a;

  public static final int wrap_content_constrained = 0x7f0a0c4b;

  public static final int wrap_reverse = 0x7f0a0c4c;

  public static final int wv = 0x7f0a0c4d;

  public static final int wv_live = 0x7f0a0c4e;

  public static final int wv_live_wj = 0x7f0a0c4f;

  public static final int x_left = 0x7f0a0c50;

  public static final int x_right = 0x7f0a0c51;

  public static final int yangwawa_iv = 0x7f0a0c52;

  public static final int yanwawa_lay = 0x7f0a0c53;

  /**
   * zoom holds the largest value, 0x7f0a0c54. Values increase down the whole list, so all of them
   * are distinct, and each one can serve as a case label in a switch on a view id without a
   * duplicate-label error. Every value lies between 0x7f0a0000 and this one. Because the top byte,
   * 0x7f, is below 0x80, all are positive and none is zero, so none can be mistaken for 0 or a
   * negative sentinel.
   */
  public static final int zoom = 0x7f0a0c54;
}
