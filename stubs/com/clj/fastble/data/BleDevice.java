// Stand-in for FastBle's scanned device (not served here): a simulated peripheral's name and RSSI
// (see com.chomp.tlble.ChompBleWifiLib).
package com.clj.fastble.data;

public class BleDevice {
    private final String name;
    private final int rssi;

    public BleDevice(String name, int rssi) {
        this.name = name;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }
}
