/*
 * hasText is true only for non-null strings with something besides whitespace, e.g. "  " gives
 * false.
 */
package com.ixrenor.android.sdk.util;

public class Strings {

    public static boolean hasText(String aText) {
        return aText != null && !aText.trim().isEmpty();
    }
}
