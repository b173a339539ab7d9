package com.talletia.rs.util;

public class StringUtil {

    /** Null, empty or only white space. */
    public static boolean isBlank(String value) {
        return StringUtils.isBlank(value);
    }
}
