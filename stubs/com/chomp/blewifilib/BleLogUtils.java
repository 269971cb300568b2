// Stand-in for the BLE Wi-Fi library's debug log: d() writes to Android's log while switched on.
package com.chomp.blewifilib;

import android.util.Log;

public class BleLogUtils {
    private static boolean logSwitch;

    public static class Builder {
        public Builder setLogSwitch(boolean on) {
            logSwitch = on;
            return this;
        }
    }

    public static void d(String tag, String message) {
        if (logSwitch) Log.d(tag, message);
    }
}
