/*
 * Holds named int values as public static final fields for other code to read by name. Most fields
 * get their value at the declaration. The rest are declared blank and assigned in the static
 * initializer at the end. Together the two groups form a single list whose values strictly
 * increase from the first field to the last. Where a number is skipped, no field here uses it.
 * Both groups are read the same way, but they behave differently at compile time.
 */
package com.evledex.asrsdk;

/**
 * Being final, the class cannot be subclassed. Every member is static, so callers read the values
 * through the class name and never need an instance.
 */
public final class DrawableRes2 {
    /**
     * A field like this, with a literal initializer, is a compile-time constant. javac copies the
     * value into each class that reads it, so reading it does not initialize this class. If the
     * number changes, every class that uses it must be recompiled, or it keeps the old number.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230745;
    /**
     * Each value from here to the end of this prefix group is exactly one more than the one above
     * it. Inserting a field in the middle of a run means renumbering every later entry to keep the
     * order.
     */
    public static final int abc_action_bar_item_background_material = 2131230746;
    public static final int abc_btn_borderless_material = 2131230747;
    public static final int abc_btn_check_material = 2131230748;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230749;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230750;
    public static final int abc_btn_colored_material = 2131230751;
    public static final int abc_btn_default_mtrl_shape = 2131230752;
    public static final int abc_btn_radio_material = 2131230753;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230754;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230755;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230756;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230757;
    public static final int abc_cab_background_internal_bg = 2131230758;
    public static final int abc_cab_background_top_material = 2131230759;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230760;
    public static final int abc_control_background_material = 2131230761;
    public static final int abc_dialog_material_background = 2131230762;
    public static final int abc_edit_text_material = 2131230763;
    public static final int abc_ic_ab_back_material = 2131230764;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230765;
    public static final int abc_ic_clear_material = 2131230766;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230767;
    public static final int abc_ic_go_search_api_material = 2131230768;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230769;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230770;
    public static final int abc_ic_menu_overflow_material = 2131230771;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230772;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230773;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230774;
    public static final int abc_ic_search_api_material = 2131230775;
    public static final int abc_ic_star_black_16dp = 2131230776;
    public static final int abc_ic_star_black_36dp = 2131230777;
    public static final int abc_ic_star_black_48dp = 2131230778;
    public static final int abc_ic_star_half_black_16dp = 2131230779;
    public static final int abc_ic_star_half_black_36dp = 2131230780;
    public static final int abc_ic_star_half_black_48dp = 2131230781;
    public static final int abc_ic_voice_search_api_material = 2131230782;
    public static final int abc_item_background_holo_dark = 2131230783;
    public static final int abc_item_background_holo_light = 2131230784;
    public static final int abc_list_divider_material = 2131230785;
    public static final int abc_list_divider_mtrl_alpha = 2131230786;
    public static final int abc_list_focused_holo = 2131230787;
    public static final int abc_list_longpressed_holo = 2131230788;
    public static final int abc_list_pressed_holo_dark = 2131230789;
    public static final int abc_list_pressed_holo_light = 2131230790;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230791;
    public static final int abc_list_selector_background_transition_holo_light = 2131230792;
    public static final int abc_list_selector_disabled_holo_dark = 2131230793;
    public static final int abc_list_selector_disabled_holo_light = 2131230794;
    public static final int abc_list_selector_holo_dark = 2131230795;
    public static final int abc_list_selector_holo_light = 2131230796;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230797;
    public static final int abc_popup_background_mtrl_mult = 2131230798;
    public static final int abc_ratingbar_indicator_material = 2131230799;
    public static final int abc_ratingbar_material = 2131230800;
    public static final int abc_ratingbar_small_material = 2131230801;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230802;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230803;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230804;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230805;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230806;
    public static final int abc_seekbar_thumb_material = 2131230807;
    public static final int abc_seekbar_tick_mark_material = 2131230808;
    public static final int abc_seekbar_track_material = 2131230809;
    public static final int abc_spinner_mtrl_am_alpha = 2131230810;
    public static final int abc_spinner_textfield_background_material = 2131230811;
    public static final int abc_switch_thumb_material = 2131230812;
    public static final int abc_switch_track_mtrl_alpha = 2131230813;
    public static final int abc_tab_indicator_material = 2131230814;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230815;
    public static final int abc_text_cursor_material = 2131230816;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230817;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230818;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230819;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230820;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230821;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230822;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230823;
    public static final int abc_textfield_default_mtrl_alpha = 2131230824;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230825;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230826;
    public static final int abc_textfield_search_material = 2131230827;
    /**
     * This value closes the first run of consecutive numbers. The next field in the list gets
     * 2131230856, so the 27 numbers 2131230829 through 2131230855 have no name here.
     */
    public static final int abc_vector_test = 2131230828;
    /**
     * This is the first blank final field. It has no initializer and gets 2131230856 only in the
     * static block below. That value lies between 2131230828 above and 2131230857 below, so the
     * rising order still holds. A blank final is not a constant expression. It cannot be a switch
     * case label or an annotation argument, and reading it first runs this class's static
     * initializer.
     */
    public static final int ast_arrow_up;
    /**
     * Fields with an initializer and blank fields alternate freely inside the ast_ group. The
     * declaration alone does not show a field's value. Check the static block for any field
     * declared without "= value".
     */
    public static final int ast_audio_transcription_icon = 2131230857;
    public static final int ast_audio_translate_disable_icon;
    public static final int ast_audio_translate_icon;
    public static final int ast_circle_audio_translate = 2131230860;
    public static final int ast_circle_import = 2131230861;
    public static final int ast_circle_realtime = 2131230862;
    public static final int ast_circle_short = 2131230863;
    public static final int ast_dispatch_contact_enable = 2131230864;
    public static final int ast_dispatch_contact_normal = 2131230865;
    public static final int ast_dispatch_failed = 2131230866;
    /**
     * This field and the next are both blank. They take 2131230867 and 2131230868, which fill the
     * gap between 2131230866 above and 2131230869 below.
     */
    public static final int ast_dispatch_msg_enable;
    public static final int ast_dispatch_msg_normal;
    public static final int ast_dispatch_success = 2131230869;
    public static final int ast_dispatch_user_added = 2131230870;
    public static final int ast_dispatch_user_delete = 2131230871;
    /**
     * This field is blank and gets 2131230872 in the static block. The neighbours 2131230871 and
     * 2131230873 stay consecutive around it.
     */
    public static final int ast_down;
    public static final int ast_edit_blue = 2131230873;
    public static final int ast_edit_btn_gray;
    public static final int ast_edit_cancel = 2131230875;
    public static final int ast_edit_confirm;
    public static final int ast_edit_confirm_red;
    public static final int ast_email_added_item_bg = 2131230878;
    public static final int ast_email_error = 2131230879;
    public static final int ast_email_ok = 2131230880;
    public static final int ast_email_refresh = 2131230881;
    /**
     * These three blank fields take 2131230882, 2131230883 and 2131230884, the three numbers
     * between ast_email_refresh and ast_hotword_add.
     */
    public static final int ast_email_sent_btn_finished_bg;
    public static final int ast_email_sent_btn_sending_bg;
    public static final int ast_email_sent_dialog_bg;
    public static final int ast_hotword_add = 2131230885;
    public static final int ast_hotword_delete = 2131230886;
    public static final int ast_hotword_guide_arrow = 2131230887;
    public static final int ast_hotword_guide_icon2 = 2131230888;
    public static final int ast_hotword_guide_icon3 = 2131230889;
    public static final int ast_hotword_guide_icon4 = 2131230890;
    public static final int ast_hotword_submit_success = 2131230891;
    public static final int ast_import_icon = 2131230892;
    public static final int ast_list_item_dispatch;
    public static final int ast_list_item_import = 2131230894;
    public static final int ast_list_item_rename = 2131230895;
    public static final int ast_main_hotword_desc_icon = 2131230896;
    public static final int ast_main_hotword_guide_icon1 = 2131230897;
    public static final int ast_main_hotword_guide_icon2 = 2131230898;
    public static final int ast_main_top_icon = 2131230899;
    public static final int ast_paragraph_state_circle = 2131230900;
    public static final int ast_quick_icon = 2131230901;
    public static final int ast_realtime_transcription_icon = 2131230902;
    public static final int ast_record_list_btn_bg = 2131230903;
    /**
     * In this block, commited, finished, ing and read are blank, while the entry at 2131230907 is
     * initialized in place. Together they cover 2131230904 through 2131230909 with no holes.
     */
    public static final int ast_record_list_new;
    public static final int ast_record_navigation_commited_icon;
    public static final int ast_record_navigation_finished_icon;
    public static final int ast_record_navigation_icon = 2131230907;
    public static final int ast_record_navigation_ing_icon;
    public static final int ast_record_navigation_read_icon;
    public static final int ast_section_edit = 2131230910;
    public static final int ast_section_time = 2131230911;
    public static final int ast_voice_list_search_icon;
    public static final int ast_voice_quice_new_line_text_color_bg = 2131230913;
    /**
     * The last ast_ value is 2131230914, and the avd_ group starts at 2131230916. So 2131230915 is
     * skipped, like the larger gaps between other prefix groups.
     */
    public static final int ast_voice_quick_divider_bg = 2131230914;
    public static final int avd_hide_password = 2131230916;
    public static final int avd_show_password = 2131230917;
    /**
     * In the bg_ group, bg_ast_dispatch_date_picker, bg_ast_window and bg_ast_window_gray are the
     * blank entries. They take 2131230925, 2131230940 and 2131230941, in step with their
     * initialized neighbours.
     */
    public static final int bg_ast_dispatch_contact_username = 2131230924;
    public static final int bg_ast_dispatch_date_picker;
    public static final int bg_ast_dispatch_date_picker_center = 2131230926;
    public static final int bg_ast_dispatch_switch = 2131230927;
    public static final int bg_ast_history_search = 2131230928;
    public static final int bg_ast_hotword_btn = 2131230929;
    public static final int bg_ast_hotword_edit = 2131230930;
    public static final int bg_ast_hotword_guide_more_bg = 2131230931;
    public static final int bg_ast_hotword_num = 2131230932;
    public static final int bg_ast_main_menu = 2131230933;
    public static final int bg_ast_popup_window = 2131230934;
    public static final int bg_ast_record_real_time = 2131230935;
    public static final int bg_ast_switch = 2131230936;
    public static final int bg_ast_switch_dispatch_thumb = 2131230937;
    public static final int bg_ast_switch_off = 2131230938;
    public static final int bg_ast_switch_on = 2131230939;
    public static final int bg_ast_window;
    public static final int bg_ast_window_gray;
    public static final int bg_ast_window_left = 2131230942;
    public static final int bg_ast_window_right = 2131230943;
    /**
     * The jump from 2131230944 here to 2131230954 on the next field leaves nine numbers unnamed.
     * Further jumps follow before 2131230964 and 2131230976.
     */
    public static final int bg_audio_translate_uploade = 2131230944;
    public static final int bg_btn_voice_input = 2131230954;
    public static final int bg_btn_voice_input_ast = 2131230955;
    public static final int bg_btn_voice_input_pressed = 2131230956;
    public static final int bg_btn_voice_input_pressed_ast = 2131230957;
    public static final int bg_loosen_the_end = 2131230964;
    public static final int bg_shape_gray_ee = 2131230976;
    public static final int bg_shape_gray_f2f2_5 = 2131230977;
    public static final int bg_shape_pop_bottom_white_12 = 2131230978;
    /**
     * Both bt_ fields are blank. They take 2131230989 and 2131230990, just before bt_switch at
     * 2131230991.
     */
    public static final int bt_ast_record_pause;
    public static final int bt_ast_record_play;
    public static final int bt_switch = 2131230991;
    public static final int button_blue_square = 2131230994;
    public static final int checkbox = 2131230996;
    /**
     * The circular_ fields run consecutively from 2131231000 to 2131231014. Their name suffixes
     * appear here only as parts of identifiers, and nothing in this class reads them.
     */
    public static final int circular_ast_real_time = 2131231000;
    public static final int circular_black_4d = 2131231001;
    public static final int circular_eeeff3_4d = 2131231002;
    public static final int circular_eff4ff_2d = 2131231003;
    public static final int circular_f5f5f5_5d = 2131231004;
    public static final int circular_faf9f9_4d = 2131231005;
    public static final int circular_half_white_12d = 2131231006;
    public static final int circular_shadow_4d5a75_4dp = 2131231007;
    public static final int circular_stroke_d7dbe3_5d = 2131231008;
    public static final int circular_stroke_f4f5f9_5d = 2131231009;
    public static final int circular_stroke_white_8d = 2131231010;
    public static final int circular_white_10d = 2131231011;
    public static final int circular_white_12d = 2131231012;
    public static final int circular_white_8d = 2131231013;
    public static final int circular_white_top_10d = 2131231014;
    /**
     * The design_ group runs from 2131231026 to 2131231031, and dialog_bg_circle continues at
     * 2131231032. divider_recyclerview_default then skips to 2131231035.
     */
    public static final int design_bottom_navigation_item_background = 2131231026;
    public static final int design_fab_background = 2131231027;
    public static final int design_ic_visibility = 2131231028;
    public static final int design_ic_visibility_off = 2131231029;
    public static final int design_password_eye = 2131231030;
    public static final int design_snackbar_background = 2131231031;
    public static final int dialog_bg_circle = 2131231032;
    public static final int divider_recyclerview_default = 2131231035;
    /**
     * All three fields in this run are blank. They take 2131231040, 2131231041 and 2131231046, so
     * the list jumps past four numbers inside the run.
     */
    public static final int email_sent_edit_bg;
    public static final int email_sent_edit_invaild_bg;
    public static final int gray_loading;
    public static final int ic_ast_task_dispatch_back_arrow = 2131231056;
    public static final int ic_ast_task_dispatch_combination_add = 2131231057;
    public static final int ic_ast_task_dispatch_combination_info = 2131231058;
    public static final int ic_ast_task_dispatch_combination_member_delete = 2131231059;
    public static final int ic_folder = 2131231089;
    public static final int ic_folder_arrow_right = 2131231090;
    /**
     * This field is blank and gets 2131231091, between ic_folder_arrow_right at 2131231090 and the
     * next field at 2131231093.
     */
    public static final int ic_folder_enter;
    public static final int ic_import_audio_form_other_app = 2131231093;
    public static final int ic_import_audio_loading = 2131231094;
    public static final int ic_import_local_audio = 2131231095;
    public static final int ic_launcher_background = 2131231097;
    public static final int ic_local_audio_picker_error = 2131231101;
    public static final int ic_local_audio_search = 2131231102;
    public static final int ic_lower_triangle = 2131231106;
    public static final int ic_mtrl_chip_checked_black = 2131231121;
    public static final int ic_mtrl_chip_checked_circle = 2131231122;
    public static final int ic_mtrl_chip_close_circle = 2131231123;
    /**
     * This field is blank and gets 2131231139, which sits between 2131231123 above and 2131231146
     * below.
     */
    public static final int ic_source_default;
    public static final int ic_voice_quick_mic = 2131231146;
    public static final int icon_arrow_right_gray = 2131231155;
    public static final int icon_congshu_zuzhi = 2131231156;
    /**
     * These four are blank and take 2131231158, 2131231163, 2131231164 and 2131231165. The next
     * field holds 2131231166, so the last three of them and their neighbour form one consecutive
     * run.
     */
    public static final int icon_mic_gif;
    public static final int icon_translateing_gif;
    public static final int icon_upload_sucess_gif;
    public static final int icon_voice_wave_gif_one;
    public static final int icon_voice_wave_gif_two = 2131231166;
    public static final int item_click_bg_nor = 2131231186;
    public static final int item_click_bg_press = 2131231187;
    public static final int mtrl_snackbar_background = 2131231210;
    public static final int mtrl_tabs_default_indicator = 2131231211;
    public static final int nav_back_black = 2131231212;
    public static final int navigation_empty_icon = 2131231213;
    public static final int notification_action_background = 2131231214;
    public static final int notification_bg = 2131231215;
    public static final int notification_bg_low = 2131231216;
    public static final int notification_bg_low_normal = 2131231217;
    public static final int notification_bg_low_pressed = 2131231218;
    public static final int notification_bg_normal = 2131231219;
    public static final int notification_bg_normal_pressed = 2131231220;
    public static final int notification_icon_background = 2131231221;
    public static final int notification_template_icon_bg = 2131231222;
    public static final int notification_template_icon_low_bg = 2131231223;
    public static final int notification_tile_bg = 2131231224;
    public static final int notify_panel_notification_icon_bg = 2131231225;
    public static final int round_f1f1f1 = 2131231231;
    public static final int round_stroke_909ab2 = 2131231232;
    public static final int seekbar_progress = 2131231236;
    public static final int seekbar_thumb = 2131231237;
    /**
     * Both selector_ fields here are blank. They take 2131231238 and 2131231239, directly after
     * seekbar_thumb at 2131231237.
     */
    public static final int selector_ast_record_navigation_item_bg;
    public static final int selector_ast_voice_item;
    public static final int selector_checkbox_select_dispatch_contact = 2131231245;
    public static final int selector_item_click_bg = 2131231250;
    public static final int selector_login_button_blue = 2131231251;
    public static final int shape_ast_btn_border_round = 2131231267;
    public static final int shape_ast_btn_solid_round = 2131231268;
    public static final int shape_ast_edit_confirm = 2131231269;
    public static final int shape_ast_task_dispatch_combination_member_round = 2131231270;
    /**
     * This field is blank and gets 2131231271, right after the field above at 2131231270.
     */
    public static final int shape_ast_task_dispatch_round;
    public static final int shape_black_point = 2131231276;
    public static final int shape_import_method_bg = 2131231304;
    public static final int shape_import_method_inner_bg1 = 2131231305;
    public static final int shape_import_method_inner_bg2 = 2131231306;
    /**
     * These three blank fields take 2131231307 to 2131231309. They sit between the inner
     * background fields ending at 2131231306 and shape_local_audio_search_round at 2131231310.
     */
    public static final int shape_item_ast_task_dispatch_round_bottom;
    public static final int shape_item_ast_task_dispatch_round_middle;
    public static final int shape_item_ast_task_dispatch_round_top;
    public static final int shape_local_audio_search_round = 2131231310;
    public static final int svg_ic_ast_task_dispatch_popup_bg = 2131231319;
    public static final int svg_ic_ast_task_dispatch_popup_bg_50dp;
    public static final int tooltip_frame_dark = 2131231322;
    public static final int tooltip_frame_light = 2131231323;
    public static final int upload_progressbar = 2131231325;
    /**
     * These are the last two fields, and both are blank. They take 2131231333 and 2131231334, the
     * highest values in the class.
     */
    public static final int wheel_bg;
    public static final int wheel_val;

