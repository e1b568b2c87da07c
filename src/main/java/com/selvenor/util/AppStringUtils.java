/*
 * Trims trailing decimal zeros.
 */
package com.selvenor.util;

public class AppStringUtils {

    //去掉小数末尾的0和小数点："12.50" -> "12.5"，"3.0" -> "3"
    public static String subZeroAndDot(String number) {
        // Runs only if a dot appears after the first character, so "100" and ".50" come back
        // unchanged.
        if (number.indexOf(".") > 0) {
            number = number.replaceAll("0+?$", "");
            number = number.replaceAll("[.]$", "");
        }
        return number;
    }
}
