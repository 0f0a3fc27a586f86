package com.melderio.tigerschool;

// This file is an excerpt of a larger class. It holds a run of view resource id constants,
// from tk_title_redpacket through tv_subject_name. The other parts of the class hold the rest.
public final class R$id {
    /**
     * Each value packs three fields as 0xPPTTEEEE: package byte, type byte, then a 16-bit entry
     * index. Here 0x7f0a08fe splits into package 0x7f, type 0x0a and entry 0x08fe (2302). The
     * package byte 0x7f is below 0x80, so every value is a positive int. In decimal this one is
     * 2131364094, which is the form logs and stack traces print. Code should treat these values as
     * opaque keys and do no arithmetic on them.
     */
    public static final int tk_title_redpacket=0x7f0a08fe;
    public static final int tk_tools_frame_rl=0x7f0a08ff;
    public static final int tk_tv=0x7f0a0900;
    public static final int tk_tv_1=0x7f0a0901;
    public static final int tk_tv_2=0x7f0a0902;
    public static final int tk_tv_answer_no=0x7f0a0903;
    public static final int tk_tv_answer_yes=0x7f0a0904;
    public static final int tk_tv_camera=0x7f0a0905;
    public static final int tk_tv_camera_state=0x7f0a0906;
    public static final int tk_tv_cancel=0x7f0a0907;
    /**
     * tk_tv_cancel above and tk_tv_cancle here are two separate ids with different values, 0x0907
     * and 0x0908. A layout or lookup that uses one spelling never matches a view tagged with the
     * other.
     */
    public static final int tk_tv_cancle=0x7f0a0908;
    public static final int tk_tv_cloud_album=0x7f0a0909;
    public static final int tk_tv_cloud_file=0x7f0a090a;
    public static final int tk_tv_cloud_photo=0x7f0a090b;
    public static final int tk_tv_content=0x7f0a090c;
    /**
     * The tk_tv_ prefix and the tv_ prefix make separate namespaces. For example,
     * tk_tv_course_name (0x090f) and tv_course_name (0x09c1) are different ids. Looking a view up
     * by the wrong one does not find it.
     */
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
    /**
     * tk_tv_empty and tv_empty (0x09d9) are distinct ids. A view tagged with one is not found by a
     * lookup on the other.
     */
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
    /**
     * Under ASCII ordering a name sorts before any longer name that starts with it, so tk_tv_use
     * comes first. tk_tv_use1 and tk_tv_use2 follow at the next two entries.
     */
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
    /**
     * The tk_ group ends here at entry 0x0946. The next name, tlay_tab, takes 0x0947 with no gap.
     */
    public static final int tk_webview=0x7f0a0946;
    public static final int tlay_tab=0x7f0a0947;
    /**
     * '_' (0x5f) sorts before 'a' (0x61). That is why to_register comes before toast, and toast
     * before toggle.
     */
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
    /**
     * Uppercase letters (0x41 to 0x5a) sort before '_'. So topPanel sits between top and
     * top_container.
     */
    public static final int top=0x7f0a0962;
    public static final int topPanel=0x7f0a0963;
    public static final int top_container=0x7f0a0964;
    public static final int top_toolbar=0x7f0a0965;
    public static final int total=0x7f0a0966;
    public static final int total_time=0x7f0a0967;
    public static final int total_time_land=0x7f0a0968;
    public static final int touch_outside=0x7f0a0969;
    public static final int tower_iv=0x7f0a096a;
    /**
     * The same uppercase rule places transitionToEnd and transitionToStart before every
     * transition_ name.
     */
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
    /**
     * tv itself comes first. The camel-case tvAdd… through tvResetLayout come next, ahead of all
     * tv_ names, because 'A' to 'R' sort below '_'.
     */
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
    public static final int tv_cancel=0x7f0a09a3;
    public static final int tv_cancel_regrouping=0x7f0a09a4;
    /**
     * tv_cancel (0x09a3) and tv_cancle are different ids. Each matches only views declared with
     * exactly the same spelling.
     */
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
    /**
     * The four tv_hour_numN_timer ids are consecutive, 0x09f1 to 0x09f4. Only the sort order
     * groups them; the code gives them no numeric meaning. Do not derive one from another by
     * adding an offset.
     */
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
    /**
     * The entry index rolls from 0x09ff to 0x0a00. The carry stays inside the low 16 bits, so the
     * type byte remains 0x0a. The entry field can hold up to 0xffff, far above the 0x0ab0 reached
     * here.
     */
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
    /**
     * An id being declared here does not mean a given layout contains a view with it. findViewById
     * returns null when no view in the searched hierarchy carries the id. Callers using shared
     * names such as tv_name must handle that case.
     */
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
    /**
     * The numbered suffixes are separate entries in sort order: tv_select_type1 is 0x0a7e and
     * tv_select_type2 is 0x0a7f. The same holds for tv_content1 and tv_content2 (0x09b8 and
     * 0x09b9).
     */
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
    /**
     * The tv_step_ names sort alphabetically, so their values run five, four, one, three, two. The
     * order of the values does not follow the order of the steps. Any code that walks steps in
     * order must list the ids explicitly instead of iterating over the values.
     */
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
    /**
     * This is the last entry in this run: 0x0ab0, or 2736 in decimal. The highest value here
     * therefore belongs to the name that sorts last.
     */
    public static final int tv_subject_name=0x7f0a0ab0;
}
