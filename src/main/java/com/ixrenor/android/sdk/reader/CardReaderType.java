/*
 * Reader models a session can target; the tests use TELPO_TPS900.
 */
package com.ixrenor.android.sdk.reader;

public enum CardReaderType {
    TELPO_TPS900
}
