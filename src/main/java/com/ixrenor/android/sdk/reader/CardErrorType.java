/*
 * Kinds of card error; a refused merchant login gives CONFIGURATION_ERROR.
 */
package com.ixrenor.android.sdk.reader;

public enum CardErrorType {
    UNKNOWN,
    CONFIGURATION_ERROR
}
