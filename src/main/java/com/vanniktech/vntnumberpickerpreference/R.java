package com.vanniktech.vntnumberpickerpreference;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int vnt_maxValue = 2130904369;

        public static final int vnt_minValue = 2130904370;

        public static final int vnt_setWrapSelectorWheel = 2130904371;

        private attr() {
        }
    }

    public static final class string {
        public static final int define_vntnumberpickerpreference = 2131886149;

        public static final int library_vntnumberpickerpreference_author = 2131886170;

        public static final int library_vntnumberpickerpreference_isOpenSource = 2131886171;

        public static final int library_vntnumberpickerpreference_libraryDescription = 2131886172;

        public static final int library_vntnumberpickerpreference_libraryName = 2131886173;

        public static final int library_vntnumberpickerpreference_libraryVersion = 2131886174;

        public static final int library_vntnumberpickerpreference_libraryWebsite = 2131886175;

        public static final int library_vntnumberpickerpreference_licenseId = 2131886176;

        public static final int library_vntnumberpickerpreference_owner = 2131886177;

        public static final int library_vntnumberpickerpreference_repositoryLink = 2131886178;

        public static final int library_vntnumberpickerpreference_year = 2131886179;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] VNTNumberPickerPreference = new int[]{
                2130904369,
                2130904370,
                2130904371
        };

        public static final int VNTNumberPickerPreference_vnt_maxValue = 0;

        public static final int VNTNumberPickerPreference_vnt_minValue = 1;

        public static final int VNTNumberPickerPreference_vnt_setWrapSelectorWheel = 2;

        private styleable() {
        }
    }
}
