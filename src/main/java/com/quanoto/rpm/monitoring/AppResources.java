package com.quanoto.rpm.monitoring;

import com.quanoto.rpm.studyphoneusagetracker.R;

/**
 * The resource ids the pause-location screens use, taken from the app's R.
 */
public final class AppResources {
    private AppResources() {
    }

    public static final class LayoutRes {
        public static final int activity_location_settings = R.layout.activity_location_settings;
    }

    public static final class IdRes {
        public static final int dashboard_toolbar = R.id.dashboard_toolbar;
        public static final int activity_settings_content = R.id.activity_settings_content;
    }

    public static final class XmlRes {
        public static final int preferences_settings = R.xml.preferences_settings;
    }

    public static final class StringRes {
        public static final int preferences_pause_location_duration = R.string.preferences_pause_location_duration;
        public static final int preferences_pause_location_duration_subtitle = R.string.preferences_pause_location_duration_subtitle;
    }
}
