// Stand-in for the BLE Wi-Fi library's provisioning results (see ChompBleWifiLib).
package com.chomp.tlble;

public enum WifiResult {
    SUCCESS, FAIL, PASSWORD_ERROR, WIFI_connect_FailNoSearchwiFi, WIFI_TIMEOUT, FAIL_ERR, TIMEOUT
}
