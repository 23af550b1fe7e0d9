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

    public static final class drawable {
        public static int ic_fluorescent_lamp=0x7f080284;
        public static int ic_fluorescent_lamp_2=0x7f080285;
        public static int ic_fridge=0x7f080286;
        public static int ic_full_puppy=0x7f080287;
        public static int ic_full_tv=0x7f080288;
        public static int ic_fullsignal0=0x7f080289;
        public static int ic_fullsignal1=0x7f08028a;
        public static int ic_fullsignal2=0x7f08028b;
        public static int ic_fullsignal3=0x7f08028c;
        public static int ic_fullsignal4=0x7f08028d;
        public static int ic_fullsignal5=0x7f08028e;
        public static int ic_fullsignal6=0x7f08028f;
        public static int ic_fullsignal7=0x7f080290;
        public static int ic_fullsignal8=0x7f080291;
        public static int ic_fullsignal9=0x7f080292;
        public static int ic_garage=0x7f080293;
        public static int ic_garage_car=0x7f080294;
        public static int ic_gate=0x7f080295;
        public static int ic_gates=0x7f080296;
        public static int ic_gazebo=0x7f080297;
        public static int ic_geofence=0x7f080298;
        public static int ic_glowing_bulb=0x7f080299;
        public static int ic_glowing_lamp=0x7f08029a;
        public static int ic_grey_center_thumb=0x7f08029b;
        public static int ic_groups_transparent=0x7f0802bc;
        public static int ic_hardware_backups=0x7f0802bd;
        public static int ic_hardware_cloud_activity=0x7f0802be;
        public static int ic_hardware_connectivity=0x7f0802bf;
        public static int ic_hardware_device_time=0x7f0802c0;
        public static int ic_hardware_errors_item=0x7f0802c1;
        public static int ic_hardware_factory_default=0x7f0802c2;
        public static int ic_hardware_lights=0x7f0802c3;
        public static int ic_hardware_low_power_modes=0x7f0802c4;
        public static int ic_hardware_reboot_device=0x7f0802c5;
        public static int ic_hardware_sound_settings=0x7f0802c6;
        public static int ic_hardware_twr_health=0x7f0802c7;
        public static int ic_header_lock=0x7f0802c8;
        public static int ic_header_mezzo=0x7f0802c9;
        public static int ic_header_person=0x7f0802ca;
        public static int ic_heater=0x7f0802cb;
        public static int ic_help_transparent=0x7f0802cc;
        public static int ic_home=0x7f0802cd;
        public static int ic_home_cameras=0x7f0802ce;
        public static int ic_home_plant=0x7f0802cf;
        public static int ic_home_security_alarm=0x7f0802d0;
        public static int ic_hourglass=0x7f0802d1;
        public static int ic_hub=0x7f0802d2;
        public static int ic_hub_2=0x7f0802d3;
        public static int ic_humidity_grey_transparent=0x7f0802d4;
        public static int ic_icon_cloud=0x7f0802d5;
        public static int ic_icon_geofence_side_menu=0x7f0802d6;
        public static int ic_icon_lower_left_corner=0x7f0802d7;
        public static int ic_icon_lower_right_corner=0x7f0802d8;
        public static int ic_icon_right_upper_corner=0x7f0802d9;
        public static int ic_icon_top_left_corner=0x7f0802da;
        public static int ic_icondiagnostic=0x7f0802db;
        public static int ic_icondoorlock=0x7f0802dc;
        public static int ic_icondoorunlock=0x7f0802dd;
        public static int ic_iconhome=0x7f0802de;
        public static int ic_iconmyactivity=0x7f0802df;
        public static int ic_iconmysecurity=0x7f0802e0;
        public static int ic_iconsignal=0x7f0802e1;
        public static int ic_info_button=0x7f0802e2;
        public static int ic_info_pipette=0x7f0802e3;
        public static int ic_information_outline=0x7f0802e4;
        public static int ic_insect_lamp_killer=0x7f0802e5;
        public static int ic_kettle=0x7f0802e6;
        public static int ic_keypad=0x7f0802e8;
        public static int ic_kitchen=0x7f0802e9;
        public static int ic_kitten=0x7f0802ea;
        public static int ic_laptop=0x7f0802eb;
        public static int ic_large_sofa=0x7f0802ec;

        public static int ic_launcher_background=0x7f0802ed;
        public static int ic_launcher_background_debug=0x7f0802ee;
        public static int ic_launcher_background_production=0x7f0802ef;
        public static int ic_launcher_background_staging=0x7f0802f0;
        public static int ic_launcher_mezzo_foreground=0x7f0802f1;
        public static int ic_light_switch=0x7f0802f2;
        public static int ic_light_switch_on=0x7f0802f3;
        public static int ic_link_to_support_portal=0x7f0802f4;
        public static int ic_location=0x7f0802f5;
        public static int ic_long_back_button=0x7f0802f6;
        public static int ic_lowpowermode=0x7f0802f7;
        public static int ic_mdi_sync=0x7f0802fc;
        public static int ic_medical=0x7f080303;
        public static int ic_menu_about=0x7f080304;
        public static int ic_menu_alert_contacts=0x7f080305;
        public static int ic_menu_application=0x7f080306;
        public static int ic_menu_automation=0x7f080307;
        public static int ic_menu_cloud_log_out=0x7f080308;
        public static int ic_menu_data_cleansing=0x7f080309;
        public static int ic_menu_device_list=0x7f08030a;
        public static int ic_menu_geofences=0x7f08030b;
        public static int ic_menu_hardware=0x7f08030c;
        public static int ic_menu_help=0x7f08030d;
        public static int ic_menu_home=0x7f08030e;
        public static int ic_menu_hub_groups=0x7f08030f;
        public static int ic_menu_hub_rooms=0x7f080310;
        public static int ic_menu_notification_settings=0x7f080311;
        public static int ic_menu_security=0x7f080313;
        public static int ic_menu_sync_all=0x7f080314;
        public static int ic_menu_timers=0x7f080315;
        public static int ic_menu_trusted_ssids=0x7f080316;
        public static int ic_menu_users=0x7f080317;
        public static int ic_menu_zwave=0x7f080318;
        public static int ic_mezzo_errors=0x7f08031a;
        public static int ic_mezzo_hub_transparent=0x7f08031b;
        public static int ic_mezzo_lights_high=0x7f08031c;
        public static int ic_mezzo_lights_off=0x7f08031d;
        public static int ic_mezzo_list=0x7f08031e;
        public static int ic_mezzo_logo=0x7f08031f;
        public static int ic_mezzo_offline=0x7f080320;
        public static int ic_mezzo_online=0x7f080321;
        public static int ic_mezzo_transparent=0x7f080322;
        public static int ic_mezzo_white=0x7f080323;
        public static int ic_mezzoalarm=0x7f080324;
        public static int ic_mezzoarm=0x7f080325;
        public static int ic_mezzodirect=0x7f080326;
        public static int ic_mezzolight=0x7f080327;
        public static int ic_mezzotime=0x7f080328;
        public static int ic_mezzovoiceall=0x7f080329;
        public static int ic_mezzovoices=0x7f08032a;
        public static int ic_mezzovolume=0x7f08032b;
        public static int ic_mezzowifi=0x7f08032c;
        public static int ic_mode_edit_black_48dp=0x7f08032d;

        public static int ic_multilevel_air_sensor=0x7f0803b4;
        public static int ic_multilevel_humidity_sensor=0x7f0803b5;
        public static int ic_multilevel_luminance_sensor=0x7f0803b6;
        public static int ic_multilevel_sensor=0x7f0803b7;
        public static int ic_multilevel_ultraviolet_sensor=0x7f0803b8;
        public static int ic_music=0x7f0803b9;
        public static int ic_n_central_device_activated=0x7f0803ba;
        public static int ic_n_central_device_not_activated=0x7f0803bb;
        public static int ic_network=0x7f0803bc;
        public static int ic_network_transparent=0x7f0803bd;
        public static int ic_notifications_transparent=0x7f0803be;
        public static int ic_opened_garage=0x7f0803bf;
        public static int ic_outdoor_wall_light_4=0x7f0803c0;
        public static int ic_pencil=0x7f0803c1;
        public static int ic_peper_grinder=0x7f0803c2;
        public static int ic_person_black_36dp=0x7f0803c3;
        public static int ic_phone=0x7f0803c4;
        public static int ic_phone_2=0x7f0803c5;
        public static int ic_pipette=0x7f0803c7;
        public static int ic_plus=0x7f0803c8;
        public static int ic_pocket_door=0x7f0803c9;
        public static int ic_pool_2=0x7f0803ca;
        public static int ic_pool_3=0x7f0803cb;
        public static int ic_pool_4=0x7f0803cc;
        public static int ic_pool_5=0x7f0803cd;
        public static int ic_pool_6=0x7f0803ce;
        public static int ic_power_button=0x7f0803cf;
        public static int ic_power_strip=0x7f0803d0;
        public static int ic_powerpoint=0x7f0803d1;
        public static int ic_printer=0x7f0803d2;
        public static int ic_pump=0x7f0803d3;
        public static int ic_puppy=0x7f0803d4;
        public static int ic_reading_lamp=0x7f0803d5;
        public static int ic_reading_lamp_scheme=0x7f0803d6;
        public static int ic_reminder_transparent=0x7f0803d7;
        public static int ic_remote=0x7f0803d8;
        public static int ic_remote_dark=0x7f0803d9;
        public static int ic_replay=0x7f0803da;
        public static int ic_reset=0x7f0803db;
        public static int ic_reset_gear=0x7f0803dc;
        public static int ic_reset_gear_empty=0x7f0803dd;
        public static int ic_review_edit=0x7f0803de;
        public static int ic_rooms_transparent=0x7f0803e0;
        public static int ic_router=0x7f0803e1;
        public static int ic_save_white_36dp=0x7f0803e2;
        public static int ic_scene_another_scene_icon=0x7f0803e3;
        public static int ic_scene_calendar_icon=0x7f0803e4;
        public static int ic_scene_device_icon=0x7f0803e5;
        public static int ic_scene_edit=0x7f0803e6;
        public static int ic_scene_exclamation=0x7f0803e7;
        public static int ic_scene_geofence=0x7f0803e8;
        public static int ic_scene_is_not_valid=0x7f0803e9;
        public static int ic_scene_pencil=0x7f0803ea;
        public static int ic_scene_timetable=0x7f0803eb;
        public static int ic_scenes_transparent=0x7f0803ec;
        public static int ic_sconce_lights=0x7f0803ed;
        public static int ic_search=0x7f0803ee;
        public static int ic_search_black_36dp=0x7f0803f0;
        public static int ic_security=0x7f0803f1;
        public static int ic_security_alarm_reporting_settings=0x7f0803f2;
        public static int ic_security_rules=0x7f0803f3;
        public static int ic_security_take_on_board_settings=0x7f0803f4;
        public static int ic_semi_transparent_right_arrow=0x7f0803f5;
        public static int ic_sensor_motion_detected=0x7f0803f6;
        public static int ic_sensor_notification=0x7f0803f7;
        public static int ic_sensor_sealed=0x7f0803f8;
        public static int ic_sensor_tamper_detected=0x7f0803f9;
        public static int ic_sensor_unsealed=0x7f0803fa;
        public static int ic_settings_contacts_transparent=0x7f0803fb;
        public static int ic_settings_timers=0x7f0803fd;
        public static int ic_settings_timers_small=0x7f0803fe;
        public static int ic_settings_user=0x7f0803ff;
        public static int ic_setup_wizard_transparent=0x7f080400;
        public static int ic_share=0x7f080401;
        public static int ic_shattered_window=0x7f080402;
        public static int ic_shower=0x7f080403;
        public static int ic_sim=0x7f080404;
        public static int ic_skip=0x7f080405;
        public static int ic_sliding_door=0x7f080406;
        public static int ic_smartlink_debug=0x7f080407;
        public static int ic_smartlink_prod=0x7f080408;
        public static int ic_smartlink_staging=0x7f080409;
        public static int ic_sofa=0x7f08040a;
        public static int ic_solar=0x7f08040b;
        public static int ic_solar_lamp=0x7f08040c;
        public static int ic_solar_panels=0x7f08040d;
        public static int ic_solar_panels_2=0x7f08040e;
        public static int ic_speaker=0x7f08040f;
        public static int ic_stairs=0x7f080410;
        public static int ic_standing_lamp=0x7f080411;
        public static int ic_standing_lamp_big=0x7f080412;
        public static int ic_stereo=0x7f080413;
        public static int ic_stereo2_transparent=0x7f080414;
        public static int ic_studio_microphone=0x7f080415;
        public static int ic_sun=0x7f080416;
        public static int ic_sun_bright=0x7f080417;
        public static int ic_support_portal=0x7f080418;
        public static int ic_switch=0x7f080419;
        public static int ic_switch_horizontal=0x7f08041a;
        public static int ic_switch_vertical=0x7f08041b;
        public static int ic_switch_wifi=0x7f08041c;
        public static int ic_sync_white=0x7f08041d;
        public static int ic_take=0x7f08041e;
        public static int ic_tap=0x7f08041f;
        public static int ic_thermostat=0x7f080420;
        public static int ic_thermostat_dark=0x7f080421;
        public static int ic_three_dot=0x7f080422;
        public static int ic_tick=0x7f080423;
        public static int ic_toilets=0x7f080424;
        public static int ic_trash_bin=0x7f080425;
        public static int ic_trash_bin_thick=0x7f080426;
        public static int ic_tree_lights=0x7f080427;
        public static int ic_tv=0x7f080428;
        public static int ic_twr_info_pir_icon=0x7f080429;
        public static int ic_unknown_device=0x7f08042b;
        public static int ic_updatefirmware=0x7f08042c;
        public static int ic_user_trigger=0x7f08042d;
        public static int ic_users_transparent=0x7f08042e;
        public static int ic_uv_purple_transparent=0x7f08042f;
        public static int ic_video_library_white_24px=0x7f080430;
        public static int ic_view_list=0x7f080431;
        public static int ic_virtual_switch=0x7f080432;
        public static int ic_virtual_switch_icon=0x7f080433;
        public static int ic_voice_control=0x7f080434;
        public static int ic_volumeicon=0x7f08043d;
        public static int ic_wall_light=0x7f08043e;
        public static int ic_wall_light_2=0x7f08043f;
        public static int ic_wall_light_3=0x7f080440;
        public static int ic_wall_plug_type=0x7f080441;
        public static int ic_warm_heater=0x7f080442;
        public static int ic_water_pump=0x7f080443;
        public static int ic_wi_fi=0x7f080444;
        public static int ic_wifi=0x7f080445;
        public static int ic_wifi_gate=0x7f080446;
        public static int ic_x_cross=0x7f080447;
        public static int ic_z_wave=0x7f080448;
        public static int ic_zw_exclude_mode=0x7f080449;
        public static int ic_zw_include_mode=0x7f08044a;
        public static int ic_zw_included_as_sub_controller=0x7f08044b;
        public static int ic_zw_network_health=0x7f08044c;
        public static int ic_zw_zwave_network_home_id=0x7f08044d;
        public static int ic_zw_zwave_network_neighbour=0x7f08044e;
        public static int ic_zwave=0x7f08044f;
        public static int icon_button_bg=0x7f080450;
        public static int icon_button_image_bg=0x7f080451;
        public static int icon_button_selector=0x7f080452;
        public static int icon_camera_automation=0x7f080453;
        public static int icon_check_box_outline_green=0x7f080454;
        public static int icon_edit_hub=0x7f080455;
        public static int icon_geofence_settings=0x7f080456;
        public static int icon_home_wifi_router_fat=0x7f080457;
        public static int icon_minus=0x7f080458;
        public static int icon_perimeter_armed=0x7f080459;
        public static int icon_plus=0x7f08045a;
        public static int icon_profile_arrows_and_hub=0x7f08045b;
        public static int icon_signal_white=0x7f08045c;
        public static int icon_sort_automation=0x7f08045d;
        public static int icon_wireless_automation=0x7f08045e;
        public static int icon_zwave_automation=0x7f08045f;
        public static int iconu_hoo_automation=0x7f080460;
        public static int info=0x7f080464;
        public static int item_row=0x7f080465;
        public static int item_scene_timer_background_selector=0x7f080466;
        public static int keypad_button_background_selector=0x7f080467;
        public static int left_arrow=0x7f080468;
        public static int left_hub=0x7f080469;
        public static int left_router=0x7f08046a;
        public static int map_stub=0x7f08048e;
        public static int menu_icon=0x7f0804c8;
        public static int mezzo_about=0x7f0804c9;
        public static int mezzo_bottom_light_blue=0x7f0804ca;
        public static int mezzo_bottom_light_cyan=0x7f0804cb;
        public static int mezzo_bottom_light_green=0x7f0804cc;
        public static int mezzo_bottom_light_off=0x7f0804cd;
        public static int mezzo_button_background_selector=0x7f0804ce;
        public static int mezzo_dialog_bg=0x7f0804cf;
        public static int mezzo_dialog_list_item_selector=0x7f0804d0;
        public static int mezzo_progress_drawable=0x7f0804d1;
        public static int mezzo_startup=0x7f0804d2;
        public static int mezzo_top_light_blue=0x7f0804d3;
        public static int mezzo_top_light_cyan=0x7f0804d4;
        public static int mezzo_top_light_green=0x7f0804d5;
        public static int mezzo_top_light_off=0x7f0804d6;
        public static int mezzo_voice=0x7f0804d7;
        public static int my_cameras=0x7f08051a;
        public static int my_devices=0x7f08051b;
        public static int my_energy=0x7f08051c;
        public static int my_health=0x7f08051d;
        public static int my_scenes=0x7f08051e;
        public static int my_security=0x7f08051f;
        public static int ncentral_successfully_configured=0x7f080521;
        public static int ness_logo=0x7f080522;
        public static int ness_logo_animation=0x7f080523;
        public static int ness_logo_red=0x7f080524;
        public static int network_mode_icon=0x7f080525;
        public static int notready=0x7f080533;
        public static int numberpicker_selection_divider=0x7f080534;
        public static int orange_lamp=0x7f080535;
        public static int pillreminder=0x7f080536;
        public static int pink_lamp=0x7f080537;
        public static int proceed_tick_white=0x7f08053c;
        public static int progress_mezzo_main=0x7f08053d;
        public static int progress_mezzo_wizard=0x7f08053e;
        public static int purple_lamp=0x7f08053f;
        public static int radio_gray_selector=0x7f080544;
        public static int radio_green_selector=0x7f080545;
        public static int red_lamp=0x7f080546;
        public static int red_mezzo=0x7f080547;
        public static int red_rectangle=0x7f080548;
        public static int review_icon=0x7f080549;
        public static int right_arrow=0x7f08054a;
        public static int right_arrow_disabled=0x7f08054b;
        public static int right_arrow_selector=0x7f08054c;
        public static int right_phone=0x7f08054d;
        public static int ripple_background_without_coroners_selector=0x7f08054e;
        public static int ripple_button_selector=0x7f08054f;
        public static int ripple_device_button_selector=0x7f080550;
        public static int rounded_rectangle_selector=0x7f080551;
        public static int s1=0x7f080552;
        public static int s2=0x7f080553;
        public static int s3=0x7f080554;
        public static int s4=0x7f080555;
        public static int s5=0x7f080556;
        public static int s6=0x7f080557;
        public static int scan=0x7f080558;
        public static int scan_button_selector=0x7f080559;
        public static int scene_device_shape=0x7f08055a;
        public static int scenes_list_item_icon=0x7f08055b;
        public static int sealed=0x7f08055c;
        public static int securihub_automation_floorplan=0x7f08055d;
        public static int securihub_automation_floorplan_red=0x7f08055e;
        public static int securihub_automation_groups=0x7f08055f;
        public static int securihub_automation_groups_red=0x7f080560;
        public static int securihub_automation_groups_scenes=0x7f080561;
        public static int securihub_automation_groups_scenes_red=0x7f080562;
        public static int security_armall=0x7f080563;
        public static int security_armstatus=0x7f080564;
        public static int security_disarmall=0x7f080565;
        public static int security_hear=0x7f080566;
        public static int security_myevents=0x7f080567;
        public static int security_panic=0x7f080568;
        public static int security_panic_black=0x7f080569;
        public static int security_panic_icon=0x7f08056a;
        public static int security_speak=0x7f08056b;
        public static int seek_bar_background=0x7f08056c;
        public static int seek_bar_background_fill=0x7f08056d;
        public static int seek_bar_progress_fill=0x7f08056e;
        public static int seek_bar_thumb=0x7f08056f;
        public static int seek_bar_thumb_small=0x7f080570;
        public static int seekbar_dialog_bg=0x7f080571;
        public static int seekbar_thumb_animation=0x7f080572;
        public static int selected_color_foreground=0x7f080573;
        public static int selected_dot=0x7f080574;
        public static int settings_item_edit_text_backround=0x7f080577;
        public static int settings_item_edit_text_backround_focused=0x7f080578;
        public static int signal_0=0x7f080579;
        public static int signal_1=0x7f08057a;
        public static int signal_2=0x7f08057b;
        public static int signal_3=0x7f08057c;
        public static int signal_4=0x7f08057d;
        public static int signal_5=0x7f08057e;
        public static int sim_card=0x7f08057f;
        public static int simple_button_selector=0x7f080580;
        public static int simple_button_selector_dark_with_corners=0x7f080581;
        public static int simple_button_selector_light=0x7f080582;
        public static int simple_light_selector=0x7f080583;
        public static int snooze=0x7f080584;
        public static int spinner_dropdown_item=0x7f080585;
        public static int switch_button_selector=0x7f080586;
        public static int switch_green_selector=0x7f080587;
        public static int switch_green_track_selector=0x7f080588;
        public static int switch_ios_selector=0x7f080589;
        public static int switch_ios_track_selector=0x7f08058a;
        public static int switch_off=0x7f08058b;
        public static int switch_on=0x7f08058c;
        public static int tab_selector=0x7f08058d;
        public static int tab_selector_2=0x7f08058e;
        public static int temperature_button_selector=0x7f08058f;
        public static int temperature_seek_bar_background=0x7f080590;
        public static int textview_walkway_background_selector=0x7f080592;
        public static int things_press_icon=0x7f080593;
        public static int time_press_icon=0x7f080594;
        public static int timer_list_element_selector=0x7f080595;
        public static int timer_shape=0x7f080596;
        public static int toast_background=0x7f080597;
        public static int toggle_off_anim=0x7f080598;
        public static int toggle_on_anim=0x7f080599;
        public static int top_automation_actif=0x7f08059c;
        public static int top_menu_automation=0x7f08059d;
        public static int top_menu_cam=0x7f08059e;
        public static int top_menu_cam_actif=0x7f08059f;
        public static int top_menu_energy=0x7f0805a0;
        public static int top_menu_energy_actif=0x7f0805a1;
        public static int top_menu_health=0x7f0805a2;
        public static int top_menu_health_actif=0x7f0805a3;
        public static int top_menu_scenes=0x7f0805a4;
        public static int top_menu_scenes_active=0x7f0805a5;
        public static int top_menu_security=0x7f0805a6;
        public static int top_menu_security_actif=0x7f0805a7;
        public static int transparent_bordered_shape=0x7f0805a8;
        public static int transparent_cornered_shape=0x7f0805a9;
        public static int trash=0x7f0805aa;
        public static int trigger_button_selector=0x7f0805ab;
    }

    public static final class id {
        public static int splash_screen_root_layout=2131297864;
        public static int ssid_layout=2131297877;
        public static int ssid=2131297874;
        public static int startButton=2131297881;
        public static int stateButton=2131297886;
        public static int stateOptionButton=2131297887;
        public static int state_image=2131297888;
        public static int state_slider=2131297889;
        public static int state_switch=2131297890;
        public static int state_sync_dialog=2131297891;
        public static int state_text=2131297892;
        public static int state_view_image_center=2131297893;
        public static int state_view_image_center_layout=2131297894;
        public static int state_view_image_left=2131297895;
        public static int state_view_image_left_layout=2131297896;
        public static int state_view_image_right=2131297897;
        public static int state_view_image_right_layout=2131297898;
        public static int status=2131297901;
        public static int status_frame=2131297903;
        public static int status_indicator=2131297904;
        public static int status_indicator_left=2131297905;
        public static int status_indicator_right=2131297906;
        public static int status_text=2131297907;
        public static int step_text=2131297908;
        public static int stopButton=2131297911;
        public static int subDevicesButton=2131297913;
        public static int subDevicesRecycler=2131297914;
        public static int subTitleText=2131297915;
        public static int subdevices_scroll_view=2131297916;
        public static int submitButton=2131297918;
        public static int submit_btn=2131297920;
        public static int subtitle=2131297921;
        public static int sundayButton=2131297922;
        public static int sunriseSunsetTypeFragment=2131297923;
        public static int surfaceView=2131297925;
        public static int sv_config_params=2131297926;
        public static int svbar=2131297927;
        public static int swipe=2131297928;
        public static int swipeRefreshLayout=2131297929;
        public static int swipe_refresh_layout=2131297930;
        public static int switchButton=2131297931;
        public static int switchColorFragment=2131297932;
        public static int switchImageView=2131297933;
        public static int switch_btn=2131297935;
        public static int switch_state_button=2131297936;
        public static int switch_title_text=2131297937;
        public static int switch_view=2131297938;
        public static int sync=2131297939;
        public static int tabLayout=2131297940;
        public static int tab_bar=2131297942;
        public static int tab_layout=2131297943;
        public static int table_root=2131297944;
        public static int text=2131297961;
        public static int textInputEditText=2131297964;
        public static int textInputLayout=2131297965;
        public static int textView=2131297970;
        public static int textView2=2131297971;
        public static int textView3=2131297972;
        public static int text_address=2131297974;
        public static int text_input=2131297975;
        public static int text_name=2131297979;
        public static int text_rational=2131297980;
        public static int text_scenes=2131297981;
        public static int text_searching=2131297982;
        public static int text_time=2131297983;
        public static int text_top=2131297984;
        public static int text_view_radius_label=2131297985;
        public static int text_view_radius_text=2131297986;
        public static int thenButton=2131297993;
        public static int thenMakeMyTextView=2131297994;
        public static int third_row=2131297995;
        public static int third_text_view=2131297996;
        public static int third_tip=2131297997;
        public static int thursdayButton=2131297998;
        public static int time=2131297999;
        public static int timeIc=2131298000;
        public static int timeIsButton=2131298001;
        public static int timePicker=2131298002;
        public static int timeSceneButton=2131298003;
        public static int time_text=2131298005;
        public static int time_view=2131298006;
        public static int timer=2131298007;
        public static int timer1=2131298008;
        public static int timer2=2131298009;
        public static int timer3=2131298010;
        public static int timer4=2131298011;
        public static int timer5=2131298012;
        public static int timer6=2131298013;
        public static int timer7=2131298014;
        public static int timer8=2131298015;
        public static int timerActionOptionsFragment=2131298016;
        public static int timerButton=2131298017;
        public static int timerDevicesFragment=2131298018;
        public static int timerStateButton=2131298019;
        public static int timer_text=2131298020;
        public static int timersFragment=2131298021;
        public static int timersSceneButton=2131298022;
        public static int timetableImageView=2131298023;
        public static int timetableLeftImageView=2131298024;
        public static int timetableRightImageView=2131298025;
        public static int tip_text=2131298026;
        public static int title=2131298028;
        public static int titleDescription=2131298029;
        public static int titleText=2131298031;
        public static int titleTextView=2131298032;
        public static int title_network_mode=2131298033;
        public static int title_network_settings=2131298034;
        public static int title_text=2131298036;
        public static int title_wifi_security=2131298037;
        public static int toAction=2131298038;
        public static int toActionCreation=2131298039;
        public static int toActionType=2131298040;
        public static int toAdjustDuration=2131298041;
        public static int toAdjustDurationFragment=2131298042;
        public static int toAnotherSceneSelection=2131298043;
        public static int toCapabilitySelection=2131298044;
        public static int toCloudActivityFragment=2131298045;
        public static int toCloudBackupsFragment=2131298046;
        public static int toColorSwitch=2131298047;
        public static int toColorSwitchType=2131298048;
        public static int toColorTypeSelection=2131298049;
        public static int toColourType=2131298050;
        public static int toColourTypeSelection=2131298051;
        public static int toColoursFragment=2131298052;
        public static int toCommonMultilevelFragment=2131298053;
        public static int toConditionCreation=2131298054;
        public static int toConditionType=2131298055;
        public static int toConnectivitySettingsFragment=2131298056;
        public static int toDateSelection=2131298057;
        public static int toDaysOfWeek=2131298058;
        public static int toDefaultColourSet=2131298059;
        public static int toDeviceErrorsFragment=2131298060;
        public static int toDeviceSelection=2131298061;
        public static int toDeviceTimeFragment=2131298062;
        public static int toDuration=2131298063;
        public static int toDurationAdjusting=2131298064;
        public static int toFactoryDefaultFragment=2131298065;
        public static int toFirmwareUpdateModeFragment=2131298066;
        public static int toGeofenceSelection=2131298067;
        public static int toHardwareErrorsFragment=2131298068;
        public static int toInfo=2131298069;
        public static int toItself=2131298070;
        public static int toLowPowerModesFragment=2131298071;
        public static int toLuminanceExplanation=2131298072;
        public static int toMultilevelMainFragment=2131298073;
        public static int toMultilevelSwitch=2131298074;
        public static int toOffsetSetup=2131298075;
        public static int toOptionSelection=2131298076;
        public static int toRebootDeviceFragment=2131298077;
        public static int toRetriggeringDevices=2131298078;
        public static int toRetriggeringTimerReview=2131298079;
        public static int toReview=2131298080;
        public static int toRgbColorSet=2131298081;
        public static int toRoomGroupActionTypeSelection=2131298082;
        public static int toSecurityDeviceOptionsFragment=2131298083;
        public static int toSelectBinarySwitch=2131298084;
        public static int toSelectBinarySwitchCondition=2131298085;
        public static int toSelectEventTypeFragment=2131298086;
        public static int toSelectGeofenceDirection=2131298087;
        public static int toSelectGeofenceFragment=2131298088;
        public static int toSelectNotificationTypeFragment=2131298089;
        public static int toSelectStateFragment=2131298090;
        public static int toSelectSubDeviceFragment=2131298091;
        public static int toSelectUsersFragment=2131298092;
        public static int toSensorType=2131298093;
        public static int toSensorTypeAlternative=2131298094;
        public static int toSoundSettingsFragment=2131298095;
        public static int toStateSelection=2131298096;
        public static int toStateType=2131298097;
        public static int toStateTypeSelection=2131298098;
        public static int toSunPositionTypeFragment=2131298099;
        public static int toSunriseSunsetType=2131298100;
        public static int toSwitchColor=2131298101;
        public static int toTextView=2131298102;
        public static int toTimeSelection=2131298103;
        public static int toTimeTypeSelection=2131298104;
        public static int toTimerActionOptions=2131298105;
        public static int toTimerDevicesFragment=2131298106;
        public static int toTimerList=2131298107;
        public static int toTimerSelection=2131298108;
        public static int toTwrDevicesHealthFragment=2131298109;
        public static int toUltravioletExplanation=2131298110;
        public static int toValueAfterSelection=2131298111;
        public static int toVirtualSwitchSelection=2131298112;
        public static int toWebActionTextFragment=2131298113;
        public static int toWebActionTypeFragment=2131298114;
        public static int toWhiteColourSelection=2131298115;
        public static int to_RoomGroupList=2131298116;
        public static int to_ZWaveDetailsHostFragment=2131298117;
        public static int to_about=2131298118;
        public static int to_aboutApp=2131298119;
        public static int to_addOrEditGeofence=2131298120;
        public static int to_addWirelessDeviceFragment=2131298121;
        public static int to_addZWaveDeviceFragment=2131298122;
        public static int to_addZWaveFragment=2131298123;
        public static int to_alertSettingsFragment=2131298126;
        public static int to_applicationSettings=2131298127;
        public static int to_armPerimeter=2131298128;
        public static int to_automationSettings=2131298129;
        public static int to_cameraSettings=2131298130;
        public static int to_cameraSettingsFragment=2131298131;
        public static int to_changeRoomGroupFragment=2131298132;
        public static int to_changeZWaveRoomGroupFragment=2131298133;
        public static int to_cloudSettings=2131298134;
        public static int to_contactListFragment=2131298135;
        public static int to_developerOptions=2131298136;
        public static int to_devicesFragment=2131298137;
        public static int to_devicesSorting=2131298138;
        public static int to_edit=2131298140;
        public static int to_editTimer=2131298141;
        public static int to_editWirelessDeviceFragment=2131298142;
        public static int to_editWirelessDeviceFragmentAfterAdding=2131298143;
        public static int to_editZWaveColoursMainFragment=2131298144;
        public static int to_editZWaveDeviceFragment=2131298145;
        public static int to_editZWaveSubDeviceSFragment=2131298146;
        public static int to_energyFragment=2131298147;
        public static int to_eventsFragment=2131298148;
        public static int to_geofenceListFragment=2131298150;
        public static int to_hardwareSettings=2131298151;
        public static int to_healthFragment=2131298152;
        public static int to_hubActivationFragment=2131298154;
        public static int to_hubActivationWaitingFragment=2131298155;
        public static int to_hubListFragment=2131298156;
        public static int to_manual_params=2131298158;
        public static int to_nativeProgramOptionsFragment=2131298159;
        public static int to_notificationSettingsFragment=2131298160;
        public static int to_reminders=2131298162;
        public static int to_replaceZWaveDeviceFragment=2131298163;
        public static int to_scenesFragment=2131298164;
        public static int to_scenesSorting=2131298165;
        public static int to_securityFragment=2131298166;
        public static int to_securitySettings=2131298167;
        public static int to_timersFragment=2131298170;
        public static int to_trustedWifiSettings=2131298171;
        public static int to_userList=2131298172;
        public static int to_virtualSwitches=2131298174;
        public static int to_webViewFragment=2131298175;
        public static int to_zWaveGraphEditZWaveDeviceFragment=2131298176;
        public static int to_zonesPanelFragment=2131298177;
        public static int to_zwNetworkHealthFragment=2131298178;
        public static int to_zwaveSettings=2131298179;
        public static int toggle_mode=2131298181;
        public static int toolbar=2131298182;
        public static int toolbarFrame=2131298183;
        public static int toolbarSettings=2131298184;
        public static int toolbarTitle=2131298185;
        public static int toolbar_status_view=2131298186;
        public static int topTip=2131298189;
        public static int top_layout=2131298191;
        public static int translucent_background=2131298203;
        public static int triggeringDeviceButton=2131298205;
        public static int trustedWifiListFragment=2131298206;
        public static int tuesdayButton=2131298207;
        public static int turnOffButton=2131298208;
        public static int turnOnButton=2131298209;
        public static int tv_empty_list=2131298210;
        public static int tv_no_scenes=2131298213;
        public static int tv_panic_timer=2131298214;
        public static int tv_ssid=2131298216;
        public static int twentyFivePercentTextView=2131298220;
        public static int twenty_fiv_percent_text_view=2131298221;
        public static int twrButton=2131298222;
        public static int twrDevicesHealthFragment=2131298223;
        public static int twr_device_health_item=2131298224;
        public static int txid_edit_text=2131298225;
        public static int txid_input_layout=2131298226;
        public static int txid_text=2131298227;
        public static int type=2131298228;
        public static int typeOneShot=2131298229;
        public static int typeRepeating=2131298230;
        public static int typeTextView=2131298231;
        public static int typeTimeOut=2131298232;
        public static int type_button=2131298233;
        public static int type_text=2131298234;
        public static int ultravioletExplanationFragment=2131298235;
        public static int ultravioletSensor=2131298236;
        public static int update_fw_item_button=2131298241;
        public static int userRequestTip=2131298244;
        public static int userTriggerButton=2131298245;
        public static int user_activity_recycler=2131298246;
        public static int user_list_item=2131298249;
        public static int user_name_text=2131298250;
        public static int user_role_text=2131298251;
        public static int usersRecycler=2131298255;
        public static int valueAfterDurationFragment=2131298257;
        public static int valueEditText=2131298258;
        public static int valueInputLayout=2131298259;
        public static int valueTextView=2131298260;
        public static int value_text=2131298261;
        public static int viewPager=2131298265;
        public static int viewPager2=2131298266;
        public static int virtualSwitchesFragment=2131298275;
        public static int virtualSwitchesSceneButton=2131298276;
        public static int voice_all_item=2131298279;
        public static int voice_file_rev=2131298280;
        public static int voice_file_rev_row=2131298281;
        public static int voice_on_alarm_item=2131298282;
        public static int void_on_arm_item=2131298283;
        public static int waiting_layout=2131298285;
        public static int webActionTextFragment=2131298286;
        public static int webActionTypeFragment=2131298287;
        public static int webViewFragment=2131298288;
        public static int web_view=2131298289;
        public static int wednesdayButton=2131298291;
        public static int welcome_text=2131298292;
        public static int when_title_text=2131298294;
        public static int whiteCircleImageView=2131298295;
        public static int whiteColdButton=2131298296;
        public static int whiteWarmButton=2131298297;
        public static int wifi_client_hint=2131298299;
        public static int wifi_layout=2131298302;
        public static int wifi_list=2131298303;
        public static int wifi_password=2131298305;
        public static int wifi_security=2131298308;
        public static int wifi_ssid=2131298309;
        public static int wifis_recycler=2131298312;
        public static int wireless_list=2131298314;
        public static int wireless_options_description=2131298315;
        public static int wireless_options_name=2131298316;
        public static int wireless_title=2131298317;
        public static int yellowCircleImageView=2131298328;
        public static int zWaveButton=2131298329;
        public static int zWaveSetColorMainFragment=2131298330;
        public static int zWaveSettingsFragment=2131298331;
        public static int zeroTextView=2131298332;
        public static int zonesPanelFragment=2131298333;
        public static int zwEditConfigureParamsFragment=2131298334;
        public static int zwGraphAddZWaveFragment=2131298335;
        public static int zwManualConfigParamsFragment=2131298336;
        public static int zwNetworkHealthFragment=2131298337;
        public static int zw_configure_params_range_current_value=2131298338;
        public static int zw_configure_params_range_title=2131298339;
        public static int zw_options_description=2131298340;
        public static int zw_options_number=2131298341;
        public static int zw_options_number_value=2131298342;
        public static int zwaveDummy1Image=2131298343;
        public static int zwaveDummy2Image=2131298344;
        public static int zwaveSettingsFragment=2131298345;
        public static int zwave_edit_alarm_options=2131298346;
        public static int zwave_edit_btn_save=2131298347;
        public static int zwave_edit_delete_device=2131298348;
        public static int zwave_edit_delete_or_replace_failed=2131298349;
        public static int zwave_edit_details_item=2131298350;
        public static int zwave_edit_device_name=2131298351;
        public static int zwave_edit_group_item=2131298352;
        public static int zwave_edit_icon_item=2131298353;
        public static int zwave_edit_multichannel=2131298354;
        public static int zwave_edit_node_neighbor_update=2131298355;
        public static int zwave_edit_reinterview=2131298356;
        public static int zwave_edit_room_item=2131298357;
        public static int zwave_graph=2131298358;
        public static int zwave_home_id=2131298359;
        public static int zwave_id_text=2131298360;
        public static int zwave_item=2131298361;
        public static int zwave_list=2131298362;
        public static int zwave_rev_main=2131298363;
        public static int zwave_rev_main_row=2131298364;
        public static int zwave_secure_mode_text=2131298365;
        public static int zwave_settings_graph=2131298366;
        public static int zwave_title=2131298367;
        public static int zwave_type_text=2131298368;

        private id() {}
    }

    public static final class integer {
        public static int scene_list_summary_lines_max=2131361875;
        public static int select_device_set_grid_columns=2131361876;
        public static int thumb_anim_duration=2131361879;

        private integer() {}
    }

    public static final class string {
        public static int add_mezzo_wizard_hub_not_activated=0x7f130053;
        public static int add_mezzo_wizard_internet_connection=0x7f130054;
        public static int add_mezzo_wizard_invalid=0x7f130055;
        public static int add_mezzo_wizard_no_devices_error=0x7f130056;
        public static int add_mezzo_wizard_passed_error=0x7f130057;
        public static int add_mezzo_wizard_select_device=0x7f130058;
        public static int add_mezzo_wizard_smt_went_wrong_error=0x7f130059;
        public static int add_mezzo_wizard_turn_mobile_off=0x7f13005a;
        public static int add_mezzo_wizard_turn_wifi_on=0x7f13005b;
        public static int add_mezzo_wizard_wrong_wifi=0x7f13005c;
        public static int add_mezzo_wrong_network_error=0x7f13005d;
        public static int add_scene_next_button=0x7f13005e;
        public static int add_wireless_device_helper=0x7f13005f;
        public static int add_wireless_device_hint=0x7f130060;
        public static int add_zw_add_title=0x7f130061;
        public static int add_zw_edit_add_new_title=0x7f130062;
        public static int add_zw_edit_device_title=0x7f130063;
        public static int add_zw_error_cant_set_default_config_params=0x7f130064;
        public static int add_zw_final_just_added_message=0x7f130065;
        public static int add_zw_interrupt_process_warning=0x7f130066;
        public static int add_zw_interview_failed=0x7f130067;
        public static int add_zw_interview_failed_sleeping_device=0x7f130068;
        public static int add_zw_interview_title=0x7f130069;
        public static int add_zw_paper_one_title=0x7f13006a;
        public static int add_zw_process_add_message=0x7f13006b;
        public static int add_zw_process_update_message=0x7f13006c;
        public static int add_zw_removing_message=0x7f13006d;
        public static int add_zw_removing_success=0x7f13006e;
        public static int add_zw_removing_title=0x7f13006f;
        public static int add_zw_unsupported_title=0x7f130070;
        public static int address=0x7f130071;
        public static int administrator_needs_to_rectify=0x7f130072;
        public static int agree=0x7f130073;
        public static int alert_error_send_to_hub=0x7f130074;
        public static int alert_msg_1=0x7f130075;
        public static int alert_msg_2=0x7f130076;
        public static int alternative_a_description=0x7f130077;
        public static int alternative_a_title=0x7f130078;
        public static int alternative_b_description=0x7f130079;
        public static int alternative_b_title=0x7f13007a;
        public static int alternative_c_description=0x7f13007b;
        public static int alternative_c_title=0x7f13007c;
        public static int ampere_abbreviation=0x7f13007d;
        public static int api_key=0x7f13007f;
        public static int app_name=0x7f130080;
        public static int app_permissions_continue_button_text=0x7f130081;
        public static int app_permissions_subtitle=0x7f130082;
        public static int app_permissions_title=0x7f130083;
        public static int app_permissions_warning_text=0x7f130084;
        public static int apply=0x7f130086;
        public static int approve_user_error_title=0x7f130087;
        public static int arm_perimeter_arm_in_progress=0x7f130088;
        public static int arm_perimeter_arm_success=0x7f130089;
        public static int arm_perimeter_cancel_button_format=0x7f13008a;
        public static int arm_perimeter_empty_perimeter_error=0x7f13008b;
        public static int arm_perimeter_list_head_title=0x7f13008c;
        public static int arm_perimeter_screen_title=0x7f13008d;
        public static int arm_perimeter_string_arm_perimeter_home_mode=0x7f13008e;
        public static int arm_perimeter_string_arm_perimeter_home_mode_completed=0x7f13008f;
        public static int arm_perimeter_string_arm_perimeter_home_mode_will_be_activated=0x7f130090;
        public static int arm_perimeter_string_security_ness_central_home_mode=0x7f130091;
        public static int arm_status_error=0x7f130092;
        public static int autom_unsupported_device_title=0x7f130094;
        public static int automation_device_list_device_removed=0x7f130095;
        public static int automation_fragment_delete_wireless_device=0x7f130096;
        public static int automation_fragment_device_cameras=0x7f130097;
        public static int automation_fragment_device_cameras_login=0x7f130098;
        public static int automation_fragment_device_uhoo=0x7f130099;
        public static int automation_fragment_device_wireless=0x7f13009a;
        public static int automation_fragment_device_zw=0x7f13009b;
        public static int automation_fragment_failed_load_devices=0x7f13009c;
        public static int automation_fragment_long_click_dialog_title=0x7f13009d;
        public static int automation_fragment_long_click_item_color=0x7f13009e;
        public static int automation_fragment_long_click_item_edit=0x7f13009f;
        public static int automation_fragment_msg_no_device=0x7f1300a0;
        public static int automation_fragment_msg_no_groups=0x7f1300a1;
        public static int automation_fragment_msg_no_rooms=0x7f1300a2;
        public static int automation_fragment_msg_no_scenes=0x7f1300a3;
        public static int automation_fragment_sort_warning_dialog_error_save_fail=0x7f1300a4;
        public static int automation_fragment_sort_warning_dialog_message=0x7f1300a5;
        public static int automation_fragment_sync_type_device=0x7f1300a6;
        public static int automation_fragment_sync_type_devices_state=0x7f1300a7;
        public static int automation_fragment_sync_type_scenes=0x7f1300a8;
        public static int automation_fragment_tab_action_text_sort=0x7f1300a9;
        public static int automation_fragment_tab_text_devices=0x7f1300aa;
        public static int automation_fragment_tab_text_scenes=0x7f1300ab;
        public static int backup_restore_backup_failed=0x7f1300ac;
        public static int backup_restore_backup_progress=0x7f1300ad;
        public static int backup_restore_backups=0x7f1300ae;
        public static int backup_restore_error_direct_connection_required=0x7f1300af;
        public static int backup_restore_error_no_mezzo=0x7f1300b0;
        public static int backup_restore_no_backups=0x7f1300b1;
        public static int backup_restore_restore_failed=0x7f1300b2;
        public static int backup_restore_restore_warning=0x7f1300b3;
        public static int backups_activity_backup_progress_dialog_text=0x7f1300b4;
        public static int backups_activity_binary_restore_progress_text=0x7f1300b5;
        public static int backups_activity_restore_progress_dialog_text=0x7f1300b6;
        public static int backups_activity_success_popup_message=0x7f1300b7;
        public static int backups_activity_synchronisation=0x7f1300b8;
        public static int backups_activity_synchronisation_failed=0x7f1300b9;
        public static int baza_fenletor_site=0x7f1300ba;
        public static int beats_per_minute_abbreviation=0x7f1300bb;
        public static int becquerel_per_cubic_meter_abbreviation=0x7f1300bc;
        public static int binary_sensor_aux=0x7f1300bd;
        public static int binary_sensor_aux_full=0x7f1300be;
        public static int binary_sensor_co=0x7f1300bf;
        public static int binary_sensor_co2=0x7f1300c0;
        public static int binary_sensor_co2_full=0x7f1300c1;
        public static int binary_sensor_co_full=0x7f1300c2;
        public static int binary_sensor_door_window=0x7f1300c3;
        public static int binary_sensor_door_window_full=0x7f1300c4;
        public static int binary_sensor_freeze=0x7f1300c5;
        public static int binary_sensor_freeze_full=0x7f1300c6;
        public static int binary_sensor_general_purpose=0x7f1300c7;
        public static int binary_sensor_general_purpose_full=0x7f1300c8;
        public static int binary_sensor_glass_break=0x7f1300c9;
        public static int binary_sensor_glass_break_full=0x7f1300ca;
        public static int binary_sensor_heat=0x7f1300cb;
        public static int binary_sensor_heat_full=0x7f1300cc;
        public static int binary_sensor_motion=0x7f1300cd;
        public static int binary_sensor_motion_full=0x7f1300ce;
        public static int binary_sensor_smoke=0x7f1300cf;
        public static int binary_sensor_smoke_full=0x7f1300d0;
        public static int binary_sensor_tamper=0x7f1300d1;
        public static int binary_sensor_tamper_full=0x7f1300d2;
        public static int binary_sensor_tilt=0x7f1300d3;
        public static int binary_sensor_tilt_full=0x7f1300d4;
        public static int binary_sensor_unknown=0x7f1300d5;
        public static int binary_sensor_water=0x7f1300d6;
        public static int binary_sensor_water_full=0x7f1300d7;
        public static int bind_after_reboot_error=0x7f1300d8;
        public static int bmi_index_abbreviation=0x7f1300d9;
        public static int body_wave_abbreviation=0x7f1300da;
        public static int breaths_per_minute_abbreviation=0x7f1300e6;
        public static int btn_automation=0x7f1300e7;
        public static int btn_cam=0x7f1300e8;
        public static int btn_energy=0x7f1300ea;
        public static int btn_health=0x7f1300eb;
        public static int btn_scenes=0x7f1300ed;
        public static int btn_security=0x7f1300ee;
        public static int btu_h_abbreviation=0x7f1300ef;
        public static int button_1_key=0x7f1300f0;
        public static int button_3_key=0x7f1300f1;
        public static int button_4_key=0x7f1300f2;
        public static int button_text_and=0x7f1300f3;
        public static int button_text_cancel=0x7f1300f4;
        public static int button_text_or=0x7f1300f5;
        public static int button_text_save=0x7f1300f6;
        public static int button_text_then=0x7f1300f7;
        public static int buttons_approve=0x7f1300f8;
        public static int buttons_button_send_link=0x7f1300f9;
        public static int buttons_cancel=0x7f1300fa;
        public static int buttons_change_avatar=0x7f1300fb;
        public static int buttons_change_secret_code=0x7f1300fc;
        public static int buttons_create=0x7f1300fd;
        public static int buttons_defaults=0x7f1300fe;
        public static int buttons_delete=0x7f1300ff;
        public static int buttons_delete_user=0x7f130100;
        public static int buttons_diagnostic=0x7f130101;
        public static int buttons_done=0x7f130102;
        public static int buttons_eco_mode_energy=0x7f130103;
        public static int buttons_edit=0x7f130104;
        public static int buttons_finish=0x7f130105;
        public static int buttons_forgot_user_code=0x7f130106;
        public static int buttons_i_examples=0x7f130107;
        public static int buttons_info=0x7f130108;
        public static int buttons_leave=0x7f130109;
        public static int buttons_new_and=0x7f13010a;
        public static int buttons_new_approve=0x7f13010b;
        public static int buttons_new_cancel=0x7f13010c;
        public static int buttons_new_delete=0x7f13010d;
        public static int buttons_new_edit=0x7f13010e;
        public static int buttons_new_finish_and_review=0x7f13010f;
        public static int buttons_new_reject=0x7f130110;
        public static int buttons_new_remove=0x7f130111;
        public static int buttons_new_replace=0x7f130112;
        public static int buttons_new_reset_all=0x7f130113;
        public static int buttons_new_save=0x7f130114;
        public static int buttons_new_start=0x7f130115;
        public static int buttons_new_stop=0x7f130116;
        public static int buttons_new_yes=0x7f130117;
        public static int buttons_next=0x7f130118;
        public static int buttons_nope=0x7f130119;
        public static int buttons_okay=0x7f13011a;
        public static int buttons_press_to_scan=0x7f13011b;
        public static int buttons_reconnect=0x7f13011c;
        public static int buttons_refresh=0x7f13011d;
        public static int buttons_reject=0x7f13011e;
        public static int buttons_report=0x7f13011f;
        public static int buttons_reset=0x7f130120;
        public static int buttons_reset_to_default=0x7f130121;
        public static int buttons_restart=0x7f130122;
        public static int buttons_restore=0x7f130123;
        public static int buttons_retry=0x7f130124;
        public static int buttons_save=0x7f130125;
        public static int buttons_saving=0x7f130126;
        public static int buttons_send_user_code_reset_email=0x7f130127;
        public static int buttons_set=0x7f130128;
        public static int buttons_settings=0x7f130129;
        public static int buttons_show=0x7f13012a;
        public static int buttons_skip=0x7f13012b;
        public static int buttons_snooze=0x7f13012c;
        public static int buttons_submit=0x7f13012d;
        public static int buttons_take=0x7f13012e;
        public static int buttons_try_again=0x7f13012f;
        public static int buttons_update=0x7f130130;
        public static int buttons_update_firmware=0x7f130131;
        public static int buttons_warning_popup_accept_button=0x7f130132;
        public static int buttons_warning_popup_decline_button=0x7f130133;
        public static int buttons_yeah=0x7f130134;
        public static int buy_devices_site=0x7f130135;
        public static int call_alert=0x7f130136;
        public static int camera_icon_desc=0x7f13013e;
        public static int cancel=0x7f13013f;
        public static int cancel_alert=0x7f130140;
        public static int cant_find_message=0x7f130141;
        public static int cant_load_you_location=0x7f130142;
        public static int cd_add_new_contact=0x7f130148;
        public static int cd_add_new_wifi=0x7f130149;
        public static int cel_title=0x7f13014a;
        public static int cellular_antenna_mode=0x7f13014b;
        public static int cellular_operation_mode_error=0x7f13014c;
        public static int cellular_operation_mode_off=0x7f13014d;
        public static int cellular_operation_mode_on_armour_ip_report=0x7f13014e;
        public static int cellular_operation_mode_on_audio_report=0x7f13014f;
        public static int cellular_operation_mode_on_cid_report=0x7f130150;
        public static int cellular_operation_mode_on_dialler_disabled=0x7f130151;
        public static int cellular_operation_mode_on_scv_tcp_ip_report=0x7f130152;
        public static int cellular_operation_mode_on_sms_report=0x7f130153;
        public static int cellular_operation_mode_wired_wifi_armour_ip_report=0x7f130154;
        public static int cellular_operation_mode_wired_wifi_scv_tcp_ip_report=0x7f130155;
        public static int celsius_abbreviation=0x7f130156;
        public static int centimeter_abbreviation=0x7f130157;
        public static int channel_croket_description=0x7f130158;
        public static int channel_croket_name=0x7f130159;
        public static int check_hub_connection=0x7f13015d;
        public static int check_internet_connection=0x7f13015e;
        public static int cloud_connection_method_error=0x7f130162;
        public static int cloud_connection_method_wait_message=0x7f130163;
        public static int cloud_logout=0x7f130164;
        public static int cloud_method_auto=0x7f130165;
        public static int cloud_method_auto_subtitle=0x7f130166;
        public static int cloud_method_auto_tcp=0x7f130167;
        public static int cloud_method_auto_udp=0x7f130168;
        public static int cloud_method_cellular_tcp=0x7f130169;
        public static int cloud_method_cellular_udp=0x7f13016a;
        public static int cloud_method_dual_port=0x7f13016b;
        public static int cloud_method_ethernet_tcp=0x7f13016c;
        public static int cloud_method_ethernet_udp=0x7f13016d;
        public static int cloud_method_none=0x7f13016e;
        public static int cloud_method_sub_title_auto=0x7f13016f;
        public static int cloud_method_sub_title_none=0x7f130170;
        public static int cloud_method_wifi_connection=0x7f130171;
        public static int cloud_method_wired_ethernet=0x7f130172;
        public static int color_current=0x7f130174;
        public static int color_new=0x7f130175;
        public static int color_or=0x7f130176;
        public static int color_picker_option_bottom_color=0x7f130177;
        public static int color_picker_option_rgb=0x7f130178;
        public static int color_picker_option_set_colour=0x7f130179;
        public static int color_picker_option_top_color=0x7f13017a;
        public static int color_picker_option_white_cold=0x7f13017b;
        public static int color_picker_option_white_warm=0x7f13017c;
        public static int color_switch_title=0x7f13017d;
        public static int color_to=0x7f13017e;
        public static int com_google_firebase_crashlytics_mapping_file_id=0x7f13017f;
        public static int com_google_firebase_crashlytics_version_control_info=0x7f130180;
        public static int comma_space=0x7f1301cc;
        public static int command_error_bad_response=0x7f1301cd;
        public static int command_error_not_connected=0x7f1301ce;
        public static int common_arming_error=0x7f1301cf;
        public static int common_disarming_error=0x7f1301d0;
        public static int common_duress_error=0x7f1301d1;
        public static int common_panic_error=0x7f1301e2;
        public static int config_params_failed_get_parameter=0x7f1301e5;
        public static int config_params_failed_set_parameter=0x7f1301e6;
        public static int config_params_getting_device_info=0x7f1301e7;
        public static int config_params_getting_device_parameters=0x7f1301e8;
        public static int config_params_getting_parameter=0x7f1301e9;
        public static int config_params_input_validation_error=0x7f1301ea;
        public static int config_params_not_received=0x7f1301eb;
        public static int config_params_parameter_setting=0x7f1301ec;
        public static int config_params_parameters_not_received=0x7f1301ed;
        public static int config_params_success_get_parameter=0x7f1301ee;
        public static int config_params_success_reset_parameter=0x7f1301ef;
        public static int config_params_success_set_parameter=0x7f1301f0;
        public static int config_params_sync_section=0x7f1301f1;
        public static int config_params_sync_values=0x7f1301f2;
        public static int confirmations_approve_confirmation=0x7f1301f3;
        public static int confirmations_cancel_action=0x7f1301f4;
        public static int confirmations_cancel_device_creation=0x7f1301f5;
        public static int confirmations_cancel_router_mode_set=0x7f1301f6;
        public static int confirmations_cancel_scene_creation=0x7f1301f7;
        public static int confirmations_cancel_settings_saving=0x7f1301f8;
        public static int confirmations_change_connection_method=0x7f1301f9;
        public static int confirmations_danger_change_password=0x7f1301fa;
        public static int confirmations_delete_contact=0x7f1301fb;
        public static int confirmations_delete_member=0x7f1301fc;
        public static int confirmations_delete_sphere_account=0x7f1301fd;
        public static int confirmations_device_data_not_received=0x7f1301fe;
        public static int confirmations_device_healthy=0x7f1301ff;
        public static int confirmations_device_not_healthy=0x7f130200;
        public static int confirmations_device_used_scene=0x7f130201;
        public static int confirmations_diagnostic_devices=0x7f130202;
        public static int confirmations_diagnostic_failed=0x7f130203;
        public static int confirmations_do_full_sync=0x7f130204;
        public static int confirmations_empty_name_default=0x7f130205;
        public static int confirmations_empty_name_device=0x7f130206;
        public static int confirmations_force_direct=0x7f130207;
        public static int confirmations_format_camera_storage=0x7f130208;
        public static int confirmations_reject_confirmation=0x7f130209;
        public static int confirmations_remove_device=0x7f13020a;
        public static int confirmations_remove_geofence=0x7f13020b;
        public static int confirmations_remove_reminder=0x7f13020c;
        public static int confirmations_remove_scene=0x7f13020d;
        public static int confirmations_reset_users_keys=0x7f13020e;
        public static int confirmations_sign_out=0x7f13020f;
        public static int confirmations_sms_for_permission_health=0x7f130210;
        public static int confirmations_sms_warning_health=0x7f130211;
        public static int confirmations_title_delete_sphere_account=0x7f130212;
        public static int confirmations_warning_backup_restore=0x7f130213;
        public static int confirmations_warning_popup_text_logout=0x7f130214;
        public static int confirmations_warning_restore=0x7f130215;
        public static int connect=0x7f130216;
        public static int connected=0x7f130217;
        public static int connection_error=0x7f130218;
        public static int connection_method_type_connection=0x7f130219;
        public static int connection_method_unknown=0x7f13021a;
        public static int connection_type_determinating=0x7f13021b;
        public static int connection_type_wired=0x7f13021c;
        public static int connection_type_wired_desc=0x7f13021d;
        public static int connection_type_wireless=0x7f13021e;
        public static int connection_type_wireless_desc=0x7f13021f;
        public static int connectivity_device_ip=0x7f130220;
        public static int connectivity_ip_address=0x7f130221;
        public static int continue_word=0x7f130222;
        public static int counter_dialog_reset_to_def=0x7f130225;
        public static int create=0x7f130226;
        public static int create_geofence=0x7f130227;
        public static int creating_backup_title=0x7f130228;
        public static int croket_dialog_message=0x7f130229;
        public static int croket_dialog_title=0x7f13022a;
        public static int croket_notification_text=0x7f13022b;
        public static int croket_notification_title=0x7f13022c;
        public static int cubic_feet_per_minute_abbreviation=0x7f13022d;
        public static int cubic_meter_abbreviation=0x7f13022e;
        public static int cubic_meter_per_hour_abbreviation=0x7f13022f;
        public static int data_cleansing_title=0x7f130230;
        public static int date_time_alert_bad_cellular=0x7f130231;
        public static int date_time_alert_bad_hub_connection=0x7f130232;
        public static int date_time_alert_bad_nesso_connection=0x7f130233;
        public static int date_time_alert_check_fields=0x7f130234;
        public static int date_time_alert_title=0x7f130235;
        public static int date_time_alert_unknown_error=0x7f130236;
        public static int date_time_progress_dialog_msg_mezzo=0x7f130237;
        public static int date_time_progress_dialog_msg_nesso=0x7f130238;
        public static int day=0x7f130239;
        public static int day_time_error_conditions_count_bigger=0x7f13023a;
        public static int day_time_error_date_and_weed_days_not_exist=0x7f13023b;
        public static int day_time_error_dates_and_weed_days_not_exist=0x7f13023c;
        public static int day_time_error_invalid_start_date=0x7f13023d;
        public static int day_time_together_message=0x7f13023e;
        public static int dbm_abbreviation=0x7f13023f;
        public static int decibel_abbreviation=0x7f130240;
        public static int default_description=0x7f130241;
        public static int default_time_1_00=0x7f130245;
        public static int default_title=0x7f130246;
        public static int default_web_client_id=0x7f130247;
        public static int degree_abbreviation=0x7f130248;
        public static int delete_error_message=0x7f130249;
        public static int delete_group_popup_msg=0x7f13024a;
        public static int delete_room_popup_msg=0x7f13024b;
        public static int dementia=0x7f13024c;
        public static int detect=0x7f13024e;
        public static int detect_smoke=0x7f13024f;
        public static int developer_options_block_direct_connection=0x7f130250;
        public static int developer_options_block_hlk_broadcast=0x7f130251;
        public static int developer_options_force_enable_fw_button=0x7f130252;
        public static int developer_options_ip=0x7f130253;
        public static int developer_options_ip_hint=0x7f130254;
        public static int developer_options_n_central_gen2_mode=0x7f130255;
        public static int developer_options_n_central_mode=0x7f130256;
        public static int developer_options_open_input_packet_hint=0x7f130257;
        public static int developer_options_open_input_packet_title=0x7f130258;
        public static int developer_options_open_webview_hint=0x7f130259;
        public static int developer_options_open_webview_title=0x7f13025a;
        public static int developer_options_port=0x7f13025b;
        public static int developer_options_port_hint=0x7f13025c;
        public static int developer_options_save_error_message=0x7f13025d;
        public static int developer_options_save_success_message=0x7f13025e;
        public static int developer_options_static_connection=0x7f13025f;
        public static int developer_options_url_hint=0x7f130260;
        public static int device_add_progress=0x7f130261;
        /**
         * device_category_camera
         */
        public static int device_category_camera = 2131952226;
        /**
         * device_category_lights
         */
        public static int device_category_lights = 2131952227;
        /**
         * device_category_mezzo
         */
        public static int device_category_mezzo = 2131952228;
        /**
         * device_category_wireless
         */
        public static int device_category_wireless = 2131952229;
        /**
         * device_category_zwave
         */
        public static int device_category_zwave = 2131952230;
        /**
         * device_details_cam_code
         */
        public static int device_details_cam_code = 2131952231;
        /**
         * device_details_cam_serial
         */
        public static int device_details_cam_serial = 2131952232;
        /**
         * device_details_delete
         */
        public static int device_details_delete = 2131952233;
        /**
         * device_details_details
         */
        public static int device_details_details = 2131952234;
        /**
         * device_details_eco
         */
        public static int device_details_eco = 2131952235;
        /**
         * device_details_favorite
         */
        public static int device_details_favorite = 2131952236;
        /**
         * device_details_mode
         */
        public static int device_details_mode = 2131952237;
        /**
         * device_details_reinterview
         */
        public static int device_details_reinterview = 2131952238;
        /**
         * device_details_reinterview_message
         */
        public static int device_details_reinterview_message = 2131952239;
        /**
         * device_details_txid
         */
        public static int device_details_txid = 2131952240;
        /**
         * device_details_type
         */
        public static int device_details_type = 2131952241;
        /**
         * device_details_zw_id
         */
        public static int device_details_zw_id = 2131952242;
        /**
         * device_details_zw_type
         */
        public static int device_details_zw_type = 2131952243;
        /**
         * device_health_diagnostic
         */
        public static int device_health_diagnostic = 2131952244;
        /**
         * device_health_signal_level
         */
        public static int device_health_signal_level = 2131952245;
        /**
         * device_health_status
         */
        public static int device_health_status = 2131952246;
        /**
         * device_icon_3d_printer
         */
        public static int device_icon_3d_printer = 2131952247;
        /**
         * device_icon_antenna
         */
        public static int device_icon_antenna = 2131952248;
        /**
         * device_icon_beautiful_christmas_tree
         */
        public static int device_icon_beautiful_christmas_tree = 2131952249;
        /**
         * device_icon_bed_lamp
         */
        public static int device_icon_bed_lamp = 2131952250;
        /**
         * device_icon_big_charger
         */
        public static int device_icon_big_charger = 2131952251;
        /**
         * device_icon_big_drop
         */
        public static int device_icon_big_drop = 2131952252;
        /**
         * device_icon_big_fan
         */
        public static int device_icon_big_fan = 2131952253;
        /**
         * device_icon_big_fridge
         */
        public static int device_icon_big_fridge = 2131952254;
        /**
         * device_icon_big_gazebo
         */
        public static int device_icon_big_gazebo = 2131952255;
        /**
         * device_icon_big_home
         */
        public static int device_icon_big_home = 2131952256;
        /**
         * device_icon_big_stairs
         */
        public static int device_icon_big_stairs = 2131952257;
        /**
         * device_icon_billiard_and_ball
         */
        public static int device_icon_billiard_and_ball = 2131952258;
        /**
         * device_icon_boiling_kettle
         */
        public static int device_icon_boiling_kettle = 2131952259;
        /**
         * device_icon_bookcase
         */
        public static int device_icon_bookcase = 2131952260;
        /**
         * device_icon_books
         */
        public static int device_icon_books = 2131952261;
        /**
         * device_icon_broken_window
         */
        public static int device_icon_broken_window = 2131952262;
        /**
         * device_icon_bulb
         */
        public static int device_icon_bulb = 2131952263;
        /**
         * device_icon_burning_house
         */
        public static int device_icon_burning_house = 2131952264;
        /**
         * device_icon_buttons
         */
        public static int device_icon_buttons = 2131952265;
        /**
         * device_icon_car
         */
        public static int device_icon_car = 2131952266;
        /**
         * device_icon_cat
         */
        public static int device_icon_cat = 2131952267;
        /**
         * device_icon_ceiling_bulbs
         */
        public static int device_icon_ceiling_bulbs = 2131952268;
        /**
         * device_icon_charger
         */
        public static int device_icon_charger = 2131952269;
        /**
         * device_icon_charger_2
         */
        public static int device_icon_charger_2 = 2131952270;
        /**
         * device_icon_christmas_tree
         */
        public static int device_icon_christmas_tree = 2131952271;
        /**
         * device_icon_cinema
         */
        public static int device_icon_cinema = 2131952272;
        /**
         * device_icon_coffee_machine
         */
        public static int device_icon_coffee_machine = 2131952273;
        /**
         * device_icon_coffee_machine_2
         */
        public static int device_icon_coffee_machine_2 = 2131952274;
        /**
         * device_icon_computer
         */
        public static int device_icon_computer = 2131952275;
        /**
         * device_icon_computer_2
         */
        public static int device_icon_computer_2 = 2131952276;
        /**
         * device_icon_computer_3
         */
        public static int device_icon_computer_3 = 2131952277;
        /**
         * device_icon_computer_4
         */
        public static int device_icon_computer_4 = 2131952278;
        /**
         * device_icon_conditioner_with_cold_air
         */
        public static int device_icon_conditioner_with_cold_air = 2131952279;
        /**
         * device_icon_cross
         */
        public static int device_icon_cross = 2131952280;
        /**
         * device_icon_curtains
         */
        public static int device_icon_curtains = 2131952281;
        /**
         * device_icon_dark_co2
         */
        public static int device_icon_dark_co2 = 2131952282;
        /**
         * device_icon_dark_door
         */
        public static int device_icon_dark_door = 2131952283;
        /**
         * device_icon_dark_fan
         */
        public static int device_icon_dark_fan = 2131952284;
        /**
         * device_icon_dark_stereo
         */
        public static int device_icon_dark_stereo = 2131952285;
        /**
         * device_icon_door
         */
        public static int device_icon_door = 2131952286;
        /**
         * device_icon_door_lock_2
         */
        public static int device_icon_door_lock_2 = 2131952287;
        /**
         * device_icon_door_lock_3
         */
        public static int device_icon_door_lock_3 = 2131952288;
        /**
         * device_icon_door_sensor
         */
        public static int device_icon_door_sensor = 2131952289;
        /**
         * device_icon_down_light
         */
        public static int device_icon_down_light = 2131952290;
        /**
         * device_icon_down_light_2
         */
        public static int device_icon_down_light_2 = 2131952291;
        /**
         * device_icon_drop
         */
        public static int device_icon_drop = 2131952292;
        /**
         * device_icon_eight_ball
         */
        public static int device_icon_eight_ball = 2131952293;
        /**
         * device_icon_fairy_lights
         */
        public static int device_icon_fairy_lights = 2131952294;
        /**
         * device_icon_fairy_lights_2
         */
        public static int device_icon_fairy_lights_2 = 2131952295;
        /**
         * device_icon_fan
         */
        public static int device_icon_fan = 2131952296;
        /**
         * device_icon_faucet
         */
        public static int device_icon_faucet = 2131952297;
        /**
         * device_icon_fax
         */
        public static int device_icon_fax = 2131952298;
        /**
         * device_icon_fire
         */
        public static int device_icon_fire = 2131952299;
        /**
         * device_icon_flood_lights
         */
        public static int device_icon_flood_lights = 2131952300;
        /**
         * device_icon_fluorescent_lamp
         */
        public static int device_icon_fluorescent_lamp = 2131952301;
        /**
         * device_icon_fluorescent_lamp_2
         */
        public static int device_icon_fluorescent_lamp_2 = 2131952302;
        /**
         * device_icon_four_panic_button_keyfob
         */
        public static int device_icon_four_panic_button_keyfob = 2131952303;
        /**
         * device_icon_fridge
         */
        public static int device_icon_fridge = 2131952304;
        /**
         * device_icon_full_puppy
         */
        public static int device_icon_full_puppy = 2131952305;
        /**
         * device_icon_full_tv
         */
        public static int device_icon_full_tv = 2131952306;
        /**
         * device_icon_garage
         */
        public static int device_icon_garage = 2131952307;
        /**
         * device_icon_garage_car
         */
        public static int device_icon_garage_car = 2131952308;
        /**
         * device_icon_gate
         */
        public static int device_icon_gate = 2131952309;
        /**
         * device_icon_gates
         */
        public static int device_icon_gates = 2131952310;
        /**
         * device_icon_gazebo
         */
        public static int device_icon_gazebo = 2131952311;
        /**
         * device_icon_glass_vibration_sensor
         */
        public static int device_icon_glass_vibration_sensor = 2131952312;
        /**
         * device_icon_glowing_bulb
         */
        public static int device_icon_glowing_bulb = 2131952313;
        /**
         * device_icon_glowing_lamp
         */
        public static int device_icon_glowing_lamp = 2131952314;
        /**
         * device_icon_heater
         */
        public static int device_icon_heater = 2131952315;
        /**
         * device_icon_home
         */
        public static int device_icon_home = 2131952316;
        /**
         * device_icon_home_plant
         */
        public static int device_icon_home_plant = 2131952317;
        /**
         * device_icon_home_security_alarm
         */
        public static int device_icon_home_security_alarm = 2131952318;
        /**
         * device_icon_hub_2
         */
        public static int device_icon_hub_2 = 2131952319;
        /**
         * device_icon_insect_lamp_killer
         */
        public static int device_icon_insect_lamp_killer = 2131952320;
        /**
         * device_icon_kettle
         */
        public static int device_icon_kettle = 2131952321;
        /**
         * device_icon_kitchen
         */
        public static int device_icon_kitchen = 2131952322;
        /**
         * device_icon_kitten
         */
        public static int device_icon_kitten = 2131952323;
        /**
         * device_icon_laptop
         */
        public static int device_icon_laptop = 2131952324;
        /**
         * device_icon_large_sofa
         */
        public static int device_icon_large_sofa = 2131952325;
        /**
         * device_icon_light_switch
         */
        public static int device_icon_light_switch = 2131952326;
        /**
         * device_icon_light_switch_on
         */
        public static int device_icon_light_switch_on = 2131952327;
        /**
         * device_icon_medical
         */
        public static int device_icon_medical = 2131952328;
        /**
         * device_icon_motion_sensor
         */
        public static int device_icon_motion_sensor = 2131952329;
        /**
         * device_icon_music
         */
        public static int device_icon_music = 2131952330;
        /**
         * device_icon_notification
         */
        public static int device_icon_notification = 2131952331;
        /**
         * device_icon_opened_garage
         */
        public static int device_icon_opened_garage = 2131952332;
        /**
         * device_icon_panic_button_keyfob
         */
        public static int device_icon_panic_button_keyfob = 2131952333;
        /**
         * device_icon_pepper_grinder
         */
        public static int device_icon_pepper_grinder = 2131952334;
        /**
         * device_icon_phone
         */
        public static int device_icon_phone = 2131952335;
        /**
         * device_icon_phone_2
         */
        public static int device_icon_phone_2 = 2131952336;
        /**
         * device_icon_pocket_door
         */
        public static int device_icon_pocket_door = 2131952337;
        /**
         * device_icon_pool_2
         */
        public static int device_icon_pool_2 = 2131952338;
        /**
         * device_icon_pool_3
         */
        public static int device_icon_pool_3 = 2131952339;
        /**
         * device_icon_pool_4
         */
        public static int device_icon_pool_4 = 2131952340;
        /**
         * device_icon_pool_5
         */
        public static int device_icon_pool_5 = 2131952341;
        /**
         * device_icon_pool_6
         */
        public static int device_icon_pool_6 = 2131952342;
        /**
         * device_icon_power_button
         */
        public static int device_icon_power_button = 2131952343;
        /**
         * device_icon_power_strip
         */
        public static int device_icon_power_strip = 2131952344;
        /**
         * device_icon_powerpoint
         */
        public static int device_icon_powerpoint = 2131952345;
        /**
         * device_icon_printer
         */
        public static int device_icon_printer = 2131952346;
        /**
         * device_icon_pump
         */
        public static int device_icon_pump = 2131952347;
        /**
         * device_icon_puppy
         */
        public static int device_icon_puppy = 2131952348;
        /**
         * device_icon_reading_lamp
         */
        public static int device_icon_reading_lamp = 2131952349;
        /**
         * device_icon_reading_lamp_scheme
         */
        public static int device_icon_reading_lamp_scheme = 2131952350;
        /**
         * device_icon_remote
         */
        public static int device_icon_remote = 2131952351;
        /**
         * device_icon_remote_dark
         */
        public static int device_icon_remote_dark = 2131952352;
        /**
         * device_icon_router
         */
        public static int device_icon_router = 2131952353;
        /**
         * device_icon_sconce_lights
         */
        public static int device_icon_sconce_lights = 2131952354;
        /**
         * device_icon_shattered_window
         */
        public static int device_icon_shattered_window = 2131952355;
        /**
         * device_icon_shower
         */
        public static int device_icon_shower = 2131952356;
        /**
         * device_icon_sliding_door
         */
        public static int device_icon_sliding_door = 2131952357;
        /**
         * device_icon_smoke_alarm
         */
        public static int device_icon_smoke_alarm = 2131952358;
        /**
         * device_icon_sofa
         */
        public static int device_icon_sofa = 2131952359;
        /**
         * device_icon_solar
         */
        public static int device_icon_solar = 2131952360;
        /**
         * device_icon_solar_lamp
         */
        public static int device_icon_solar_lamp = 2131952361;
        /**
         * device_icon_solar_panels
         */
        public static int device_icon_solar_panels = 2131952362;
        /**
         * device_icon_solar_panels_2
         */
        public static int device_icon_solar_panels_2 = 2131952363;
        /**
         * device_icon_speaker
         */
        public static int device_icon_speaker = 2131952364;
        /**
         * device_icon_stairs
         */
        public static int device_icon_stairs = 2131952365;
        /**
         * device_icon_standing_lamp
         */
        public static int device_icon_standing_lamp = 2131952366;
        /**
         * device_icon_standing_lamp_big
         */
        public static int device_icon_standing_lamp_big = 2131952367;
        /**
         * device_icon_stereo
         */
        public static int device_icon_stereo = 2131952368;
        /**
         * device_icon_studio_microphone
         */
        public static int device_icon_studio_microphone = 2131952369;
        /**
         * device_icon_sun
         */
        public static int device_icon_sun = 2131952370;
        /**
         * device_icon_sun_bright
         */
        public static int device_icon_sun_bright = 2131952371;
        /**
         * device_icon_switch
         */
        public static int device_icon_switch = 2131952372;
        /**
         * device_icon_switch_horizontal
         */
        public static int device_icon_switch_horizontal = 2131952373;
        /**
         * device_icon_switch_vertical
         */
        public static int device_icon_switch_vertical = 2131952374;
        /**
         * device_icon_switch_wifi
         */
        public static int device_icon_switch_wifi = 2131952375;
        /**
         * device_icon_tap
         */
        public static int device_icon_tap = 2131952376;
        /**
         * device_icon_thermostat
         */
        public static int device_icon_thermostat = 2131952377;
        /**
         * device_icon_thermostat_dark
         */
        public static int device_icon_thermostat_dark = 2131952378;
        /**
         * device_icon_toilets
         */
        public static int device_icon_toilets = 2131952379;
        /**
         * device_icon_tree_lights
         */
        public static int device_icon_tree_lights = 2131952380;
        /**
         * device_icon_tv
         */
        public static int device_icon_tv = 2131952381;
        /**
         * device_icon_unknown
         */
        public static int device_icon_unknown = 2131952382;
        /**
         * device_icon_virtual_switch_aux
         */
        public static int device_icon_virtual_switch_aux = 2131952383;
        /**
         * device_icon_wall_light
         */
        public static int device_icon_wall_light = 2131952384;
        /**
         * device_icon_wall_light_2
         */
        public static int device_icon_wall_light_2 = 2131952385;
        /**
         * device_icon_wall_light_3
         */
        public static int device_icon_wall_light_3 = 2131952386;
        /**
         * device_icon_wall_light_4
         */
        public static int device_icon_wall_light_4 = 2131952387;
        /**
         * device_icon_wall_plug_type
         */
        public static int device_icon_wall_plug_type = 2131952388;
        /**
         * device_icon_warm_heater
         */
        public static int device_icon_warm_heater = 2131952389;
        /**
         * device_icon_water_pump
         */
        public static int device_icon_water_pump = 2131952390;
        /**
         * device_icon_wifi_gate
         */
        public static int device_icon_wifi_gate = 2131952391;
        /**
         * device_icon_window
         */
        public static int device_icon_window = 2131952392;
        /**
         * device_icon_zw_4but
         */
        public static int device_icon_zw_4but = 2131952393;
        /**
         * device_icon_zw_av
         */
        public static int device_icon_zw_av = 2131952394;
        /**
         * device_icon_zw_celling_fan
         */
        public static int device_icon_zw_celling_fan = 2131952395;
        /**
         * device_icon_zw_clim
         */
        public static int device_icon_zw_clim = 2131952396;
        /**
         * device_icon_zw_co2
         */
        public static int device_icon_zw_co2 = 2131952397;
        /**
         * device_icon_zw_curtain
         */
        public static int device_icon_zw_curtain = 2131952398;
        /**
         * device_icon_zw_dimmer
         */
        public static int device_icon_zw_dimmer = 2131952399;
        /**
         * device_icon_zw_door
         */
        public static int device_icon_zw_door = 2131952400;
        /**
         * device_icon_zw_door_lock
         */
        public static int device_icon_zw_door_lock = 2131952401;
        /**
         * device_icon_zw_energy
         */
        public static int device_icon_zw_energy = 2131952402;
        /**
         * device_icon_zw_energy_meter
         */
        public static int device_icon_zw_energy_meter = 2131952403;
        /**
         * device_icon_zw_fan
         */
        public static int device_icon_zw_fan = 2131952404;
        /**
         * device_icon_zw_fridge
         */
        public static int device_icon_zw_fridge = 2131952405;
        /**
         * device_icon_zw_garage_door
         */
        public static int device_icon_zw_garage_door = 2131952406;
        /**
         * device_icon_zw_gas_meter
         */
        public static int device_icon_zw_gas_meter = 2131952407;
        /**
         * device_icon_zw_glassbreak
         */
        public static int device_icon_zw_glassbreak = 2131952408;
        /**
         * device_icon_zw_humidity
         */
        public static int device_icon_zw_humidity = 2131952409;
        /**
         * device_icon_zw_humidity_grey
         */
        public static int device_icon_zw_humidity_grey = 2131952410;
        /**
         * device_icon_zw_lamp
         */
        public static int device_icon_zw_lamp = 2131952411;
        /**
         * device_icon_zw_light_bulb
         */
        public static int device_icon_zw_light_bulb = 2131952412;
        /**
         * device_icon_zw_light_switch
         */
        public static int device_icon_zw_light_switch = 2131952413;
        /**
         * device_icon_zw_lux_meter
         */
        public static int device_icon_zw_lux_meter = 2131952414;
        /**
         * device_icon_zw_meter_generic
         */
        public static int device_icon_zw_meter_generic = 2131952415;
        /**
         * device_icon_zw_motionsensor
         */
        public static int device_icon_zw_motionsensor = 2131952416;
        /**
         * device_icon_zw_multisensor
         */
        public static int device_icon_zw_multisensor = 2131952417;
        /**
         * device_icon_zw_natural_gas
         */
        public static int device_icon_zw_natural_gas = 2131952418;
        /**
         * device_icon_zw_panickey
         */
        public static int device_icon_zw_panickey = 2131952419;
        /**
         * device_icon_zw_pirsensor
         */
        public static int device_icon_zw_pirsensor = 2131952420;
        /**
         * device_icon_zw_pool
         */
        public static int device_icon_zw_pool = 2131952421;
        /**
         * device_icon_zw_power_strip
         */
        public static int device_icon_zw_power_strip = 2131952422;
        /**
         * device_icon_zw_powerpoint
         */
        public static int device_icon_zw_powerpoint = 2131952423;
        /**
         * device_icon_zw_repeater
         */
        public static int device_icon_zw_repeater = 2131952424;
        /**
         * device_icon_zw_siren
         */
        public static int device_icon_zw_siren = 2131952425;
        /**
         * device_icon_zw_smoke_sensor
         */
        public static int device_icon_zw_smoke_sensor = 2131952426;
        /**
         * device_icon_zw_stereo
         */
        public static int device_icon_zw_stereo = 2131952427;
        /**
         * device_icon_zw_thermostat
         */
        public static int device_icon_zw_thermostat = 2131952428;
        /**
         * device_icon_zw_tv
         */
        public static int device_icon_zw_tv = 2131952429;
        /**
         * device_icon_zw_unknown
         */
        public static int device_icon_zw_unknown = 2131952430;
        /**
         * device_icon_zw_uv
         */
        public static int device_icon_zw_uv = 2131952431;
        /**
         * device_icon_zw_vibration
         */
        public static int device_icon_zw_vibration = 2131952432;
        /**
         * device_icon_zw_water
         */
        public static int device_icon_zw_water = 2131952433;
        /**
         * device_icon_zw_water_meter
         */
        public static int device_icon_zw_water_meter = 2131952434;
        /**
         * device_icon_zw_water_storage
         */
        public static int device_icon_zw_water_storage = 2131952435;
        /**
         * device_icon_zw_window
         */
        public static int device_icon_zw_window = 2131952436;
        /**
         * device_list_change_hub_name_empty_error
         */
        public static int device_list_change_hub_name_empty_error = 2131952437;
        /**
         * device_list_change_hub_name_hint
         */
        public static int device_list_change_hub_name_hint = 2131952438;
        /**
         * device_list_change_hub_name_message
         */
        public static int device_list_change_hub_name_message = 2131952439;
        /**
         * device_list_change_hub_name_title
         */
        public static int device_list_change_hub_name_title = 2131952440;
        /**
         * device_list_change_hub_name_validation_error
         */
        public static int device_list_change_hub_name_validation_error = 2131952441;
        /**
         * device_option_alarm
         */
        public static int device_option_alarm = 2131952442;
        /**
         * device_option_alarm_chime
         */
        public static int device_option_alarm_chime = 2131952443;
        /**
         * device_option_bell
         */
        public static int device_option_bell = 2131952444;
        /**
         * device_option_chime
         */
        public static int device_option_chime = 2131952445;
        /**
         * device_option_description_alarm
         */
        public static int device_option_description_alarm = 2131952446;
        /**
         * device_option_description_alarm_chime
         */
        public static int device_option_description_alarm_chime = 2131952447;
        /**
         * device_option_description_chime
         */
        public static int device_option_description_chime = 2131952448;
        /**
         * device_option_description_fire
         */
        public static int device_option_description_fire = 2131952449;
        /**
         * device_option_description_home
         */
        public static int device_option_description_home = 2131952450;
        /**
         * device_option_description_no_alarm
         */
        public static int device_option_description_no_alarm = 2131952451;
        /**
         * device_option_description_no_description
         */
        public static int device_option_description_no_description = 2131952452;
        /**
         * device_option_description_no_option
         */
        public static int device_option_description_no_option = 2131952453;
        /**
         * device_option_description_silent
         */
        public static int device_option_description_silent = 2131952454;
        /**
         * device_option_duress
         */
        public static int device_option_duress = 2131952455;
        /**
         * device_option_fire
         */
        public static int device_option_fire = 2131952456;
        /**
         * device_option_home
         */
        public static int device_option_home = 2131952457;
        /**
         * device_option_medic
         */
        public static int device_option_medic = 2131952458;
        /**
         * device_option_no_alarm
         */
        public static int device_option_no_alarm = 2131952459;
        /**
         * device_option_no_option
         */
        public static int device_option_no_option = 2131952460;
        /**
         * device_option_no_panic
         */
        public static int device_option_no_panic = 2131952461;
        /**
         * device_option_panic
         */
        public static int device_option_panic = 2131952462;
        /**
         * device_option_silent
         */
        public static int device_option_silent = 2131952463;
        /**
         * device_reboot_progress_dialog_subtitle
         */
        public static int device_reboot_progress_dialog_subtitle = 2131952464;
        /**
         * device_reboot_progress_dialog_title
         */
        public static int device_reboot_progress_dialog_title = 2131952465;
        /**
         * device_remove_progress
         */
        public static int device_remove_progress = 2131952466;
        /**
         * device_remove_warning
         */
        public static int device_remove_warning = 2131952467;
        /**
         * device_scene_config_color_btn_text
         */
        public static int device_scene_config_color_btn_text = 2131952468;
        /**
         * device_set_group
         */
        public static int device_set_group = 2131952469;
        /**
         * device_set_other
         */
        public static int device_set_other = 2131952470;
        /**
         * device_set_room
         */
        public static int device_set_room = 2131952471;
        /**
         * device_type_camera
         */
        public static int device_type_camera = 2131952472;
        /**
         * device_type_hub
         */
        public static int device_type_hub = 2131952473;
        /**
         * device_type_ligths
         */
        public static int device_type_ligths = 2131952474;
        /**
         * device_type_virtual_device
         */
        public static int device_type_virtual_device = 2131952475;
        /**
         * device_type_virtual_switches
         */
        public static int device_type_virtual_switches = 2131952476;
        /**
         * device_type_wireless
         */
        public static int device_type_wireless = 2131952477;
        /**
         * device_type_zwave
         */
        public static int device_type_zwave = 2131952478;
        /**
         * device_type_zwave_sensor
         */
        public static int device_type_zwave_sensor = 2131952479;
        /**
         * device_type_zwave_subdevice
         */
        public static int device_type_zwave_subdevice = 2131952480;
        /**
         * devices
         */
        public static int devices = 2131952481;
        /**
         * devices_states_sync_failed
         */
        public static int devices_states_sync_failed = 2131952482;
        /**
         * devices_sync_failed
         */
        public static int devices_sync_failed = 2131952483;
        /**
         * dialog_add_contact
         */
        public static int dialog_add_contact = 2131952484;
        /**
         * dialog_add_form_phone
         */
        public static int dialog_add_form_phone = 2131952485;
        /**
         * dialog_add_manually
         */
        public static int dialog_add_manually = 2131952486;
        /**
         * dialog_automation_add_device
         */
        public static int dialog_automation_add_device = 2131952487;
        /**
         * dialog_choose_action
         */
        public static int dialog_choose_action = 2131952491;
        /**
         * dialog_choose_number
         */
        public static int dialog_choose_number = 2131952492;
        /**
         * dialog_contact_name_hint
         */
        public static int dialog_contact_name_hint = 2131952493;
        /**
         * dialog_migration_title
         */
        public static int dialog_migration_title = 2131952495;
        /**
         * dialog_name_phone_title
         */
        public static int dialog_name_phone_title = 2131952496;
        /**
         * dialog_name_title
         */
        public static int dialog_name_title = 2131952497;
        /**
         * dialog_no_specified_contacts
         */
        public static int dialog_no_specified_contacts = 2131952498;
        /**
         * dialog_phone_number_hint
         */
        public static int dialog_phone_number_hint = 2131952499;
        /**
         * dialog_phone_title
         */
        public static int dialog_phone_title = 2131952500;
        /**
         * dialog_send_report_button
         */
        public static int dialog_send_report_button = 2131952502;
        /**
         * dialog_wifi_pass
         */
        public static int dialog_wifi_pass = 2131952504;
        /**
         * dialog_wifi_protection
         */
        public static int dialog_wifi_protection = 2131952505;
        /**
         * dialog_wifi_ssid
         */
        public static int dialog_wifi_ssid = 2131952506;
        /**
         * dialog_wifi_unknown
         */
        public static int dialog_wifi_unknown = 2131952507;
        /**
         * diastolic_abbreviation
         */
        public static int diastolic_abbreviation = 2131952508;
        /**
         * dis
         */
        public static int dis = 2131952509;
        /**
         * edit_device_title
         */
        public static int edit_device_title = 2131952511;
        /**
         * edit_geofence
         */
        public static int edit_geofence = 2131952512;
        /**
         * edit_scene_name
         */
        public static int edit_scene_name = 2131952513;
        /**
         * empty
         */
        public static int empty = 2131952515;
        /**
         * enable_location_message
         */
        public static int enable_location_message = 2131952517;
        /**
         * enable_reset_mode
         */
        public static int enable_reset_mode = 2131952518;
        /**
         * energy_0_0_kwh
         */
        public static int energy_0_0_kwh = 2131952519;
        /**
         * energy_device_manager_btn_text
         */
        public static int energy_device_manager_btn_text = 2131952520;
        /**
         * energy_eco_mode_btn_text
         */
        public static int energy_eco_mode_btn_text = 2131952521;
        /**
         * enter_address
         */
        public static int enter_address = 2131952522;
        /**
         * enter_mezzo_details
         */
        public static int enter_mezzo_details = 2131952523;
        /**
         * enter_mezzo_info_hint
         */
        public static int enter_mezzo_info_hint = 2131952524;
        /**
         * enter_mezzo_info_mezzo_serial_number
         */
        public static int enter_mezzo_info_mezzo_serial_number = 2131952525;
        /**
         * enter_mezzo_info_password_mezzo_optional
         */
        public static int enter_mezzo_info_password_mezzo_optional = 2131952526;
        /**
         * enter_mezzo_info_ssid
         */
        public static int enter_mezzo_info_ssid = 2131952527;
        /**
         * enter_wifi_details
         */
        public static int enter_wifi_details = 2131952528;
        /**
         * enter_wifi_info_title
         */
        public static int enter_wifi_info_title = 2131952529;
        /**
         * environment_production
         */
        public static int environment_production = 2131952530;
        /**
         * environment_staging
         */
        public static int environment_staging = 2131952531;
        /**
         * error
         */
        public static int error = 2131952532;
        /**
         * error_adding_user
         */
        public static int error_adding_user = 2131952534;
        /**
         * error_armed_error
         */
        public static int error_armed_error = 2131952535;
        /**
         * error_cant_add_contact
         */
        public static int error_cant_add_contact = 2131952536;
        /**
         * error_cant_delete_contact
         */
        public static int error_cant_delete_contact = 2131952537;
        /**
         * error_cant_update_contact
         */
        public static int error_cant_update_contact = 2131952538;
        /**
         * error_contact_has_an_empty_name
         */
        public static int error_contact_has_an_empty_name = 2131952539;
        /**
         * error_contact_phone_is_too_short
         */
        public static int error_contact_phone_is_too_short = 2131952540;
        /**
         * error_contact_with_such_name_already_exist
         */
        public static int error_contact_with_such_name_already_exist = 2131952541;
        /**
         * error_contact_with_such_phone_already_exist
         */
        public static int error_contact_with_such_phone_already_exist = 2131952542;
        /**
         * error_device_not_healthy
         */
        public static int error_device_not_healthy = 2131952543;
        /**
         * error_exclude_error
         */
        public static int error_exclude_error = 2131952544;
        /**
         * error_failed_device
         */
        public static int error_failed_device = 2131952545;
        /**
         * error_failed_device_info
         */
        public static int error_failed_device_info = 2131952546;
        /**
         * error_failed_device_parameters
         */
        public static int error_failed_device_parameters = 2131952547;
        /**
         * error_msg_no_persmission
         */
        public static int error_msg_no_persmission = 2131952549;
        /**
         * error_no_internet
         */
        public static int error_no_internet = 2131952550;
        /**
         * error_no_response
         */
        public static int error_no_response = 2131952551;
        /**
         * error_not_available_via_remote_connection
         */
        public static int error_not_available_via_remote_connection = 2131952552;
        /**
         * error_not_completed_interview_device
         */
        public static int error_not_completed_interview_device = 2131952553;
        /**
         * error_parameters_not_correctly
         */
        public static int error_parameters_not_correctly = 2131952554;
        /**
         * error_sync_started
         */
        public static int error_sync_started = 2131952555;
        /**
         * error_synchronisation_failed
         */
        public static int error_synchronisation_failed = 2131952556;
        /**
         * error_timeout_ended
         */
        public static int error_timeout_ended = 2131952557;
        /**
         * error_too_many_actions
         */
        public static int error_too_many_actions = 2131952558;
        /**
         * error_too_many_conditions
         */
        public static int error_too_many_conditions = 2131952559;
        /**
         * errors_app_config_broken
         */
        public static int errors_app_config_broken = 2131952560;
        /**
         * errors_app_config_error
         */
        public static int errors_app_config_error = 2131952561;
        /**
         * errors_blocked_30_days
         */
        public static int errors_blocked_30_days = 2131952562;
        /**
         * errors_blocked_7_days
         */
        public static int errors_blocked_7_days = 2131952563;
        /**
         * errors_config_params_error
         */
        public static int errors_config_params_error = 2131952564;
        /**
         * errors_connection_lost
         */
        public static int errors_connection_lost = 2131952565;
        /**
         * errors_error_no_internet
         */
        public static int errors_error_no_internet = 2131952566;
        /**
         * errors_hub_armed_home_mode_arming_error
         */
        public static int errors_hub_armed_home_mode_arming_error = 2131952567;
        /**
         * errors_hub_is_in_home_mode_arming_error
         */
        public static int errors_hub_is_in_home_mode_arming_error = 2131952568;
        /**
         * errors_need_to_disarm
         */
        public static int errors_need_to_disarm = 2131952569;
        /**
         * errors_reset_mezzo_first
         */
        public static int errors_reset_mezzo_first = 2131952570;
        /**
         * errors_unsupported_zw_device_twr
         */
        public static int errors_unsupported_zw_device_twr = 2131952571;
        /**
         * errors_user_blocked
         */
        public static int errors_user_blocked = 2131952572;
        /**
         * errors_wireless_device_is_uses_in_scene
         */
        public static int errors_wireless_device_is_uses_in_scene = 2131952573;
        /**
         * errors_wireless_device_is_uses_in_scenes
         */
        public static int errors_wireless_device_is_uses_in_scenes = 2131952574;
        /**
         * errors_zw_remove_node_status_failed
         */
        public static int errors_zw_remove_node_status_failed = 2131952575;
        /**
         * errors_zw_replace_failed
         */
        public static int errors_zw_replace_failed = 2131952576;
        /**
         * errors_zw_update_info_failed
         */
        public static int errors_zw_update_info_failed = 2131952577;
        /**
         * european_macroseismic_abbreviation
         */
        public static int european_macroseismic_abbreviation = 2131952578;
        /**
         * event_alert_panic_e
         */
        public static int event_alert_panic_e = 2131952579;
        /**
         * event_alert_panic_h
         */
        public static int event_alert_panic_h = 2131952580;
        /**
         * event_duress_panic_e
         */
        public static int event_duress_panic_e = 2131952581;
        /**
         * event_duress_panic_h
         */
        public static int event_duress_panic_h = 2131952582;
        /**
         * event_medical_panic_e
         */
        public static int event_medical_panic_e = 2131952583;
        /**
         * event_medical_panic_h
         */
        public static int event_medical_panic_h = 2131952584;
        /**
         * event_panic_e
         */
        public static int event_panic_e = 2131952585;
        /**
         * event_panic_h
         */
        public static int event_panic_h = 2131952586;
        /**
         * event_temper_normal
         */
        public static int event_temper_normal = 2131952587;
        /**
         * event_temper_unsealed
         */
        public static int event_temper_unsealed = 2131952588;
        /**
         * event_unknown_area_number
         */
        public static int event_unknown_area_number = 2131952589;
        /**
         * event_unknown_device
         */
        public static int event_unknown_device = 2131952590;
        /**
         * event_unknown_scene
         */
        public static int event_unknown_scene = 2131952591;
        /**
         * event_unknown_user
         */
        public static int event_unknown_user = 2131952592;
        /**
         * every_weekday
         */
        public static int every_weekday = 2131952593;
        /**
         * every_weekday_sum
         */
        public static int every_weekday_sum = 2131952594;
        /**
         * every_weekend
         */
        public static int every_weekend = 2131952595;
        /**
         * every_weekend_sum
         */
        public static int every_weekend_sum = 2131952596;
        /**
         * exclude_error_hab_is_unavailable
         */
        public static int exclude_error_hab_is_unavailable = 2131952597;
        /**
         * exclude_error_message_title
         */
        public static int exclude_error_message_title = 2131952598;
        /**
         * exclude_mode_on_message
         */
        public static int exclude_mode_on_message = 2131952599;
        /**
         * exclude_mode_on_popup_title
         */
        public static int exclude_mode_on_popup_title = 2131952600;
        /**
         * exclude_success
         */
        public static int exclude_success = 2131952601;
        /**
         * exclude_success_format
         */
        public static int exclude_success_format = 2131952602;
        /**
         * exclude_success_unknown_device_format
         */
        public static int exclude_success_unknown_device_format = 2131952603;
        /**
         * exellent_status
         */
        public static int exellent_status = 2131952604;
        /**
         * external_antenna_mode_error
         */
        public static int external_antenna_mode_error = 2131952607;
        /**
         * external_antenna_mode_external_antenna
         */
        public static int external_antenna_mode_external_antenna = 2131952608;
        /**
         * external_antenna_mode_internal_antenna
         */
        public static int external_antenna_mode_internal_antenna = 2131952609;
        /**
         * external_antenna_mode_local_2_4g
         */
        public static int external_antenna_mode_local_2_4g = 2131952610;
        /**
         * external_antenna_mode_local_5g
         */
        public static int external_antenna_mode_local_5g = 2131952611;
        /**
         * external_antenna_mode_local_auto_band
         */
        public static int external_antenna_mode_local_auto_band = 2131952612;
        /**
         * external_antenna_mode_remote_2_4g
         */
        public static int external_antenna_mode_remote_2_4g = 2131952613;
        /**
         * external_antenna_mode_remote_5g
         */
        public static int external_antenna_mode_remote_5g = 2131952614;
        /**
         * external_antenna_mode_remote_auto_band
         */
        public static int external_antenna_mode_remote_auto_band = 2131952615;
        /**
         * fahrenheit_abbreviation
         */
        public static int fahrenheit_abbreviation = 2131952618;
        /**
         * feet_abbreviation
         */
        public static int feet_abbreviation = 2131952620;
        /**
         * finish_capitalized
         */
        public static int finish_capitalized = 2131952621;
        /**
         * firebase_database_url
         */
        public static int firebase_database_url = 2131952622;
        /**
         * firmware_language_abbr_au
         */
        public static int firmware_language_abbr_au = 2131952623;
        /**
         * firmware_update_ethernet_main
         */
        public static int firmware_update_ethernet_main = 2131952624;
        /**
         * firmware_update_mode_auto
         */
        public static int firmware_update_mode_auto = 2131952625;
        /**
         * firmware_update_mode_change_warning
         */
        public static int firmware_update_mode_change_warning = 2131952626;
        /**
         * firmware_update_mode_checking_after_reboot
         */
        public static int firmware_update_mode_checking_after_reboot = 2131952627;
        /**
         * firmware_update_mode_get_error
         */
        public static int firmware_update_mode_get_error = 2131952628;
        /**
         * firmware_update_mode_off
         */
        public static int firmware_update_mode_off = 2131952629;
        /**
         * firmware_update_mode_reboot_error
         */
        public static int firmware_update_mode_reboot_error = 2131952630;
        /**
         * firmware_update_mode_set_error
         */
        public static int firmware_update_mode_set_error = 2131952631;
        /**
         * firmware_update_strings_no_available_fw
         */
        public static int firmware_update_strings_no_available_fw = 2131952632;
        /**
         * firmware_update_wifi_main
         */
        public static int firmware_update_wifi_main = 2131952633;
        /**
         * firmware_update_wifi_module
         */
        public static int firmware_update_wifi_module = 2131952634;
        /**
         * from
         */
        public static int from = 2131952635;
        /**
         * fw_upgrade_upgrade_device_message
         */
        public static int fw_upgrade_upgrade_device_message = 2131952657;
        /**
         * gallons_abbreviation
         */
        public static int gallons_abbreviation = 2131952659;
        /**
         * gcm_defaultSenderId
         */
        public static int gcm_defaultSenderId = 2131952660;
        /**
         * gcm_sender_id
         */
        public static int gcm_sender_id = 2131952661;
        /**
         * geofence_confirm_ok
         */
        public static int geofence_confirm_ok = 2131952662;
        /**
         * geofence_confirm_setup
         */
        public static int geofence_confirm_setup = 2131952663;
        /**
         * geofence_confirm_text
         */
        public static int geofence_confirm_text = 2131952664;
        /**
         * geofence_confirm_text_sub
         */
        public static int geofence_confirm_text_sub = 2131952665;
        /**
         * geofence_create_error
         */
        public static int geofence_create_error = 2131952666;
        public static int my_activity_cloud_create_binary_backup = 2131953389;
        public static int my_activity_cloud_create_user_request = 2131953390;
        public static int my_activity_cloud_decline_user = 2131953391;
        public static int my_activity_cloud_delete_information_failed = 2131953392;
        public static int my_activity_cloud_delete_information_success = 2131953393;
        public static int my_activity_cloud_delete_trusted_wifi = 2131953394;
        public static int my_activity_cloud_delete_user = 2131953395;
        public static int my_activity_cloud_delete_wireless_device = 2131953396;
        public static int my_activity_cloud_delete_zwave_device = 2131953397;
        public static int my_activity_cloud_get_auth_token = 2131953398;
        public static int my_activity_cloud_get_binary_backup = 2131953399;
        public static int my_activity_cloud_get_daylight_saving = 2131953400;
        public static int my_activity_cloud_get_events_config = 2131953401;
        public static int my_activity_cloud_get_firmware_lang = 2131953402;
        public static int my_activity_cloud_get_lang_list = 2131953403;
        public static int my_activity_cloud_get_location_address = 2131953404;
        public static int my_activity_cloud_get_location_lat = 2131953405;
        public static int my_activity_cloud_get_me = 2131953406;
        public static int my_activity_cloud_get_offset = 2131953407;
        public static int my_activity_cloud_get_providers = 2131953408;
        public static int my_activity_cloud_get_short_url = 2131953409;
        public static int my_activity_cloud_get_twr_device_info = 2131953410;
        public static int my_activity_cloud_get_unit_device_health = 2131953411;
        public static int my_activity_cloud_get_unit_device_info = 2131953412;
        public static int my_activity_cloud_get_unit_devices_list = 2131953413;
        public static int my_activity_cloud_get_user_requests = 2131953414;
        public static int my_activity_cloud_get_wizard_status = 2131953415;
        public static int my_activity_cloud_get_zw_info = 2131953416;
        public static int my_activity_cloud_get_zwave_colors = 2131953417;
        public static int my_activity_cloud_get_zwave_notifications = 2131953418;
        public static int my_activity_cloud_mobile_device_request = 2131953419;
        public static int my_activity_cloud_patch_user_request_status = 2131953420;
        public static int my_activity_cloud_post_provision_sing_in = 2131953421;
        public static int my_activity_cloud_post_trusted_wifi = 2131953422;
        public static int my_activity_cloud_post_unit_admin = 2131953423;
        public static int my_activity_cloud_post_unit_device = 2131953424;
        public static int my_activity_cloud_post_unit_token = 2131953425;
        public static int my_activity_cloud_put_trusted_wifi = 2131953426;
        public static int my_activity_cloud_put_wireless_device = 2131953427;
        public static int my_activity_cloud_refresh_auth_token = 2131953428;
        public static int my_activity_cloud_release_mobile_device = 2131953429;
        public static int my_activity_cloud_release_scene = 2131953430;
        public static int my_activity_cloud_reset_all = 2131953431;
        public static int my_activity_cloud_reset_device = 2131953432;
        public static int my_activity_cloud_reset_password = 2131953433;
        public static int my_activity_cloud_reset_scenes = 2131953434;
        public static int my_activity_cloud_reset_users = 2131953435;
        public static int my_activity_cloud_reset_wireless_devices = 2131953436;
        public static int my_activity_cloud_reset_zwave_devices = 2131953437;
        public static int my_activity_cloud_revoke_auth_token = 2131953438;
        public static int my_activity_cloud_save_information_failed = 2131953439;
        public static int my_activity_cloud_save_information_success = 2131953440;
        public static int my_activity_cloud_scene_request = 2131953441;
        public static int my_activity_cloud_send_enter_geofence_trigger = 2131953442;
        public static int my_activity_cloud_send_exit_geofence_trigger = 2131953443;
        public static int my_activity_cloud_set_scene_activation_request = 2131953444;
        public static int my_activity_cloud_set_time_location = 2131953445;
        public static int my_activity_cloud_set_zwave_colors = 2131953446;
        public static int my_activity_cloud_sign_in = 2131953447;
        public static int my_activity_cloud_sign_up = 2131953448;
        public static int my_activity_cloud_update_claim_list = 2131953449;
        public static int my_activity_cloud_update_unit_device = 2131953450;
        public static int my_activity_cloud_update_user = 2131953451;
        public static int my_activity_cloud_update_user_avatar = 2131953452;
        public static int my_activity_cloud_update_user_list = 2131953453;
        public static int my_activity_cloud_update_user_role = 2131953454;
        public static int my_activity_cloud_update_zwave_device = 2131953455;
        public static int my_activity_cloud_update_zwave_device_capability = 2131953456;
        public static int my_activity_cloud_update_zwave_device_icon = 2131953457;
        public static int my_activity_cloud_update_zwave_device_info = 2131953458;
        public static int my_activity_cloud_update_zwave_device_security_option = 2131953459;
        public static int my_activity_cloud_use_unit_device = 2131953460;
        public static int my_activity_create_web_actions = 2131953461;
        public static int my_activity_delete_geofence = 2131953462;
        public static int my_activity_delete_user_request = 2131953463;
        public static int my_activity_delete_web_actions = 2131953464;
        public static int my_activity_delete_wizard = 2131953465;
        public static int my_activity_edit_user_on_hub = 2131953466;
        public static int my_activity_full_sync_required = 2131953467;
        public static int my_activity_geofence_event = 2131953468;
        public static int my_activity_get_all_timers_from_sphere = 2131953469;
        public static int my_activity_get_camera_app_list = 2131953470;
        public static int my_activity_get_connection_data = 2131953471;
        public static int my_activity_get_contacts_from_sphere = 2131953472;
        public static int my_activity_get_device_connection_data = 2131953473;
        public static int my_activity_get_devices_icons = 2131953474;
        public static int my_activity_get_endpoint_by_server = 2131953475;
        public static int my_activity_get_endpoints_version = 2131953476;
        public static int my_activity_get_firmware_attachments = 2131953477;
        public static int my_activity_get_firmware_release = 2131953478;
        public static int my_activity_get_firmware_upgrade_status = 2131953479;
        public static int my_activity_get_notification_settings = 2131953480;
        public static int my_activity_get_status = 2131953481;
        public static int my_activity_get_time_from_sphere = 2131953482;
        public static int my_activity_get_timers = 2131953483;
        public static int my_activity_get_users_from_hub = 2131953484;
        public static int my_activity_get_virtual_switches = 2131953485;
        public static int my_activity_get_web_actions = 2131953486;
        public static int my_activity_get_zwave_home_id = 2131953487;
        public static int my_activity_mezzo_add_colour_switch_component = 2131953488;
        public static int my_activity_mezzo_add_geofence = 2131953489;
        public static int my_activity_mezzo_add_group = 2131953490;
        public static int my_activity_mezzo_add_room = 2131953491;
        public static int my_activity_mezzo_add_user = 2131953492;
        public static int my_activity_mezzo_add_wireless_device = 2131953493;
        public static int my_activity_mezzo_add_zwave_device = 2131953494;
        public static int my_activity_mezzo_alarm_system_change = 2131953495;
        public static int my_activity_mezzo_armed = 2131953496;
        public static int my_activity_mezzo_bell = 2131953497;
        public static int my_activity_mezzo_cancel_include_exclude_mode = 2131953498;
        public static int my_activity_mezzo_change_hub_user = 2131953499;
        public static int my_activity_mezzo_change_wireless_device = 2131953500;
        public static int my_activity_mezzo_check_admin_exist = 2131953501;
        public static int my_activity_mezzo_check_all_devices_failed = 2131953502;
        public static int my_activity_mezzo_check_device_failed = 2131953503;
        public static int my_activity_mezzo_check_version_firmware = 2131953504;
        public static int my_activity_mezzo_create_scene = 2131953505;
        public static int my_activity_mezzo_delete_group = 2131953506;
        public static int my_activity_mezzo_delete_room = 2131953507;
        public static int my_activity_mezzo_delete_scene = 2131953508;
        public static int my_activity_mezzo_disarmed = 2131953509;
        public static int my_activity_mezzo_duress = 2131953510;
        public static int my_activity_mezzo_edit_zwave_device = 2131953511;
        public static int my_activity_mezzo_exclude_mode_on = 2131953512;
        public static int my_activity_mezzo_exclude_zwave_device = 2131953513;
        public static int my_activity_mezzo_fire = 2131953514;
        public static int my_activity_mezzo_force_interview = 2131953515;
        public static int my_activity_mezzo_geofence_entered = 2131953516;
        public static int my_activity_mezzo_geofence_exited = 2131953517;
        public static int my_activity_mezzo_get_admin = 2131953518;
        public static int my_activity_mezzo_get_all_geofence = 2131953519;
        public static int my_activity_mezzo_get_backup = 2131953520;
        public static int my_activity_mezzo_get_colour_switch_component = 2131953521;
        public static int my_activity_mezzo_get_colour_switch_rgb = 2131953522;
        public static int my_activity_mezzo_get_config_param = 2131953523;
        public static int my_activity_mezzo_get_date_time = 2131953524;
        public static int my_activity_mezzo_get_geofence = 2131953525;
        public static int my_activity_mezzo_get_hub_group_list = 2131953526;
        public static int my_activity_mezzo_get_hub_room_list = 2131953527;
        public static int my_activity_mezzo_get_location = 2131953528;
        public static int my_activity_mezzo_get_program_options = 2131953529;
        public static int my_activity_mezzo_get_scenes_list = 2131953530;
        public static int my_activity_mezzo_get_sync_counter_value = 2131953531;
        public static int my_activity_mezzo_get_wireless_devices = 2131953532;
        public static int my_activity_mezzo_get_zwave_description = 2131953533;
        public static int my_activity_mezzo_get_zwave_device_battery_level = 2131953534;
        public static int my_activity_mezzo_get_zwave_device_state = 2131953535;
        public static int my_activity_mezzo_get_zwave_devices = 2131953536;
        public static int my_activity_mezzo_home = 2131953537;
        public static int my_activity_mezzo_include_zwave_device = 2131953538;
        public static int my_activity_mezzo_medical = 2131953539;
        public static int my_activity_mezzo_panic = 2131953540;
        public static int my_activity_mezzo_reboot = 2131953541;
        public static int my_activity_mezzo_remove_failed_device = 2131953542;
        public static int my_activity_mezzo_remove_geofence = 2131953543;
        public static int my_activity_mezzo_remove_user = 2131953544;
        public static int my_activity_mezzo_remove_wireless_device = 2131953545;
        public static int my_activity_mezzo_remove_zwave_device = 2131953546;
        public static int my_activity_mezzo_reset_energy = 2131953547;
        public static int my_activity_mezzo_reset_scenes = 2131953548;
        public static int my_activity_mezzo_reset_wireless = 2131953549;
        public static int my_activity_mezzo_reset_zw_meter_devices = 2131953550;
        public static int my_activity_mezzo_reset_zwave_device = 2131953551;
        public static int my_activity_mezzo_scene_force_action = 2131953552;
        public static int my_activity_mezzo_scene_refresh_statuses = 2131953553;
        public static int my_activity_mezzo_set_colour_switch_rgb = 2131953554;
        public static int my_activity_mezzo_set_config_param = 2131953555;
        public static int my_activity_mezzo_set_config_param_default = 2131953556;
        public static int my_activity_mezzo_set_date_time = 2131953557;
        public static int my_activity_mezzo_set_daylight_saving_start = 2131953558;
        public static int multitlevel_sensor_electrical_resistivity = 2131953248;
        public static int multitlevel_sensor_evaporator_coil_temperature = 2131953249;
        public static int multitlevel_sensor_exhaust_temperature = 2131953250;
        public static int multitlevel_sensor_fat_mass = 2131953251;
        public static int multitlevel_sensor_formaldehydech2o_level = 2131953252;
        public static int multitlevel_sensor_frequency = 2131953253;
        public static int multitlevel_sensor_heart_rate = 2131953254;
        public static int multitlevel_sensor_heart_rate_lf_hf_ratio = 2131953255;
        public static int multitlevel_sensor_humidity = 2131953256;
        public static int multitlevel_sensor_lead_pb = 2131953257;
        public static int multitlevel_sensor_liquid_line_temperature = 2131953258;
        public static int multitlevel_sensor_loudness = 2131953259;
        public static int multitlevel_sensor_luminance = 2131953260;
        public static int multitlevel_sensor_methane_ch4_density = 2131953261;
        public static int multitlevel_sensor_moisture = 2131953262;
        public static int multitlevel_sensor_motion_direction = 2131953263;
        public static int multitlevel_sensor_muscle_mass = 2131953264;
        public static int multitlevel_sensor_nitrogen_dioxide_no2 = 2131953265;
        public static int multitlevel_sensor_outside_temperature = 2131953266;
        public static int multitlevel_sensor_ozone_o3 = 2131953267;
        public static int multitlevel_sensor_particulate_matter_1 = 2131953268;
        public static int multitlevel_sensor_particulate_matter_10 = 2131953269;
        public static int multitlevel_sensor_particulate_matter_2_5 = 2131953270;
        public static int multitlevel_sensor_power = 2131953271;
        public static int multitlevel_sensor_radon_concentration = 2131953272;
        public static int multitlevel_sensor_rain_rate = 2131953273;
        public static int multitlevel_sensor_relative_modulation_level = 2131953274;
        public static int multitlevel_sensor_respiratory_rate = 2131953275;
        public static int multitlevel_sensor_return_air_temperature = 2131953276;
        public static int multitlevel_sensor_rf_signal_strength = 2131953277;
        public static int multitlevel_sensor_rotation = 2131953278;
        public static int multitlevel_sensor_scale_a_weighted_decibels = 2131953279;
        public static int multitlevel_sensor_scale_absolute_humidity = 2131953280;
        public static int multitlevel_sensor_scale_acidity = 2131953281;
        public static int multitlevel_sensor_scale_ampere = 2131953282;
        public static int multitlevel_sensor_scale_beats_per_minute = 2131953283;
        public static int multitlevel_sensor_scale_becquerel_per_cubic_meter = 2131953284;
        public static int multitlevel_sensor_scale_bmi_index = 2131953285;
        public static int multitlevel_sensor_scale_body_wave = 2131953286;
        public static int multitlevel_sensor_scale_breaths_per_minute = 2131953287;
        public static int multitlevel_sensor_scale_btu_h = 2131953288;
        public static int multitlevel_sensor_scale_celcius = 2131953289;
        public static int multitlevel_sensor_scale_celsius = 2131953290;
        public static int multitlevel_sensor_scale_centimeter = 2131953291;
        public static int multitlevel_sensor_scale_cubic_feet_per_minute = 2131953292;
        public static int multitlevel_sensor_scale_cubic_meter = 2131953293;
        public static int multitlevel_sensor_scale_cubic_meter_per_hour = 2131953294;
        public static int multitlevel_sensor_scale_dbm = 2131953295;
        public static int multitlevel_sensor_scale_decibel = 2131953296;
        public static int multitlevel_sensor_scale_degrees = 2131953297;
        public static int multitlevel_sensor_scale_diastolic_mmhg = 2131953298;
        public static int multitlevel_sensor_scale_european_macroseismic = 2131953299;
        public static int multitlevel_sensor_scale_fahrenheit = 2131953300;
        public static int multitlevel_sensor_scale_feet = 2131953301;
        public static int multitlevel_sensor_scale_gallons = 2131953302;
        public static int multitlevel_sensor_scale_hertz = 2131953303;
        public static int multitlevel_sensor_scale_impedance = 2131953304;
        public static int multitlevel_sensor_scale_inches_of_mercury = 2131953305;
        public static int multitlevel_sensor_scale_inches_per_hour = 2131953306;
        public static int multitlevel_sensor_scale_joule = 2131953307;
        public static int multitlevel_sensor_scale_kilogram = 2131953308;
        public static int multitlevel_sensor_scale_kilohertz = 2131953309;
        public static int multitlevel_sensor_scale_kilopascal = 2131953310;
        public static int multitlevel_sensor_scale_liedu = 2131953311;
        public static int multitlevel_sensor_scale_liter = 2131953312;
        public static int multitlevel_sensor_scale_liter_per_hour = 2131953313;
        public static int multitlevel_sensor_scale_local = 2131953314;
        public static int multitlevel_sensor_scale_lux = 2131953315;
        public static int multitlevel_sensor_scale_m_s = 2131953316;
        public static int multitlevel_sensor_scale_mercalli = 2131953317;
        public static int multitlevel_sensor_scale_meter = 2131953318;
        public static int multitlevel_sensor_scale_meter_per_square_second = 2131953319;
        public static int multitlevel_sensor_scale_microgram_per_cubic_meter = 2131953320;
        public static int multitlevel_sensor_scale_milliampere = 2131953321;
        public static int multitlevel_sensor_scale_milligram_per_liter = 2131953322;
        public static int multitlevel_sensor_scale_millimeter_hour = 2131953323;
        public static int multitlevel_sensor_scale_millivolt = 2131953324;
        public static int multitlevel_sensor_scale_mole_per_cubic_meter = 2131953325;
        public static int multitlevel_sensor_scale_moment = 2131953326;
        public static int multitlevel_sensor_scale_mph = 2131953327;
        public static int multitlevel_sensor_scale_newton = 2131953328;
        public static int multitlevel_sensor_scale_ohm_meter = 2131953329;
        public static int multitlevel_sensor_scale_parts_million = 2131953330;
        public static int multitlevel_sensor_scale_percentage_value = 2131953331;
        public static int multitlevel_sensor_scale_picocuries_per_liter = 2131953332;
        public static int multitlevel_sensor_scale_pound_per_square_inch = 2131953333;
        public static int multitlevel_sensor_scale_pounds = 2131953334;
        public static int multitlevel_sensor_scale_revolutions_per_minute = 2131953335;
        public static int multitlevel_sensor_scale_rssi = 2131953336;
        public static int multitlevel_sensor_scale_second = 2131953337;
        public static int multitlevel_sensor_scale_shindo = 2131953338;
        public static int multitlevel_sensor_scale_siemens_per_meter = 2131953339;
        public static int multitlevel_sensor_scale_surface_wave = 2131953340;
        public static int multitlevel_sensor_scale_systolic_mmhg = 2131953341;
        public static int multitlevel_sensor_scale_unitless = 2131953342;
        public static int multitlevel_sensor_scale_unknown = 2131953343;
        public static int multitlevel_sensor_scale_uv_index = 2131953344;
        public static int multitlevel_sensor_scale_volt = 2131953345;
        public static int multitlevel_sensor_scale_volume_water_content = 2131953346;
        public static int multitlevel_sensor_scale_water_activity = 2131953347;
        public static int multitlevel_sensor_scale_watt = 2131953348;
        public static int multitlevel_sensor_scale_watt_per_square_meter = 2131953349;
        public static int multitlevel_sensor_seismic_intensity = 2131953350;
        public static int multitlevel_sensor_seismic_magnitude = 2131953351;
        public static int multitlevel_sensor_smoke_density = 2131953352;
        public static int multitlevel_sensor_soil_humidity = 2131953353;
        public static int multitlevel_sensor_soil_reactivity = 2131953354;
        public static int multitlevel_sensor_soil_salinity = 2131953355;
        public static int multitlevel_sensor_soil_temperature = 2131953356;
        public static int multitlevel_sensor_solar_radiation = 2131953357;
        public static int multitlevel_sensor_suction_pressure = 2131953358;
        public static int multitlevel_sensor_sulfur_dioxide_so2 = 2131953359;
        public static int multitlevel_sensor_supply_air_temperature = 2131953360;
        public static int multitlevel_sensor_tank_capacity = 2131953361;
        public static int multitlevel_sensor_target_temperature = 2131953362;
        public static int multitlevel_sensor_tide_level = 2131953363;
        public static int multitlevel_sensor_time = 2131953364;
        public static int multitlevel_sensor_total_body_water = 2131953365;
        public static int multitlevel_sensor_ultraviolet = 2131953366;
        public static int multitlevel_sensor_unknown = 2131953367;
        public static int multitlevel_sensor_velocity = 2131953368;
        public static int multitlevel_sensor_volatile_organic_compound_level = 2131953369;
        public static int multitlevel_sensor_voltage = 2131953370;
        public static int multitlevel_sensor_water_acidity = 2131953371;
        public static int multitlevel_sensor_water_chlorine_level = 2131953372;
        public static int multitlevel_sensor_water_flow = 2131953373;
        public static int multitlevel_sensor_water_oxidation_reduction_potential = 2131953374;
        public static int multitlevel_sensor_water_pressure = 2131953375;
        public static int multitlevel_sensor_water_temperature = 2131953376;
        public static int multitlevel_sensor_weight = 2131953377;
        public static int my_4_highest_devices = 2131953378;
        public static int my_activity_check_contact = 2131953379;
        public static int my_activity_cloud_activate_sim_cart = 2131953380;
        public static int my_activity_cloud_add_zwave_device = 2131953381;
        public static int my_activity_cloud_answer_reminder = 2131953382;
        public static int my_activity_cloud_approve_user = 2131953383;
        public static int my_activity_cloud_change_password_by_reset_code = 2131953384;
        public static int my_activity_cloud_check_firmware_update = 2131953385;
        public static int my_activity_cloud_check_request = 2131953386;
        public static int my_activity_cloud_check_reset_code = 2131953387;
        public static int my_activity_cloud_check_wizard = 2131953388;
        public static int my_activity_mezzo_set_factory_default=0x7f130797;
        public static int my_activity_mezzo_set_geolocation=0x7f130798;
        public static int my_activity_mezzo_set_home_wifi_ssid=0x7f130799;
        public static int my_activity_mezzo_set_location=0x7f13079a;
        public static int my_activity_mezzo_set_mezzo_wifi_settings=0x7f13079b;
        public static int my_activity_mezzo_set_program_options=0x7f13079c;
        public static int my_activity_mezzo_set_router_settings=0x7f13079d;
        public static int my_activity_mezzo_set_scene_activation=0x7f13079e;
        public static int my_activity_mezzo_set_zwave_device_state=0x7f13079f;
        public static int my_activity_mezzo_trigger_scene=0x7f1307a0;
        public static int my_activity_mezzo_update_detectors_state=0x7f1307a1;
        public static int my_activity_mezzo_update_geofence=0x7f1307a2;
        public static int my_activity_mezzo_update_group=0x7f1307a3;
        public static int my_activity_mezzo_update_multisensors_state=0x7f1307a4;
        public static int my_activity_mezzo_update_phone_list=0x7f1307a5;
        public static int my_activity_mezzo_update_room=0x7f1307a6;
        public static int my_activity_mezzo_update_scene=0x7f1307a7;
        public static int my_activity_mezzo_update_single_detector_state=0x7f1307a8;
        public static int my_activity_mezzo_update_user=0x7f1307a9;
        public static int my_activity_mezzo_wireless_get_signal_level=0x7f1307aa;
        public static int my_activity_mezzo_zwawe_get_device_meter_value=0x7f1307ab;
        public static int my_activity_node_neighbor_routing_update=0x7f1307ac;
        public static int my_activity_patch_notification_settings=0x7f1307ad;
        public static int my_activity_put_geofence=0x7f1307ae;
        public static int my_activity_replace_zwave_device=0x7f1307af;
        public static int my_activity_reset_all_timers=0x7f1307b0;
        public static int my_activity_reset_all_timers_on_sphere=0x7f1307b1;
        public static int my_activity_reset_timer=0x7f1307b2;
        public static int my_activity_reset_timer_on_sphere=0x7f1307b3;
        public static int my_activity_send_new_confirmwation_email=0x7f1307b4;
        public static int my_activity_set_time_on_sphere=0x7f1307b5;
        public static int my_activity_set_timer=0x7f1307b6;
        public static int my_activity_set_timer_on_sphere=0x7f1307b7;
        public static int my_activity_set_virtual_switch=0x7f1307b8;
        public static int my_activity_sphere_get_devices_order=0x7f1307b9;
        public static int my_activity_sphere_get_scenes_order=0x7f1307ba;
        public static int my_activity_sphere_put_devices_order=0x7f1307bb;
        public static int my_activity_sphere_put_scenes_order=0x7f1307bc;
        public static int my_activity_start_firmware_upgrade=0x7f1307bd;
        public static int my_activity_start_timer=0x7f1307be;
        public static int my_activity_stop_timer=0x7f1307bf;
        public static int my_activity_update_binary_backup_list=0x7f1307c0;
        public static int my_activity_update_camera_app_selection=0x7f1307c1;
        public static int my_activity_update_zwave_sub_device=0x7f1307c2;
        public static int my_activity_zwave_network_update=0x7f1307c3;
        public static int my_contacts_add_contact_dialog_hint_name=0x7f1307c4;
        public static int my_contacts_add_contact_dialog_hint_phone=0x7f1307c5;
        public static int my_contacts_msg_no_contacts=0x7f1307c6;
        public static int my_energy_today=0x7f1307c7;
        public static int my_events_title=0x7f1307c8;
        public static int my_health_activation_error=0x7f1307c9;
        public static int my_health_alert_activated=0x7f1307ca;
        public static int my_health_alert_button=0x7f1307cb;
        public static int my_health_cancel_alert=0x7f1307cc;
        public static int my_health_contacts_empty_error=0x7f1307cd;
        public static int my_health_no_simcard_error=0x7f1307ce;
        public static int my_health_save_text=0x7f1307cf;
        public static int my_health_under_construction_message=0x7f1307d0;
        public static int my_heath_pill_reminders=0x7f1307d1;
        public static int my_home_router_progress_subtitle=0x7f1307d2;
        public static int my_intercom_title=0x7f1307d3;
        public static int my_network=0x7f1307d4;
        public static int my_network_ap=0x7f1307d5;
        public static int my_network_apc_hint=0x7f1307d6;
        public static int my_network_confirm_dialog_message=0x7f1307d7;
        public static int my_network_current_password=0x7f1307d8;
        public static int my_network_current_password_hint=0x7f1307d9;
        public static int my_network_empty_home_wifi=0x7f1307da;
        public static int my_network_empty_wifi_security=0x7f1307db;
        public static int my_network_enter_home_router_wifi=0x7f1307dc;
        public static int my_network_enter_home_router_wifi_password=0x7f1307dd;
        public static int my_network_enter_new_password=0x7f1307de;
        public static int my_network_failed_get_password=0x7f1307df;
        public static int my_network_failed_set_password=0x7f1307e0;
        public static int my_network_home_router=0x7f1307e1;
        public static int my_network_home_router_password_hint=0x7f1307e2;
        public static int my_network_home_router_password_notes=0x7f1307e3;
        public static int my_network_home_router_protection=0x7f1307e4;
        public static int my_network_home_router_protection_auto=0x7f1307e5;
        public static int my_network_home_router_protection_description=0x7f1307e6;
        public static int my_network_home_router_protection_none=0x7f1307e7;
        public static int my_network_home_router_protection_notes=0x7f1307e8;
        public static int my_network_home_router_protection_wep=0x7f1307e9;
        public static int my_network_home_router_protection_wep_open=0x7f1307ea;
        public static int my_network_home_router_protection_wpa2_aes=0x7f1307eb;
        public static int my_network_home_router_protection_wpa2_tkip=0x7f1307ec;
        public static int my_network_home_router_protection_wpa_aes=0x7f1307ed;
        public static int my_network_home_router_protection_wpa_tkip=0x7f1307ee;
        public static int my_network_home_router_protection_wpawpa2_aes=0x7f1307ef;
        public static int my_network_home_router_protection_wpawpa2_tkip=0x7f1307f0;
        public static int my_network_home_router_ssid_notes=0x7f1307f1;
        public static int my_network_home_router_wifi=0x7f1307f2;
        public static int my_network_home_router_wifi_password=0x7f1307f3;
        public static int my_network_home_wifi=0x7f1307f4;
        public static int my_network_incompatible_network_settings=0x7f1307f5;
        public static int my_network_mezzo_direct=0x7f1307f6;
        public static int my_network_mezzo_password=0x7f1307f7;
        public static int my_network_mezzo_wifi=0x7f1307f8;
        public static int my_network_network_router_mode_default=0x7f1307f9;
        public static int my_network_network_router_mode_ethernet_only=0x7f1307fa;
        public static int my_network_new_password=0x7f1307fb;
        public static int my_network_new_password_hint=0x7f1307fc;
        public static int my_network_none=0x7f1307fd;
        public static int my_network_password_cannot_contain_space=0x7f1307fe;
        public static int my_network_password_update_progress_title=0x7f1307ff;
        public static int my_network_progress=0x7f130800;
        public static int my_network_reboot_device=0x7f130801;
        public static int my_network_reboot_device_dialog_title=0x7f130802;
        public static int my_network_reboot_dialog_subtitle=0x7f130803;
        public static int my_network_reboot_network=0x7f130804;
        public static int my_network_reboot_router_dialog_title=0x7f130805;
        public static int my_network_reboot_warning_dialog=0x7f130806;
        public static int my_network_reboot_wireless=0x7f130807;
        public static int my_network_reboot_wireless_dialog_title=0x7f130808;
        public static int my_network_reboot_zwave=0x7f130809;
        public static int my_network_reboot_zwave_dialog_title=0x7f13080a;
        public static int my_network_router_mode=0x7f13080b;
        public static int my_network_router_mode_ap=0x7f13080c;
        public static int my_network_router_mode_ap_client=0x7f13080d;
        public static int my_network_router_mode_in_progress_description=0x7f13080e;
        public static int my_network_router_mode_wifi_client=0x7f13080f;
        public static int my_network_router_mode_wifi_client_notes=0x7f130810;
        public static int my_network_search_wifi=0x7f130811;
        public static int my_network_set_router_mode_error=0x7f130812;
        public static int my_network_trusted_wifi=0x7f130813;
        public static int my_network_warning=0x7f130814;
        public static int my_network_wifi_client=0x7f130815;
        public static int my_reminders_continous_item=0x7f130816;
        public static int my_reminders_continuous=0x7f130817;
        public static int my_reminders_days=0x7f130818;
        public static int my_reminders_days_interval=0x7f130819;
        public static int my_reminders_delete_confirmation=0x7f13081a;
        public static int my_reminders_dosage=0x7f13081b;
        public static int my_reminders_dosage_title=0x7f13081c;
        public static int my_reminders_event_description=0x7f13081d;
        public static int my_reminders_every_day=0x7f13081e;
        public static int my_reminders_from=0x7f13081f;
        public static int my_reminders_no_history=0x7f130820;
        public static int my_reminders_no_reminders=0x7f130821;
        public static int my_reminders_notify_scheduled_for=0x7f130822;
        public static int my_reminders_number_of_days=0x7f130823;
        public static int my_reminders_reminder_times_1=0x7f130824;
        public static int my_reminders_reminder_times_10=0x7f130825;
        public static int my_reminders_reminder_times_11=0x7f130826;
        public static int my_reminders_reminder_times_12=0x7f130827;
        public static int my_reminders_reminder_times_2=0x7f130828;
        public static int my_reminders_reminder_times_3=0x7f130829;
        public static int my_reminders_reminder_times_4=0x7f13082a;
        public static int my_reminders_reminder_times_5=0x7f13082b;
        public static int my_reminders_reminder_times_6=0x7f13082c;
        public static int my_reminders_reminder_times_7=0x7f13082d;
        public static int my_reminders_reminder_times_8=0x7f13082e;
        public static int my_reminders_reminder_times_9=0x7f13082f;
        public static int my_reminders_specific_days=0x7f130830;
        public static int my_reminders_status_sent=0x7f130831;
        public static int my_reminders_status_skipped=0x7f130832;
        public static int my_reminders_status_skipped_by_system=0x7f130833;
        public static int my_reminders_status_snoozed=0x7f130834;
        public static int my_reminders_status_taken=0x7f130835;
        public static int my_reminders_sub_title_duration=0x7f130836;
        public static int my_reminders_sub_title_name=0x7f130837;
        public static int my_reminders_sub_title_quantity=0x7f130838;
        public static int my_reminders_sub_title_reminder_times=0x7f130839;
        public static int my_reminders_sub_title_reminders=0x7f13083a;
        public static int my_reminders_sub_title_schedule_type=0x7f13083b;
        public static int my_reminders_sub_title_set_numbers=0x7f13083c;
        public static int my_reminders_sub_title_set_period=0x7f13083d;
        public static int my_reminders_sub_title_set_week=0x7f13083e;
        public static int my_reminders_sub_title_start_date=0x7f13083f;
        public static int my_reminders_sub_title_time_1=0x7f130840;
        public static int my_reminders_sub_title_time_10=0x7f130841;
        public static int my_reminders_sub_title_time_11=0x7f130842;
        public static int my_reminders_sub_title_time_12=0x7f130843;
        public static int my_reminders_sub_title_time_2=0x7f130844;
        public static int my_reminders_sub_title_time_3=0x7f130845;
        public static int my_reminders_sub_title_time_4=0x7f130846;
        public static int my_reminders_sub_title_time_5=0x7f130847;
        public static int my_reminders_sub_title_time_6=0x7f130848;
        public static int my_reminders_sub_title_time_7=0x7f130849;
        public static int my_reminders_sub_title_time_8=0x7f13084a;
        public static int my_reminders_sub_title_time_9=0x7f13084b;
        public static int my_reminders_title_tab_history=0x7f13084c;
        public static int my_reminders_title_tab_reminders=0x7f13084d;
        public static int my_reminders_to=0x7f13084e;
        public static int my_status_title=0x7f13084f;
        public static int na=0x7f130884;
        public static int ncentral_zone=0x7f13088c;
        public static int network_health_settings_bad_device_title=0x7f13088d;
        public static int network_health_settings_confirmation_dialog_msg=0x7f13088e;
        public static int network_health_settings_confirmation_dialog_title=0x7f13088f;
        public static int network_health_settings_error_cant_check=0x7f130890;
        public static int network_health_settings_error_not_checked_devices=0x7f130891;
        public static int network_health_settings_error_not_removed_devices=0x7f130892;
        public static int network_health_settings_no_bad_devices=0x7f130893;
        public static int network_health_settings_no_devices=0x7f130894;
        public static int network_health_settings_progress_subtitle=0x7f130895;
        public static int network_health_settings_progress_title_check=0x7f130896;
        public static int network_health_settings_progress_title_remove=0x7f130897;
        public static int network_health_settings_success_removed_devices=0x7f130898;
        public static int network_home_input_helper=0x7f13089a;
        public static int network_home_wifi_password=0x7f13089b;
        public static int network_mode_access_point=0x7f13089c;
        public static int network_mode_access_point_client=0x7f13089d;
        public static int network_mode_auto=0x7f13089e;
        public static int network_mode_ethernet_cable=0x7f13089f;
        public static int network_mode_home_wifi_security=0x7f1308a0;
        public static int network_mode_home_wifi_ssid=0x7f1308a1;
        public static int network_mode_network_settings=0x7f1308a2;
        public static int network_mode_network_settings_label=0x7f1308a3;
        public static int network_mode_none=0x7f1308a4;
        public static int network_mode_select=0x7f1308a5;
        public static int network_mode_wep=0x7f1308a6;
        public static int network_mode_wep_open=0x7f1308a7;
        public static int network_mode_wifi_client=0x7f1308a8;
        public static int network_mode_wpa2_aes=0x7f1308a9;
        public static int network_mode_wpa2_tkip=0x7f1308aa;
        public static int network_mode_wpa_aes=0x7f1308ab;
        public static int network_mode_wpa_tkip=0x7f1308ac;
        public static int network_mode_wpa_wpa2_aes=0x7f1308ad;
        public static int network_mode_wpa_wpa2_tkip=0x7f1308ae;
        public static int network_previous_view=0x7f1308af;
        public static int network_router_mode_ap=0x7f1308b0;
        public static int network_router_mode_apc=0x7f1308b1;
        public static int network_router_mode_wifi=0x7f1308b2;
        public static int new_devices_device_colored_s=0x7f1308b3;
        public static int new_devices_device_empty=0x7f1308b4;
        public static int new_devices_device_failed_to_diagnose_device=0x7f1308b5;
        public static int new_devices_device_info_unknown_device=0x7f1308b6;
        public static int new_devices_device_just_now=0x7f1308b7;
        public static int new_devices_device_routing_update=0x7f1308b8;
        public static int new_devices_device_s=0x7f1308b9;
        public static int new_devices_device_s_hour_ago=0x7f1308ba;
        public static int new_devices_device_s_hours_ago=0x7f1308bb;
        public static int new_devices_device_s_min_ago=0x7f1308bc;
        public static int new_devices_device_s_mins_ago=0x7f1308bd;
        public static int new_devices_device_s_s=0x7f1308be;
        public static int new_devices_device_s_secs_ago=0x7f1308bf;
        public static int new_devices_device_types=0x7f1308c0;
        public static int new_devices_dialog_colour_options=0x7f1308c1;
        public static int new_devices_dialog_delete_device=0x7f1308c2;
        public static int new_devices_dialog_device_info=0x7f1308c3;
        public static int new_devices_dialog_edit_device=0x7f1308c4;
        public static int new_devices_door_detected_device=0x7f1308c5;
        public static int new_devices_door_not_detected_device=0x7f1308c6;
        public static int new_devices_enviro_ensor=0x7f1308c7;
        public static int new_devices_glass_break=0x7f1308c8;
        public static int new_devices_include_controller=0x7f1308c9;
        public static int new_devices_include_controller_started=0x7f1308ca;
        public static int new_devices_locked_device=0x7f1308cb;
        public static int new_devices_more_functions=0x7f1308cc;
        public static int new_devices_motion_sensor=0x7f1308cd;
        public static int new_devices_motion_tamper_detected_device=0x7f1308ce;
        public static int new_devices_off_device=0x7f1308cf;
        public static int new_devices_on_device=0x7f1308d0;
        public static int new_devices_other=0x7f1308d1;
        public static int new_devices_percent_device=0x7f1308d2;
        public static int new_devices_progress_device=0x7f1308d3;
        public static int new_devices_reed_switch=0x7f1308d4;
        public static int new_devices_remove_device=0x7f1308d5;
        public static int new_devices_request_network_update_error=0x7f1308d6;
        public static int new_devices_routing_update=0x7f1308d7;
        public static int new_devices_routing_update_started=0x7f1308d8;
        public static int new_devices_routing_update_subtitle=0x7f1308d9;
        public static int new_devices_settings_home_virtual_switches_title=0x7f1308da;
        public static int new_devices_smoke_alarm=0x7f1308db;
        public static int new_devices_sync_virtual_switches=0x7f1308dc;
        public static int new_devices_unlocked_device=0x7f1308dd;
        public static int new_devices_zwave_home_id=0x7f1308de;
        public static int new_my_devices_re_interview=0x7f1308df;
        public static int new_my_devices_re_interview_description=0x7f1308e0;
        public static int new_my_devices_re_interview_description_passed=0x7f1308e1;
        public static int new_my_devices_re_interview_device=0x7f1308e2;
        public static int new_my_devices_re_interview_failed=0x7f1308e3;
        public static int new_scene_action_action_chime_1=0x7f1308e4;
        public static int new_scene_action_action_chime_2=0x7f1308e5;
        public static int new_scene_action_action_chime_3=0x7f1308e6;
        public static int new_scene_action_action_chime_4=0x7f1308e7;
        public static int new_scene_action_action_device_state_lock=0x7f1308e8;
        public static int new_scene_action_action_device_state_set_colour_to=0x7f1308e9;
        public static int new_scene_action_action_device_state_unlock=0x7f1308ea;
        public static int new_scene_action_action_device_state_white_cold=0x7f1308eb;
        public static int new_scene_action_action_device_state_white_warm=0x7f1308ec;
        public static int new_scene_action_action_doorbell_1=0x7f1308ed;
        public static int new_scene_action_action_doorbell_2=0x7f1308ee;
        public static int new_scene_action_action_knock=0x7f1308ef;
        public static int new_scene_action_action_long_beep=0x7f1308f0;
        public static int new_scene_action_action_mezzo_light_off=0x7f1308f1;
        public static int new_scene_action_action_mezzo_light_state_turn_on_high=0x7f1308f2;
        public static int new_scene_action_action_mezzo_light_state_turn_on_low=0x7f1308f3;
        public static int new_scene_action_action_mezzo_light_state_turn_on_medium=0x7f1308f4;
        public static int new_scene_action_action_mezzo_light_state_turn_set_colour=0x7f1308f5;
        public static int new_scene_action_action_mezzo_light_turn_off=0x7f1308f6;
        public static int new_scene_action_action_notification=0x7f1308f7;
        public static int new_scene_action_action_short_beep=0x7f1308f8;
        public static int new_scene_action_action_siren_long=0x7f1308f9;
        public static int new_scene_action_action_siren_short=0x7f1308fa;
        public static int new_scene_action_action_state_delay=0x7f1308fb;
        public static int new_scene_action_action_state_toggle=0x7f1308fc;
        public static int new_scene_action_action_state_turn_off=0x7f1308fd;
        public static int new_scene_action_action_state_turn_on=0x7f1308fe;
        public static int new_scene_action_add_more_actions=0x7f1308ff;
        public static int new_scene_action_add_more_options=0x7f130900;
        public static int new_scene_action_add_more_options_text=0x7f130901;
        public static int new_scene_action_additional_settings=0x7f130902;
        public static int new_scene_action_adjust_duration=0x7f130903;
        public static int new_scene_action_and_button_action=0x7f130904;
        public static int new_scene_action_bottom_light=0x7f130905;
        public static int new_scene_action_bottom_light_tab_name=0x7f130906;
        public static int new_scene_action_cancel_button=0x7f130907;
        public static int new_scene_action_colour_settings_title=0x7f130908;
        public static int new_scene_action_colour_switch_capability=0x7f130909;
        public static int new_scene_action_colour_switch_capability_subtitle=0x7f13090a;
        public static int new_scene_action_day=0x7f13090b;
        public static int new_scene_action_days_duration_delay=0x7f13090c;
        public static int new_scene_action_default_colour_set=0x7f13090d;
        public static int new_scene_action_delay=0x7f13090e;
        public static int new_scene_action_description_turn_state_action=0x7f13090f;
        public static int new_scene_action_descripton_on_high=0x7f130910;
        public static int new_scene_action_descripton_on_low=0x7f130911;
        public static int new_scene_action_descripton_on_medium=0x7f130912;
        public static int new_scene_action_device_switch_capability=0x7f130913;
        public static int new_scene_action_device_switch_capability_description=0x7f130914;
        public static int new_scene_action_duration=0x7f130915;
        public static int new_scene_action_email=0x7f130916;
        public static int new_scene_action_email_description=0x7f130917;
        public static int new_scene_action_email_error=0x7f130918;
        public static int new_scene_action_enter_text=0x7f130919;
        public static int new_scene_action_finish_button=0x7f13091a;
        public static int new_scene_action_hour=0x7f13091b;
        public static int new_scene_action_hours_duration_delay=0x7f13091c;
        public static int new_scene_action_mezzo_light_action=0x7f13091d;
        public static int new_scene_action_mezzo_light_colour_description=0x7f13091e;
        public static int new_scene_action_min=0x7f13091f;
        public static int new_scene_action_min_duration_delay=0x7f130920;
        public static int new_scene_action_multichannel_binary_switch_action_subtitle=0x7f130921;
        public static int new_scene_action_multichannel_binary_switch_capability=0x7f130922;
        public static int new_scene_action_multilevel_switch_at_delay_duration_off_preview=0x7f130923;
        public static int new_scene_action_multilevel_switch_at_duration_off_preview=0x7f130924;
        public static int new_scene_action_multilevel_switch_off_delay_duration_at_preview=0x7f130925;
        public static int new_scene_action_multilevel_switch_off_delay_duration_off_preview=0x7f130926;
        public static int new_scene_action_multilevel_switch_off_delay_preview=0x7f130927;
        public static int new_scene_action_multilevel_switch_off_duration_at_preview=0x7f130928;
        public static int new_scene_action_multilevel_switch_off_duration_off_preview=0x7f130929;
        public static int new_scene_action_multilevel_switch_previous_delay_duration_at_preview=0x7f13092a;
        public static int new_scene_action_multilevel_switch_previous_delay_duration_off_preview=0x7f13092b;
        public static int new_scene_action_multilevel_switch_previous_delay_preview=0x7f13092c;
        public static int new_scene_action_multilevel_switch_previous_duration_at_preview=0x7f13092d;
        public static int new_scene_condition_triggered_descriprion=0x7f130b6b;
        public static int new_scene_condition_triggered_state=0x7f130b6c;
        public static int new_scene_condition_tuesday=0x7f130b6d;
        public static int new_scene_condition_type=0x7f130b6e;
        public static int new_scene_condition_unlocked_device_state=0x7f130b6f;
        public static int new_scene_condition_wednesday=0x7f130b70;
        public static int new_scene_condition_weekday=0x7f130b71;
        public static int new_scene_condition_weekend=0x7f130b72;
        public static int new_scene_condition_when_closed_device_state=0x7f130b73;
        public static int new_scene_condition_when_entering_geofence=0x7f130b74;
        public static int new_scene_condition_when_leaving_geofence=0x7f130b75;
        public static int new_scene_condition_when_my_prefix=0x7f130b76;
        public static int new_scene_condition_when_off_state=0x7f130b77;
        public static int new_scene_condition_when_on_state=0x7f130b78;
        public static int new_scene_condition_when_open_device_state=0x7f130b79;
        public static int new_scene_condition_еmail=0x7f130b7a;
        public static int new_titles_alarm_reporting_settings=0x7f130b7b;
        public static int new_titles_alert_contacts=0x7f130b7c;
        public static int new_titles_alert_contacts_hint=0x7f130b7d;
        public static int new_titles_cellular_operation_mode=0x7f130b7e;
        public static int new_titles_cloud_activity=0x7f130b81;
        public static int new_titles_cloud_connection_method=0x7f130b82;
        public static int new_titles_configuration=0x7f130b83;
        public static int new_titles_external_antenna_mode=0x7f130b84;
        public static int new_titles_firmware_update_mode=0x7f130b85;
        public static int new_titles_groups=0x7f130b86;
        public static int new_titles_my_devices=0x7f130b88;
        public static int new_titles_my_scenes=0x7f130b89;
        public static int new_titles_reboot_device=0x7f130b8b;
        public static int new_titles_rooms=0x7f130b8d;
        public static int new_titles_security_rules=0x7f130b8e;
        public static int new_titles_select_group=0x7f130b8f;
        public static int new_titles_select_room=0x7f130b90;
        public static int new_titles_take_on_board_settings=0x7f130b91;
        public static int new_titles_warning=0x7f130b93;
        public static int new_wizard_error_camera_permission_isnt_granted=0x7f130ba6;
        public static int new_wizard_title_add_device=0x7f130be8;
        public static int newton_abbreviation=0x7f130bf6;
        public static int no=0x7f130bf7;
        public static int no_connection_message=0x7f130bf8;
        public static int no_contacts_message=0x7f130bf9;
        public static int no_date=0x7f130bfa;
        public static int no_device_or_state_selected_error=0x7f130bfb;
        public static int no_internet_connection_dialog_content=0x7f130bfc;
        public static int no_internet_connection_dialog_title=0x7f130bfd;
        public static int no_languages_message=0x7f130bfe;
        public static int no_signal_status=0x7f130bff;
        public static int none_rg=0x7f130c00;
        public static int not_detect=0x7f130c01;
        public static int not_detect_smoke=0x7f130c02;
        public static int not_your_address=0x7f130c05;
        public static int notification_activation=0x7f130c06;
        public static int notification_settings_arming_events=0x7f130c07;
        public static int notification_settings_backup_reminders=0x7f130c08;
        public static int notification_settings_battery_failure_events=0x7f130c09;
        public static int notification_settings_divider_system=0x7f130c0a;
        public static int notification_settings_divider_zones=0x7f130c0b;
        public static int notification_settings_other_system_events=0x7f130c0c;
        public static int notification_settings_pills_reminders=0x7f130c0d;
        public static int notification_settings_pir_event_reports=0x7f130c0e;
        public static int notification_settings_power_failure_events=0x7f130c0f;
        public static int notification_settings_report_failure_events=0x7f130c10;
        public static int notification_settings_result=0x7f130c11;
        public static int notification_settings_scene_events=0x7f130c12;
        public static int notification_settings_system_events=0x7f130c13;
        public static int notification_settings_system_outputs=0x7f130c14;
        public static int notification_settings_zone_alarms_restores_events=0x7f130c15;
        public static int notification_settings_zone_events=0x7f130c16;
        public static int notification_settings_zone_other_events=0x7f130c17;
        public static int notification_settings_zone_sealed_unsealed_events=0x7f130c18;
        public static int notification_settings_zone_temper_events=0x7f130c19;
        public static int notification_title=0x7f130c1a;
        public static int notification_user_request=0x7f130c1b;
        public static int notifications_needs_sync_all=0x7f130c1c;
        public static int ocelot=0x7f130c1d;
        public static int ohm_meter_abbreviation=0x7f130c1e;
        public static int ok=0x7f130c1f;
        public static int operation_canceled_error=0x7f130c20;
        public static int option_action_duress=0x7f130c21;
        public static int option_action_panic=0x7f130c22;
        public static int option_action_set_timer=0x7f130c23;
        public static int option_action_start_timer=0x7f130c24;
        public static int option_action_stop_timer=0x7f130c25;
        public static int option_action_toggle_with_duration=0x7f130c26;
        public static int option_any=0x7f130c27;
        public static int option_arm=0x7f130c28;
        public static int option_arm_in_home_mode=0x7f130c29;
        public static int option_chime_my_mezzo=0x7f130c2a;
        public static int option_chimes=0x7f130c2b;
        public static int option_close=0x7f130c2c;
        public static int option_closed=0x7f130c2d;
        public static int option_color_action=0x7f130c2e;
        public static int option_color_condition=0x7f130c2f;
        public static int option_comfort_mode_cooling=0x7f130c30;
        public static int option_comfort_mode_heating=0x7f130c31;
        public static int option_condition_binary_switch_detected=0x7f130c32;
        public static int option_condition_group_activation_any_change=0x7f130c33;
        public static int option_condition_group_activation_off=0x7f130c34;
        public static int option_condition_group_activation_on=0x7f130c35;
        public static int option_condition_is_in_duress_alarm=0x7f130c36;
        public static int option_condition_is_in_fire_alarm=0x7f130c37;
        public static int option_condition_is_in_panic_alarm=0x7f130c38;
        public static int option_condition_is_not_in_duress_alarm=0x7f130c39;
        public static int option_condition_is_not_in_fire_alarm=0x7f130c3a;
        public static int option_condition_is_not_in_panic_alarm=0x7f130c3b;
        public static int option_condition_keyfob_panic_key=0x7f130c3c;
        public static int option_condition_room_activation_any_change=0x7f130c3d;
        public static int option_condition_room_activation_off=0x7f130c3e;
        public static int option_condition_room_activation_on=0x7f130c3f;
        public static int option_condition_timer_expired=0x7f130c40;
        public static int option_condition_timer_retrigger=0x7f130c41;
        public static int option_cooling=0x7f130c42;
        public static int option_detecting_motion=0x7f130c43;
        public static int option_disarm=0x7f130c44;
        public static int option_ecomode_cooling=0x7f130c45;
        public static int option_ecomode_heating=0x7f130c46;
        public static int option_greater_than=0x7f130c47;
        public static int option_heating=0x7f130c48;
        public static int option_less_than=0x7f130c49;
        public static int option_lock=0x7f130c4a;
        public static int option_locked=0x7f130c4b;
        public static int option_not_detecting_motion=0x7f130c4c;
        public static int option_not_recording=0x7f130c4d;
        public static int option_off=0x7f130c4e;
        public static int option_on=0x7f130c4f;
        public static int option_on_at=0x7f130c50;
        public static int option_on_custom_key_pressed=0x7f130c51;
        public static int option_on_high=0x7f130c52;
        public static int option_on_low=0x7f130c53;
        public static int option_on_medium=0x7f130c54;
        public static int option_open=0x7f130c55;
        public static int option_open_at=0x7f130c56;
        public static int option_open_to=0x7f130c57;
        public static int option_opened=0x7f130c58;
        public static int option_recording=0x7f130c59;
        public static int option_scene_controller_btn_pressed_1_time=0x7f130c5a;
        public static int option_scene_controller_btn_pressed_2_time=0x7f130c5b;
        public static int option_send_health_alert_message=0x7f130c5c;
        public static int option_send_me_an_app_note=0x7f130c5d;
        public static int option_sound_a_chime=0x7f130c5e;
        public static int option_start_recording=0x7f130c5f;
        public static int option_stop_recording=0x7f130c60;
        public static int option_toggle=0x7f130c61;
        public static int option_turn_off=0x7f130c62;
        public static int option_turn_on=0x7f130c63;
        public static int option_turn_on_at=0x7f130c64;
        public static int option_turn_on_comfort_mode_cooling=0x7f130c65;
        public static int option_turn_on_comfort_mode_heating=0x7f130c66;
        public static int option_turn_on_cooling=0x7f130c67;
        public static int option_turn_on_dimmer=0x7f130c68;
        public static int option_turn_on_ecomode_cooling=0x7f130c69;
        public static int option_turn_on_ecomode_heating=0x7f130c6a;
        public static int option_turn_on_heating=0x7f130c6b;
        public static int option_turn_on_high=0x7f130c6c;
        public static int option_turn_on_low=0x7f130c6d;
        public static int option_turn_on_medium=0x7f130c6e;
        public static int option_unlatched_and_unbolted=0x7f130c6f;
        public static int option_unlock=0x7f130c70;
        public static int option_unlocked=0x7f130c71;
        public static int option_when_off=0x7f130c72;
        public static int option_when_on=0x7f130c73;
        public static int pair_code_dialog_message=0x7f130c74;
        public static int pair_code_dialog_title=0x7f130c75;
        public static int parts_million_abbreviation=0x7f130c76;
        public static int pepperone_failed=0x7f130c81;
        public static int pepperone_success=0x7f130c82;
        public static int percentage_abbreviation=0x7f130c83;
        public static int permission_denied_msg=0x7f130c84;
        public static int permissions_button_no=0x7f130c85;
        public static int permissions_button_turn_on=0x7f130c86;
        public static int permissions_general_permission=0x7f130c87;
        public static int permissions_text_1_bg_location_permission=0x7f130c88;
        public static int permissions_text_2_bg_location_permission=0x7f130c89;
        public static int permissions_text_3_bg_location_permission=0x7f130c8a;
        public static int permissions_text_location_permission=0x7f130c8b;
        public static int permissions_title_bg_location_permission=0x7f130c8c;
        public static int permissions_title_location_permission=0x7f130c8d;
        public static int permissions_title_notification_permission=0x7f130c8e;
        public static int picocuries_per_cubic_meter_abbreviation=0x7f130c91;
        public static int pill_reminder_calendar=0x7f130c92;
        public static int pill_reminder_log_skipped=0x7f130c93;
        public static int pill_reminder_log_taken=0x7f130c94;
        public static int pill_reminder_notify_dose=0x7f130c95;
        public static int pill_reminder_notify_scheduled_for=0x7f130c96;
        public static int pill_reminder_notify_skip=0x7f130c97;
        public static int pill_reminder_notify_snooze=0x7f130c98;
        public static int pill_reminder_notify_take=0x7f130c99;
        public static int pill_reminder_notify_title=0x7f130c9a;
        public static int pills_reminder_delete_confirmation=0x7f130c9b;
        public static int pills_reminder_dose=0x7f130c9c;
        public static int pills_reminder_notify_scheduled_for=0x7f130c9d;
        public static int pills_reminder_skip=0x7f130c9e;
        public static int pills_reminder_skipped=0x7f130c9f;
        public static int pills_reminder_snooze=0x7f130ca0;
        public static int pills_reminder_take=0x7f130ca1;
        public static int pills_reminder_taken=0x7f130ca2;
        public static int pills_reminder_title=0x7f130ca3;
        public static int pills_reminder_yesterday=0x7f130ca4;
        public static int play_market_url=0x7f130cad;
        public static int please_select_camera=0x7f130cae;
        public static int please_wait=0x7f130caf;
        public static int pony=0x7f130cb0;
        public static int poor_status=0x7f130cb1;
        public static int pound_per_squre_inch_abbreviation=0x7f130cb2;
        public static int pounds_abbreviation=0x7f130cb3;
        public static int power_mode_activity_title=0x7f130cb4;
        public static int power_mode_full_operation_hint=0x7f130cb5;
        public static int power_mode_full_operation_text=0x7f130cb6;
        public static int power_mode_no_wifi_hint=0x7f130cb7;
        public static int power_mode_no_wifi_text=0x7f130cb8;
        public static int power_mode_set_mode_error=0x7f130cb9;
        public static int power_mode_wifi_1hour_hint=0x7f130cba;
        public static int power_mode_wifi_1hour_text=0x7f130cbb;
        public static int power_mode_wifi_2hours_hint=0x7f130cbc;
        public static int power_mode_wifi_2hours_text=0x7f130cbd;
        public static int privacy_policy_url=0x7f130cc1;
        public static int program_options_clear=0x7f130cc2;
        public static int program_options_continue=0x7f130cc3;
        public static int program_options_empty=0x7f130cc4;
        public static int program_options_my_activity_apn=0x7f130cc5;
        public static int program_options_my_activity_bootloader_rev=0x7f130cc6;
        public static int program_options_my_activity_bootloader_version=0x7f130cc7;
        public static int program_options_my_activity_celluar_op_mode=0x7f130cc8;
        public static int program_options_my_activity_cellular_mac=0x7f130cc9;
        public static int program_options_my_activity_cellular_module_rev=0x7f130cca;
        public static int program_options_my_activity_cellular_type=0x7f130ccb;
        public static int program_options_my_activity_cellular_version=0x7f130ccc;
        public static int program_options_my_activity_clock_mode=0x7f130ccd;
        public static int program_options_my_activity_cloud_connection_method=0x7f130cce;
        public static int program_options_my_activity_cloud_ip=0x7f130ccf;
        public static int program_options_my_activity_cloud_port=0x7f130cd0;
        public static int program_options_my_activity_default_router_password=0x7f130cd1;
        public static int program_options_my_activity_default_router_ssid=0x7f130cd2;
        public static int program_options_my_activity_device_signal=0x7f130cd3;
        public static int program_options_my_activity_door_bell_volume=0x7f130cd4;
        public static int program_options_my_activity_endpoints_version=0x7f130cd5;
        public static int program_options_my_activity_entry_delay_time=0x7f130cd6;
        public static int program_options_my_activity_error_codes=0x7f130cd7;
        public static int program_options_my_activity_exit_delay_time=0x7f130cd8;
        public static int program_options_my_activity_external_antenna=0x7f130cd9;
        public static int program_options_my_activity_factory_reset=0x7f130cda;
        public static int program_options_my_activity_firmware_update_mode=0x7f130cdb;
        public static int program_options_my_activity_firmware_version=0x7f130cdc;
        public static int program_options_my_activity_gsm_signal=0x7f130cdd;
        public static int program_options_my_activity_hardware_version=0x7f130cde;
        public static int program_options_my_activity_home_mode=0x7f130cdf;
        public static int program_options_my_activity_home_password=0x7f130ce0;
        public static int program_options_my_activity_home_protection=0x7f130ce1;
        public static int program_options_my_activity_home_security=0x7f130ce2;
        public static int program_options_my_activity_home_ssid=0x7f130ce3;
        public static int program_options_my_activity_home_wifi_ip=0x7f130ce4;
        public static int program_options_my_activity_imei=0x7f130ce5;
        public static int program_options_my_activity_light_level=0x7f130ce6;
        public static int program_options_my_activity_low_power_operation=0x7f130ce7;
        public static int program_options_my_activity_main_board_rev=0x7f130ce8;
        public static int program_options_my_activity_main_volume=0x7f130ce9;
        public static int program_options_my_activity_mezzo_password=0x7f130cea;
        public static int program_options_my_activity_mezzo_ssid=0x7f130ceb;
        public static int program_options_my_activity_mezzo_tamper=0x7f130cec;
        public static int program_options_my_activity_number_of_zones=0x7f130ced;
        public static int program_options_my_activity_panic_alarm_abort_time=0x7f130cee;
        public static int program_options_my_activity_pir_event_reports_to_cloud=0x7f130cef;
        public static int program_options_my_activity_primary_cloud_domain=0x7f130cf0;
        public static int program_options_my_activity_reboot_router=0x7f130cf1;
        public static int program_options_my_activity_router_mode=0x7f130cf2;
        public static int program_options_my_activity_router_rev=0x7f130cf3;
        public static int program_options_my_activity_router_version=0x7f130cf4;
        public static int program_options_my_activity_secondary_cloud_domain=0x7f130cf5;
        public static int program_options_my_activity_secondary_cloud_ip=0x7f130cf6;
        public static int program_options_my_activity_secondary_cloud_port=0x7f130cf7;
        public static int program_options_my_activity_security_alarm_abort_time=0x7f130cf8;
        public static int program_options_my_activity_serial=0x7f130cf9;
        public static int program_options_my_activity_sim_iccid=0x7f130cfa;
        public static int program_options_my_activity_supervision_time=0x7f130cfb;
        public static int program_options_my_activity_sync_mode=0x7f130cfc;
        public static int program_options_my_activity_unit_token=0x7f130cfd;
        public static int program_options_my_activity_voice_alarm=0x7f130cfe;
        public static int program_options_my_activity_voice_all=0x7f130cff;
        public static int program_options_my_activity_voice_arm=0x7f130d00;
        public static int program_options_my_activity_voice_file_rev=0x7f130d01;
        public static int program_options_my_activity_voice_file_version=0x7f130d02;
        public static int program_options_my_activity_zwave_home_id=0x7f130d03;
        public static int program_options_my_activity_zwave_rev=0x7f130d04;
        public static int program_options_refresh_description=0x7f130d05;
        public static int program_options_select=0x7f130d06;
        public static int program_options_submit_error=0x7f130d07;
        public static int program_options_submit_success=0x7f130d08;
        public static int program_options_waiting_for_connection=0x7f130d09;
        public static int progress_activity_synchronisation=0x7f130d0a;
        public static int project_id=0x7f130d0b;
        public static int reconnect=0x7f130d0e;
        public static int record_time_range_format=0x7f130d0f;
        public static int reload_sync=0x7f130d10;
        public static int removing=0x7f130d11;
        public static int replace_bad_device_bad_device=0x7f130d12;
        public static int replace_bad_device_checking_device_state=0x7f130d13;
        public static int replace_bad_device_click_check_device=0x7f130d14;
        public static int replace_bad_device_device_not_healthy=0x7f130d15;
        public static int replace_bad_device_device_sleeping=0x7f130d16;
        public static int replace_bad_device_removing_device=0x7f130d17;
        public static int replace_please_wait=0x7f130d18;
        public static int replacing=0x7f130d19;
        public static int request_accepted=0x7f130d1a;
        public static int request_approved_text=0x7f130d1b;
        public static int request_rejected=0x7f130d1c;
        public static int request_rejected_text=0x7f130d1d;
        public static int reset=0x7f130d1e;
        public static int reset_all_caps=0x7f130d1f;
        public static int reset_password_code=0x7f130d20;
        public static int reset_password_doesnt_match=0x7f130d21;
        public static int reset_password_email=0x7f130d22;
        public static int reset_password_enter_code_description=0x7f130d23;
        public static int reset_password_enter_email_or_phone_description=0x7f130d24;
        public static int reset_password_error_invalid_reset_code=0x7f130d25;
        public static int reset_password_error_sphere_user_not_found=0x7f130d26;
        public static int reset_password_has_your_email_changed=0x7f130d27;
        public static int reset_password_new_password=0x7f130d28;
        public static int reset_password_new_password_description=0x7f130d29;
        public static int reset_password_password_confirmation=0x7f130d2a;
        public static int reset_password_process_description=0x7f130d2b;
        public static int reset_password_resend_code=0x7f130d2c;
        public static int reset_password_restore_password=0x7f130d2d;
        public static int reset_password_send_code_to_email=0x7f130d2e;
        public static int reset_password_title_reset_password=0x7f130d2f;
        public static int revolutions_per_minute_abbreviation=0x7f130d30;
        public static int room=0x7f130d31;
        public static int room_content_title=0x7f130d32;
        public static int room_group_db_count_error=0x7f130d33;
        public static int room_group_length_error=0x7f130d34;
        public static int room_group_repeat_error=0x7f130d35;
        public static int room_head_format=0x7f130d36;
        public static int room_value_text=0x7f130d37;
        public static int rooms_creation_title=0x7f130d38;
        public static int rooms_edit_title=0x7f130d39;
        public static int rooms_msg_no_rooms=0x7f130d3a;
        public static int router_mode_ap_hint=0x7f130d3b;
        public static int router_mode_apc_hint=0x7f130d3c;
        public static int router_mode_current_mode_mark=0x7f130d3d;
        public static int router_mode_default=0x7f130d3e;
        public static int router_mode_wifi_hint=0x7f130d3f;
        public static int router_option_auto=0x7f130d40;
        public static int router_option_none=0x7f130d41;
        public static int router_option_wep=0x7f130d42;
        public static int router_option_wep_open=0x7f130d43;
        public static int router_settings_confirm_dialog_message=0x7f130d44;
        public static int router_settings_error_connect_to_wifi=0x7f130d45;
        public static int router_settings_error_hub_not_found=0x7f130d46;
        public static int router_settings_error_new_psw_bad_length=0x7f130d47;
        public static int router_settings_error_no_changes=0x7f130d48;
        public static int router_settings_error_router_mode=0x7f130d49;
        public static int router_settings_error_router_mode_not_selected=0x7f130d4a;
        public static int router_settings_error_same_psw=0x7f130d4b;
        public static int router_settings_mezzo_activation=0x7f130d4c;
        public static int router_settings_mezzo_activation_title=0x7f130d4d;
        public static int router_settings_new_psw_hint=0x7f130d4e;
        public static int router_settings_progress_title=0x7f130d4f;
        public static int router_settings_psw_msg=0x7f130d50;
        public static int router_settings_router_mode_title=0x7f130d51;
        public static int router_settings_save_btn_text=0x7f130d52;
        public static int router_settings_setup_home_router_required=0x7f130d53;
        public static int router_settings_wifi_client_layout_hint=0x7f130d54;
        public static int rssi_abbreviation=0x7f130d55;
        public static int safe_device_removing_replacement_activity_empty_list=0x7f130d56;
        public static int safe_device_removing_replacement_activity_subtitle=0x7f130d57;
        public static int safe_device_removing_replacement_activity_title=0x7f130d58;
        public static int safe_device_removing_replacement_add_warning=0x7f130d59;
        public static int safe_device_removing_replacement_replace_error=0x7f130d5a;
        public static int safe_device_removing_replacement_replace_success=0x7f130d5b;
        public static int safe_device_removing_warning_message=0x7f130d5c;
        public static int safe_group_removing_warning_message=0x7f130d5d;
        public static int safe_room_removing_warning_message=0x7f130d5e;
        public static int save=0x7f130d5f;
        public static int saving=0x7f130d60;
        public static int scan_mezzo_qr_code_invalid_code=0x7f130d61;
        public static int scan_mezzo_qr_code_title=0x7f130d62;
        public static int scene_action_delay_description=0x7f130d63;
        public static int scene_action_duration_delay_replaceable=0x7f130d64;
        public static int scene_actions=0x7f130d65;
        public static int scene_activate_device=0x7f130d66;
        public static int scene_add_group=0x7f130d67;
        public static int scene_add_more_add_action=0x7f130d68;
        public static int scene_add_more_add_device=0x7f130d69;
        public static int scene_add_more_add_time=0x7f130d6a;
        public static int scene_add_room=0x7f130d6b;
        public static int scene_additional_settings=0x7f130d6c;
        public static int scene_after_this_time=0x7f130d6d;

        public static int scene_virtual_switches_description = 2131955409;
        public static int scene_virtual_switches_title = 2131955410;

        public static int scene_web_action_characters_restriction = 2131955411;

        public static int scene_web_action_users_description = 2131955412;

        public static int scene_when_a_value_is_met = 2131955413;

        public static int scene_when_closed = 2131955414;

        public static int scene_when_ellipsis = 2131955415;

        public static int scene_when_it_is = 2131955416;

        public static int scene_when_open = 2131955417;

        public static int scene_when_the_date_is = 2131955418;

        public static int scene_when_the_day_is = 2131955419;

        public static int scene_when_the_time_is = 2131955420;

        public static int scene_white_cold = 2131955421;

        public static int scene_white_warm = 2131955422;

        public static int scenes_sync_failed = 2131955423;


        public static int second = 2131955428;

        public static int second_abbreviation = 2131955429;

        public static int secu_panic_dialog_title = 2131955430;

        public static int security_armall_text = 2131955431;

        public static int security_btn_arm_home_mode = 2131955432;

        public static int security_btn_armhome = 2131955433;

        public static int security_btn_event = 2131955434;

        public static int security_btn_panic = 2131955435;

        public static int security_btn_panic_activated = 2131955436;

        public static int security_btn_status = 2131955437;

        public static int security_disarmall_text = 2131955438;

        public static int security_failed_get_number_of_zones = 2131955439;

        public static int security_keypad_hint = 2131955440;

        public static int security_keypad_title = 2131955441;

        public static int security_keypad_value_sent = 2131955442;

        public static int security_ness_central_home_mode = 2131955443;

        public static int security_number_of_zones_warning = 2131955444;

        public static int security_panic_dialog_text = 2131955445;

        public static int security_settings_from_to_zones = 2131955446;

        public static int security_settings_number_of_zones = 2131955447;

        public static int security_settings_zones_number_error = 2131955449;

        public static int select_a_device = 2131955450;

        public static int select_a_state = 2131955451;

        public static int select_a_sub_device = 2131955452;

        public static int select_an_option = 2131955453;

        public static int select_device_set_activity_title = 2131955454;

        public static int select_device_set_arrange_devices_by = 2131955455;

        public static int select_device_set_header_add_all_button = 2131955456;

        public static int select_device_set_name_other = 2131955457;


        public static int server_connection_method = 2131955460;

        public static int service_unavailable = 2131955461;

        public static int set = 2131955462;

        public static int set_content_empty_message_groups = 2131955463;

        public static int set_content_empty_message_rooms = 2131955464;

        public static int settings_add_area_create = 2131955465;

        public static int settings_add_area_empty_name_error = 2131955466;

        public static int settings_add_device = 2131955467;

        public static int settings_add_device_cannot_check_txid_message = 2131955468;

        public static int settings_add_device_change_icon = 2131955469;

        public static int settings_add_device_details = 2131955470;

        public static int settings_add_device_edit_title = 2131955471;

        public static int settings_add_device_empty_txid_message = 2131955472;

        public static int settings_add_device_fail_message = 2131955473;

        public static int settings_add_device_favorite_hint_false = 2131955474;

        public static int settings_add_device_favorite_hint_true = 2131955475;

        public static int settings_add_device_invalid_txid_message = 2131955476;

        public static int settings_add_device_length_message = 2131955477;

        public static int settings_add_device_name = 2131955478;

        public static int settings_add_device_name_hint = 2131955479;

        public static int settings_add_device_send_device_data = 2131955480;

        public static int settings_add_device_status_bottom_add = 2131955481;

        public static int settings_add_device_status_bottom_edit = 2131955482;

        public static int settings_add_device_status_congratulations = 2131955483;

        public static int settings_add_device_status_submit_hint = 2131955484;

        public static int settings_add_device_subtitle = 2131955485;

        public static int settings_add_device_title = 2131955486;

        public static int settings_add_device_txid_bar = 2131955487;

        public static int settings_add_device_txid_edit_hint = 2131955488;

        public static int settings_add_device_txid_message = 2131955489;

        public static int settings_add_device_txid_message_enter_txid = 2131955490;

        public static int settings_add_device_txid_message_or = 2131955491;

        public static int settings_add_device_txid_note = 2131955492;

        public static int settings_add_device_unsuccessful = 2131955493;

        public static int settings_add_device_unsuccessful_message = 2131955494;

        public static int settings_add_device_update_device_data = 2131955495;

        public static int settings_add_device_update_device_error = 2131955496;

        public static int settings_add_device_update_device_success = 2131955497;

        public static int settings_add_device_wireless = 2131955498;

        public static int settings_add_device_zwave = 2131955499;

        public static int settings_cellular_strength = 2131955500;

        public static int settings_device_lights = 2131955501;

        public static int settings_device_qr_code = 2131955502;

        public static int settings_device_time = 2131955503;

        public static int settings_device_voice = 2131955504;

        public static int settings_device_voice_high = 2131955505;

        public static int settings_device_voice_low = 2131955506;

        public static int settings_device_voice_medium = 2131955507;

        public static int settings_edit_pill_reminders_title = 2131955508;

        public static int settings_exclude_mode = 2131955509;

        public static int settings_factory_default = 2131955510;

        public static int settings_factory_default_item_energy = 2131955511;

        public static int settings_factory_default_item_general = 2131955512;

        public static int settings_factory_default_item_reset_all = 2131955513;

        public static int settings_factory_default_item_scenes = 2131955514;

        public static int settings_factory_default_item_success_energy = 2131955515;

        public static int settings_factory_default_item_success_general_options = 2131955516;

        public static int settings_factory_default_item_success_reset_all = 2131955517;

        public static int settings_factory_default_item_success_scenes = 2131955518;

        public static int settings_factory_default_item_success_users = 2131955519;

        public static int settings_factory_default_item_success_zw = 2131955520;

        public static int settings_factory_default_item_users = 2131955521;

        public static int settings_factory_default_item_warning_msg_energy = 2131955522;

        public static int settings_factory_default_item_warning_msg_general = 2131955523;

        public static int settings_factory_default_item_warning_msg_reset_all = 2131955524;

        public static int settings_factory_default_item_warning_msg_scenes = 2131955525;

        public static int settings_factory_default_item_warning_msg_wireless = 2131955526;

        public static int settings_factory_default_item_warning_msg_zw = 2131955527;

        public static int settings_factory_default_item_wireless = 2131955528;

        public static int settings_factory_default_item_zw = 2131955529;

        public static int settings_factory_default_reset_all_common_error = 2131955530;

        public static int settings_factory_default_reset_all_energy_error = 2131955531;

        public static int settings_factory_default_reset_all_general_options = 2131955532;

        public static int settings_factory_default_reset_all_general_unit_error_null = 2131955533;

        public static int settings_factory_default_reset_all_logout_error = 2131955534;

        public static int settings_factory_default_reset_all_progress_message = 2131955535;

        public static int settings_factory_default_reset_all_scene = 2131955536;

        public static int settings_factory_default_reset_all_users_error = 2131955537;

        public static int settings_factory_default_reset_all_wireless = 2131955538;

        public static int settings_factory_default_reset_energy_error_cant_reset_for_devices = 2131955539;

        public static int settings_factory_default_sync_after_reset_error = 2131955540;

        public static int settings_factory_default_title = 2131955541;

        public static int settings_firmware_update_mode = 2131955542;

        public static int settings_hardware_connectivity = 2131955543;

        public static int settings_hardware_errors = 2131955544;

        public static int settings_help_support_link = 2131955545;

        public static int settings_home_about = 2131955546;

        public static int settings_home_about_app = 2131955547;

        public static int settings_home_about_application = 2131955548;

        public static int settings_home_about_settings = 2131955549;

        public static int settings_home_alert_message = 2131955550;

        public static int settings_home_app = 2131955551;

        public static int settings_home_app_settings = 2131955552;

        public static int settings_home_automation = 2131955553;

        public static int settings_home_buy_devices = 2131955554;

        public static int settings_home_camera_app = 2131955555;

        public static int settings_home_camera_settings = 2131955556;

        public static int settings_home_cloud = 2131955557;

        public static int settings_home_cloud_settings = 2131955558;

        public static int settings_home_contacts = 2131955559;

        public static int settings_home_data_cleansing = 2131955560;

        public static int settings_home_dev_options = 2131955561;

        public static int settings_home_geofences = 2131955562;

        public static int settings_home_groups = 2131955563;

        public static int settings_home_hardware = 2131955564;

        public static int settings_home_help = 2131955565;

        public static int settings_home_mezzo = 2131955566;

        public static int settings_home_mezzo_list = 2131955567;

        public static int settings_home_mezzo_list_title = 2131955568;

        public static int settings_home_mezzo_my = 2131955569;

        public static int settings_home_my_activity = 2131955570;

        public static int settings_home_my_devices = 2131955571;

        public static int settings_home_my_home = 2131955572;

        public static int settings_home_network = 2131955573;

        public static int settings_home_notifications = 2131955574;

        public static int settings_home_reminders = 2131955575;

        public static int settings_home_rooms = 2131955576;

        public static int settings_home_scenes = 2131955577;

        public static int settings_home_section_controls = 2131955578;

        public static int settings_home_section_other = 2131955579;

        public static int settings_home_section_settings = 2131955580;

        public static int settings_home_security_rules = 2131955581;

        public static int settings_home_security_rules_settings = 2131955582;

        public static int settings_home_users = 2131955583;

        public static int settings_home_virtual_switches_title = 2131955584;

        public static int settings_home_wifi_pass_is_empty = 2131955585;

        public static int settings_home_wifi_ssid_is_empty = 2131955586;

        public static int settings_home_zwave = 2131955587;

        public static int settings_home_zwave_settings = 2131955588;

        public static int settings_include_mode = 2131955589;

        public static int settings_mezzo_access_point = 2131955590;

        public static int settings_mezzo_advanced_connection = 2131955591;

        public static int settings_mezzo_advanced_fw_title = 2131955592;

        public static int settings_mezzo_advanced_section_title = 2131955593;

        public static int settings_mezzo_cellular = 2131955594;

        public static int settings_mezzo_cellular_operation_mode = 2131955595;

        public static int settings_mezzo_date_time = 2131955596;

        public static int settings_mezzo_device_sync_completed = 2131955597;

        public static int settings_mezzo_device_sync_in_progress = 2131955598;

        public static int settings_mezzo_ip_port = 2131955599;

        public static int settings_mezzo_ip_port_sub = 2131955600;

        public static int settings_mezzo_light = 2131955601;

        public static int settings_mezzo_light_sub = 2131955602;

        public static int settings_mezzo_network_mode = 2131955603;

        public static int settings_mezzo_power_mode = 2131955604;

        public static int settings_mezzo_reset = 2131955605;

        public static int settings_mezzo_sync = 2131955606;

        public static int settings_mezzo_sync_sub = 2131955607;

        public static int settings_mezzo_sync_title = 2131955608;

        public static int settings_mezzo_total_sync_completed = 2131955609;

        public static int settings_mezzo_total_sync_failed = 2131955610;

        public static int settings_mezzo_update_fw = 2131955611;

        public static int settings_mezzo_voice_enable = 2131955612;

        public static int settings_mezzo_voice_state_disabled = 2131955613;

        public static int settings_mezzo_voice_state_enabled = 2131955614;

        public static int settings_mezzo_voice_sub = 2131955615;

        public static int settings_mezzo_zw_section_title = 2131955616;

        public static int settings_my_automation_scenes_scene_item_button = 2131955617;

        public static int settings_mysec_areas = 2131955618;

        public static int settings_network_health = 2131955619;

        public static int settings_new_pill_reminders_title = 2131955620;

        public static int settings_no_activities_text = 2131955621;

        public static int settings_no_device_text = 2131955622;

        public static int settings_pill_reminders_duration = 2131955623;

        public static int settings_pill_reminders_edit_dose_dialog_title = 2131955624;

        public static int settings_pill_reminders_edit_number_of_days = 2131955625;

        public static int settings_pill_reminders_edit_period = 2131955626;

        public static int settings_pill_reminders_edit_time_title = 2131955627;

        public static int settings_pill_reminders_edit_week_days = 2131955628;

        public static int settings_pill_reminders_name_empty_message = 2131955629;

        public static int settings_pill_reminders_schedule_type = 2131955630;

        public static int settings_pill_reminders_start_date = 2131955631;

        public static int settings_pill_reminders_times_prompt = 2131955632;

        public static int settings_pill_reminders_title_name = 2131955633;

        public static int settings_pill_reminders_title_name_hint = 2131955634;

        public static int settings_pill_reminders_title_reminder = 2131955635;

        public static int settings_privacy_policy = 2131955636;

        public static int settings_scenes_geofence_name_dialog_title = 2131955637;

        public static int settings_scenes_spinner_device_sign = 2131955638;

        public static int settings_scenes_spinner_end_hint_action = 2131955639;

        public static int settings_scenes_spinner_if_hint = 2131955640;

        public static int settings_scenes_spinner_is_hint_action = 2131955641;

        public static int settings_scenes_spinner_state_sign = 2131955642;

        public static int settings_scenes_spinner_sub_hint = 2131955643;

        public static int settings_scenes_spinner_subdevice_sign = 2131955644;

        public static int settings_signal_strength = 2131955645;

        public static int settings_strings_settings_factory_default_hub_armed_error = 2131955646;

        public static int setup_continue = 2131955647;

        public static int setup_voice_control = 2131955648;

        public static int setup_wizard_title = 2131955649;

        public static int shindo_abbreviation = 2131955650;


        public static int siemens_per_meter_abbreviation = 2131955653;

        public static int sim_title = 2131955654;

        public static int smt_went_wrong = 2131955655;


        public static int sphere_check_email_for_a_link = 2131955657;

        public static int sphere_details_submitted = 2131955658;

        public static int sphere_enter_email_mezzo_serial_number = 2131955659;

        public static int sphere_error_404 = 2131955660;

        public static int sphere_list_your_mezzo_devices = 2131955661;

        public static int sphere_loading = 2131955662;

        public static int sphere_mezzo_offline = 2131955663;

        public static int sphere_mezzo_offline_desc = 2131955664;

        public static int sphere_no_mezzo = 2131955665;

        public static int sphere_not_available = 2131955666;


        public static int sphere_page_does_not_exist = 2131955667;

        public static int sphere_page_have_moved = 2131955668;

        public static int sphere_page_not_found = 2131955669;

        public static int sphere_reset_your_user_code = 2131955670;

        public static int sphere_return_homepage = 2131955671;

        public static int sphere_something_went_wrong = 2131955672;

        public static int sphere_technical_details = 2131955673;

        public static int sphere_text_send_link = 2131955674;

        public static int sphere_the_change_request_sent = 2131955675;

        public static int sphere_title_sign_in = 2131955676;

        public static int sphere_unit_status_offline = 2131955677;

        public static int sphere_unit_status_online = 2131955678;

        public static int sphere_you_can_go_to = 2131955679;

        public static int sphere_your_mezzo = 2131955680;

        public static int splash_screen_get_endpoints_error = 2131955681;

        public static int start_upper_case = 2131955682;

        public static int start_wizard_email_or_phone = 2131955683;

        public static int start_wizard_forgot_password = 2131955684;

        public static int start_wizard_login = 2131955685;

        public static int start_wizard_mezzo_privacy_statement = 2131955686;

        public static int start_wizard_password = 2131955687;

        public static int start_wizard_privacy_policy = 2131955688;

        public static int start_wizard_register_account = 2131955689;

        public static int start_wizard_title_sign_up = 2131955690;


        public static int status_line_welcome = 2131955695;

        public static int step_enter_home_wifi_your_current_wifi = 2131955696;

        public static int step_home_wifi_your_current_wifi = 2131955697;

        public static int stop_upper_case = 2131955698;


        public static int support_mezzo_site = 2131955700;

        public static int support_multichannel_multichannel_devices_desc_hidden = 2131955701;

        public static int support_multichannel_multichannel_devices_desc_id = 2131955702;

        public static int support_multichannel_multichannel_devices_desc_type = 2131955703;

        public static int support_multichannel_multichannel_devices_edit_title = 2131955704;

        public static int support_multichannel_multichannel_devices_error_load = 2131955705;

        public static int support_multichannel_multichannel_devices_title = 2131955706;

        public static int support_multichannel_option_scene_controller_btn_pressed_1_time = 2131955707;

        public static int support_multichannel_option_scene_controller_btn_pressed_2_times = 2131955708;

        public static int support_multichannel_zwave_edit_icon = 2131955709;

        public static int support_multichannel_zwave_edit_multichannel = 2131955710;

        public static int support_multichannel_zwave_edit_name = 2131955711;

        public static int support_multichannel_zwave_sub_device_edit_associations = 2131955712;

        public static int support_multichannel_zwave_sub_device_edit_error_load = 2131955713;

        public static int support_multichannel_zwave_sub_device_edit_hide = 2131955714;

        public static int surface_wave_abbreviation = 2131955715;


        public static int switches_sync_failed = 2131955717;

        public static int sync_about = 2131955718;

        public static int sync_arm_status = 2131955719;

        public static int sync_cameras = 2131955720;

        public static int sync_contacts = 2131955721;

        public static int sync_devices_states = 2131955722;

        public static int sync_dialog_text = 2131955723;

        public static int sync_events = 2131955724;

        public static int sync_geofences = 2131955725;

        public static int sync_groups = 2131955726;

        public static int sync_lights = 2131955727;

        public static int sync_notification_settings = 2131955728;

        public static int sync_rooms = 2131955729;

        public static int sync_running_error = 2131955730;

        public static int sync_scenes = 2131955731;

        public static int sync_scenes_state = 2131955732;

        public static int sync_timers = 2131955733;

        public static int sync_trusted_wifis = 2131955734;

        public static int sync_twr_devices = 2131955735;

        public static int sync_users = 2131955736;

        public static int sync_virtual_switches = 2131955737;

        public static int sync_went_wrong = 2131955738;

        public static int sync_zwave_devices = 2131955739;

        public static int systolic_abbreviation = 2131955740;


        public static int tap_to_cancel = 2131955742;

        public static int temperature_control_view_more_options_dialog_title = 2131955743;

        public static int temperature_control_view_more_options_text = 2131955744;


        public static int time_limit_dialog_min = 2131955746;

        public static int time_limit_dialog_sec = 2131955747;

        public static int time_of_day_dark = 2131955748;

        public static int time_of_day_dark_sum = 2131955749;

        public static int time_of_day_light = 2131955750;

        public static int time_of_day_light_sum = 2131955751;

        public static int time_of_day_sunrise = 2131955752;

        public static int time_of_day_sunrise_sum = 2131955753;

        public static int time_of_day_sunset = 2131955754;

        public static int time_of_day_sunset_sum = 2131955755;

        public static int timer_duration_time = 2131955756;

        public static int timer_scenes_replaceable = 2131955757;

        public static int timers_days = 2131955758;

        public static int timers_duration = 2131955759;

        public static int timers_duration_title = 2131955760;

        public static int timers_edit_timer = 2131955761;

        public static int timers_edit_timer_error = 2131955762;

        public static int timers_hours = 2131955763;

        public static int timers_load_error = 2131955764;

        public static int timers_min = 2131955765;

        public static int timers_n_a = 2131955766;

        public static int timers_not_started = 2131955767;

        public static int timers_not_stopped = 2131955768;

        public static int timers_one_shot = 2131955769;

        public static int timers_one_shot_description = 2131955770;

        public static int timers_repeating = 2131955771;

        public static int timers_repeating_description = 2131955772;

        public static int timers_reset_all_timer_used_scene_warning = 2131955773;

        public static int timers_reset_all_timer_warning = 2131955774;

        public static int timers_reset_all_timers_error = 2131955775;

        public static int timers_reset_current_timer_warning = 2131955776;

        public static int timers_reset_error_timer_doesnt_exist = 2131955777;

        public static int timers_reset_timer_error = 2131955778;

        public static int timers_reset_timer_used_scene_warning = 2131955779;

        public static int timers_reset_timers = 2131955780;

        public static int timers_retriggerable = 2131955781;

        public static int timers_retriggerable_description = 2131955782;

        public static int timers_sec = 2131955783;

        public static int timers_set_timer_duration = 2131955784;

        public static int timers_started = 2131955785;

        public static int timers_stopped = 2131955786;

        public static int timers_timer_1 = 2131955787;

        public static int timers_timer_2 = 2131955788;

        public static int timers_timer_3 = 2131955789;

        public static int timers_timer_4 = 2131955790;

        public static int timers_timer_5 = 2131955791;

        public static int timers_timer_6 = 2131955792;

        public static int timers_timer_7 = 2131955793;

        public static int timers_timer_8 = 2131955794;

        public static int timers_timer_type = 2131955795;

        public static int timers_timers = 2131955796;

        public static int timers_timers_timer = 2131955797;

        public static int timers_title = 2131955798;

        public static int timers_type = 2131955799;

        public static int timers_warning_change_timer_type = 2131955800;

        public static int title_activity_demo_maps = 2131955801;

        public static int title_activity_wizard_maps = 2131955802;


        public static int title_my_groups = 2131955804;

        public static int title_my_plan = 2131955805;

        public static int titles_alarm_reporting_settings = 2131955806;

        public static int titles_attention = 2131955807;

        public static int titles_cellular_settings = 2131955808;

        public static int titles_confirmation = 2131955809;

        public static int titles_error = 2131955810;



        public static int zw_notification_event_smoke_detected_location_provided = 2131956183;
        public static int zw_notification_event_spinning = 2131956184;
        public static int zw_notification_event_spinning_failure = 2131956185;
        public static int zw_notification_event_state_idle = 2131956186;
        public static int zw_notification_event_supplying_water = 2131956187;
        public static int zw_notification_event_surge_detected = 2131956188;
        public static int zw_notification_event_system_hardware_failure = 2131956189;
        public static int zw_notification_event_system_hardware_failure_manufacturer_proprietary_failure_code_provided = 2131956190;
        public static int zw_notification_event_system_software_failure = 2131956191;
        public static int zw_notification_event_system_software_failure_manufacturer_proprietary_failure_code_provided = 2131956192;
        public static int zw_notification_event_tampering__invalid_code = 2131956193;
        public static int zw_notification_event_tampering__product_cover_removed = 2131956194;
        public static int zw_notification_event_time_remaining = 2131956195;
        public static int zw_notification_event_timer_ended = 2131956196;
        public static int zw_notification_event_under_heat_detected = 2131956197;
        public static int zw_notification_event_under_heat_detected_location_provided = 2131956198;
        public static int zw_notification_event_unknown_event_state = 2131956199;
        public static int zw_notification_event_unlock_by_rf_with_invalid_user_code = 2131956200;
        public static int zw_notification_event_volatile_organic_compound_level = 2131956201;
        public static int zw_notification_event_voltage_drop_drift = 2131956202;
        public static int zw_notification_event_wake_up_alert = 2131956203;
        public static int zw_notification_event_washing = 2131956204;
        public static int zw_notification_event_washing_failure = 2131956205;
        public static int zw_notification_event_water_leak_detected = 2131956206;
        public static int zw_notification_event_water_leak_detected_location_provided = 2131956207;
        public static int zw_notification_event_water_level_dropped = 2131956208;
        public static int zw_notification_event_water_level_dropped_location_provided = 2131956209;
        public static int zw_notification_event_water_supply_failure = 2131956210;
        public static int zw_notification_event_window_door_is_closed = 2131956211;
        public static int zw_notification_event_window_door_is_open = 2131956212;
        public static int zw_notification_heat_alarm = 2131956213;
        public static int zw_notification_home_health = 2131956214;
        public static int zw_notification_home_security = 2131956215;
        public static int zw_notification_power_management = 2131956216;
        public static int zw_notification_smoke_alarm = 2131956217;
        public static int zw_notification_system = 2131956218;
        public static int zw_notification_unknown = 2131956219;
        public static int zw_notification_water_alarm = 2131956220;
        public static int zw_options_parameter = 2131956221;
        public static int zw_options_parameter_val = 2131956222;
        public static int zw_options_set_to = 2131956223;
        public static int zw_options_set_to_default_postfix = 2131956224;
        public static int zw_options_set_to_error = 2131956225;
        public static int zw_product_code = 2131956226;
        public static int zw_product_line = 2131956227;
        public static int zw_product_name = 2131956228;
        public static int zw_status_recognized = 2131956229;
        public static int zw_status_unchecked_info = 2131956230;
        public static int zwave_api_token = 2131956231;
        public static int zwave_base_error_device_in_sleeping_mode = 2131956232;
        public static int zwave_base_error_sensor_not_exist = 2131956233;
        public static int zwave_base_error_unit_not_disarmed = 2131956234;
        public static int zwave_colour_device_turned_off = 2131956235;

        public static int zwave_config_params_edit_dialog_text_max = 2131956236;
        public static int zwave_config_params_edit_dialog_text_min = 2131956237;
        public static int zwave_config_params_edit_dialog_title = 2131956238;
        public static int zwave_config_params_item_description = 2131956239;
        public static int zwave_config_params_item_name = 2131956240;
        public static int zwave_config_params_item_reset_title = 2131956241;
        public static int zwave_config_params_item_sync_title = 2131956242;
        public static int zwave_config_params_item_variable_value = 2131956243;
        public static int zwave_config_params_message_incorrect_param = 2131956244;
        public static int zwave_config_params_section_reset = 2131956245;
        public static int zwave_config_params_section_settings = 2131956246;
        public static int zwave_config_params_section_sync = 2131956247;
        public static int zwave_config_params_title = 2131956248;

        public static int zwave_device_generic_desc_appliance = 2131956249;
        public static int zwave_device_generic_desc_av_control_point = 2131956250;
        public static int zwave_device_generic_desc_binary_sensor = 2131956251;
        public static int zwave_device_generic_desc_binary_switch = 2131956252;
        public static int zwave_device_generic_desc_display = 2131956253;
        public static int zwave_device_generic_desc_entry_control = 2131956254;
        public static int zwave_device_generic_desc_generic_controller = 2131956255;
        public static int zwave_device_generic_desc_interoperable = 2131956256;
        public static int zwave_device_generic_desc_meter = 2131956257;
        public static int zwave_device_generic_desc_multilevel_sensor = 2131956258;
        public static int zwave_device_generic_desc_multilevel_switch = 2131956259;
        public static int zwave_device_generic_desc_network_extender = 2131956260;
        public static int zwave_device_generic_desc_repeater = 2131956261;
        public static int zwave_device_generic_desc_security_panel = 2131956262;
        public static int zwave_device_generic_desc_semi_interoperable = 2131956263;
        public static int zwave_device_generic_desc_sensor_notification = 2131956264;
        public static int zwave_device_generic_desc_static_controller = 2131956265;
        public static int zwave_device_generic_desc_switch_remote = 2131956266;
        public static int zwave_device_generic_desc_switch_toggle = 2131956267;
        public static int zwave_device_generic_desc_thermostat = 2131956268;
        public static int zwave_device_generic_desc_unknown = 2131956269;
        public static int zwave_device_generic_desc_ventilation = 2131956270;
        public static int zwave_device_generic_desc_wall_controller = 2131956271;
        public static int zwave_device_generic_desc_window_covering = 2131956272;
        public static int zwave_device_generic_desc_zip_node = 2131956273;
        public static int zwave_devices_add_device_failed_message = 2131956274;
        public static int zwave_devices_could_not_get_options = 2131956275;
        public static int zwave_devices_default_device_name = 2131956276;
        public static int zwave_devices_device_info_unknown_error_message = 2131956277;
        public static int zwave_devices_device_status_recognized = 2131956278;
        public static int zwave_devices_device_status_unchecked = 2131956279;
        public static int zwave_devices_device_status_unknown = 2131956280;
        public static int zwave_devices_device_status_unsupported = 2131956281;
        public static int zwave_devices_edit_config_param_title = 2131956282;
        public static int zwave_devices_edit_security_mode_title = 2131956283;
        public static int zwave_devices_get_information_error_message = 2131956284;
        public static int zwave_devices_interview_not_supported_message = 2131956285;
        public static int zwave_devices_manual_description = 2131956286;
        public static int zwave_devices_manual_title = 2131956287;
        public static int zwave_devices_multichannel_button = 2131956288;
        public static int zwave_devices_multichannel_subdevice = 2131956289;
        public static int zwave_devices_parameter_values_empty = 2131956290;
        public static int zwave_devices_reinterview_battery_alert_message = 2131956291;
        public static int zwave_devices_sleeping_mode_device = 2131956292;
        public static int zwave_devices_tab_info = 2131956293;
        public static int zwave_devices_tab_parameters = 2131956294;
        public static int zwave_devices_wakeup_parameter_cell_description = 2131956295;
        public static int zwave_devices_wakeup_parameter_cell_name = 2131956296;

        public static int zwave_edit_advanced = 2131956297;
        public static int zwave_edit_alarm_options = 2131956298;
        public static int zwave_edit_delete_failed = 2131956299;
        public static int zwave_edit_delete_hint = 2131956300;
        public static int zwave_edit_device_checked = 2131956301;
        public static int zwave_edit_device_is_failed = 2131956302;
        public static int zwave_edit_device_is_healthy = 2131956303;
        public static int zwave_edit_device_unchecked = 2131956304;
        public static int zwave_edit_favorite = 2131956305;
        public static int zwave_edit_icon = 2131956306;
        public static int zwave_edit_multichannel = 2131956307;
        public static int zwave_edit_name = 2131956308;
        public static int zwave_edit_remove_btn_text = 2131956309;
        public static int zwave_edit_replace_btn_text = 2131956310;
        public static int zwave_edit_save = 2131956311;
        public static int zwave_edit_zwave_color_switch = 2131956312;
        public static int zwave_edit_zwave_details = 2131956313;

        public static int zwave_error_adding_zwave_is_failed = 2131956314;
        public static int zwave_error_already_programmed = 2131956315;
        public static int zwave_error_battery_dont_return = 2131956316;
        public static int zwave_error_cancel_include_exclude = 2131956317;
        public static int zwave_error_central_scene_limit = 2131956318;
        public static int zwave_error_command_failed = 2131956319;
        public static int zwave_error_delete_another = 2131956320;
        public static int zwave_error_delete_failed = 2131956321;
        public static int zwave_error_delete_from_alarm = 2131956322;
        public static int zwave_error_device_already_added = 2131956323;
        public static int zwave_error_device_replace_failed = 2131956324;
        public static int zwave_error_device_update_failed = 2131956325;
        public static int zwave_error_eco_furn_off_failed = 2131956326;
        public static int zwave_error_edit_sub_device_failed = 2131956327;
        public static int zwave_error_failed_node_not_found = 2131956328;
        public static int zwave_error_get_color_failed = 2131956329;
        public static int zwave_error_get_config_failed = 2131956330;
        public static int zwave_error_get_energy_data_error = 2131956331;
        public static int zwave_error_get_failed_device_failed = 2131956332;
        public static int zwave_error_get_state_failed = 2131956333;
        public static int zwave_error_get_switch_color_failed = 2131956334;
        public static int zwave_error_get_zwave_description = 2131956335;
        public static int zwave_error_get_zwave_home_id_error = 2131956336;
        public static int zwave_error_interview_failed = 2131956337;
        public static int zwave_error_light_bulb_turned_off = 2131956338;
        public static int zwave_error_multichannel_limit = 2131956339;
        public static int zwave_error_new_device_added = 2131956340;
        public static int zwave_error_node_neighbor_routing_update = 2131956341;
        public static int zwave_error_not_added = 2131956342;
        public static int zwave_error_register_in_alarm = 2131956343;
        public static int zwave_error_remove_failed = 2131956344;
        public static int zwave_error_reset_meter_failed = 2131956345;
        public static int zwave_error_set_config_error_invalid_param = 2131956346;
        public static int zwave_error_set_config_failed = 2131956347;
        public static int zwave_error_set_default_config_failed = 2131956348;
        public static int zwave_error_set_state_failed = 2131956349;
        public static int zwave_error_set_state_not_healthy = 2131956350;
        public static int zwave_error_set_switch_color_failed = 2131956351;
        public static int zwave_error_set_switch_comp_failed = 2131956352;
        public static int zwave_error_unable_to_get_zwave_devices = 2131956353;
        public static int zwave_error_user_dont_added_device = 2131956354;

        public static int zwave_info_basic_sensor = 2131956355;
        public static int zwave_info_battery_level = 2131956356;
        public static int zwave_info_battery_low = 2131956357;
        public static int zwave_info_decrypted = 2131956358;
        public static int zwave_info_device_color = 2131956359;
        public static int zwave_info_device_type = 2131956360;
        public static int zwave_info_encrypted = 2131956361;
        public static int zwave_info_energy_data = 2131956362;
        public static int zwave_info_get_colour_error = 2131956363;
        public static int zwave_info_na = 2131956364;
        public static int zwave_info_progress = 2131956365;
        public static int zwave_info_refresh_data_error = 2131956366;
        public static int zwave_info_sensor_lowercase = 2131956367;
        public static int zwave_info_status_detected = 2131956368;
        public static int zwave_info_status_not_detected = 2131956369;
        public static int zwave_info_sucure_status = 2131956370;
        public static int zwave_info_zw_id = 2131956371;
        public static int zwave_info_zw_type = 2131956372;

        public static int zwave_multi_device_identifier = 2131956373;
        public static int zwave_sub_device_edit_associations = 2131956374;
        public static int zwave_sub_device_edit_empty_name_error = 2131956375;
        public static int zwave_sub_device_edit_error_load = 2131956376;
        public static int zwave_sub_device_edit_hide = 2131956377;
        public static int zwave_sub_device_edit_max_name_hint = 2131956378;
        public static int zwave_twr = 2131956379;

        public static int сannot_update_notification = 2131956380;

        private string() {
        }
    }

    public static final class style {
        public static int AutoCompleteTextViewGreenTheme = 2132017168;
        public static int CardViewStyleSelectDeviceSet = 2132017461;

        public static int EditTextTheme = 2132017463;
        public static int GreenTheme = 2132017466;
        public static int GreenTheme_ActionButton = 2132017467;

        public static int GreenTheme_TextInputLayoutStyle = 2132017468;
        public static int ImageButtonGreenTheme = 2132017469;
        public static int LowercaseTab = 2132017470;
        public static int LowercaseTabLayout = 2132017471;
        public static int Mezzo_MaterialAlertDialog = 2132017515;

        public static int MezzoSwitchItemStyle = 2132017516;
        public static int OutlineMezzoButton = 2132017529;
        public static int ProgressBarGreenTheme = 2132017580;
        public static int SeekBarGreenTheme = 2132017598;
        public static int SpinnerGreenTheme = 2132017736;

        public static int TallSeekBarBar = 2132017737;
        public static int TextInputLayoutEditZwaveTextHintStyle = 2132017902;
        public static int TextInputLayoutTextHintStyle = 2132017903;
        public static int Theme_elianSh = 2132018100;

        public static int Theme_elianShDark = 2132018101;
        public static int Theme_elianShLight = 2132018102;
        public static int ThreeButtonsAlertDialog_Body_Text = 2132018266;
        public static int ThreeButtonsAlertDialog_Title_Text = 2132018267;
        public static int ToggleGreenTheme = 2132018268;

        public static int UserManagementListRowUserSub = 2132018270;
        public static int UserManagementListRowUserTitle = 2132018271;
        public static int WhiteDialogButtonsStyle = 2132018272;
        public static int about_item_name = 2132018790;
        public static int about_item_value = 2132018791;

        public static int alert_dialog_content = 2132018792;
        public static int alert_dialog_title = 2132018793;

        public static int default_text_style = 2132018797;
        public static int device_details_view_table_title = 2132018798;
        public static int device_details_view_table_value = 2132018799;

        public static int dialog_item_1 = 2132018800;
        public static int energy_item_button_style = 2132018801;
        public static int energy_item_row_style = 2132018802;
        public static int geofence_use_button_style = 2132018803;

        public static int home_icon_style = 2132018804;
        public static int home_wifi_item_text_style = 2132018805;
        public static int popup_style = 2132018806;
        public static int progrBarStyle = 2132018807;

        public static int red_button = 2132018808;
        public static int roomGroupBtn = 2132018809;
        public static int scene_button_submit_style = 2132018810;
        public static int scene_name_edit_text_style = 2132018811;
        public static int settings_common_item_row_style = 2132018812;

        public static int settings_common_item_style = 2132018813;
        public static int settings_common_section_style = 2132018814;
        public static int settings_common_subitem_edit_style = 2132018815;
        public static int settings_common_subitem_style = 2132018816;
        public static int settings_condition_button = 2132018817;

        public static int settings_dropdown_common_item_style = 2132018818;
        public static int settings_dropdown_common_subitem_style = 2132018819;
        public static int settings_mezzo_item_style = 2132018820;
        public static int settings_mezzo_single_line_item_style = 2132018821;
        public static int tallerBarStyle = 2132018822;

        public static int temperatureBarStyle = 2132018823;
        public static int text_view_as_white_button = 2132018824;
        public static int toolbar_theme = 2132018825;
        public static int user_details_title_style = 2132018826;
        public static int white_stroke_button = 2132018827;

        public static int zw_device_info = 2132018828;
        public static int zw_device_info_name = 2132018829;

        private style() {
        }
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] ArmDisarmButtonView = new int[]{
                2130968620,
                2130968621,
                2130968622,
                2130968623
        };
        public static int ArmDisarmButtonView_adb_image = 0x0;
        public static int ArmDisarmButtonView_adb_image_colour = 0x1;
        public static int ArmDisarmButtonView_adb_title = 0x2;
        public static int ArmDisarmButtonView_adb_title_colour = 0x3;


        public static int[] CellularSignalLevelItem = new int[]{
        };

        public static int[] DoubleTimeElement = new int[]{
                2130969084,
                2130969085,
                2130969086,
                2130969087,
                2130969088,
                2130969089
        };
        public static int DoubleTimeElement_dte_content_left = 0x0;
        public static int DoubleTimeElement_dte_content_right = 0x1;
        public static int DoubleTimeElement_dte_enabled = 0x2;
        public static int DoubleTimeElement_dte_image = 0x3;
        public static int DoubleTimeElement_dte_is_left_image_shown = 0x4;
        public static int DoubleTimeElement_dte_title = 0x5;

        public static int[] GradientArc = new int[]{
                2130968647,
                2130968648,
                2130968649,
                2130968650,
                2130968651,
                2130969276
        };
        public static int GradientArc_arc_color_1 = 0x0;
        public static int GradientArc_arc_color_2 = 0x1;
        public static int GradientArc_arc_initial_progress = 0x2;
        public static int GradientArc_arc_max_progress = 0x3;
        public static int GradientArc_arc_thickness = 0x4;
        public static int GradientArc_gradient_thickness = 0x5;

        public static int[] HeaderTextButton = new int[]{
                2130968787,
                2130968788,
                2130968789,
                2130968790,
                2130968791
        };
        public static int HeaderTextButton_cb_content_color = 0x0;
        public static int HeaderTextButton_cb_content_size = 0x1;
        public static int HeaderTextButton_cb_header = 0x2;
        public static int HeaderTextButton_cb_header_color = 0x3;
        public static int HeaderTextButton_cb_text = 0x4;

        public static int[] LeftImagePropertyItem = new int[]{
                2130969492
        };
        public static int LeftImagePropertyItem_left_image = 0x0;

        public static int[] MezzoButtonItemView = new int[]{
                2130969642,
                2130969643
        };
        public static int MezzoButtonItemView_mbi_image = 0x0;
        public static int MezzoButtonItemView_mbi_title = 0x1;

        public static int[] MezzoItemSwitchView = new int[]{
                2130969734,
                2130969735,
                2130969736,
                2130969737
        };
        public static int MezzoItemSwitchView_misv_description = 0x0;
        public static int MezzoItemSwitchView_misv_icon = 0x1;
        public static int MezzoItemSwitchView_misv_is_divider_visible = 0x2;
        public static int MezzoItemSwitchView_misv_title = 0x3;

        public static int[] MezzoItemView = new int[]{
                2130969738,
                2130969739,
                2130969740,
                2130969741
        };
        public static int MezzoItemView_miv_icon = 0x0;
        public static int MezzoItemView_miv_is_divider_visible = 0x1;
        public static int MezzoItemView_miv_message = 0x2;
        public static int MezzoItemView_miv_title = 0x3;

        public static int[] RightImagePropertyItem = new int[]{
                2130969931

        };
        public static int RightImagePropertyItem_right_image = 0x0;

        public static int[] SceneElementTypeButton = new int[]{
                2130969007,
                2130969008,
                2130969009
        };
        public static int SceneElementTypeButton_ctb_description = 0x0;
        public static int SceneElementTypeButton_ctb_src = 0x1;
        public static int SceneElementTypeButton_ctb_title = 0x2;

        public static int[] SceneOptionButton = new int[]{
                2130970021,
                2130970022
        };
        public static int SceneOptionButton_sob_is_arrow_shown = 0x0;
        public static int SceneOptionButton_sob_text = 0x1;

        public static int[] SettingsItemView = new int[]{
                2130968655,
                2130969331,
                2130970135
        };
        public static int SettingsItemView_arrow_visibility = 0x0;
        public static int SettingsItemView_image = 0x1;
        public static int SettingsItemView_text = 0x2;

        public static int[] SimplePropertyItem = new int[]{
                2130969105,
                2130969304,
                2130969361,
                2130969362,
                2130969363,
                2130969396,
                2130969397,
                2130969500,
                2130969559,
                2130970213
        };
        public static int SimplePropertyItem_enabled = 0x0;
        public static int SimplePropertyItem_hint = 0x1;
        public static int SimplePropertyItem_is_arrow_visible = 0x2;
        public static int SimplePropertyItem_is_edit = 0x3;
        public static int SimplePropertyItem_is_text = 0x4;
        public static int SimplePropertyItem_item_text = 0x5;
        public static int SimplePropertyItem_item_title = 0x6;
        public static int SimplePropertyItem_lines = 0x7;
        public static int SimplePropertyItem_main_image = 0x8;
        public static int SimplePropertyItem_text_color = 0x9;

        public static int[] SingleTimeElement = new int[]{
                2130970064,
                2130970065,
                2130970066,
                2130970067
        };
        public static int SingleTimeElement_ste_content = 0x0;
        public static int SingleTimeElement_ste_enabled = 0x1;
        public static int SingleTimeElement_ste_image = 0x2;
        public static int SingleTimeElement_ste_title = 0x3;

        public static int[] TimerListElement = new int[]{
                2130970245,
                2130970246,
                2130970247,
                2130970248
        };
        public static int TimerListElement_timer_duration = 0x0;
        public static int TimerListElement_timer_scene = 0x1;
        public static int TimerListElement_timer_title = 0x2;
        public static int TimerListElement_timer_type = 0x3;

        public static int[] TitleDescriptionButton = new int[]{
                2130969722,
                2130969723,
                2130969724,
                2130969725
        };
        public static int TitleDescriptionButton_mezzo_description = 0x0;
        public static int TitleDescriptionButton_mezzo_description_text_color = 0x1;
        public static int TitleDescriptionButton_mezzo_title = 0x2;
        public static int TitleDescriptionButton_mezzo_title_text_color = 0x3;

    }

    public static final class xml {
        public static int checked = 2132148224;

        public static int custom_checkbox = 2132148226;
        public static int unchecked = 2132148232;

        private xml() {
        }
    }

}
