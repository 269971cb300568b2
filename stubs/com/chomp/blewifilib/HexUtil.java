// Stand-in for the BLE Wi-Fi library's hex formatter: "b0 01" for {0xB0, 0x01} with spaces.
package com.chomp.blewifilib;

public class HexUtil {
    public static String formatHexString(byte[] data, boolean addSpace) {
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            if (addSpace && text.length() > 0) text.append(' ');
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }
}
