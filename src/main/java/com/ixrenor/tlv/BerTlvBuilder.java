/*
 * Appends BER-TLV entries to an in-memory stream and returns the bytes; the copying constructor
 * re-encodes each entry of a parsed list in order.
 */
package com.ixrenor.tlv;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class BerTlvBuilder {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public BerTlvBuilder() {
    }

    public BerTlvBuilder(BerTlvs aTlvs) {
        for (BerTlv tlv : aTlvs.getList()) {
            add(tlv.getTag(), tlv.getBytesValue());
        }
    }

    public BerTlvBuilder addText(BerTag aTag, String aText) {
        // US-ASCII encoding turns characters outside that range into '?'.
        return add(aTag, aText.getBytes(StandardCharsets.US_ASCII));
    }

    private BerTlvBuilder add(BerTag aTag, byte[] aValue) {
        out.write(aTag.bytes, 0, aTag.bytes.length);
        int length = aValue.length;
        // Short form below 128, else 0x80 plus a byte count, then big-endian length bytes, e.g. 5
        // gives 05, 200 gives 81 C8, 300 gives 82 01 2C.
        int count  = length < 0x80 ? 0 : length < 0x100 ? 1 : length < 0x10000 ? 2 : 3;
        if (count > 0) {
            out.write(0x80 | count);
        }
        for (int i = Math.max(count, 1) - 1; i >= 0; i--) {
            out.write(length >> (8 * i));
        }
        out.write(aValue, 0, aValue.length);
        return this;
    }

    public byte[] buildArray() {
        return out.toByteArray();
    }
}
