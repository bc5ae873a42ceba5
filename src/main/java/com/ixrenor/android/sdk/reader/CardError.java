/*
 * Error record of a type and a message; the exception overload stores the exception's toString,
 * its class name plus message, as the text.
 */
package com.ixrenor.android.sdk.reader;

public class CardError {

    public final CardErrorType type;
    public final String        message;

    private CardError(CardErrorType aType, String aMessage) {
        type    = aType;
        message = aMessage;
    }

    public static CardError of(CardErrorType aType, Exception aException) {
        return new CardError(aType, aException.toString());
    }

    public static CardError of(CardErrorType aType, String aMessage) {
        return new CardError(aType, aMessage);
    }
}
