package com.tellenia.pushmodule;

public final class R {
    public R() {
    }

    public static final class string {
        public static final int action_settings = 2131296258;
        public static final int app_name = 2131296256;
        public static final int hello_world = 2131296257;

        public string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361793;
        public static final int AppTheme = 2131361792;

        public style() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;

        public mipmap() {
        }
    }

    public static final class menu {
        public static final int menu_main = 2131623940;

        public menu() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2130968589;
        public static final int views = 2130968658;

        public layout() {
        }
    }

    public static final class id {
        public id() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
        public static final int chat_file_icon_size = 2131230722;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_test = 2130837813;
        public static final int icon_award = 2130837829;
        public static final int main_tab_home = 2130838025;

        public drawable() {
        }
    }
}
