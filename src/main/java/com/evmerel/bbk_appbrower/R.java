package com.evmerel.bbk_appbrower;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int login_background = 2130968579;
        public static final int red = 2130968577;
        public static final int tit_back = 2130968576;
        public static final int white = 2130968578;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034113;
    }

    public static final class drawable {
        public static final int a = 2130837504;
        public static final int app800 = 2130837505;
        public static final int b = 2130837506;
        public static final int boder = 2130837507;
        public static final int button = 2130837508;
        public static final int checkbox_checked = 2130837509;
        public static final int checkbox_normal = 2130837510;
        public static final int checkbox_style = 2130837511;
        public static final int edit = 2130837512;
        public static final int ic_launcher = 2130837513;
        public static final int icon_back = 2130837514;
        public static final int icon_del = 2130837515;
        public static final int icon_forward = 2130837516;
        public static final int icon_refresh = 2130837517;
        public static final int login = 2130837518;
        public static final int logo03 = 2130837519;
        public static final int shouye = 2130837520;
        public static final int tupian = 2130837521;
    }

    public static final class id {
        public static final int action_settings = 2131296284;
        public static final int bt1 = 2131296279;
        public static final int bt2 = 2131296280;
        public static final int bt3 = 2131296281;
        public static final int bt4 = 2131296282;
        public static final int bt5 = 2131296283;
        public static final int btnlogin = 2131296265;
        public static final int cb_item = 2131296276;
        public static final int checkBox = 2131296257;
        public static final int edtCust = 2131296261;
        public static final int edtOrg = 2131296260;
        public static final int edtPwd = 2131296262;
        public static final int fanhui = 2131296275;
        public static final int img_start = 2131296274;
        public static final int line_back = 2131296269;
        public static final int line_del = 2131296271;
        public static final int line_forward = 2131296272;
        public static final int line_haha = 2131296273;
        public static final int line_refresh = 2131296270;
        public static final int line_webview = 2131296267;
        public static final int listview = 2131296258;
        public static final int ll = 2131296256;
        public static final int logincheckbox = 2131296263;
        public static final int name_item = 2131296277;
        public static final int phone_item = 2131296278;
        public static final int strut = 2131296259;
        public static final int txt_hint = 2131296266;
        public static final int webview = 2131296268;
        public static final int zhuce = 2131296264;
    }

    public static final class layout {
        public static final int activity_contacats = 2130903040;
        public static final int activity_event = 2130903041;
        public static final int activity_login = 2130903042;
        public static final int activity_main = 2130903043;
        public static final int activity_other = 2130903044;
        public static final int activity_zhu_ce = 2130903045;
        public static final int eventadpteritem = 2130903046;
        public static final int login = 2130903047;
        public static final int other_item = 2130903048;
        public static final int select_tongbu = 2130903049;
    }

    public static final class menu {
        public static final int main = 2131230720;
    }

    public static final class string {
        public static final int action_settings = 2131099649;
        public static final int app_name = 2131099648;
        public static final int check_network = 2131099654;
        public static final int hello_world = 2131099657;
        public static final int select_img = 2131099655;
        public static final int str_loading = 2131099652;
        public static final int str_pro = 2131099650;
        public static final int str_reminder = 2131099651;
        public static final int str_sign_out = 2131099653;
        public static final int title_activity_contacats = 2131099656;
        public static final int title_activity_event = 2131099659;
        public static final int title_activity_login = 2131099658;
        public static final int title_activity_other = 2131099661;
        public static final int title_activity_zhu_ce = 2131099660;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
        public static final int MyCheckBox = 2131165186;
    }
}
