package com.mirenia.solen;

public final class R {
    private R() {}

    public static final class array {
        public static int com_google_android_gms_fonts_certs = 0x7f030000;
        public static int com_google_android_gms_fonts_certs_dev = 0x7f030001;
        public static int com_google_android_gms_fonts_certs_prod = 0x7f030002;
        public static int preloaded_fonts = 0x7f030003;

        private array() {}
    }

    public static final class color {
        public static int black = 0x7f060021;
        public static int cal_week_bg = 0x7f06002a;
        public static int cal_week_event = 0x7f06002b;
        public static int cal_week_event_transparent_bg = 0x7f06002c;
        public static int cal_week_free = 0x7f06002d;
        public static int cal_week_free_transparent_bg = 0x7f06002e;
        public static int cal_week_subject = 0x7f06002f;
        public static int cal_week_substitute = 0x7f060030;
        public static int cal_week_substitute_transparent_bg = 0x7f060031;
        public static int gray_69 = 0x7f060066;
        public static int old_primary = 0x7f0602f6;
        public static int pastel_blue = 0x7f0602f7;
        public static int pastel_blue_transparent = 0x7f0602f8;
        public static int pastel_green = 0x7f0602f9;
        public static int pastel_green_transparent = 0x7f0602fa;
        public static int pastel_orange = 0x7f0602fb;
        public static int pastel_orange_transparent = 0x7f0602fc;
        public static int pastel_red = 0x7f0602fd;
        public static int pastel_red_transparent = 0x7f0602fe;
        public static int pastel_yellow = 0x7f0602ff;
        public static int pastel_yellow_transparent = 0x7f060300;
        public static int primary = 0x7f060301;
        public static int primary_transparent_bg = 0x7f06030a;
        public static int red = 0x7f06030b;
        public static int secondary = 0x7f06030e;
        public static int white = 0x7f06031b;

        private color() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 0x7f070051;
        public static int activity_vertical_margin = 0x7f070052;
        public static int cal_week_separator_height = 0x7f070054;
        public static int corner_radius = 0x7f070060;
        public static int fab_margin = 0x7f070094;
        public static int nav_header_height = 0x7f07030a;
        public static int nav_header_vertical_spacing = 0x7f07030b;

        private dimen() {}
    }

    public static final class drawable {
        public static int button_background = 0x7f080081;
        public static int gitlab_logo_200 = 0x7f080087;
        public static int grade_100 = 0x7f080088;
        public static int ic_back_arrow = 0x7f08008a;
        public static int ic_back_arrow_dark = 0x7f08008b;
        public static int loading = 0x7f08009d;
        public static int menu_240 = 0x7f0800b3;
        public static int rounded_corner_background = 0x7f0800e7;
        public static int solen = 0x7f0800e8;
        public static int squiggly_line_100x100 = 0x7f0800e9;
        public static int squiggly_line_20x20 = 0x7f0800ea;

        private drawable() {}
    }

    public static final class font {
        public static int roboto = 0x7f090000;
        public static int roboto_src = 0x7f090001;

        private font() {}
    }

    public static final class id {
        public static int appBarLayout = 0x7f0a0051;
        public static int bottomNav = 0x7f0a0060;
        public static int cal_week_root = 0x7f0a0067;
        public static int dayPager = 0x7f0a008e;
        public static int fragmentContainer = 0x7f0a00c9;
        public static int imageView = 0x7f0a00e3;
        public static int imageView2 = 0x7f0a00e4;
        public static int imageView3 = 0x7f0a00e5;
        public static int imageView4 = 0x7f0a00e6;
        public static int imageView7 = 0x7f0a00e7;
        public static int layoutDayMain = 0x7f0a00f4;
        public static int link = 0x7f0a00fb;
        public static int loading_gif = 0x7f0a00fe;
        public static int main_roott = 0x7f0a0102;
        public static int menu_button_about = 0x7f0a011c;
        public static int menu_button_settings = 0x7f0a011d;
        public static int menu_button_sign_in = 0x7f0a011e;
        public static int menu_button_sign_out = 0x7f0a011f;
        public static int menu_layout_root = 0x7f0a0120;
        public static int nav_marks = 0x7f0a0145;
        public static int nav_menu = 0x7f0a0146;
        public static int nav_timetable = 0x7f0a0147;
        public static int passwordField = 0x7f0a0174;
        public static int radio_button_language_cz = 0x7f0a0181;
        public static int radio_button_language_en = 0x7f0a0182;
        public static int root = 0x7f0a018b;
        public static int scroll = 0x7f0a0194;
        public static int scrollView2 = 0x7f0a0198;
        public static int setting_language = 0x7f0a01a7;
        public static int setting_language_button_choice = 0x7f0a01a8;
        public static int settingsToolbar = 0x7f0a01a9;
        public static int settings_language_choice = 0x7f0a01aa;
        public static int settings_language_text = 0x7f0a01ab;
        public static int signInButton = 0x7f0a01b2;
        public static int sourceCode = 0x7f0a01bd;
        public static int textView = 0x7f0a01eb;
        public static int textView3 = 0x7f0a01ec;
        public static int textView4 = 0x7f0a01ed;
        public static int toolbar = 0x7f0a01fc;
        public static int toolbarFrame = 0x7f0a01fd;
        public static int usernameField = 0x7f0a020e;

