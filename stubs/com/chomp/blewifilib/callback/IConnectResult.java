// Stand-in for the BLE Wi-Fi library's connect listener (see com.chomp.tlble.ChompBleWifiLib).
package com.chomp.blewifilib.callback;

public interface IConnectResult {

    enum ConnectState {
        CONNECT_SUCCESS, CONNECT_FAIL, CONNECT_NOTIY_SUCCESS, CONNECT_NOTIY_FAIL, DISCONNECTED, WRITE_ERROR, SUPPORT_ERROR
    }

    enum ChipVendor {
        ChompBLECHIPVENDOR_JIELI, ChompBLECHIPVENDOR_REALTEK
    }

    void onConnectResult(ConnectState connectState, ChipVendor chipVendor);
}
