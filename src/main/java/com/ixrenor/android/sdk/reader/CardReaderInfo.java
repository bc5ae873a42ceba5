/*
 * Immutable description of a card reader by name, type and address; sent whole as the readerInfo
 * field of processing requests.
 */
package com.ixrenor.android.sdk.reader;

public class CardReaderInfo {

    public final String         name;
    public final CardReaderType type;
    public final String         address;

    public CardReaderInfo(String aName, CardReaderType aType, String aAddress) {
        name    = aName;
        type    = aType;
        address = aAddress;
    }
}
