package com.braroria.dgjq.lb;

public final class R {

    public static final class anim {
        public static final int lb_webview_close_anim = 2131230720;
        public static final int lb_webview_open_anim = 2131230721;
        public static final int lb_window_alpha_in = 2131230722;
        public static final int lb_window_alpha_out = 2131230723;
    }

    public static final class attr {
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837504;
        public static final int ic_richpush_actionbar_back = 2130837505;
        public static final int ic_richpush_actionbar_divider = 2130837506;
        public static final int icon = 2130837507;
        public static final int lb_account_up_arrow = 2130837509;
        public static final int lb_agreement_textcolor = 2130837510;
        public static final int lb_alipay = 2130837511;
        public static final int lb_alipay_button_selector = 2130837512;
        public static final int lb_alipay_press = 2130837513;
        public static final int lb_button_pressed_item_shape = 2130837514;
        public static final int lb_button_selector = 2130837515;
        public static final int lb_button_unpressed_item_shape = 2130837516;
        public static final int lb_change_nb = 2130837517;
        public static final int lb_delete = 2130837518;
        public static final int lb_float_cancel = 2130837519;
        public static final int lb_float_exit = 2130837520;
        public static final int lb_float_exit_confirm_shape = 2130837521;
        public static final int lb_float_hide = 2130837522;
        public static final int lb_float_icon = 2130837523;
        public static final int lb_float_icon_left = 2130837524;
        public static final int lb_float_icon_press = 2130837525;
        public static final int lb_float_icon_right = 2130837526;
        public static final int lb_float_ok = 2130837527;
        public static final int lb_float_selector = 2130837528;
        public static final int lb_goback_button_pressed_item_shape = 2130837529;
        public static final int lb_goback_button_selector = 2130837530;
        public static final int lb_goback_button_unpressed_item_shape = 2130837531;
        public static final int lb_gold = 2130837532;
        public static final int lb_gold_button_selector = 2130837533;
        public static final int lb_gold_pay = 2130837534;
        public static final int lb_help = 2130837535;
        public static final int lb_help_button_pressed_item_shape = 2130837536;
        public static final int lb_help_button_selector = 2130837537;
        public static final int lb_help_button_unpressed_item_shape = 2130837538;
        public static final int lb_loading_circle = 2130837539;
        public static final int lb_loading_djb = 2130837540;
        public static final int lb_login = 2130837541;
        public static final int lb_login_button_pressed_item_shape = 2130837542;
        public static final int lb_login_button_selector = 2130837543;
        public static final int lb_login_button_unpressed_item_shape = 2130837544;
        public static final int lb_login_textcolor = 2130837545;
        public static final int lb_logloading = 2130837546;
        public static final int lb_logo_icon = 2130837547;
        public static final int lb_logout = 2130837548;
        public static final int lb_logout_button_pressed_item_shape = 2130837549;
        public static final int lb_logout_button_selector = 2130837550;
        public static final int lb_logout_button_unpressed_item_shape = 2130837551;
        public static final int lb_pay_delete = 2130837552;
        public static final int lb_pay_head = 2130837553;
        public static final int lb_pay_help = 2130837554;
        public static final int lb_progress_bg = 2130837555;
        public static final int lb_progress_pause = 2130837556;
        public static final int lb_progressbar = 2130837557;
        public static final int lb_progressbar_notify = 2130837558;
        public static final int lb_pw_selector = 2130837559;
        public static final int lb_refresh = 2130837560;
        public static final int lb_register_button_pressed_item_shape = 2130837561;
        public static final int lb_register_button_unpressed_item_shape = 2130837562;
        public static final int lb_register_selector = 2130837563;
        public static final int lb_scrollbar = 2130837564;
        public static final int lb_select_circle = 2130837565;
        public static final int lb_select_list_selector = 2130837566;
        public static final int lb_select_list_shape = 2130837567;
        public static final int lb_select_pressed_item_shape = 2130837568;
        public static final int lb_select_unpressed_item_shape = 2130837569;
        public static final int lb_switch_password = 2130837570;
        public static final int lb_switch_password_off = 2130837571;
        public static final int lb_union_button_selector = 2130837572;
        public static final int lb_union_pay = 2130837573;
        public static final int lb_union_pay_press = 2130837574;
        public static final int lb_update = 2130837575;
        public static final int lb_user_button_pressed_item_shape = 2130837576;
        public static final int lb_user_button_selector = 2130837577;
        public static final int lb_user_button_unpressed_item_shape = 2130837578;
        public static final int lb_user_center = 2130837579;
        public static final int lb_web_cancel = 2130837580;
        public static final int lb_web_go_back = 2130837581;
        public static final int lb_web_pressed_item_shape = 2130837582;
        public static final int lb_web_top_selector = 2130837583;
        public static final int lb_web_unpressed_item_shape = 2130837584;
        public static final int lb_yellow = 2130837585;
        public static final int loading_simple = 2130837586;
        public static final int loading_simple_anim = 2130837587;
        public static final int richpush_btn_selector = 2130837508;
    }

