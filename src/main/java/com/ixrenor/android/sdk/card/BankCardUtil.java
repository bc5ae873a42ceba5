/*
 * Slices fixed-width pieces off strings: the first 6 or last 4 characters of a PAN, or the first
 * or last 2 of a date text; shorter input throws.
 */
package com.ixrenor.android.sdk.card;

public class BankCardUtil {

    public static String getFirst6(String aPan) {
        return aPan.substring(0, 6);
    }

    public static String getLast4(String aPan) {
        return aPan.substring(aPan.length() - 4);
    }

    public static String getYearFirst2(String aText) {
        return aText.substring(0, 2);
    }

    public static String getMonthLast2(String aText) {
        return aText.substring(aText.length() - 2);
    }
}
