package com.velromex.swingstar.nearme.gamecenter;

public final class R {

    public static final class xml {
        public static final int bd_file_paths = 2130968576;
        public static final int gdt_file_path = 2130968577;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int AppTheme1 = 2131230723;
        public static final int Theme_Dialog_Custom = 2131230722;
        public static final int UnityThemeSelector = 2131230724;
    }

    public static final class string {
        public static final int action_settings = 2131165186;
        public static final int app_name = 2131165184;
        public static final int hello_world = 2131165185;
    }

    public static final class menu {
        public static final int main = 2131296256;
    }

    public static final class layout {
        public static final int activity_native_ad = 2130903040;
    }

    public static final class id {
        public static final int action_settings = 2131361802;
        public static final int app_ad_logo = 2131361796;
        public static final int app_bg = 2131361792;
        public static final int app_desc_view = 2131361800;
        public static final int app_icon_view = 2131361798;
        public static final int app_layout = 2131361793;
        public static final int app_title_view = 2131361799;
        public static final int close = 2131361797;
        public static final int divider = 2131361801;
        public static final int install_btn = 2131361794;
        public static final int text = 2131361795;
    }

    public static final class drawable {
        public static final int app_banner = 2130837504;
        public static final int app_icon = 2130837505;
        public static final int background1 = 2130837506;
        public static final int background10 = 2130837507;
        public static final int background11 = 2130837508;
        public static final int background12 = 2130837509;
        public static final int background13 = 2130837510;
        public static final int background14 = 2130837511;
        public static final int background15 = 2130837512;
        public static final int background16 = 2130837513;
        public static final int background17 = 2130837514;
        public static final int background18 = 2130837515;
        public static final int background19 = 2130837516;
        public static final int background2 = 2130837517;
        public static final int background20 = 2130837518;
        public static final int background3 = 2130837519;
        public static final int background4 = 2130837520;
        public static final int background5 = 2130837521;
        public static final int background6 = 2130837522;
        public static final int background7 = 2130837523;
        public static final int background8 = 2130837524;
        public static final int background9 = 2130837525;
        public static final int ic_launcher = 2130837526;
        public static final int oppo_module_biz_ui_banner_download_bn_normal_img = 2130837527;
        public static final int oppo_native_512_512_bg_img = 2130837528;
        public static final int oppo_native_click_bn_normal_bg_img = 2130837529;
        public static final int oppo_native_click_bn_pressed_bg_img = 2130837530;
        public static final int oppo_native_close_bn_bg_img = 2130837531;
        public static final int oppo_native_logo_img = 2130837532;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
    }

    public static final class color {
        public static final int action_bn_text_color = 2131034117;
        public static final int colorAccent = 2131034114;
        public static final int colorPrimary = 2131034112;
        public static final int colorPrimaryDark = 2131034113;
        public static final int desc_color = 2131034116;
        public static final int title_color = 2131034115;
    }

    public static final class attr {
    }
}
