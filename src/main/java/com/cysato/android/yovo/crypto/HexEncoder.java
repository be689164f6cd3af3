/*
 * Turns bytes into a lowercase hex string, two digits per byte with the high nibble first; null
 * input gives null and an empty array gives an empty string.
 */
package com.cysato.android.yovo.crypto;

public final class HexEncoder {

    private HexEncoder() {
    }

    public static final String TAG = HexEncoder.class.getSimpleName();

    public static String toHex(byte[] buff) {
        if (buff == null) {
            return null;
        }

        StringBuffer sbuff = new StringBuffer();

        for (int ix = 0; ix < buff.length; ix++) {
            // The byte is promoted to int before the shift, and the mask keeps only the high
            // nibble: (byte) 0xAB gives 0x0A, written as 'a'.
            int n = (buff[ix] >>> 4) & 0x0F;

            // The loop runs exactly twice: jx 0 writes the high nibble, then n becomes the low
            // nibble and jx 1 writes it and exits.
            for (int jx = 0; true; jx++) {
                if (n >= 0 && n <= 9) {
                    n += '0';
                    sbuff.append((char) n);
                } else {
                    n -= 10;
                    sbuff.append((char) ('a' + n));
                }

                n = buff[ix] & 0x0F;

                if (jx < 1) {
                    continue;
                } else {
                    break;
                }
            }

            continue;
        }

        return sbuff.toString();
    }
}
