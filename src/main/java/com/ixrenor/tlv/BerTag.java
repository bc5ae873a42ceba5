/*
 * Copies a slice of a buffer as a BER tag; equality and hash follow the byte content, so tags work
 * as map keys, and toString prints them through HexUtil.toHexString.
 */
package com.ixrenor.tlv;

import java.util.Arrays;

public class BerTag {

    public final byte[] bytes;

    public BerTag(byte[] aBuf, int aOffset, int aLength) {
        bytes = Arrays.copyOfRange(aBuf, aOffset, aOffset + aLength);
    }

    @Override
    public boolean equals(Object aOther) {
        return aOther instanceof BerTag && Arrays.equals(bytes, ((BerTag) aOther).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return HexUtil.toHexString(bytes);
    }
}
