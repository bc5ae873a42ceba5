/*
 * Wraps a list of parsed TLV entries; getList returns that same list, not a copy.
 */
package com.ixrenor.tlv;

import java.util.List;

public class BerTlvs {

    private final List<BerTlv> list;

    public BerTlvs(List<BerTlv> aList) {
        list = aList;
    }

    public List<BerTlv> getList() {
        return list;
    }
}