    public static final class id {
        public static final int actionbarLayoutId = 2131165186;
        public static final int data = 2131165194;
        public static final int exit = 2131165195;
        public static final int fullWebView = 2131165191;
        public static final int imgRichpushBtnBack = 2131165188;
        public static final int imgView = 2131165189;
        public static final int lb_account_et = 2131165234;
        public static final int lb_account_layout = 2131165233;
        public static final int lb_account_line = 2131165278;
        public static final int lb_account_random_et = 2131165277;
        public static final int lb_agreement_tv = 2131165285;
        public static final int lb_alert_msg_tv = 2131165216;
        public static final int lb_alipay_tv = 2131165251;
        public static final int lb_banded_mobile = 2131165249;
        public static final int lb_cancel_iv = 2131165227;
        public static final int lb_cancel_tv = 2131165217;
        public static final int lb_circle_icon = 2131165245;
        public static final int lb_circle_iv = 2131165230;
        public static final int lb_code_et = 2131165201;
        public static final int lb_code_iv = 2131165203;
        public static final int lb_code_layout = 2131165200;
        public static final int lb_code_line = 2131165202;
        public static final int lb_commit_tv = 2131165284;
        public static final int lb_confirm_tv = 2131165218;
        public static final int lb_confrim_tv = 2131165205;
        public static final int lb_content_wv = 2131165228;
        public static final int lb_delete_iv = 2131165258;
        public static final int lb_delete_layout = 2131165276;
        public static final int lb_download_progress_layout = 2131165206;
        public static final int lb_find_ve = 2131165263;
        public static final int lb_float_btn = 2131165214;
        public static final int lb_float_help_layout = 2131165221;
        public static final int lb_float_logout_layout = 2131165222;
        public static final int lb_float_user_center_layout = 2131165220;
        public static final int lb_forget_pwd_tv = 2131165242;
        public static final int lb_go_back_tv = 2131165225;
        public static final int lb_go_update = 2131165213;
        public static final int lb_gold_pay_layout = 2131165253;
        public static final int lb_gold_pay_loading = 2131165256;
        public static final int lb_gold_pay_tv = 2131165254;
        public static final int lb_gold_pay_value = 2131165255;
        public static final int lb_hide = 2131165219;
        public static final int lb_icon_text = 2131165208;
        public static final int lb_identifying_code_layout = 2131165199;
        public static final int lb_later_game_name_tv = 2131165275;
        public static final int lb_login_bottom_layout = 2131165240;
        public static final int lb_login_layout = 2131165231;
        public static final int lb_login_password_line = 2131165239;
        public static final int lb_login_tv = 2131165243;
        public static final int lb_login_username_line = 2131165235;
        public static final int lb_logo = 2131165232;
        public static final int lb_logsuccess = 2131165261;
        public static final int lb_msg_tv = 2131165215;
        public static final int lb_myProgressBar = 2131165229;
        public static final int lb_noband_mobile = 2131165250;
        public static final int lb_password_et = 2131165238;
        public static final int lb_password_layout = 2131165237;
        public static final int lb_password_line = 2131165280;
        public static final int lb_password_random_et = 2131165279;
        public static final int lb_pause_update = 2131165212;
        public static final int lb_pay_note_tv = 2131165257;
        public static final int lb_pay_type_tv = 2131165248;
        public static final int lb_progressBar = 2131165267;
        public static final int lb_progressBar_notify = 2131165209;
        public static final int lb_refresh_iv = 2131165204;
        public static final int lb_register_layout = 2131165241;
        public static final int lb_register_tv = 2131165283;
        public static final int lb_say_again = 2131165265;
        public static final int lb_select_circle_tv = 2131165273;
        public static final int lb_start = 2131165259;
        public static final int lb_switch_account_loading = 2131165244;
        public static final int lb_switch_account_tv = 2131165247;
        public static final int lb_switch_iv = 2131165282;
        public static final int lb_switch_password_layout = 2131165281;
        public static final int lb_switch_password_tv = 2131165260;
        public static final int lb_text_content_layout = 2131165211;
        public static final int lb_title_tv = 2131165226;
        public static final int lb_top_layout = 2131165223;
        public static final int lb_top_second_layout = 2131165224;
        public static final int lb_union_pay_tv = 2131165252;
        public static final int lb_update_cancel = 2131165270;
        public static final int lb_update_download = 2131165266;
        public static final int lb_update_icon = 2131165207;
        public static final int lb_update_now = 2131165264;
        public static final int lb_update_percent = 2131165210;
        public static final int lb_update_version = 2131165262;
        public static final int lb_update_version_pause = 2131165269;
        public static final int lb_update_version_percent = 2131165268;
        public static final int lb_user_list = 2131165272;
        public static final int lb_user_list_layout = 2131165271;
        public static final int lb_user_select_layout = 2131165236;
        public static final int lb_username_tv = 2131165274;
        public static final int lb_welcome_tv = 2131165246;
        public static final int loading_progressBar = 2131165286;
        public static final int login = 2131165192;
        public static final int logout = 2131165197;
        public static final int pay = 2131165193;
        public static final int popLayoutId = 2131165184;
        public static final int rlRichpushTitleBar = 2131165187;
        public static final int switchAccount = 2131165196;
        public static final int tvRichpushTitle = 2131165190;
        public static final int version = 2131165198;
        public static final int wvPopwin = 2131165185;
    }

