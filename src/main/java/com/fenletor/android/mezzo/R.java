package com.fenletor.android.mezzo;

public final class R {

    private R() {
    }

    public static final class animator {
        private animator() {
        }

        public static int fade_out = 2130837509;

        public static int rotation = 2130837549;
    }

    public static final class array {
        private array() {
        }

        public static int full_month_names = 2130903040;

        public static int if_scene_active = 2130903041;

        public static int pill_frequency = 2130903042;

        public static int scene_creation_time_date_types = 2130903043;

        public static int scene_creation_time_types = 2130903044;

        public static int scene_menu_items = 2130903045;

        public static int secu_panic_dialog_items = 2130903046;

        public static int settings_pill_reminders_duration = 2130903047;

        public static int settings_pill_reminders_schedule = 2130903048;

        public static int short_week_days = 2130903049;

        public static int specific_days_summary = 2130903050;

        public static int specific_days_week_days = 2130903051;

        public static int temperature_control_view_more_options = 2130903052;
    }

    public static final class attr {
        private attr() {
        }

        public static int adb_image = 2130968620;

        public static int adb_image_colour = 2130968621;

        public static int adb_title = 2130968622;

        public static int adb_title_colour = 2130968623;

        public static int arc_color_1 = 2130968647;

        public static int arc_color_2 = 2130968648;

        public static int arc_initial_progress = 2130968649;

        public static int arc_max_progress = 2130968650;

        public static int arc_thickness = 2130968651;

        public static int arrow_visibility = 2130968655;

        public static int cb_content_color = 2130968787;

        public static int cb_content_size = 2130968788;

        public static int cb_header = 2130968789;

        public static int cb_header_color = 2130968790;

        public static int cb_text = 2130968791;

        public static int ctb_description = 2130969007;

        public static int ctb_src = 2130969008;

        public static int ctb_title = 2130969009;

        public static int dte_content_left = 2130969084;

        public static int dte_content_right = 2130969085;

        public static int dte_enabled = 2130969086;

        public static int dte_image = 2130969087;

        public static int dte_is_left_image_shown = 2130969088;

        public static int dte_title = 2130969089;

        public static int enabled = 2130969105;

        public static int gradient_thickness = 2130969276;

        public static int hint = 2130969304;

        public static int image = 2130969331;

        public static int is_arrow_visible = 2130969361;

        public static int is_edit = 2130969362;

        public static int is_text = 2130969363;

        public static int item_text = 2130969396;

        public static int item_title = 2130969397;

        public static int left_image = 2130969492;

        public static int lines = 2130969500;

        public static int main_image = 2130969559;

        public static int mbi_image = 2130969642;

        public static int mbi_title = 2130969643;

        public static int mezzo_description = 2130969722;

        public static int mezzo_description_text_color = 2130969723;

        public static int mezzo_title = 2130969724;

        public static int mezzo_title_text_color = 2130969725;

        public static int misv_description = 2130969734;

        public static int misv_icon = 2130969735;

        public static int misv_is_divider_visible = 2130969736;

        public static int misv_title = 2130969737;

        public static int miv_icon = 2130969738;

        public static int miv_is_divider_visible = 2130969739;

        public static int miv_message = 2130969740;

        public static int miv_title = 2130969741;

        public static int right_image = 2130969931;

        public static int sob_is_arrow_shown = 2130970021;

        public static int sob_text = 2130970022;

        public static int ste_content = 2130970064;

        public static int ste_enabled = 2130970065;

        public static int ste_image = 2130970066;

        public static int ste_title = 2130970067;

        public static int text = 2130970135;

        public static int text_color = 2130970213;

        public static int timer_duration = 2130970245;

        public static int timer_scene = 2130970246;

        public static int timer_title = 2130970247;

        public static int timer_type = 2130970248;

        public static int utf8_max_length = 2130970333;
    }

    public static final class color {
        private color() {
        }

        public static int accent_color = 2131099673;

        public static int acid_green = 2131099676;

        public static int acid_red = 2131099677;

        public static int action_bar_background = 2131099678;

        public static int activity_wizard_map_background = 2131099679;

        public static int airplane_wizard_step_green = 2131099680;

        public static int airplane_wizard_step_red = 2131099681;

