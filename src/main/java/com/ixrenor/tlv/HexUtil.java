/*
 * Converts between hex text and bytes, two hex digits per byte; parseHex ignores whitespace such
 * as the spaces in "9F02 06".
 */
package com.ixrenor.tlv;

public class HexUtil {

    public static byte[] parseHex(String aHex) {
        String hex   = aHex.replaceAll("\\s", "");
        // Integer division means an odd trailing digit is not read.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String toHexString(byte[] aBytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : aBytes) {
            // Formatter prints a negative byte as unsigned, so (byte) 0xAB gives AB, not FFFFFFAB.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