    public static final class layout {
        public static final int activity_main = 2130903042;
        public static final int jpush_popwin_layout = 2130903040;
        public static final int jpush_webview_layout = 2130903041;
        public static final int lb_code = 2130903043;
        public static final int lb_download_progress = 2130903044;
        public static final int lb_float_circle = 2130903045;
        public static final int lb_float_exit = 2130903046;
        public static final int lb_float_hide = 2130903047;
        public static final int lb_float_menu = 2130903048;
        public static final int lb_float_web = 2130903049;
        public static final int lb_loading = 2130903050;
        public static final int lb_login = 2130903051;
        public static final int lb_pay = 2130903052;
        public static final int lb_progress = 2130903053;
        public static final int lb_show_user = 2130903054;
        public static final int lb_update = 2130903055;
        public static final int lb_user_list = 2130903056;
        public static final int lb_user_list_item = 2130903057;
        public static final int lb_user_register = 2130903058;
        public static final int loading_simple = 2130903059;
    }

    public static final class raw {
        public static final int keep = 2130968576;
    }

    public static final class string {
        public static final int app_name = 2131099648;
        public static final int notice_changeaccount_content = 2131099654;
        public static final int notice_changeaccount_no = 2131099656;
        public static final int notice_changeaccount_yes = 2131099655;
        public static final int notice_download_game = 2131099653;
        public static final int notice_exit_content = 2131099650;
        public static final int notice_exit_no = 2131099652;
        public static final int notice_exit_title = 2131099649;
        public static final int notice_exit_yes = 2131099651;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131034113;
        public static final int AppTheme = 2131034114;
        public static final int MyDialogStyle = 2131034112;
        public static final int Translucent_NoTitle_Dialog = 2131034118;
        public static final int lb_Activity_WebView_Anim = 2131034116;
        public static final int lb_Custom_Dialog = 2131034115;
        public static final int lb_Translucent_NoTitle_WebView = 2131034117;
    }
}