        public static int alert_message_background = 2131099682;

        public static int automation_list_item_disabled_bg = 2131099685;

        public static int automation_list_item_text_color_bg_selector = 2131099686;

        public static int automation_list_item_text_disabled_color = 2131099687;

        public static int bgColor = 2131099693;

        public static int black = 2131099694;

        public static int bottom_bar_bg = 2131099695;

        public static int btnText = 2131099702;

        public static int btn_bg_color = 2131099703;

        public static int button_description_text_color = 2131099704;

        public static int button_description_text_color_disabled = 2131099705;

        public static int button_description_text_color_pressed = 2131099706;

        public static int camera_records_list_item_selected_color = 2131099711;

        public static int cardview_backgroud_color = 2131099712;

        public static int cellular_strength_orange = 2131099717;

        public static int cellular_strength_yellow = 2131099718;

        public static int disable_color_selector = 2131099789;

        public static int disable_color_transparent_selector = 2131099790;

        public static int disabled_item_color = 2131099791;

        public static int drawer_header_bg_color = 2131099792;

        public static int drawer_header_bg_color_selected = 2131099793;

        public static int drawer_header_text_color = 2131099794;

        public static int energy_usage_bg = 2131099795;

        public static int fab_color = 2131099798;

        public static int float_action_menu_background = 2131099799;

        public static int functions_disabled_color = 2131099802;

        public static int functions_disabled_eighty_percent_transparent_color = 2131099803;

        public static int functions_disabled_transparent_color = 2131099804;

        public static int functions_enabled_color = 2131099805;

        public static int geofence_color_active = 2131099806;

        public static int geofence_color_border = 2131099807;

        public static int geofence_color_edit_circles = 2131099808;

        public static int geofence_color_edit_circles_transparent = 2131099809;

        public static int geofence_color_inactive = 2131099810;

        public static int geofence_color_info = 2131099811;

        public static int green = 2131099812;

        public static int green_button_selector = 2131099813;

        public static int green_theme_tab_text = 2131099814;

        public static int grey = 2131099815;

        public static int grey2 = 2131099816;

        public static int grey3 = 2131099817;

        public static int home_arm_button_color_1 = 2131099820;

        public static int home_arm_button_color_2 = 2131099821;

        public static int home_disarm_button_color_1 = 2131099822;

        public static int home_disarm_button_color_2 = 2131099823;

        public static int home_info_line_bg = 2131099824;

        public static int hub_event_background = 2131099825;

        public static int icon_button_bg_color = 2131099826;

        public static int icon_button_border_color = 2131099827;

        public static int icon_button_dark_text_color = 2131099828;

        public static int keypad_arm_home_button_selector = 2131099829;

        public static int keypad_events_button_selector = 2131099830;

        public static int keypad_panic_button_selector = 2131099831;

        public static int light_text_color = 2131099832;

        public static int main_background = 2131100456;

        public static int main_dialog_bg_color = 2131100458;

        public static int main_dialog_button_text_color = 2131100459;

        public static int main_dialog_edge_color = 2131100460;

        public static int main_dialog_text_color = 2131100461;

        public static int main_dialog_title_color = 2131100462;

        public static int main_text_color = 2131100463;

        public static int material_button_gray = 2131100467;

        public static int material_button_green_selector = 2131100468;

        public static int material_button_green_selector_new = 2131100469;

        public static int material_button_red_selector = 2131100470;

        public static int material_button_transparent_selector = 2131100471;

        public static int material_dark_gray = 2131100473;

        public static int material_light_gray = 2131100561;

        public static int material_main_accent_color = 2131100562;

        public static int material_red = 2131100625;

        public static int material_text_field_error = 2131100632;

        public static int mezzo_button_description_color_selector = 2131100645;

        public static int mezzo_button_pressed = 2131100646;

        public static int mezzo_button_text_color_selector = 2131100647;

        public static int my_home_router_error_text_bg = 2131100720;

        public static int radio_button_background_selector = 2131101101;

        public static int red = 2131101102;

        public static int scene_device_background_color = 2131101105;

        public static int scene_grey = 2131101106;

        public static int scene_item_selected_color = 2131101107;

        public static int scene_red = 2131101108;

