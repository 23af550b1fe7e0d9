package com.fenletor.mezzo.sphereUsers;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int background_gray = 2131099690;
        public static int grey3 = 2131099817;
        public static int m_material_text_field_error = 2131100454;
        public static int main_accent_color = 2131100455;
        public static int main_delete_accent_color = 2131100457;
        public static int stroke_gray = 2131101157;
        public static int text_color_grey = 2131101170;
        public static int transparent = 2131101182;
        public static int white = 2131101198;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int default_button_height = 2131165379;
        public static int default_button_width = 2131165380;
        public static int default_text_size = 2131165383;
        public static int list_item_default_horiz_margin = 2131165507;
        public static int list_item_default_vertical_margin = 2131165509;
        public static int margin_16 = 2131166224;
        public static int margin_big = 2131166225;
        public static int margin_default = 2131166226;
        public static int margin_mid = 2131166230;
        public static int small_text_size = 2131166707;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int avatar_background = 2131230890;
        public static int bg_spinner = 2131230897;
        public static int change_password_icon = 2131230929;
        public static int change_pin_code_icon = 2131230930;
        public static int ic_baseline_arrow_drop_down_24 = 2131231157;
        public static int ic_baseline_keyboard_arrow_right_24 = 2131231159;
        public static int ic_baseline_person_24 = 2131231160;
    }

    public static final class id {
        private id() {
        }

        public static int action_editUserFragment_to_changePasswordFragment = 2131296331;
        public static int action_editUserFragment_to_changePnCodeFragment = 2131296332;
        public static int action_editUserFragment_to_usersFragment = 2131296333;
        public static int action_requestDetailsFragment_to_usersFragment = 2131296343;
        public static int action_usersFragment_to_editUserFragment = 2131296351;
        public static int btn_approve = 2131296485;
        public static int btn_change_password = 2131296488;
        public static int btn_change_pin_code = 2131296489;
        public static int btn_get_pin = 2131296493;
        public static int btn_reject = 2131296498;
        public static int btn_save = 2131296499;
        public static int changePasswordFragment = 2131296572;
        public static int changePinCodeFragment = 2131296573;
        public static int content = 2131296662;
        public static int editUserFragment = 2131296811;
        public static int email = 2131296828;
        public static int et_email = 2131296858;
        public static int et_first_name = 2131296859;
        public static int et_last_name = 2131296860;
        public static int et_middle_name = 2131296861;
        public static int et_new_password = 2131296863;
        public static int et_new_pin = 2131296864;
        public static int et_old_password = 2131296865;
        public static int et_phone = 2131296866;
        public static int et_pref_name = 2131296867;
        public static int et_rep_new_password = 2131296868;
        public static int et_rep_new_pin = 2131296869;
        public static int et_role = 2131296870;
        public static int first_name = 2131296912;
        public static int hint_text = 2131297023;
        public static int iv_arrow = 2131297136;
        public static int iv_user_avatar = 2131297137;
        public static int last_name = 2131297144;
        public static int loading_progress = 2131297174;
        public static int middle_name = 2131297292;
        public static int new_password = 2131297440;
        public static int new_pin = 2131297441;
        public static int old_password = 2131297471;
        public static int pager = 2131297510;
        public static int phone = 2131297532;
        public static int pref_name = 2131297572;
        public static int refresh_layout = 2131297632;
        public static int rep_new_password = 2131297640;
        public static int rep_new_pin = 2131297641;
        public static int requestDetailsFragment = 2131297645;
        public static int request_info = 2131297646;
        public static int requestsListFragment = 2131297648;
        public static int role = 2131297674;
        public static int rv_request_list = 2131297694;
        public static int rv_user_list = 2131297696;
        public static int tab_layout = 2131297943;
        public static int tv_no_requests = 2131298212;
        public static int tv_role = 2131298215;
        public static int tv_user_name = 2131298217;
        public static int tv_user_role = 2131298218;
        public static int tv_user_you = 2131298219;
        public static int user_info = 2131298248;
        public static int usersFragment = 2131298252;
        public static int usersFragment_to_requestDetails = 2131298253;
        public static int usersListFragment = 2131298254;
        public static int users_graph = 2131298256;
        public static int vg_current_user = 2131298264;
    }

    public static final class layout {
        private layout() {
        }

        public static int fragment_change_password = 2131493023;
        public static int fragment_change_pin_code = 2131493024;
        public static int fragment_edit_user = 2131493046;
        public static int fragment_request_delails = 2131493067;
        public static int fragment_requests_list = 2131493068;
        public static int fragment_users = 2131493111;
        public static int fragment_users_list = 2131493112;
        public static int spinner_dropdown_item = 2131493334;
        public static int user_list_item = 2131493348;
    }

    public static final class navigation {
        private navigation() {
        }

        public static int users_graph = 2131755017;
    }

    public static final class string {
        private string() {
        }

        public static int btn_cancel = 2131951849;
        public static int btn_ok = 2131951852;
        public static int image_description_avatar = 2131952734;
        public static int image_description_details = 2131952735;
        public static int info_title = 2131952743;
        public static int my_users_admin = 2131953744;
        public static int my_users_approve = 2131953745;
        public static int my_users_approve_confirmation = 2131953746;
        public static int my_users_big_size_picture = 2131953747;
        public static int my_users_change_password = 2131953748;
        public static int my_users_change_pin_code = 2131953749;
        public static int my_users_delete = 2131953750;
        public static int my_users_delete_confirmation = 2131953751;
        public static int my_users_description_pin_code = 2131953752;
        public static int my_users_email = 2131953753;
        public static int my_users_email_confirmation_message = 2131953754;
        public static int my_users_error_password_not_correct = 2131953757;
        public static int my_users_family = 2131953764;
        public static int my_users_first_name = 2131953765;
        public static int my_users_get_pin_code = 2131953766;
        public static int my_users_guest = 2131953767;
        public static int my_users_hint_pin_code = 2131953773;
        public static int my_users_last_name = 2131953775;
        public static int my_users_member_list = 2131953776;
        public static int my_users_middle_name = 2131953777;
        public static int my_users_new_password = 2131953778;
        public static int my_users_new_pin_code = 2131953779;
        public static int my_users_no_requests = 2131953780;
        public static int my_users_old_password = 2131953781;
        public static int my_users_permission_denied = 2131953782;
        public static int my_users_phone_number = 2131953783;
        public static int my_users_preferred_name = 2131953784;
        public static int my_users_reject = 2131953785;
        public static int my_users_reject_confirmation = 2131953786;
        public static int my_users_repeat_hint_pin_code = 2131953787;
        public static int my_users_repeat_new_password = 2131953788;
        public static int my_users_repeat_new_pin_code = 2131953789;
        public static int my_users_requests = 2131953790;
        public static int my_users_role = 2131953791;
        public static int my_users_save = 2131953792;
        public static int my_users_smth_wrong = 2131953793;
        public static int my_users_unit_user_pin = 2131953794;
        public static int my_users_you = 2131953795;
        public static int new_titles_change_password = 2131954559;
        public static int new_titles_change_pin_code = 2131954560;
        public static int new_titles_members_editing = 2131954567;
        public static int new_titles_my_users = 2131954570;
        public static int new_titles_request_details = 2131954572;
        public static int new_titles_user_editing = 2131954578;
        public static int warning_title = 2131955928;
    }

    public static final class style {
        private style() {
        }

        public static int AlertDialog = 2132017152;
        public static int AlertDialog_Body = 2132017155;
        public static int AlertDialog_Title = 2132017157;
    }
}
