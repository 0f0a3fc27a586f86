package com.melderio.tigerschool;

/**
 * Holds view id constants as public static final int fields with constant initializers. The
 * compiler copies such values into every class that reads them, so code already compiled against
 * this class keeps the old number if a value here changes. Ids are only consistent when this class
 * and its referencing code are built together. The values run without gaps: the first here is
 * 0x7f0a0741 and the last 0x7f0a08fd, and 0x8fd - 0x741 = 0x1bc = 444 steps, so 445 consecutive
 * entries. Inserting or removing one name shifts the number of every name sorted after it.
 */
public final class R$id {
    /**
     * Each value is the previous value plus one, in name order. For example, rlyt_slide_tips =
     * 0x7f0a0741 and rlyt_three = 0x7f0a0742. A value is therefore tied to its position, not to
     * what the name refers to.
     */
    public static final int rlyt_slide_tips=0x7f0a0741;
    public static final int rlyt_three=0x7f0a0742;
    public static final int rlyt_two=0x7f0a0743;
    public static final int rlyt_video=0x7f0a0744;
    public static final int rlyt_video_scale=0x7f0a0745;
    public static final int role_btn_tv=0x7f0a0746;
    public static final int room_number=0x7f0a0747;
    public static final int room_number_title_tv=0x7f0a0748;
    public static final int room_time=0x7f0a0749;
    /**
     * root, root_container, root_loading and root_view are four separate ids with four different
     * values. A lookup with one will not find a view tagged with another, even though the names
     * share a prefix.
     */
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
    /**
     * Names are sorted by plain character code, not alphabetically by word. Upper-case letters
     * sort before '_', and '_' sorts before lower-case letters. That puts scrollIndicatorDown and
     * scrollIndicatorUp ('I') before scrollView ('V'), then scroll_view ('_'), then scrollable
     * ('a').
     */
    public static final int scrollIndicatorDown=0x7f0a0771;
    public static final int scrollIndicatorUp=0x7f0a0772;
    /**
     * scrollView and scroll_view differ only in the separator, yet they are distinct ids
     * (0x7f0a0773 and 0x7f0a0774). A view declared under one name is not reachable through the
     * other.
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
     * seekBar, seekBar_land and seek_bar are three distinct ids. Referring to the wrong spelling
     * yields a different number, not an error at compile time.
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
    /**
     * Every sensors_analytics_* and sensorsdata_analytics_* name is an ordinary entry in the same
     * sequence. They get no reserved block: their values fall between sen_title and
     * serverErrorView purely by sort order.
     */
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
    /**
     * The trailing digit makes this a separate name from sensors_analytics_tag_view_fragment_name.
     * It also has its own value (0x7f0a0799 versus 0x7f0a0798).
     */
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
    /**
     * sharedValueSet follows share_title because '_' (code 95) sorts before 'd' (code 100) at the
     * sixth character. Sorting is per character code, so a name's place cannot be judged from its
     * words alone.
     */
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
     * surfaceView, surface_container and surface_view are three distinct ids. The two "surface
     * view" spellings do not alias each other.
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
     * tabLayout and tab_layout are separate ids (0x7f0a0832 and 0x7f0a0835). tabMode and tab_icon
     * sort between them because 'M' sorts before '_', and '_' sorts before 'i'.
     */
    public static final int tabLayout=0x7f0a0832;
    public static final int tabMode=0x7f0a0833;
    public static final int tab_icon=0x7f0a0834;
    public static final int tab_layout=0x7f0a0835;
    public static final int tab_text=0x7f0a0836;
    public static final int table=0x7f0a0837;
    /**
     * The tag_* names are ids like any other here. Their values are assigned by the same sorted
     * sequence, so they carry no meaning beyond being unique within this class.
     */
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
    /**
     * text and text2 are independent ids; text2 is not derived from text. The single step between
     * them (0x7f0a0851 to 0x7f0a0852) only reflects that nothing sorts between the two names.
     */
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
    /**
     * title and the title_* and titleDividerNoCustom names are all distinct ids.
     * titleDividerNoCustom comes before title_bar because 'D' sorts before '_'.
     */
    public static final int title=0x7f0a0870;
    public static final int titleDividerNoCustom=0x7f0a0871;
    public static final int title_bar=0x7f0a0872;
    public static final int title_bar_center_container=0x7f0a0873;
    public static final int title_bar_parent=0x7f0a0874;
    public static final int title_bar_right_container=0x7f0a0875;
    public static final int title_container=0x7f0a0876;
    public static final int title_navbar=0x7f0a0877;
    /**
     * title_star1 through title_star5 are consecutive (0x7f0a0878 to 0x7f0a087c). The numeric
     * suffix is just part of the name, and code must not compute one id from another by adding an
     * offset. A new name sorting between them would break that spacing.
     */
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
    /**
     * tk_iv_result1 to tk_iv_result5 occupy 0x7f0a08b4 to 0x7f0a08b8. That adjacency comes from
     * sort order and does not guarantee that id = tk_iv_result1 + (n - 1) once other names are
     * added.
     */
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
     * tk_recyclerView and tk_recyclerview differ only in the case of one letter, and Java treats
     * them as different fields with different values (0x7f0a08e1 and 0x7f0a08e2). Mixing the two
     * up compiles without warning but finds a different view.
     */
    public static final int tk_recyclerView=0x7f0a08e1;
    /**
     * The lower-case spelling sorts after the camel-case one because 'V' (code 86) is below 'v'
     * (code 118).
     */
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
    /**
     * This is the highest value in the block, 0x7f0a08fd. Every value here is positive, because
     * the top byte 0x7f keeps each int below Integer.MAX_VALUE (0x7fffffff).
     */
    public static final int tk_test=0x7f0a08fd;
}
