package com.fenletor.mezzo.firmwareUpgrade;

public final class R {
    private R() {
    }

    public static final class raw {
        private raw() {
        }

        public static int ness_central_device_in_progress = 2131886087;
        public static int notification_dot = 2131886088;
    }

    public static final class string {
        private string() {
        }

        public static int fw_upgrade_dialog_button_cancel = 2131952636;
        public static int fw_upgrade_dialog_button_ok = 2131952637;
        public static int fw_upgrade_dialog_button_retry = 2131952638;
        public static int fw_upgrade_dialog_title_congratulations = 2131952639;
        public static int fw_upgrade_dialog_title_preparing = 2131952640;
        public static int fw_upgrade_dialog_title_updating = 2131952641;
        public static int fw_upgrade_dialog_title_warning = 2131952642;
        public static int fw_upgrade_do_not_close_app_hint = 2131952643;
        public static int fw_upgrade_info = 2131952644;
        public static int fw_upgrade_info_attempt = 2131952645;
        public static int fw_upgrade_info_download_firmware = 2131952646;
        public static int fw_upgrade_info_failure = 2131952647;
        public static int fw_upgrade_info_get_device = 2131952648;
        public static int fw_upgrade_info_get_firmware = 2131952649;
        public static int fw_upgrade_info_step_1 = 2131952650;
        public static int fw_upgrade_info_step_2 = 2131952651;
        public static int fw_upgrade_info_step_3 = 2131952652;
        public static int fw_upgrade_info_step_4 = 2131952653;
        public static int fw_upgrade_info_step_5 = 2131952654;
        public static int fw_upgrade_info_step_6 = 2131952655;
        public static int fw_upgrade_info_success = 2131952656;
        public static int fw_upgrade_upgrade_device_message = 2131952657;
        public static int fw_upgrade_upgrade_is_not_required = 2131952658;
    }

    public static final class style {
        private style() {
        }

        public static int AlertDialog_Body_Text = 2132017156;
        public static int AlertDialog_Title_Text = 2132017158;
        public static int FirmwareUpgrade_MaterialAlertDialog = 2132017464;
    }

    public static final class layout {
        private layout() {
        }

        public static int dialog_firmare_upgrade_layout = 2131492987;
    }

    public static final class color {
        private color() {
        }

        public static int accent_color = 2131099673;
        public static int text_color = 2131101168;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int default_text_size = 2131165383;
        public static int hint_text_size = 2131165477;
        public static int margin_huge = 2131166227;
        public static int margin_large = 2131166228;
        public static int margin_normal = 2131166231;
        public static int title_text_size = 2131166714;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_mezzo_transparent = 2131231522;
        public static int progress_mezzo_main = 2131232061;
    }

    public static final class id {
        private id() {
        }

        public static int btn_ok = 2131296497;
        public static int hint_text = 2131297023;
        public static int info_text = 2131297090;
        public static int progress_animation = 2131297588;
        public static int progress_view = 2131297597;
        public static int title_text = 2131298036;
    }
}