        public static int scene_summary_dot_stroke_color = 2131101109;

        public static int scene_temperature_blue = 2131101110;

        public static int scene_temperature_red = 2131101111;

        public static int scene_text_field_background_color = 2131101112;

        public static int scene_text_green = 2131101113;

        public static int scene_time_content_disabled = 2131101114;

        public static int scene_time_element_disabled = 2131101115;

        public static int scene_time_element_enabled = 2131101116;

        public static int scene_white_end = 2131101117;

        public static int scene_white_start = 2131101118;

        public static int security_button_color1 = 2131101123;

        public static int security_button_color2 = 2131101124;

        public static int security_tab_arm_home_btn_color = 2131101125;

        public static int security_tab_background = 2131101126;

        public static int security_tab_stroke_color = 2131101127;

        public static int seekbar_progress_tint = 2131101128;

        public static int seekbar_settings_dialog_bg_color = 2131101129;

        public static int select_device_set_add_all_btn_color = 2131101130;

        public static int semi_transparent_green = 2131101131;

        public static int semi_transparent_green_2 = 2131101132;

        public static int semi_transparent_white = 2131101133;

        public static int separator_color = 2131101134;

        public static int settings_common_subitem_text_color = 2131101135;

        public static int settings_item_text_color_selector = 2131101136;

        public static int settings_section_color = 2131101137;

        public static int settings_subitem_text_color_selector = 2131101138;

        public static int side_menu_background = 2131101139;

        public static int static_picker_color_blue = 2131101142;

        public static int static_picker_color_cyan = 2131101143;

        public static int static_picker_color_green = 2131101144;

        public static int static_picker_color_light1 = 2131101145;

        public static int static_picker_color_light2 = 2131101146;

        public static int static_picker_color_light3 = 2131101147;

        public static int static_picker_color_orange = 2131101148;

        public static int static_picker_color_pink = 2131101149;

        public static int static_picker_color_purple = 2131101150;

        public static int static_picker_color_red = 2131101151;

        public static int static_picker_color_transparent = 2131101152;

        public static int static_picker_color_white = 2131101153;

        public static int static_picker_color_yellow = 2131101154;

        public static int status_green = 2131101155;

        public static int status_red = 2131101156;

        public static int sub_background = 2131101158;

        public static int switch_thumb_green_selector = 2131101161;

        public static int switch_track_green_selector = 2131101166;

        public static int text_button_color_selector = 2131101167;

        public static int text_color_gray = 2131101169;

        public static int textview_walkway_text_color_selector = 2131101171;

        public static int timer_element_background = 2131101172;

        public static int timer_element_text_color = 2131101173;

        public static int toast_background_color = 2131101174;

        public static int toast_text = 2131101175;

        public static int tool_bar_text_color = 2131101176;

        public static int toolbar_icon_color = 2131101177;

        public static int translucent = 2131101180;

        public static int translucent_white = 2131101181;

        public static int transparent = 2131101182;

        public static int transparent_button_background_selector = 2131101183;

        public static int transparent_white = 2131101184;

        public static int walkway_button_bg = 2131101187;

        public static int walkway_button_bg_pressed = 2131101188;

        public static int walkway_button_red_bg = 2131101189;

        public static int walkway_button_red_bg_pressed = 2131101190;

        public static int walkway_button_red_stroke_color = 2131101191;

        public static int walkway_button_stroke_color = 2131101192;

        public static int walkway_button_text_color = 2131101193;

        public static int walkway_white_button_bg = 2131101194;

        public static int walkway_white_button_bg_pressed = 2131101195;

        public static int walkway_white_button_stroke_color = 2131101196;

        public static int walkway_white_button_text_color = 2131101197;

        public static int white = 2131101198;

        public static int white_dialog_bg = 2131101199;

        public static int white_dialog_stroke_color = 2131101200;

        public static int wizard_dialog_bg_color = 2131101201;

        public static int wizard_dialog_edge_color = 2131101202;

        public static int wizard_dialog_text_color = 2131101203;

        public static int wizard_green = 2131101204;

        public static int wizard_light_green = 2131101205;

        public static int wizard_start_fork_icon_bg = 2131101206;

        public static int zw_options_bg = 2131101207;
    }

}
