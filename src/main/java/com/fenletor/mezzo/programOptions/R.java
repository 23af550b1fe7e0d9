package com.fenletor.mezzo.programOptions;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_mezzo = 2131231513;
    }

    public static final class color {
        private color() {
        }

        public static int main_accent_color = 2131100455;
        public static int white = 2131101198;
    }

    public static final class id {
        private id() {
        }

        public static int error_text = 2131296855;
        public static int loading_progress = 2131297174;
        public static int mezzo_icon = 2131297285;
        public static int refresh_layout = 2131297632;
        public static int rv_error_list = 2131297693;
        public static int tv_no_errors = 2131298211;
    }

    public static final class layout {
        private layout() {
        }

        public static int error_list_item = 2131493008;
        public static int fragment_hardware_errors_layout = 2131493051;
    }

    public static final class string {
        private string() {
        }

        public static int code_desc = 2131951987;
        public static int corrupted_error_list = 2131952164;
        public static int hub_errors_no_errors = 2131952724;
        public static int mezzo_code_00 = 2131952840;
        public static int mezzo_code_01 = 2131952841;
        public static int mezzo_code_02 = 2131952842;
        public static int mezzo_code_03 = 2131952843;
        public static int mezzo_code_04 = 2131952844;
        public static int mezzo_code_05 = 2131952845;
        public static int mezzo_code_06 = 2131952846;
        public static int mezzo_code_07 = 2131952847;
        public static int mezzo_code_08 = 2131952848;
        public static int mezzo_code_09 = 2131952849;
        public static int mezzo_code_10 = 2131952850;
        public static int mezzo_code_11 = 2131952851;
        public static int mezzo_code_12 = 2131952852;
        public static int mezzo_code_13 = 2131952853;
        public static int mezzo_code_14 = 2131952854;
        public static int mezzo_code_15 = 2131952855;
        public static int mezzo_code_16 = 2131952856;
        public static int mezzo_code_17 = 2131952857;
        public static int mezzo_code_18 = 2131952858;
        public static int mezzo_code_19 = 2131952859;
        public static int mezzo_code_20 = 2131952860;
        public static int mezzo_code_21 = 2131952861;
        public static int mezzo_code_22 = 2131952862;
        public static int mezzo_code_23 = 2131952863;
        public static int mezzo_code_24 = 2131952864;
        public static int mezzo_code_25 = 2131952865;
        public static int mezzo_code_26 = 2131952866;
        public static int mezzo_code_27 = 2131952867;
        public static int mezzo_code_28 = 2131952868;
        public static int mezzo_code_29 = 2131952869;
        public static int mezzo_code_30 = 2131952870;
        public static int mezzo_code_31 = 2131952871;
        public static int mezzo_code_32 = 2131952872;
        public static int mezzo_code_33 = 2131952873;
        public static int mezzo_code_34 = 2131952874;
        public static int mezzo_code_35 = 2131952875;
        public static int mezzo_code_36 = 2131952876;
        public static int mezzo_code_37 = 2131952877;
        public static int mezzo_code_38 = 2131952878;
        public static int mezzo_code_39 = 2131952879;
        public static int mezzo_code_desc_00 = 2131952880;
        public static int mezzo_code_desc_01 = 2131952881;
        public static int mezzo_code_desc_02 = 2131952882;
        public static int mezzo_code_desc_03 = 2131952883;
        public static int mezzo_code_desc_04 = 2131952884;
        public static int mezzo_code_desc_05 = 2131952885;
        public static int mezzo_code_desc_06 = 2131952886;
        public static int mezzo_code_desc_07 = 2131952887;
        public static int mezzo_code_desc_08 = 2131952888;
        public static int mezzo_code_desc_09 = 2131952889;
        public static int mezzo_code_desc_10 = 2131952890;
        public static int mezzo_code_desc_11 = 2131952891;
        public static int mezzo_code_desc_12 = 2131952892;
        public static int mezzo_code_desc_13 = 2131952893;
        public static int mezzo_code_desc_14 = 2131952894;
        public static int mezzo_code_desc_15 = 2131952895;
        public static int mezzo_code_desc_16 = 2131952896;
        public static int mezzo_code_desc_17 = 2131952897;
        public static int mezzo_code_desc_18 = 2131952898;
        public static int mezzo_code_desc_19 = 2131952899;
        public static int mezzo_code_desc_20 = 2131952900;
        public static int mezzo_code_desc_21 = 2131952901;
        public static int mezzo_code_desc_22 = 2131952902;
        public static int mezzo_code_desc_23 = 2131952903;
        public static int mezzo_code_desc_24 = 2131952904;
        public static int mezzo_code_desc_25 = 2131952905;
        public static int mezzo_code_desc_26 = 2131952906;
        public static int mezzo_code_desc_27 = 2131952907;
        public static int mezzo_code_desc_28 = 2131952908;
        public static int mezzo_code_desc_29 = 2131952909;
        public static int mezzo_code_desc_30 = 2131952910;
        public static int mezzo_code_desc_31 = 2131952911;
        public static int mezzo_code_desc_32 = 2131952912;
        public static int mezzo_code_desc_33 = 2131952913;
        public static int mezzo_code_desc_34 = 2131952914;
        public static int mezzo_code_desc_35 = 2131952915;
        public static int mezzo_code_desc_36 = 2131952916;
        public static int mezzo_code_desc_37 = 2131952917;
        public static int mezzo_code_desc_38 = 2131952918;
        public static int mezzo_code_desc_39 = 2131952919;
        public static int mezzo_code_desc_43 = 2131952920;
        public static int title_hardware_errors = 2131955803;
        public static int unknown_error_type = 2131955880;
    }
}
