/*
 * Kinds of quick setting tile, each carrying a lowercase string label; QuickSettingFactory
 * switches on these constants to decide which tile class to build.
 */
package com.briretor.me.util.enums;

public enum QuickSettingType {
    AIRPLANE_MODE("airplane_mode"), BLUETOOTH("bluetooth"), TORCH("torch"),
    MOBILE_DATA("mobile_data"), LOCATION("location"), WIFI("wifi"),
    SETTINGS("settings"), RINGER("ringer"), HOTSPOT("hotspot"),
    AUTO_ROTATE_LOCK("autorotatelock"), BATTERY("battery"), HEADSUP("headsup"), ONGOING("ongoing"), MORE("more"),
    SNOOZE("snooze"),BRIRETOR_SETTING_TEXT("briretor_setting_text"),BRIRETOR_SETTING_DOTS("briretor_setting_dots");

    private String label;

    private QuickSettingType(String label) {
        this.label = label;
    }

}
