/*
 * One BER-TLV element; getBytesValue returns the passed array itself, not a copy.
 */
package com.ixrenor.tlv;

public class BerTlv {

    private final BerTag tag;
    private final byte[] value;

    public BerTlv(BerTag aTag, byte[] aValue) {
        tag   = aTag;
        value = aValue;
    }

    public BerTag getTag() {
        return tag;
    }

    public byte[] getBytesValue() {
        return value;
    }
}
