/*
 * Shared snooze constants: the minute values line up by index with the first three labels, and the
 * fourth label, Customize, has no minute value.
 */
package com.briretor.me.application.snooze;

import java.util.HashMap;

public class SnoozeConfig {
    public static final String[] snoozeMinutes = {"15","30","60"};

    public static final String[] snoozeLabels = {"For 15 minutes","For 30 minutes","For 1 hour","Customize"};

    public static HashMap headsUpPostTimes = new HashMap();


    public static int notificationId = 12321;
}
