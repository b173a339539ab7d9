/*
 * Static helpers that read device data: the default time zone's offset as text, a device
 * identifier, and the subscriber identifier from TelephonyManager. getTimezoneOffset feeds the raw
 * offset through formatOffset, which uses appendNumber to zero-pad the hours and minutes.
 */
package com.talletia.rs.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.TimeZone;
import java.util.UUID;

public class DeviceUtil2 {
    /**
     * 获取时区
     *
     * @return 默认时区相对GMT的偏移，格式如 +08:00
     */
    public static String getTimezoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        boolean includeMinutes = true;
        // getRawOffset excludes daylight saving, so the result is the standard offset; for
        // example, 28800000 ms gives "+08:00".
        return formatOffset(false, includeMinutes, tz.getRawOffset());
    }

    /**
     * 获取设备ID，没有SIM卡序列号时采用随机字符串
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        String deviceId;

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String simSerialNumber = telephonyManager.getSimSerialNumber();
        if (simSerialNumber != null && !simSerialNumber.equals("")) {
            deviceId = telephonyManager.getDeviceId();
        } else {
            // A fresh random UUID is made on each call, so without a SIM serial the value differs
            // between calls.
            deviceId = UUID.randomUUID().toString();
        }

        return deviceId;
    }

    public static String formatOffset(boolean includeGMT, boolean includeMinuteSeparator, int offset) {
        // Integer division drops any seconds; for example, -12600000 ms becomes -210 minutes,
        // giving sign '-' and "03:30".
        offset = offset / (60 * 1000);    // milliseconds to minutes

        char sign = '+';
        if (offset < 0) {
            sign = '-';
            offset = -offset;
        }

        StringBuilder builder = new StringBuilder(9);
        if (includeGMT) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offset / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, 2, offset % 60);
        return builder.toString();
    }

    private static void appendNumber(StringBuilder builder, int count, int value) {
        // Pads with leading zeros up to count digits but never truncates: 5 becomes "05", and 123
        // stays "123".
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    @SuppressLint("MissingPermission")
    public static String getSubscriberId(Context context) {
        String subscriberId = "";
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // If the call throws, the exception is printed and the empty string is returned.
        try {
            subscriberId = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscriberId;
    }
}
