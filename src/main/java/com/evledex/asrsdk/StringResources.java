/*
 * Collects the int identifiers of the SDK's text strings as public static final fields of one
 * final class, so callers pass a field name wherever a string identifier is expected instead of a
 * raw number. There are no methods and no state that changes at run time. Each field is a
 * compile-time constant that javac copies into every class reading it, so editing a value here
 * only reaches those classes after they are recompiled too. Values increase down the list with
 * gaps between some runs, and every field has a distinct value.
 */
package com.evledex.asrsdk;

/*
 * 字符串资源类
 */
public final class StringResources{
    /**
     * The abc_ fields form one unbroken run of 39 values, from 2131755029 here to 2131755067 for
     * abc_toolbar_collapse_description.
     */
    public static final int abc_action_bar_home_description = 2131755029;
    public static final int abc_action_bar_up_description = 2131755030;
    public static final int abc_action_menu_overflow_description = 2131755031;
    public static final int abc_action_mode_done = 2131755032;
    public static final int abc_activity_chooser_view_see_all = 2131755033;
    public static final int abc_activitychooserview_choose_application = 2131755034;
    public static final int abc_capital_off = 2131755035;
    public static final int abc_capital_on = 2131755036;
    public static final int abc_font_family_body_1_material = 2131755037;
    public static final int abc_font_family_body_2_material = 2131755038;
    public static final int abc_font_family_button_material = 2131755039;
    public static final int abc_font_family_caption_material = 2131755040;
    public static final int abc_font_family_display_1_material = 2131755041;
    public static final int abc_font_family_display_2_material = 2131755042;
    public static final int abc_font_family_display_3_material = 2131755043;
    public static final int abc_font_family_display_4_material = 2131755044;
    public static final int abc_font_family_headline_material = 2131755045;
    public static final int abc_font_family_menu_material = 2131755046;
    public static final int abc_font_family_subhead_material = 2131755047;
    public static final int abc_font_family_title_material = 2131755048;
    public static final int abc_menu_alt_shortcut_label = 2131755049;
    public static final int abc_menu_ctrl_shortcut_label = 2131755050;
    public static final int abc_menu_delete_shortcut_label = 2131755051;
    public static final int abc_menu_enter_shortcut_label = 2131755052;
    public static final int abc_menu_function_shortcut_label = 2131755053;
    public static final int abc_menu_meta_shortcut_label = 2131755054;
    public static final int abc_menu_shift_shortcut_label = 2131755055;
    public static final int abc_menu_space_shortcut_label = 2131755056;
    public static final int abc_menu_sym_shortcut_label = 2131755057;
    public static final int abc_prepend_shortcut_label = 2131755058;
    public static final int abc_search_hint = 2131755059;
    public static final int abc_searchview_description_clear = 2131755060;
    public static final int abc_searchview_description_query = 2131755061;
    public static final int abc_searchview_description_search = 2131755062;
    public static final int abc_searchview_description_submit = 2131755063;
    public static final int abc_searchview_description_voice = 2131755064;
    public static final int abc_shareactionprovider_share_with = 2131755065;
    public static final int abc_shareactionprovider_share_with_application = 2131755066;
    public static final int abc_toolbar_collapse_description = 2131755067;
    /**
     * The numbering jumps from 2131755067 to 2131755131 here; nothing in the class depends on
     * values being consecutive, only on each being distinct.
     */
    public static final int app_name = 2131755131;
    public static final int appbar_scrolling_view_behavior = 2131755132;
    public static final int ast_permission_rationale = 2131755133;
    public static final int audio_file_not_exist = 2131755134;
    public static final int audio_invalid = 2131755135;
    public static final int audio_upload_fail = 2131755136;
    /**
     * bottom_sheet_behavior takes 2131755138, skipping 2131755137, which no field in this class
     * uses.
     */
    public static final int bottom_sheet_behavior = 2131755138;
    /**
     * The four brvah_ fields run one apart from 2131755139 to 2131755142.
     */
    public static final int brvah_app_name = 2131755139;
    public static final int brvah_load_end = 2131755140;
    public static final int brvah_load_failed = 2131755141;
    public static final int brvah_loading = 2131755142;
    /**
     * cancel and confirm sit ten apart, 2131755144 and 2131755154, with only the two
     * character_counter_ fields between them.
     */
    public static final int cancel = 2131755144;
    public static final int character_counter_content_description = 2131755145;
    public static final int character_counter_pattern = 2131755146;
    public static final int confirm = 2131755154;
    public static final int copy_number = 2131755156;
    public static final int default_filedownloader_notification_content = 2131755158;
    public static final int default_filedownloader_notification_title = 2131755159;
    public static final int export_text = 2131755202;
    public static final int fab_transformation_scrim_behavior = 2131755203;
    public static final int fab_transformation_sheet_behavior = 2131755204;
    public static final int guide_mobile = 2131755221;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755227;
    public static final int loading = 2131755307;
    public static final int meeting_record = 2131755318;
    public static final int mtrl_chip_close_icon_content_description = 2131755321;
    public static final int no_network_error = 2131755324;
    public static final int password_toggle_content_description = 2131755330;
    /**
     * From path_password_eye through per_record_sdcard_title the values run one apart, 2131755332
     * to 2131755345.
     */
    public static final int path_password_eye = 2131755332;
    public static final int path_password_eye_mask_strike_through = 2131755333;
    public static final int path_password_eye_mask_visible = 2131755334;
    public static final int path_password_strike_through = 2131755335;
    /**
     * Each per_..._desc field sits one below its matching per_..._title, as 2131755336 and
     * 2131755337 show; the pairing exists only in the names and values, with no code linking the
     * two.
     */
    public static final int per_ast_microphone_desc = 2131755336;
    public static final int per_ast_microphone_title = 2131755337;
    public static final int per_ast_sdcard_desc = 2131755338;
    public static final int per_ast_sdcard_title = 2131755339;
    public static final int per_quick_voice_microphone_desc = 2131755340;
    public static final int per_quick_voice_microphone_title = 2131755341;
    public static final int per_record_microphone_desc = 2131755342;
    public static final int per_record_microphone_title = 2131755343;
    public static final int per_record_sdcard_desc = 2131755344;
    public static final int per_record_sdcard_title = 2131755345;
    /**
     * The permission_ fields are not consecutive: 2131755348, 2131755354, 2131755357, then
     * 2131755359 to 2131755363 one apart.
     */
    public static final int permission_ast_record = 2131755348;
    public static final int permission_person_sdcard = 2131755354;
    public static final int permission_read_sdcard = 2131755357;
    public static final int permission_record_audio = 2131755359;
    public static final int permission_request_audio = 2131755360;
    public static final int permission_request_record = 2131755361;
    public static final int permission_request_sdcard = 2131755362;
    public static final int permission_voice_quick = 2131755363;
    /**
     * The field holds only an identifier; the 24 in its name is not checked or applied anywhere in
     * this class.
     */
    public static final int please_input_a_file_name_not_more_than_24_char = 2131755366;
    public static final int please_input_a_new_file_name = 2131755367;
    public static final int rationale_ask = 2131755371;
    public static final int rationale_ask_again = 2131755372;
    public static final int re_save = 2131755373;
    public static final int re_upload = 2131755374;
    public static final int read_phone_state = 2131755375;
    public static final int record_audio = 2131755377;
    public static final int record_audio_sdcard = 2131755378;
    /**
     * sdcard through section_space run one apart from 2131755387 to 2131755392.
     */
    public static final int sdcard = 2131755387;
    public static final int search = 2131755388;
    public static final int search_content = 2131755389;
    public static final int search_menu_title = 2131755390;
    public static final int search_result = 2131755391;
    public static final int section_space = 2131755392;
    /**
     * The values jump from 2131755392 to 2131755440 at socket_connect_fail.
     */
    public static final int socket_connect_fail = 2131755440;
    public static final int status_bar_notification_info_overflow = 2131755459;
    public static final int title_settings_dialog = 2131755465;
    /**
     * translate_fail, translate_ing and translate_word run one apart from 2131755466 to
     * 2131755468; the missing spaces around = on translate_word and unknown_error change nothing,
     * as those fields are declared like the rest.
     */
    public static final int translate_fail = 2131755466;
    public static final int translate_ing = 2131755467;
    public static final int translate_word=2131755468;
    /**
     * unknown_error takes 2131755471, skipping 2131755469 and 2131755470.
     */
    public static final int unknown_error=2131755471;
    /**
     * The last field holds the largest value in the class, 2131755472.
     */
    public static final int upload_ing = 2131755472;
}
