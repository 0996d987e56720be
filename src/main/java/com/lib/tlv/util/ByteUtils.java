/*
 * Converts a signed byte to its unsigned int value, 0 to 255.
 */
package com.lib.tlv.util;

public class ByteUtils {
    public static int toUnsigned(byte b) {
        // Masking drops sign extension: byte -1 yields 255, not -1.
        return b & 0xFF;
    }
}
