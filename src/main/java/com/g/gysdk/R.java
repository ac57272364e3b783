package com.g.gysdk;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int gy_anim_loading = 0x7f010048;
        public static final int umcsdk_anim_loading = 0x7f01005d;

        private anim() {
        }
    }

    public static final class attr {
        public static final int gtGif = 0x7f030244;
        public static final int gtGifViewStyle = 0x7f030245;
        public static final int gtPaused = 0x7f030246;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int gy_load_dot_white = 0x7f070126;
        public static final int gy_logo = 0x7f070127;
        public static final int gy_one_login_bg = 0x7f070128;
        public static final int gy_one_login_btn_normal = 0x7f070129;
        public static final int gy_one_login_checked = 0x7f07012a;
        public static final int gy_one_login_ic_chevron_left_black = 0x7f07012b;
        public static final int gy_one_login_unchecked = 0x7f07012c;
        public static final int umcsdk_check_image = 0x7f070378;
        public static final int umcsdk_dialog_loading = 0x7f070379;
        public static final int umcsdk_loading = 0x7f07037a;
        public static final int umcsdk_login_btn_bg = 0x7f07037b;
        public static final int umcsdk_login_btn_normal = 0x7f07037c;
        public static final int umcsdk_login_btn_press = 0x7f07037d;
        public static final int umcsdk_login_btn_unable = 0x7f07037e;
        public static final int umcsdk_return_bg = 0x7f07037f;
        public static final int umcsdk_uncheck_image = 0x7f070380;

        private drawable() {
        }
    }

    public static final class id {
        public static final int gy_e_login_animate_surface_view = 0x7f0802a7;
        public static final int gy_e_login_bg_layout = 0x7f0802a8;
        public static final int gy_e_login_brand = 0x7f0802a9;
        public static final int gy_e_login_check = 0x7f0802aa;
        public static final int gy_e_login_fr_nav = 0x7f0802ab;
        public static final int gy_e_login_logo = 0x7f0802ac;
        public static final int gy_e_login_main_layout = 0x7f0802ad;
        public static final int gy_e_login_nav_back = 0x7f0802ae;
        public static final int gy_e_login_nav_layout = 0x7f0802af;
        public static final int gy_e_login_nav_title = 0x7f0802b0;
        public static final int gy_e_login_number_tv = 0x7f0802b1;
        public static final int gy_e_login_param_tv = 0x7f0802b2;
        public static final int gy_e_login_privacy_ll = 0x7f0802b3;
        public static final int gy_e_login_submit_gif = 0x7f0802b4;
        public static final int gy_e_login_submit_iv = 0x7f0802b5;
        public static final int gy_e_login_submit_layout = 0x7f0802b6;
        public static final int gy_e_login_submit_tv = 0x7f0802b7;
        public static final int gy_e_login_switch_tv = 0x7f0802b8;
        public static final int gy_e_login_web = 0x7f0802b9;
        public static final int gy_e_login_web_bg_layout = 0x7f0802ba;

        private id() {
        }
    }

    public static final class layout {
        public static final int gy_activity_e_login = 0x7f0b0092;
        public static final int gy_activity_e_login_web = 0x7f0b0093;
        public static final int gy_e_login_nav = 0x7f0b0094;
        public static final int gy_progress_dialog = 0x7f0b0095;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f1000db;

        private string() {
        }
    }

    public static final class style {
        public static final int gtWidget_GifView = 0x7f110490;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] gtCustomTheme = {0x7f030245};
        public static final int gtCustomTheme_gtGifViewStyle = 0;
        public static final int gtGifView_gtGif = 0;
        public static final int gtGifView_gtPaused = 1;
        public static final int[] gtGifView = {0x7f030244, 0x7f030246};

        private styleable() {
        }
    }

}
