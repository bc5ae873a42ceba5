/*
 * Reasons passed to ICardReaderPresenter.onReaderNotSupported when the payment service cannot be
 * used.
 */
package com.ixrenor.android.sdk.reader;

public enum CardReaderProblem {
    SERVICE_CANNOT_BIND,
    SERVICE_WRONG_VERSION,
    SERVICE_CANNOT_BE_INVOKED
}
