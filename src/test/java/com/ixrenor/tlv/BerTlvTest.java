/*
 * Parses a stream with a two-byte tag, a three-byte tag and a long-form length, checks tags and
 * values, rebuilds the same bytes, and expects a truncated value to throw.
 */
package com.ixrenor.tlv;

import com.ixrenor.android.sdk.reader.telpo.TelpoTags;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class BerTlvTest {

    @Test
    public void parsesMultiByteTagsAndLongLengthsAndBuildsTheSameBytesBack() {
        // DF8101 is a three-byte tag; 81C8 is a long-form length where 81 means one length byte
        // follows and C8 is 200, matching the 200 AB bytes.
        byte[]       data = HexUtil.parseHex("9F02 06 000000001050 DF8101 01 07 70 81C8" + "AB".repeat(200));
        List<BerTlv> tlvs = new BerTlvParser().parse(data).getList();

        assertEquals(TelpoTags.parse("9F02"), tlvs.get(0).getTag());
        assertEquals("000000001050", HexUtil.toHexString(tlvs.get(0).getBytesValue()));
        assertEquals(TelpoTags.parse("DF8101"), tlvs.get(1).getTag());
        assertEquals(200, tlvs.get(2).getBytesValue().length);
        assertArrayEquals(data, new BerTlvBuilder(new BerTlvs(tlvs)).buildArray());
        // Tag 5A declares 8 value bytes, but only 4 follow.
        assertThrows(IndexOutOfBoundsException.class, () -> new BerTlvParser().parse(HexUtil.parseHex("5A 08 44445555")));
    }
}
