/*
 * Whole-string matches: 1[3-9] plus nine digits, or 6–20 of [A-Za-z0-9_]; null gives false.
 */
package com.galtalin.renyi.utils;

public class RegexUtils {

    public static boolean isMobileExact(String input) {
        return input != null && input.matches("1[3-9]\\d{9}");
    }

    public static boolean isUsername(String input) {
        return input != null && input.matches("[A-Za-z0-9_]{6,20}");
    }
}
