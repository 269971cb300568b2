// Stand-in for the BLE Wi-Fi library's provisioning listener (see ChompBleWifiLib).
package com.chomp.tlble;

public interface WifiResultBack {
    void result(WifiResult wifiResult);

    void resultData(byte[] bytes);
}
