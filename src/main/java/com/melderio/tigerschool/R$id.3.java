package com.melderio.tigerschool;

/**
 * Generated table of view ids for this package, one static final int per android:id name. Edits
 * made by hand are overwritten on the next build. Because the fields are compile-time constants,
 * javac copies their values into every class that reads them. Any class compiled against an older
 * copy keeps the old numbers until it is rebuilt too.
 */
public final class R$id {
    /**
     * Each value follows the Android resource id layout 0xPPTTEEEE: package byte, type byte, then
     * a 16-bit entry index. Here 0x7f0a0570 gives package 0x7f, type 0x0a and entry 0x0570 = 1392.
     * Every field in this class shares the 0x7f0a prefix, so only the low 16 bits tell two ids
     * apart.
     */
    public static final int login_entrance = 0x7f0a0570;
    public static final int login_main = 0x7f0a0571;
    public static final int login_module = 0x7f0a0572;
    public static final int login_title_bar_layout = 0x7f0a0573;
    public static final int login_type_bar = 0x7f0a0574;
    public static final int login_type_container = 0x7f0a0575;
    /**
     * Entries are numbered in plain character order, not dictionary order. '_' (0x5F) sorts before
     * 'o', so every login_ name comes before loginout. Adding or renaming an id shifts the numbers
     * of all names after it, so persisted or hard-coded numbers stop matching after a rebuild.
     */
    public static final int loginout = 0x7f0a0576;
    public static final int lottieAnimationView = 0x7f0a0577;
    public static final int lottie_layer_name = 0x7f0a0578;
    public static final int lottieview_star = 0x7f0a0579;
    public static final int lottieview_star_five = 0x7f0a057a;
    public static final int ltr = 0x7f0a057b;
    public static final int lv_chat = 0x7f0a057c;
    public static final int lv_play_speed = 0x7f0a057d;
    public static final int lv_student_name_data = 0x7f0a057e;
    /**
     * Uppercase letters sort before lowercase, so mChatLayout (0x057f) lands right after
     * lv_student_name_data. It sits 15 slots past login_entrance: 0x057f - 0x0570 = 15.
     */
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
    /**
     * mail_layout follows mVideoContainer because 'V' (0x56) sorts below 'a' (0x61). The camelCase
     * m* names and the lowercase ma* names form two separate runs.
     */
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
    /**
     * Names such as match_parent, none, normal, right and packed are ids like any other here. They
     * are numbered in the same sequence as the layout view ids, and a lookup with one of them
     * finds only a view or tag declared with that exact name.
     */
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
    /**
     * The name must match the declaring XML character for character, including its spelling. A
     * lookup written as any other spelling resolves to a different field, or fails to compile.
     */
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
    /**
     * noScroll and noState come before no_child_view because 'S' (0x53) sorts below '_' (0x5F).
     */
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
    /**
     * pageNo, pageNumber and pageView sort ahead of page_content for the same reason: 'N' and 'V'
     * fall below '_'.
     */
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
    /**
     * permisson_ll is a separate id from any similarly spelled name. Code must use it exactly as
     * written here.
     */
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
     * progress, progressBar, progress_bar, progress_circular and progress_horizontal are five
     * unrelated ids. findViewById with one of them returns null for a view declared under another.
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
    /**
     * rase_hand_cl and rase_hand_cl2 are independent entries. The numeric suffix gives only a
     * name, not an order or grouping that code can rely on.
     */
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
     * recyclerView, recycler_view and recyclerview are three distinct ids (0x06c9, 0x06cb,
     * 0x06cd). Each layout must be looked up with the one it declares.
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
    /**
     * rlButtom and rlVideoRoot sort before every rl_ name, since 'B' and 'V' are below '_'.
     */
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
    /**
     * Last entry shown, at index 0x0740. Counting from login_entrance gives 0x0740 - 0x0570 =
     * 0x1d0 = 464 steps, so 465 consecutive values with no gaps between them. A skipped number
     * anywhere in the run would mean the table was edited outside the build.
     */
    public static final int rlyt_one = 0x7f0a0740;
}
