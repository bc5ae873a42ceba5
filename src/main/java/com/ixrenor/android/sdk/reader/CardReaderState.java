/*
 * Reader states reported through ICardReaderPresenter.cardReaderStateChanged, such as CONNECTED.
 */
package com.ixrenor.android.sdk.reader;

public enum CardReaderState {
    CONNECTING,
    CONFIGURING_READER,
    CONNECTED,
    DECODING
}