    static {
        // The JVM runs this block once, when the class is first initialized. Java requires each
        // blank final field to be assigned exactly once here. Dropping a line or adding an
        // initializer to a blank field's declaration stops the file from compiling. Assignments
        // follow the declaration order, but nothing reads these fields inside this block, so the
        // order does not affect the result.
        ast_arrow_up = 2131230856;
        ast_audio_translate_disable_icon = 2131230858;
        ast_audio_translate_icon = 2131230859;
        ast_dispatch_msg_enable = 2131230867;
        ast_dispatch_msg_normal = 2131230868;
        ast_down = 2131230872;
        ast_edit_btn_gray = 2131230874;
        ast_edit_confirm = 2131230876;
        ast_edit_confirm_red = 2131230877;
        ast_email_sent_btn_finished_bg = 2131230882;
        ast_email_sent_btn_sending_bg = 2131230883;
        ast_email_sent_dialog_bg = 2131230884;
        ast_list_item_dispatch = 2131230893;
        ast_record_list_new = 2131230904;
        ast_record_navigation_commited_icon = 2131230905;
        ast_record_navigation_finished_icon = 2131230906;
        ast_record_navigation_ing_icon = 2131230908;
        ast_record_navigation_read_icon = 2131230909;
        ast_voice_list_search_icon = 2131230912;
        bg_ast_dispatch_date_picker = 2131230925;
        bg_ast_window = 2131230940;
        bg_ast_window_gray = 2131230941;
        bt_ast_record_pause = 2131230989;
        bt_ast_record_play = 2131230990;
        email_sent_edit_bg = 2131231040;
        email_sent_edit_invaild_bg = 2131231041;
        gray_loading = 2131231046;
        ic_folder_enter = 2131231091;
        ic_source_default = 2131231139;
        icon_mic_gif = 2131231158;
        icon_translateing_gif = 2131231163;
        icon_upload_sucess_gif = 2131231164;
        icon_voice_wave_gif_one = 2131231165;
        selector_ast_record_navigation_item_bg = 2131231238;
        selector_ast_voice_item = 2131231239;
        shape_ast_task_dispatch_round = 2131231271;
        shape_item_ast_task_dispatch_round_bottom = 2131231307;
        shape_item_ast_task_dispatch_round_middle = 2131231308;
        shape_item_ast_task_dispatch_round_top = 2131231309;
        svg_ic_ast_task_dispatch_popup_bg_50dp = 2131231320;
        wheel_bg = 2131231333;
        wheel_val = 2131231334;
    }
}
