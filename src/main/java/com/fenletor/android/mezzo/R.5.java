package com.fenletor.android.mezzo;

public final class R {
    public final static class string {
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
    }
}
