package com.fenletor.android.mezzo;

public final class R {

    public static final class string {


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
