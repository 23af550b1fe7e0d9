package com.fenletor.android.mezzo;

public final class R {
public final static class string {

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

    }
}
