/*
 * Shortens a count to one decimal place for billions and millions and none for thousands, so
 * 1_234_567 becomes "1.2m" and 1500 becomes "2k".
 */
package com.cyvatix.util;

public class NumberUtil {
    public static String format(long number) {
        if (number >= 1_000_000_000) {
            return String.format("%.1fb", number / 1_000_000_000.0);
        }
        if (number >= 1_000_000) {
            return String.format("%.1fm", number / 1_000_000.0);
        }
        if (number >= 1_000) {
            return String.format("%.0fk", number / 1_000.0);
        }
        // Values below 1000, negative ones included, print as plain digits.
        return String.valueOf(number);
    }
}
