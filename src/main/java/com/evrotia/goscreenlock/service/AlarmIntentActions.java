/*
 * A single public array of intent action strings, kept in one place so code elsewhere can match
 * incoming broadcasts against them.
 */
package com.evrotia.goscreenlock.service;

/**
 * 常见闹钟的Action
 */
public final class AlarmIntentActions {

    /**
     * The twelve entries are all distinct, and each one is a separate action to match.
     */
    public final static String[] alarmActions = {
        "com.android.deskclock.ALARM_ALERT",
        "com.android.alarmclock.ALARM_ALERT",
        "com.lge.clock.alarmclock",
        "com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT",
        "com.sonyericsson.alarm.ALARM_ALERT",
        "com.htc.android.worldclock.ALARM_ALERT",
        "com.htc.worldclock.ALARM_ALERT",
        "com.lenovomobile.deskclock.ALARM_ALERT",
        "com.cn.google.AlertClock.ALARM_ALERT",
        "com.htc.android.worldclock.intent.action.ALARM_ALERT",
        "com.lenovo.deskclock.ALARM_ALERT",
        "com.oppo.alarmclock.alarmclock.ALARM_ALERT" };
}
