// Stand-in for the BLE Wi-Fi provisioning library, which drives a real device: it simulates the
// peripherals plainly from a JSON file (stubs/ble-devices.json, or the file that the system
// property "ble.devices" names), each with a name, an RSSI, a chip vendor (JIELI or REALTEK) and
// the Wi-Fi networks it sees (ssid, mac, rssi, password). Bluetooth itself is Android's adapter.
package com.chomp.tlble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chomp.blewifilib.ScanObj;
import com.chomp.blewifilib.callback.IConnectResult;
import com.clj.fastble.data.BleDevice;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class ChompBleWifiLib {

    public interface onScanning {
        void onScanning(BleDevice bleDevice);
    }

    public interface onWifilist {
        void onWifilist(List<ScanObj> list);
    }

    private static final ChompBleWifiLib INSTANCE = new ChompBleWifiLib();

    private Application application;
    private IConnectResult connectResult;
    private onWifilist wifiListBack;
    private WifiResultBack wifiResultBack;
    private onScanning scanning;
    private JSONObject connected;
    private ScanObj wifi;
    private String wifiPassword;

    public static ChompBleWifiLib getInstanceSDK() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void setIConnectResult(IConnectResult connectResult) {
        this.connectResult = connectResult;
    }

    public void setWifiListBack(onWifilist wifiListBack) {
        this.wifiListBack = wifiListBack;
    }

    public void setWifiResultBack(WifiResultBack wifiResultBack) {
        this.wifiResultBack = wifiResultBack;
    }

    /** The module filters the scan hits by name itself, so every peripheral is reported. */
    public void setBleName(String bleName) {
    }

    public void setAutoConnect(boolean autoConnect) {
    }

    public void setScanning(onScanning scanning) {
        this.scanning = scanning;
    }

    /** True when the phone's Bluetooth is on. */
    public boolean checkBleOFF() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        BluetoothAdapter adapter = adapter();
        if (adapter != null) adapter.enable();
    }

    public void startScan() {
        for (Object p : peripherals()) {
            JSONObject peripheral = (JSONObject) p;
            scanning.onScanning(new BleDevice(peripheral.getString("name"), peripheral.getIntValue("rssi")));
        }
    }

    /**
     * The connect results reach the listener before this method returns, on the caller's thread,
     * whereas a real BLE link reports its result later through Android's asynchronous GATT
     * callbacks.
     */
    public void ClickConnect(BleDevice device) {
        connected = null;
        for (Object p : peripherals()) {
            JSONObject peripheral = (JSONObject) p;
            if (peripheral.getString("name").equals(device.getName()) && peripheral.getIntValue("rssi") == device.getRssi()) {
                connected = peripheral;
            }
        }
        if (connected == null) {
            connectResult.onConnectResult(IConnectResult.ConnectState.CONNECT_FAIL, null);
            return;
        }
        IConnectResult.ChipVendor vendor = IConnectResult.ChipVendor.valueOf("ChompBLECHIPVENDOR_" + connected.getString("vendor"));
        connectResult.onConnectResult(IConnectResult.ConnectState.CONNECT_SUCCESS, vendor);
        connectResult.onConnectResult(IConnectResult.ConnectState.CONNECT_NOTIY_SUCCESS, vendor);
    }

    public boolean isBLEConnected() {
        return connected != null;
    }

    public void getWifiList() {
        List<ScanObj> list = new ArrayList<>();
        for (Object n : networks()) {
            JSONObject network = (JSONObject) n;
            list.add(new ScanObj(network.getString("ssid"), network.getString("mac"), network.getIntValue("rssi")));
        }
        wifiListBack.onWifilist(list);
    }

    public void setWifi79Coinfig(ScanObj wifi, String password, String unused, String custom) {
        this.wifi = wifi;
        this.wifiPassword = password;
    }

    /** The peripheral joins the staged network: status byte 1 success, 2 wrong password, 0 not seen. */
    public void sendWifiConfig() {
        WifiResult result = WifiResult.WIFI_connect_FailNoSearchwiFi;
        byte status = 0;
        for (Object n : networks()) {
            JSONObject network = (JSONObject) n;
            if (network.getString("ssid").equals(wifi.getSSID())) {
                boolean match = network.getString("password").equals(wifiPassword);
                result = match ? WifiResult.SUCCESS : WifiResult.PASSWORD_ERROR;
                status = (byte) (match ? 1 : 2);
            }
        }
        wifiResultBack.resultData(new byte[]{(byte) 0xB0, status});
        wifiResultBack.result(result);
    }

    public void releaseALLBLE() {
        boolean wasConnected = connected != null;
        connected = null;
        if (wasConnected && connectResult != null) {
            connectResult.onConnectResult(IConnectResult.ConnectState.DISCONNECTED, null);
        }
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    private JSONArray networks() {
        return connected == null ? new JSONArray() : connected.getJSONArray("wifi");
    }

    private static JSONArray peripherals() {
        String file = System.getProperty("ble.devices", "stubs/ble-devices.json");
        try {
            return JSON.parseArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("no peripherals file " + file, e);
        }
    }
}
