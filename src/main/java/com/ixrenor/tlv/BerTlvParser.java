/*
 * Walks a byte buffer decoding BER-TLV entries one after another into a BerTlvs list; an empty
 * buffer gives an empty list and truncated input throws ArrayIndexOutOfBoundsException.
 */
package com.ixrenor.tlv;

import java.util.ArrayList;
import java.util.List;

public class BerTlvParser {

    public BerTlvs parse(byte[] aBuf) {
        List<BerTlv> list   = new ArrayList<>();
        int          offset = 0;
        while (offset < aBuf.length) {
            int tagLength = 1;
            // Low five bits all set mark a multi-byte tag that continues while each further byte
            // has its top bit set, e.g. 9F 02 is one two-byte tag.
            if ((aBuf[offset] & 0x1F) == 0x1F) {
                do {
                    tagLength++;
                } while ((aBuf[offset + tagLength - 1] & 0x80) != 0);
            }
            BerTag tag = new BerTag(aBuf, offset, tagLength);
            offset += tagLength;

            int length = aBuf[offset++] & 0xFF;
            // Long form: the low bits give how many length bytes follow, e.g. 81 C8 means 200.
            if ((length & 0x80) != 0) {
                int count = length & 0x7F;
                length = 0;
                for (int i = 0; i < count; i++) {
                    length = (length << 8) | (aBuf[offset++] & 0xFF);
                }
            }
            byte[] value = new byte[length];
            System.arraycopy(aBuf, offset, value, 0, length);
            list.add(new BerTlv(tag, value));
            offset += length;
        }
        return new BerTlvs(list);
    }
}
