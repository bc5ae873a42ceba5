/*
 * Pre-parsed BER tags for the response code, approval code, issuer authentication data and issuer
 * scripts.
 */
package com.ixrenor.android.sdk.reader.telpo;

import com.ixrenor.tlv.BerTag;
import com.ixrenor.tlv.HexUtil;

public class TelpoTags {

    public static final BerTag _8A_RESPONSE_CODE          = parse("8A");
    public static final BerTag _89_AUTHORISATION_CODE     = parse("89");
    public static final BerTag _91_ISSUE_AUTH_DATA        = parse("91");
    public static final BerTag _71_ISSUER_SCRIPT_1        = parse("71");
    public static final BerTag _72_ISSUER_SCRIPT_2        = parse("72");


    /**
     * Decodes the hex and wraps the whole array as one tag, so "8A" gives a one-byte tag.
     */
    public static BerTag parse(String aHex) {
        byte[] bytes = HexUtil.parseHex(aHex);
        return new BerTag(bytes, 0, bytes.length);
    }

}
