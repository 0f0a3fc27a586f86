package com.melderio.tigerschool;

/**
 * Generated view identifier constants.
 */
public final class R$id {
  /**
   * Each value packs three fields as 0xPPTTEEEE: the package byte 0x7f, the type byte 0x0a shared
   * by every constant in this class, and a 16-bit entry index. For this field the index is 0x0ab1,
   * which is 2737. The build assigns these numbers in name order, so adding or removing any id in
   * the app or its libraries can shift every later value. Never write these numbers to files,
   * preferences or servers, or anywhere else that outlives one build.
   */
  public static final int tv_take = 0x7f0a0ab1;

  /**
   * Every field here is static final with a constant initializer, so Java copies the number into
   * each class that reads it. A class compiled against another generation of this file keeps the
   * old number. Rebuild all callers together.
   */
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

  /**
   * txt_name (0x0b00) directly follows txt_mute (0x0aff). The entry index is a single 16-bit
   * counter, so the carry from 0x0aff to 0x0b00 is an ordinary step of one and does not start a
   * new group.
   */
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

  /**
   * vLineGifReward sorts before v_bg because ordering is by character code. 'L' is 0x4C and '_' is
   * 0x5F, so uppercase letters and digits come before the underscore. Case is not ignored.
   */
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
   * viewPager (0x0b67), view_pager (0x0b89) and viewpager (0x0b96) are three unrelated ids. A view
   * declared with one of them is not found by findViewById with another, which returns null.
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

  /**
   * view_line1 (0x0b77) comes before view_line_1 (0x0b78) because '1' is 0x31 and '_' is 0x5F.
   * They are distinct ids, and a lookup must use the exact name the layout declares.
   */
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

  /**
   * The view_tree_ ids come from AndroidX libraries, which attach owners to views with
   * View.setTag(int, Object) under these keys. They must stay even when no app layout uses them.
   * setTag throws IllegalArgumentException when key >>> 24 is below 2. The 0x7f top byte, 127,
   * satisfies that check.
   */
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
   * webView (0x0c31) and web_view (0x0c32) are separate ids, like the viewPager group. Code that
   * swaps one for the other compiles but gets null at lookup.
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

  /**
   * aapt also creates an id entry for each enum and flag value name declared in attributes. That
   * is how names such as wrap_content, vertical, visible and wide can appear here without any
   * layout giving a view that id.
   */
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
   * zoom is the last entry. 0x0c54 − 0x0ab1 = 0x1a3 = 419, so this class holds 420 consecutive ids
   * with no gaps. That span holds only until an id is added or removed in between.
   */
  public static final int zoom = 0x7f0a0c54;
}
