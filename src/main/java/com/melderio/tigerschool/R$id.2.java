package com.melderio.tigerschool;

/**
 * Holds one int constant per view or ID name used by the app's layouts and code. Each value must
 * equal the ID the resource table assigns to that name; if they differ, findViewById with the
 * field returns null or a different view. The fields are static final with constant initializers,
 * so javac copies each value into every class that reads it. Changing a value here without
 * recompiling those classes leaves them using the old number. Because the values are constants,
 * they can also serve as case labels in a switch; making the fields non-final would stop such
 * switches from compiling.
 */
public final class R$id {
    /**
     * Worked example of the ID layout: 0x7f0a01bd splits into package byte 0x7f, type byte 0x0a
     * and entry 0x01bd (1*256 + 11*16 + 13 = 445). Every field in this class shares the 0x7f0a
     * prefix, and entries rise by exactly one per name. That gives the run 0x01bd through 0x03a1,
     * which is 485 IDs with no gaps or duplicates. Adding or removing a name that sorts before
     * another shifts every later entry. Nothing but the table may set these numbers.
     */
    public static final int cl_packets_desc=0x7f0a01bd;
    public static final int cl_packets_num=0x7f0a01be;
    public static final int cl_packets_per=0x7f0a01bf;
    /**
     * cl_parent (0x7f0a01c0) and cl_random_parent (0x7f0a01c5) are distinct. A layout that
     * includes both can find each root separately.
     */
    public static final int cl_parent=0x7f0a01c0;
    public static final int cl_portrait=0x7f0a01c1;
    public static final int cl_random_bg=0x7f0a01c2;
    public static final int cl_random_bottom=0x7f0a01c3;
    /**
     * cl_random_grouping_num and cl_random_regrouping_num are adjacent in name but separated by
     * cl_random_parent. Their values are 0x01c4 and 0x01c6, not consecutive.
     */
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
    /**
     * class_finsh_tip, class_finsh_tip_allow, class_finsh_tip_tv and class_finsh_title_tv must be
     * spelled as shown in both layouts and code. Each is a separate ID from 0x01d0 to 0x01d3.
     */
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
    /**
     * clip_horizontal, clip_vertical and the gravity-style names that follow also appear as value
     * names for XML attributes. Their IDs resolve to a view only if a layout gives a view that
     * exact id. Otherwise findViewById with them returns null.
     */
    public static final int clip_horizontal=0x7f0a01dc;
    public static final int clip_vertical=0x7f0a01dd;
    public static final int clockwise=0x7f0a01de;
    public static final int closest=0x7f0a01df;
    public static final int code_image=0x7f0a01e0;
    public static final int code_image_container=0x7f0a01e1;
    /**
     * collapseActionView, like ifRoom and withText-style names, is matched by exact spelling. The
     * numeric value only identifies the name and carries no flag bits of its own.
     */
    public static final int collapseActionView=0x7f0a01e2;
    public static final int color=0x7f0a01e3;
    public static final int color_plate=0x7f0a01e4;
    public static final int color_select=0x7f0a01e5;
    public static final int column=0x7f0a01e6;
    public static final int column_reverse=0x7f0a01e7;
    public static final int comment_detail=0x7f0a01e8;
    public static final int comment_detail2=0x7f0a01e9;
    public static final int comment_icon=0x7f0a01ea;
    /**
     * comment_layer (0x7f0a01eb) and commetn_layer, four entries later (0x7f0a01f0), are separate
     * IDs. A layout that spells one but code that looks up the other finds nothing.
     */
    public static final int comment_layer=0x7f0a01eb;
    public static final int comment_status=0x7f0a01ec;
    public static final int comment_text1=0x7f0a01ed;
    public static final int comment_text2=0x7f0a01ee;
    public static final int comment_title=0x7f0a01ef;
    /**
     * This spelling is the one layouts must use to reach 0x7f0a01f0. Renaming it in only one place
     * breaks the lookup.
     */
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
    /**
     * Names sort by character code, not by word. contentPanel comes before content_container
     * because 'P' (0x50) is below '_' (0x5f), so contentPanel takes 0x0206 and content_container
     * takes 0x0207.
     */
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
    /**
     * custom_full_id (0x7f0a022c) and full_id (0x7f0a0324) are distinct values. A view tagged with
     * one is not found by the other. The same holds for custom_small_id and any small_id.
     */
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
    /**
     * Odd or short names are resolved only by exact text. Shortening or expanding them in a layout
     * or in code changes which ID is found.
     */
    public static final int dwv_1=0x7f0a0265;
    public static final int dyam_ware=0x7f0a0266;
    public static final int easeIn=0x7f0a0267;
    public static final int easeInOut=0x7f0a0268;
    public static final int easeOut=0x7f0a0269;
    public static final int east=0x7f0a026a;
    public static final int edit_input=0x7f0a026b;
    public static final int edit_query=0x7f0a026c;
    /**
     * The edt_ fields are only view IDs. They hold no text, defaults or validation, so reading or
     * checking input happens wherever the views are found.
     */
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
     * The same code-point order puts empty_ViewStub ahead of empty_core_view, since uppercase 'V'
     * (0x56) sorts below lowercase 'c' (0x63). The two names get 0x027e and 0x027f.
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
    /**
     * et_pass, et_pass_new and et_pass_old are three different IDs (0x029b, 0x029c, 0x029d). A
     * form that shows old and new password fields must look each up by its own name.
     */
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
    /**
     * Names with the exo_ prefix are the view IDs that the ExoPlayer UI looks up inside its player
     * and controller layouts. A custom controller layout must reuse these exact names for the
     * player to bind its buttons, time bar and overlays. A view with any other id is left unbound.
     */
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
    /**
     * exo_ffwd and exo_ffwd_with_amount are separate IDs, as are exo_rew and exo_rew_with_amount.
     * A layout needs the exact name of the variant it contains.
     */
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
    /**
     * exo_pause, exo_play and exo_play_pause are three different IDs (0x02c0, 0x02c1, 0x02c2). A
     * layout can provide separate play and pause buttons or one combined button, and each is found
     * only by its own name.
     */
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
    /**
     * exo_subtitle (0x7f0a02d0) and exo_subtitles (0x7f0a02d1) differ by one letter and by one in
     * value. Swapping them in a layout binds the wrong view without any error.
     */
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
    /**
     * fl_group_student_name_item and group_name_item are distinct IDs. A list item layout that
     * uses one is not found through the other.
     */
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
    /**
     * Tag-style entries such as this one fit View.setTag(int, Object). That method accepts only
     * keys from an app package such as 0x7f and throws IllegalArgumentException for framework keys
     * or 0. Using an ID from this class as the key keeps tags from different owners from
     * overwriting each other on the same view.
     */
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
    /**
     * This is also a tag key rather than a layout view. Reusing it as a layout id would let a tag
     * stored under it and the view lookup refer to the same number.
     */
    public static final int glide_custom_view_target_tag=0x7f0a0332;
    public static final int go_container=0x7f0a0333;
    public static final int goal_detail=0x7f0a0334;
    public static final int goal_title=0x7f0a0335;
    public static final int gone=0x7f0a0336;
    /**
     * google is a bare name like the others. It is just an ID and holds no setting or key.
     */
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
    /**
     * home_debug is an ID like any other here. Whether the view it names is shown depends only on
     * the layouts and code that use it.
     */
    public static final int home_debug=0x7f0a0380;
    public static final int home_free_root=0x7f0a0381;
    public static final int homework_icon=0x7f0a0382;
    public static final int homework_layer=0x7f0a0383;
    public static final int homework_status=0x7f0a0384;
    public static final int honorRequest=0x7f0a0385;
    public static final int horizontal=0x7f0a0386;
    public static final int horizontalRefreshLayout=0x7f0a0387;
    public static final int horizontal_only=0x7f0a0388;
    /**
     * hourse_iv is matched by this exact spelling. A layout that uses another spelling gets a
     * different ID or a build error.
     */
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
    public static final int imageView=0x7f0a039b;
    public static final int image_bg=0x7f0a039c;
    public static final int image_code_container=0x7f0a039d;
    public static final int image_head=0x7f0a039e;
    public static final int image_hk=0x7f0a039f;
    /**
     * image_view (0x7f0a03a0) and imageView (0x7f0a039b) are separate IDs. Code must use the same
     * form the layout uses.
     */
    public static final int image_view=0x7f0a03a0;
    public static final int img_adver=0x7f0a03a1;
}
