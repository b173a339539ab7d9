/*
 * Accepts C, B or Q, then two digits, a value from 01 to 12 and eight digits; for example,
 * B241200000001 matches and B241300000001 fails.
 */
package com.talletia.rs.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProjectCodeValidator {

    private static final Pattern PATTERN = Pattern.compile("^[CBQ](\\d{2})(([0][1-9])|([1][0-2]))(\\d{8})$");

    public static boolean isValidProjectCode(String source) {
        Matcher matcher = PATTERN.matcher(source);
        return matcher.matches();
    }
}
