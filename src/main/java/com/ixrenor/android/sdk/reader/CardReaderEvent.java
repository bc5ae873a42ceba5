/*
 * Reader state change with an optional message; the one-argument factory leaves the message null.
 */
package com.ixrenor.android.sdk.reader;

public class CardReaderEvent {

    public final CardReaderState state;
    public final String          message;

    private CardReaderEvent(CardReaderState aState, String aMessage) {
        state   = aState;
        message = aMessage;
    }

    public static CardReaderEvent of(CardReaderState aState) {
        return new CardReaderEvent(aState, null);
    }

    public static CardReaderEvent of(CardReaderState aState, String aMessage) {
        return new CardReaderEvent(aState, aMessage);
    }
}
