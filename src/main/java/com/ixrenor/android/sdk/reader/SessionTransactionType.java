/*
 * Kinds of transaction a reader session can run: sale or reversal.
 */
package com.ixrenor.android.sdk.reader;

public enum SessionTransactionType {
    SALE,
    REVERSAL
}
