/*
 * Formats bytes as lowercase hex with no separators, two characters per byte.
 */
package com.zallavik.internal.utils;

import java.util.HexFormat;

public final class Hex {

    private Hex() {}

    public static String bytesToHex(byte[] bytes) {
        return HexFormat.of().formatHex(bytes);
    }
}
