/*
 * Returns the SDK version as the fixed string 1.0.0.
 */
package com.ixrenor.android.sdk.reader;

public class CardReaderVersion {

    public static String getSdkVersion() {
        return "1.0.0";
    }
}
