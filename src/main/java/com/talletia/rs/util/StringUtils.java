/*
 * String helpers for number display and cleanup, blank checks and validation of scanned text.
 */
package com.talletia.rs.util;

import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern ASCII_PATTERN = Pattern.compile("[\\x00-\\x7F]*");

    public static String formatNumber(double cost) {
        double roundedCost = Math.round(cost);
        // Whole values print without a decimal part: 3.0 becomes "3", while 3.5 stays "3.5".
        if (roundedCost - cost == 0) {
            return String.valueOf((long) cost);
        } else {
            return String.valueOf(cost);
        }
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static String cleanNumber(String source) {
        if (!isBlank(source)) {
            // Both ASCII and full-width commas become dots, then everything except digits, dots
            // and minus signs is dropped: "1,234.5 kg" becomes "1.234.5". Blank input returns
            // null.
            return source.replaceAll(",", ".")
                    .replaceAll("，", ".")
                    .replaceAll("[^.\\d\\-]", "");
        }
        return null;
    }

    public static String removeSpaces(String str) {
        if (str == null) {
            str = "";
        } else {
            char[] strArray = str.toCharArray();
            int validCharIndex = 0;
            for (int strIndex = 0; strIndex < strArray.length; strIndex++) {
                // isSpaceChar matches Unicode space separators but not tabs or newlines, which are
                // kept. Characters are compacted in place, and the original string is returned
                // when none were removed.
                if (Character.isSpaceChar(strArray[strIndex])) {
                    continue;
                }
                strArray[validCharIndex++] = strArray[strIndex];
            }
            if (validCharIndex != strArray.length) {
                str = new String(strArray, 0, validCharIndex);
            }
        }
        return str;
    }

    /**
     * 判断扫描到的内容是否不合法
     * 为 null、含非 ascii 字符、包含 http:// 或 https://、或长度超过48时返回 true
     * @param text
     */
    public static boolean isInvalidText(String text) {
        boolean invalid = true;
        // The pattern allows zero characters, so an empty string counts as valid and yields false.
        if (text != null && ASCII_PATTERN.matcher(text).matches()) {
            String lowerCase = text.toLowerCase();
            if (!lowerCase.contains("http://") && !lowerCase.contains("https://") && text.length() <= 48) {
                invalid = false;
            }
        }
        return invalid;
    }

    /** Whether typed or scanned code text is not a valid code (see isInvalidText). */
    public static boolean containsIllegalChar(String text) {
        return isInvalidText(text);
    }
}
