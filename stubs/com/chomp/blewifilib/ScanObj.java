// Stand-in for the BLE Wi-Fi library's Wi-Fi network entry (see com.chomp.tlble.ChompBleWifiLib).
package com.chomp.blewifilib;

public class ScanObj {
    private final String ssid;
    private final String mac;
    private final int rssi;

    public ScanObj(String ssid, String mac) {
        this(ssid, mac, 0);
    }

    public ScanObj(String ssid, String mac, int rssi) {
        this.ssid = ssid;
        this.mac = mac;
        this.rssi = rssi;
    }

    public String getSSID() {
        return ssid;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }
}
