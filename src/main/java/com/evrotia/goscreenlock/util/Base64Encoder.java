/*
 * Encodes bytes as Base64 text. encode walks the input three bytes at a time and has encode3to4
 * turn each group into four alphabet characters. It pads a final short group and adds a line break
 * after every 76 output characters. The output buffer is sized up front, and encode3to4 writes at
 * the offset encode tracks, so both rely on four bytes per group plus one per break.
 */
package com.evrotia.goscreenlock.util;

import java.io.UnsupportedEncodingException;

public class Base64Encoder {

    /**
     * Maps each 6-bit value 0 to 63, in order, to its output character.
     */
    private static final byte encodeTable[] = new byte[] {
            (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G',
            (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N',
            (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U',
            (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b',
            (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i',
            (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p',
            (byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w',
            (byte) 'x', (byte) 'y', (byte) 'z', (byte) '0', (byte) '1', (byte) '2', (byte) '3',
            (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+',
            (byte) '/'
    };

    private final static byte[] decodeTable = {
            -9, -9, -9, -9, -9, -9, -9, -9, -9, -5, -5, -9, -9, -5, -9, -9, -9, -9, -9, -9, -9,
            -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -5, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9,
            62, -9, -9, -9, 63, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, -9, -9, -9, -1, -9, -9, -9,
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
            24, 25, -9, -9, -9, -9, -9, -9, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39,
            40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, -9, -9, -9, -9,
    };

    /**
     * Packs up to three source bytes into the low 24 bits of an int and emits four 6-bit indices
     * from it. A numSigBytes of 1 or 2 fills the trailing two or one slots with the pad byte
     * instead of data. Any other count leaves destination untouched. Example: bytes 0x4D 0x61 0x6E
     * pack to 0x4D616E, which splits into indices 19, 22, 5 and 46.
     */
    private static byte[] encode3to4(byte[] source, int srcOffset, int numSigBytes,
            byte[] destination, int destOffset) {
        // Shifting left by 24 and then unsigned right drops the sign extension of negative bytes,
        // so 0xFF contributes 0xFF and not a run of high ones; absent positions contribute zero.
        int i1 = ((numSigBytes > 0) ? (source[srcOffset] << 24 >>> 8) : 0)
                | ((numSigBytes > 1) ? (source[srcOffset + 1] << 24 >>> 16) : 0)
                | ((numSigBytes > 2) ? (source[srcOffset + 2] << 24 >>> 24) : 0);

        switch (numSigBytes) {
            case 3:
                // i1 never exceeds 24 bits, so the top index needs no mask.
                destination[destOffset] = encodeTable[(i1 >>> 18)];
                destination[(destOffset + 1)] = encodeTable[(i1 >>> 12 & 0x3F)];
                destination[(destOffset + 2)] = encodeTable[(i1 >>> 6 & 0x3F)];
                destination[(destOffset + 3)] = encodeTable[(i1 & 0x3F)];
                return destination;
            case 2:
                destination[destOffset] = encodeTable[(i1 >>> 18)];
                destination[(destOffset + 1)] = encodeTable[(i1 >>> 12 & 0x3F)];
                destination[(destOffset + 2)] = encodeTable[(i1 >>> 6 & 0x3F)];
                destination[(destOffset + 3)] = 61;
                return destination;
            case 1:
                destination[destOffset] = encodeTable[(i1 >>> 18)];
                destination[(destOffset + 1)] = encodeTable[(i1 >>> 12 & 0x3F)];
                destination[(destOffset + 2)] = 61;
                destination[(destOffset + 3)] = 61;
                return destination;
        }
        return destination;
    }

    public static String encode(byte[] source) throws UnsupportedEncodingException {
        int len = source.length;
        // outLen counts four characters per three input bytes, rounded down. len2 adds one
        // four-character group when a remainder exists, and outLen / 76 reserves room for line
        // breaks. Example: 57 bytes give outLen 76, no extra group and one break slot, 77 bytes in
        // all. The 19th group fills the 76th character, and its break lands in that last slot.
        int outLen = len * 4 / 3;
        int len2 = len % 3 > 0 ? 4 : 0;
        byte[] outBuff = new byte[outLen + len2 + outLen / 76];
        int d = 0;
        int e = 0;
        // Full groups run only while at least three bytes remain; for inputs of 0 to 2 bytes the
        // loop body never runs.
        int len2_2 = len - 2;

        int lineLength = 0;
        for (; d < len2_2; e += 4) {
            encode3to4(source, d + 0, 3, outBuff, e);

            lineLength += 4;
            // insert a line break after every 76 output characters
            if (lineLength == 76) {
                // The break goes right after the four characters just written; e moves one here
                // and four more in the loop header.
                outBuff[(e + 4)] = 10;
                e++;
                lineLength = 0;
            }
            d += 3;
        }

        // One or two leftover bytes become a final padded group; when len is a multiple of 3 this
        // is skipped.
        if (d < len) {
            encode3to4(source, d + 0, len - d, outBuff, e);
            e += 4;
        }

        // Only the e bytes actually written become text; ISO-8859-1 maps each byte to one
        // character.
        return new String(outBuff, 0, e, "iso-8859-1");
    }

}
