package com.vallanex.download;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 2131034146;
        public static final int purple_200 = 2131034352;
        public static final int purple_500 = 2131034353;
        public static final int purple_700 = 2131034354;
        public static final int teal_200 = 2131034412;
        public static final int teal_700 = 2131034413;
        public static final int white = 2131034424;

        private color() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131427369;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689499;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_FindImgApp = 2131755549;

        private style() {
        }
    }
}