        private id() {}
    }

    public static final class layout {
        public static int activity_about = 0x7f0d001c;
        public static int activity_cal_week = 0x7f0d001d;
        public static int activity_main = 0x7f0d001e;
        public static int activity_marks = 0x7f0d001f;
        public static int activity_menu = 0x7f0d0020;
        public static int activity_settings = 0x7f0d0021;
        public static int activity_sign_in = 0x7f0d0022;
        public static int activity_splash_screen = 0x7f0d0023;
        public static int fragment_day = 0x7f0d0034;
        public static int radio_group_language = 0x7f0d0070;

        private layout() {}
    }

    public static final class menu {
        public static int menu_navbar = 0x7f0f0000;

        private menu() {}
    }

    public static final class mipmap {
        public static int gitlab_logo = 0x7f100000;
        public static int gitlab_logo_background = 0x7f100001;
        public static int gitlab_logo_foreground = 0x7f100002;
        public static int gitlab_logo_round = 0x7f100003;
        public static int grade = 0x7f100004;
        public static int grade2 = 0x7f100005;
        public static int grade2_background = 0x7f100006;
        public static int grade2_foreground = 0x7f100007;
        public static int grade2_round = 0x7f100008;
        public static int grade_background = 0x7f100009;
        public static int grade_foreground = 0x7f10000a;
        public static int grade_round = 0x7f10000b;
        public static int ic_launcher = 0x7f10000c;
        public static int ic_launcher_background = 0x7f10000d;
        public static int ic_launcher_foreground = 0x7f10000e;
        public static int ic_launcher_round = 0x7f10000f;
        public static int left_arrow = 0x7f100010;
        public static int left_arrow_background = 0x7f100011;
        public static int left_arrow_foreground = 0x7f100012;
        public static int left_arrow_round = 0x7f100013;
        public static int menu = 0x7f100014;
        public static int menu_background = 0x7f100015;
        public static int menu_foreground = 0x7f100016;
        public static int menu_round = 0x7f100017;

        private mipmap() {}
    }

    public static final class string {
        public static int about_app = 0x7f12001b;
        public static int app_name = 0x7f12001d;
        public static int back_button = 0x7f12001f;
        public static int background = 0x7f120020;
        public static int kolaonline_enhanced = 0x7f12003b;
        public static int lang_change = 0x7f12003c;
        public static int lang_choose = 0x7f12003d;
        public static int lang_cz = 0x7f12003e;
        public static int lang_en = 0x7f12003f;
        public static int menu_cal_week = 0x7f120066;
        public static int refresh = 0x7f1200ac;
        public static int settings = 0x7f1200b1;
        public static int sign_in = 0x7f1200b4;
        public static int sign_out = 0x7f1200b5;
        public static int splash_image = 0x7f1200b6;
        public static int splash_screen = 0x7f1200b7;

        private string() {}
    }

    public static final class style {
        public static int LinkText = 0x7f130122;
        public static int Theme_Solen = 0x7f130272;
        public static int Theme_Solen_AppBarOverlay = 0x7f130273;
        public static int Theme_Solen_FullScreenDialog = 0x7f130274;
        public static int Theme_Solen_NoActionBar = 0x7f130275;
        public static int Theme_Solen_PopupOverlay = 0x7f130276;
        public static int Theme_Solen_PrimaryStatusBar = 0x7f130277;
        public static int sign_in_field = 0x7f130463;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f160000;
        public static int data_extraction_rules = 0x7f160001;

        private xml() {}
    }
}
