/*
 * Holds the order id that startReversal sends in its request.
 */
package com.ixrenor.android.sdk.reader;

public class ReversalSessionParameters {

    public final String orderId;

    public ReversalSessionParameters(String aOrderId) {
        orderId = aOrderId;
    }
}
