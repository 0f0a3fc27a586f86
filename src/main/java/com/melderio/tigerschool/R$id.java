package com.melderio.tigerschool;

/**
 * Resource identifier constants for the view IDs used by the app.
 */
public final class R$id {

    /**
     * The shown values all share the high half 0x7f0a and start at 0x0000. Each name takes the
     * next value, with no gaps and no repeats. So inserting or removing a name shifts the value of
     * every name after it. A number stored outside this class, rather than read through the field,
     * would then refer to a different name.
     */
    public static final int ALT = 0x7f0a0000;
    public static final int BOTTOM_END = 0x7f0a0001;
    public static final int BOTTOM_START = 0x7f0a0002;
    public static final int CTRL = 0x7f0a0003;
    public static final int CW270 = 0x7f0a0004;
    public static final int CW90 = 0x7f0a0005;
    public static final int FUNCTION = 0x7f0a0006;
    /**
     * Names are ordered by raw character code, not alphabetically ignoring case. Uppercase letters
     * (0x41–0x5a) come before lowercase ones (0x61–0x7a). That is why FixedBehind (0x7f0a0007)
     * follows FUNCTION (0x7f0a0006), since 'U' is lower than 'i'.
     */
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
    /**
     * TextView and Translate (0x7f0a001a, 0x7f0a001b) are the last names starting with an
     * uppercase letter. Every lowercase name sorts after them.
     */
    public static final int TextView = 0x7f0a001a;
    public static final int Translate = 0x7f0a001b;
    /**
     * The first lowercase name takes the value right after the uppercase block: 0x7f0a001b + 1 =
     * 0x7f0a001c.
     */
    public static final int a_iv = 0x7f0a001c;
    public static final int accelerate = 0x7f0a001d;
    public static final int accessibility_action_clickable_span = 0x7f0a001e;
    public static final int accessibility_custom_action_0 = 0x7f0a001f;
    /**
     * Numeric suffixes sort as text, not as numbers. _1 (0x7f0a0020) is followed by _10 through
     * _19 (0x7f0a0021 to 0x7f0a002a). Only then comes _2 (0x7f0a002b). The value cannot be worked
     * out from the suffix alone.
     */
    public static final int accessibility_custom_action_1 = 0x7f0a0020;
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
    /**
     * _9 ends the run at 0x7f0a003e. The 32 names _0 to _31 fill 0x7f0a001f to 0x7f0a003e.
     */
    public static final int accessibility_custom_action_9 = 0x7f0a003e;
    public static final int account_choose_code_back = 0x7f0a003f;
    public static final int account_delete_item = 0x7f0a0040;
    public static final int account_manager_layer = 0x7f0a0041;
    public static final int account_tab_layout = 0x7f0a0042;
    public static final int account_view_pager = 0x7f0a0043;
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
    /**
     * A name that is a prefix of another sorts first, so all (0x7f0a0088) comes before allStates
     * (0x7f0a0089). allStates comes before allow_student_use_zhuanpan_ll (0x7f0a008a) because 'S'
     * (0x53) is lower than 'o' (0x6f).
     */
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
    /**
     * Each answer_tv_<letter> is followed at once by its _number partner, before the next letter's
     * pair. For example, a is 0x7f0a00c6, a_number is 0x7f0a00c7 and b is 0x7f0a00c8.
     */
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
    /**
     * The underscore (0x5f) sorts below every lowercase letter. So all b_ names come before back,
     * which is why b_code (0x7f0a00fd) through b_tomodify (0x7f0a0104) precede back (0x7f0a0105).
     */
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
    /**
     * Digits (0x30–0x39) sort below the underscore. This gives bottle1_iv (0x7f0a0118), then
     * bottle2_iv (0x7f0a0119), then bottle_lay (0x7f0a011a).
     */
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
    /**
     * Three sort rules meet here: '_' is lower than 't', 'P' is lower than '_', and '_' is lower
     * than 'a'. The result is but_jump_over (0x7f0a0157), buttonPanel (0x7f0a0158) and
     * button_apply (0x7f0a0159), with button_apply ahead of button_divider.
     */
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
    /**
     * Prefix first, then digit before letter: chain (0x7f0a018a), chain2 (0x7f0a018b), chains
     * (0x7f0a018c).
     */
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
    /**
     * child_birth_bj comes before child_birthday because '_' (0x5f) is lower than 'd' (0x64), even
     * though the shorter stem is shared.
     */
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
    /**
     * This is the highest value in the class. From 0x7f0a0000 to 0x7f0a01bc is 0x1bc + 1 = 445
     * names, one per field. A new name sorting after this one would take 0x7f0a01bd.
     */
    public static final int cl_my_network_status = 0x7f0a01bc;
}
