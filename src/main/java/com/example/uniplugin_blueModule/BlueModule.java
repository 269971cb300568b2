/*
 * Exposes a Bluetooth LE Wi-Fi provisioning SDK to uni-app JavaScript as a module. JavaScript
 * calls ble_init first, then ble_search or ble_connect to scan, ble_connectDevice to pick a
 * scanned device, ble_wifiList to read the networks the device sees, and ble_connectWifi to send
 * credentials. Each JS method stores its callback in a field and starts SDK work. The replies
 * arrive later through the three listeners that ble_init registers (connection state, Wi-Fi list
 * and provisioning result); these read the stored fields and answer with a JSON object holding a
 * string code and msg, and most of them clear the field after a final reply. m_initSDK gates every
 * operation except ble_init and ble_close, and ble_connectDevice matches against the devices that
 * the scan listener collects in m_searchDevicesList.
 */
package com.example.uniplugin_blueModule;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chomp.blewifilib.BleLogUtils;
import com.chomp.blewifilib.HexUtil;
import com.chomp.blewifilib.ScanObj;
import com.chomp.blewifilib.callback.IConnectResult;
import com.chomp.tlble.ChompBleWifiLib;
import com.chomp.tlble.WifiResult;
import com.chomp.tlble.WifiResultBack;
import com.clj.fastble.data.BleDevice;

import io.dcloud.common.core.permission.PermissionControler;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one pending callback per kind of operation. A later call of the same kind with a non-null
 * callback replaces the earlier one, so only the newest caller receives the asynchronous reply.
 */
public class BlueModule extends UniModule {
    String TAG = "BlueModule";
    /**
     * Requested as one set on API 31 and later, where scanning and connecting need the runtime
     * Bluetooth permissions. requestPermissions and beginBLEScan check only BLUETOOTH_SCAN to
     * decide whether the set is missing.
     */
    private static String[] permissions_api31 = {
            "android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_ADVERTISE",
            "android.permission.BLUETOOTH_CONNECT",
            "android.permission.ACCESS_FINE_LOCATION",
    };
    /**
     * Requested below API 31, where BLE scanning depends on location permission. Only
     * ACCESS_FINE_LOCATION is checked before asking for the set or before scanning.
     */
    private static String[] permissions_api30 = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
    };
    /**
     * 初始化回调
     */
    private UniJSCallback initUniJSCallback = null;
    /**
     * 搜索蓝牙回调
     */
    private UniJSCallback searchUniJSCallback = null;
    /**
     * 连接蓝牙回调
     */
    private UniJSCallback connectDeviceUniJSCallback = null;
    /**
     * 用于设置蓝牙连接
     */
    private UniJSCallback connectUniJSCallback = null;
    /**
     * 获取Wifi列表回调
     */
    private UniJSCallback wifiListUniJSCallback = null;
    /**
     * Wifi连接回调
     */
    private UniJSCallback wifiConnectUniJSCallback = null;

    /**
     * 搜索蓝牙名称
     */
    private String mBLE_DeviceName = "MXB100";
    /**
     * Last SSID given to ble_connectWifi. mWifiListListener also compares list entries against it,
     * case-insensitively, to log the matching MAC.
     */
    private String mWifiName = "";      //wifi名称
    private String mWifiMAC = "";       //wifi MAC
    private String mWifiPWD = "";       //wifi 密码
    /**
     * Custom data from the custom option, passed to the SDK alongside the credentials. It is reset
     * to an empty string when the option is absent, so a value from an earlier call is not reused.
     */
    private String mCustom = "";
    //搜索蓝牙列表，用于连接
    List<BleDevice> m_searchDevicesList = new ArrayList<>();
    //是否已经初始化SDK
    private boolean m_initSDK = false;
    /**
     * Starts true and is changed only by the connection listener on CONNECT_SUCCESS: the JIELI
     * vendor sets it true, REALTEK sets it false, and any other vendor leaves the last value.
     * ble_wifiList and ble_connectWifi talk to the device only while it is true.
     */
    private boolean m_is79_chip = true;

    //入口
    @UniJSMethod(uiThread = true)
    public void ble_init(JSONObject options, UniJSCallback initCallback) {
        // Registers the three listeners on the SDK singleton before any other method can trigger
        // them. Calling ble_init again re-registers them and clears the earlier scan results. The
        // callback gets an immediate success and is kept alive so the permission answer can reach
        // it a second time. If the key permission is already granted, nothing is requested and
        // that first reply is the only one.
        Log.i(TAG, "+++ [ble_init] begin");

        // Stored only when given, so a call without a callback keeps the earlier init callback for
        // permission results.
        if (initCallback != null) {
            initUniJSCallback = initCallback;
        }

        // The instance context must be an Activity; its Application is what the SDK is initialised
        // with.
        Activity act = (Activity) mUniSDKInstance.getContext();
        ChompBleWifiLib.getInstanceSDK().init(act.getApplication());
        ChompBleWifiLib.getInstanceSDK().setIConnectResult(mIConnectResultListener);
        ChompBleWifiLib.getInstanceSDK().setWifiListBack(mWifiListListener);
        ChompBleWifiLib.getInstanceSDK().setWifiResultBack(mSetWifiResultListener);
        new BleLogUtils.Builder()
                .setLogSwitch(true);     //设置是否输出SDK内调试日志
        m_initSDK = true;                           //初始化SDK
        m_searchDevicesList.clear();                //清空蓝牙搜索记录
        if (initCallback != null) {
            JSONObject obj = new JSONObject();
            obj.put("code","success");
            initCallback.invokeAndKeepAlive(obj);
        }
        // The user's answer arrives in onRequestPermissionsResult, which replies on the init callback.
        requestPermissions();
    }

    /**
     * Releases the SDK's Bluetooth resources and clears m_initSDK, so every later call except
     * ble_init returns without a reply until ble_init runs again. Listeners, stored callbacks and
     * the remembered device name are left as they are.
     */
    @UniJSMethod(uiThread = true)
    public void ble_close(JSONObject options, UniJSCallback closeCallback) {
        Log.i(TAG, "+++ [ble_close] close");
        ChompBleWifiLib.getInstanceSDK().releaseALLBLE();   //释放蓝牙资源
        m_initSDK = false;          //置位
        if (closeCallback != null) {
            JSONObject obj = new JSONObject();
            obj.put("code","success");
            closeCallback.invoke(obj);
        }
    }

    //搜索蓝牙列表
    @UniJSMethod(uiThread = true)
    public void ble_search(JSONObject options, UniJSCallback searchCallback) {
        // Sets the SDK name filter and starts a scan. A bleName option is remembered in
        // mBLE_DeviceName for later calls. With no options or no bleName, the remembered name is
        // used, initially MXB100. For example, bleName "ABC" here makes a later ble_connect with
        // empty options also filter on ABC.
        Log.i(TAG, "+++ [ble_search] begin");

        // Stored before the init check, so a call made before ble_init still replaces the search
        // callback but gets no reply.
        if (searchCallback != null) {
            searchUniJSCallback = searchCallback;
        }

        if (!m_initSDK) {
            return;        //未初始化SDK不能使用蓝牙功能
        }
        if ((options == null) || options.isEmpty()) {
            ChompBleWifiLib.getInstanceSDK().setBleName(mBLE_DeviceName);//设置蓝牙名,默认为"MXB100"
            Log.i(TAG, "[ble_search] 3 set name ===>"+mBLE_DeviceName);
        } else {
            Object obj = options.get("bleName");//通过 名称搜索指定蓝牙
            if (obj != null) {
                String bleName = obj.toString();
                Log.i(TAG, "[ble_search] 0 setBleName===>"+bleName);
                mBLE_DeviceName = bleName;
                Log.i(TAG, "[ble_search] 1 mBLE_DeviceName===>"+mBLE_DeviceName);
                ChompBleWifiLib.getInstanceSDK().setBleName(mBLE_DeviceName); //设置蓝牙名,默认为"MXB100"
            } else {
                ChompBleWifiLib.getInstanceSDK().setBleName(mBLE_DeviceName);//设置蓝牙名,默认为"MXB100"
                Log.i(TAG, "[ble_search] 2 set name ===>"+mBLE_DeviceName);
            }
        }
        // Cleared before every scan, so ble_connectDevice only matches devices seen since this
        // search began.
        m_searchDevicesList.clear();
        //蓝牙权限，位置权限及开关检测
        beginBLEScan(searchCallback);

    }

    //连接已经搜索到的蓝牙
    @UniJSMethod(uiThread = true)
    public void ble_connectDevice(JSONObject options, UniJSCallback connectDevicesCallback) {
        // Connects to a device from the last scan, identified by the NAME and RSSI strings that
        // the scan listener sent in its code 400 messages. No success reply is sent here;
        // mIConnectResultListener answers later on connectDeviceUniJSCallback.
        Log.i(TAG, "+++ [ble_connectDevice] begin");
        if (connectDevicesCallback != null) {
            connectDeviceUniJSCallback = connectDevicesCallback;
        }
        if (!m_initSDK) {
            return;        //未初始化SDK不能使用蓝牙功能
        }

        // Code 501 means the scan list is empty.
        if (m_searchDevicesList.size() <= 0) {
            if (connectDevicesCallback != null) {
                JSONObject obj501Err = new JSONObject();
                obj501Err.put("code","501");
                obj501Err.put("msg","未搜索到任何指定名称的蓝牙设备");
                connectDevicesCallback.invoke(obj501Err);
                return;
            }
        }
        //取指定名称蓝牙信号值
        if ((options != null) && !options.isEmpty()) {
            // Both NAME and RSSI must be supplied; if either is missing the reply is 503.
            Object objName = options.get("NAME");       // 指定蓝牙设备名称
            Object objRssi = options.get("RSSI");       // 指定蓝牙信号值
            if ((objName == null) || (objRssi == null)) {
                if (connectDevicesCallback != null) {
                    JSONObject obj503Err = new JSONObject();
                    obj503Err.put("code","503");
                    obj503Err.put("msg","指定连接蓝牙设备信息出错");
                    connectDevicesCallback.invoke(obj503Err);
                }
            } else {
                String name = objName.toString();
                String rssi = objRssi.toString();

                // The name is matched case-insensitively, and the RSSI is compared with the
                // decimal text of the scanned value. The caller must therefore pass back the RSSI
                // exactly as reported, e.g. "-62" for a device scanned at -62. The first matching
                // entry is connected and any later duplicates are ignored.
                for (int m = 0; m < m_searchDevicesList.size(); m++) {
                    BleDevice tmpDevices = m_searchDevicesList.get(m);
                    String checkrssi = String.valueOf(tmpDevices.getRssi());
                    if (name.equalsIgnoreCase(tmpDevices.getName())
                            && rssi.equalsIgnoreCase(checkrssi)) {
                        // Starts the SDK connection and returns at once; the outcome arrives as
                        // connection events.
                        ChompBleWifiLib.getInstanceSDK().ClickConnect(tmpDevices);
                        return;
                    }
                }

                // No scanned entry matched both values, so the reply is 502.
                if (connectDevicesCallback != null) {
                    JSONObject obj502Err = new JSONObject();
                    obj502Err.put("code","502");
                    obj502Err.put("msg","未找到指定名称的蓝牙设备");
                    connectDevicesCallback.invoke(obj502Err);
                    return;
                }
            }
        }
    }

    //用于设置蓝牙连接
    @UniJSMethod(uiThread = true)
    public void ble_connect(JSONObject options, UniJSCallback bleCallback) {
        // Uses the same name selection as ble_search, followed by a scan. The callback is kept in
        // connectUniJSCallback and also handed to beginBLEScan, which makes it the search
        // callback, so scan reports (code 400) go to this caller.
        Log.i(TAG, "+++ [ble_connect] begin");
        if (bleCallback != null) {
            connectUniJSCallback = bleCallback;
        }
        if (!m_initSDK) {
            return;        //未初始化SDK不能使用蓝牙功能
        }
        // 1 获取用户指定的蓝牙名称
        if ((options == null) || options.isEmpty()) {
            ChompBleWifiLib.getInstanceSDK().setBleName(mBLE_DeviceName);//设置蓝牙名,默认为"MXB100"
            Log.i(TAG, "[ble_connect] 3 set name ===>"+mBLE_DeviceName);
        } else {
            Object obj = options.get("bleName");//通过 名称搜索指定蓝牙
            if (obj != null) {
                String bleName = obj.toString();
                Log.i(TAG, "[ble_connect] 0 setBleName===>"+bleName);
                mBLE_DeviceName = bleName;
                Log.i(TAG, "[ble_connect] 1 mBLE_DeviceName===>"+mBLE_DeviceName);
                ChompBleWifiLib.getInstanceSDK().setBleName(mBLE_DeviceName); //设置蓝牙名,默认为"MXB100"
            } else {
                ChompBleWifiLib.getInstanceSDK().setBleName(mBLE_DeviceName);     //设置蓝牙名,默认为"MXB100"
                Log.i(TAG, "[ble_connect] 2 set name ===>"+mBLE_DeviceName);
            }
        }

        beginBLEScan(bleCallback);
    }

    //获取当前网络列表
    @UniJSMethod(uiThread = true)
    public void ble_wifiList(JSONObject options, UniJSCallback wifiListCallback) {
        // Asks the connected device for the networks it can see. The reply comes from
        // mWifiListListener as code 300 or 301.
        Log.i(TAG, "+++ [ble_wifiList] begin");
        if (wifiListCallback != null) {
            wifiListUniJSCallback = wifiListCallback;
        }
        if (!m_initSDK) {
            return;        //未初始化SDK不能使用蓝牙功能
        }
        // Connection state is taken from the SDK. When no device is connected, the reply is 102
        // and the callback is cleared so a later list does not reach this caller.
        boolean isConnect = ChompBleWifiLib.getInstanceSDK().isBLEConnected();
        // The list arrives asynchronously in mWifiListListener. On a non-79 platform the caller
        // gets no reply.
        if (isConnect) {
            if (m_is79_chip) {
                Log.i(TAG, "[ble_wifiList] 蓝牙已连接 is79，正在获取wifi列表...");
                ChompBleWifiLib.getInstanceSDK().getWifiList();   //79平台获取wifi列表
            } else {
                Log.i(TAG, "[ble_wifiList] m_is79_chip error!!");
            }
        } else {
            Log.i(TAG, "[ble_wifiList] 未连接2");
            if (wifiListUniJSCallback != null) {
                JSONObject obj102Err = new JSONObject();
                obj102Err.put("code","102");
                obj102Err.put("msg","蓝牙连接失败");
                wifiListUniJSCallback.invoke(obj102Err);
                wifiListUniJSCallback = null;
            }
        }
    }

    //设置wifi
    @UniJSMethod(uiThread = true)
    public void ble_connectWifi(JSONObject options, UniJSCallback wifiCallback) {
        // The options must contain wifiName, wifiMAC and wifiPwd, while custom is optional. Unlike
        // the other methods, the callback is stored only after the init check, so an early call
        // leaves the previous callback in place.
        Log.i(TAG, "+++ [ble_connectWifi] begin");
        if (!m_initSDK) {
            return;        //未初始化SDK不能使用蓝牙功能
        }
        if (wifiCallback != null) {
            wifiConnectUniJSCallback = wifiCallback;
        }
        mWifiName = options.get("wifiName").toString();//wifi名称
        mWifiMAC = options.get("wifiMAC").toString();       //wifi MAC
        mWifiPWD = options.get("wifiPwd").toString();       //wifi 密码
        Log.i(TAG, "[ble_connectWifi] mWifiName===>"+mWifiName);
        Log.i(TAG, "[ble_connectWifi] mWifiMAC===>"+mWifiMAC);
        // The password is masked in the log; only whether it is empty can be seen.
        Log.i(TAG, "[ble_connectWifi] mWifiPWD===>"+(mWifiPWD.isEmpty() ? "" : "******"));
        Object objCus = options.get("custom");          //自定义数据
        if (objCus == null) {
            mCustom = "";
            Log.i(TAG, "[ble_connectWifi] 2 mCustom===>"+mCustom);
        } else {
            mCustom = objCus.toString();
            Log.i(TAG, "[ble_connectWifi] 1 mCustom===>"+mCustom);
        }
        // An empty SSID is rejected with code false before the Bluetooth state is checked, and the
        // callback is cleared.
        if (mWifiName.isEmpty()) {
            if (wifiConnectUniJSCallback != null) {
                JSONObject objFalse = new JSONObject();
                objFalse.put("code","false");
                objFalse.put("msg","配置参数不全");
                wifiConnectUniJSCallback.invoke(objFalse);
                wifiConnectUniJSCallback = null;
            }
            return;
        }
        boolean isConnect = ChompBleWifiLib.getInstanceSDK().isBLEConnected();
        if (isConnect) {
            Log.i(TAG, "[ble_connectWifi] 蓝牙已连接 is79，进行配网,连接wifi:"+mWifiName);
            if (m_is79_chip) {
                Log.i(TAG, "[ble_connectWifi] m_is79_chip");
                // The SDK receives the SSID and MAC as a ScanObj, then the password, an empty
                // string and mCustom. sendWifiConfig writes them to the device, and the outcome
                // returns through mSetWifiResultListener.
                ScanObj obj = new ScanObj(mWifiName, mWifiMAC);          //设置wifi名称，mac地址
                ChompBleWifiLib.getInstanceSDK().setWifi79Coinfig(obj, mWifiPWD, "",mCustom); //设置wifi数据，密码，以及自定义数据
                ChompBleWifiLib.getInstanceSDK().sendWifiConfig();    //下发wifi
            } else {
                Log.i(TAG, "[ble_connectWifi] m_is79_chip error!!");
            }
        } else {
            Log.i(TAG, "[ble_connectWifi] 未连接2");
            if (wifiConnectUniJSCallback != null) {
                JSONObject obj102Err = new JSONObject();
                obj102Err.put("code","102");
                obj102Err.put("msg","蓝牙连接失败");
                wifiConnectUniJSCallback.invoke(obj102Err);
                wifiConnectUniJSCallback = null;
            }
        }
    }

    /**
     * Asks for the set that matches the API level only when its key permission is missing. The
     * answer comes back through onRequestPermissionsResult tagged with REQUEST_CODE. Without a
     * context, the init callback gets false at once and is cleared.
     */
    private void requestPermissions() {
        if (mUniSDKInstance.getContext() != null) {
            Activity act = (Activity) mUniSDKInstance.getContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!checkPermissionGranted(Manifest.permission.BLUETOOTH_SCAN)) {
                    PermissionControler.requestPermissions(act, permissions_api31, REQUEST_CODE);
                }
            } else {
                if (!checkPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    PermissionControler.requestPermissions(act, permissions_api30, REQUEST_CODE);
                }
            }
        } else {
            if (initUniJSCallback != null) {
                JSONObject obj = new JSONObject();
                obj.put("code","false");
                initUniJSCallback.invoke(obj);
                initUniJSCallback = null;
            }
        }
    }


    /**
     * Tags this module's permission request so that onRequestPermissionsResult handles only its
     * own answers. It is an instance field, so declaring it after requestPermissions does not
     * affect its value there.
     */
    final int REQUEST_CODE = 10000;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            //requestCode值判断是哪一次请求过来的，在请求时定义并传递
            int grantNum = 0;
            // Counts the granted entries, reading grantResults at the same index as permissions.
            // For example, four permissions requested on API 31 with three granted gives grantNum
            // 3, so the failure branch answers false.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantNum++;
                }
            }
            // Success requires every returned permission to be granted. Empty arrays, which
            // Android delivers when the request is cancelled, grant nothing.
            if (permissions.length > 0 && grantNum == permissions.length) {
                //都允许了
                Log.i(TAG, "+++ [Permissions] 获取权限数量 = "+grantNum);
                // Either branch clears the init callback after answering, so only the first
                // permission answer after ble_init reaches JavaScript.
                if (initUniJSCallback != null) {
                    JSONObject obj = new JSONObject();
                    obj.put("code","success");
                    initUniJSCallback.invoke(obj);
                    initUniJSCallback = null;
                }

            } else {
                Log.i(TAG, "+++ [Permissions] 已获取权限数量 = "+grantNum+"， 需获取权限总数量 = "+permissions.length);
                if (initUniJSCallback != null) {
                    JSONObject obj = new JSONObject();
                    obj.put("code","false");
                    obj.put("msg","未获取到相关权限");
                    initUniJSCallback.invoke(obj);
                    initUniJSCallback = null;
                }
            }
        }
        // Forwarded to the superclass for every request code, after this module has handled its
        // own.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Wraps ContextCompat.checkSelfPermission on the instance context and is true only for
     * PERMISSION_GRANTED.
     */
    private boolean checkPermissionGranted(String permission) {
        if (ContextCompat.checkSelfPermission(mUniSDKInstance.getContext(),
                permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /////////////////////////////ble callback///////////////////////////////////////////////////
    private void beginBLEScan(UniJSCallback scanUniJSCallback) {
        // Shared by ble_search and ble_connect: a non-null callback becomes searchUniJSCallback,
        // then the permission and adapter checks run before scanning. A missing permission answers
        // false with a reason and clears the callback.
        if (scanUniJSCallback != null) {
            searchUniJSCallback = scanUniJSCallback;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!checkPermissionGranted(Manifest.permission.BLUETOOTH_SCAN)) {
                if (searchUniJSCallback != null) {
                    JSONObject objFalse = new JSONObject();
                    objFalse.put("code","false");
                    objFalse.put("msg","无搜索蓝牙权限");
                    searchUniJSCallback.invoke(objFalse);
                    searchUniJSCallback = null;
                }
                return;
            }
        } else {
            if (!checkPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (searchUniJSCallback != null) {
                    JSONObject objFalse = new JSONObject();
                    objFalse.put("code","false");
                    objFalse.put("msg","无定位权限,无法搜索蓝牙");
                    searchUniJSCallback.invoke(objFalse);
                    searchUniJSCallback = null;
                }
                return;
            }
        }

        // Scanning starts when checkBleOFF returns true. Otherwise the SDK is asked to enable
        // Bluetooth and the reply is 999 without a scan, so the caller has to search again
        // afterwards.
        boolean bleState = ChompBleWifiLib.getInstanceSDK().checkBleOFF();
        if (bleState) {
            Log.i(TAG,"[ble_scan] 开始扫描");
            // A scanned device is kept only when its name contains mBLE_DeviceName as a
            // case-sensitive substring. Each kept device is added to m_searchDevicesList and
            // reported as code 400, with msg holding a JSON array text that contains one
            // stringified object with NAME and RSSI. invokeAndKeepAlive lets a single search
            // report many devices.
            ChompBleWifiLib.getInstanceSDK().setScanning(new ChompBleWifiLib.onScanning() {
                @Override
                public void onScanning(BleDevice bleDevice) {
                    Log.i(TAG,"[ble_scan] 扫描到的蓝牙,名称: "+bleDevice.getName());
                    if (bleDevice.getName().contains(mBLE_DeviceName)) {
                        m_searchDevicesList.add(bleDevice);
                        JSONArray arr = new JSONArray();
                        JSONObject objTmp = new JSONObject();
                        objTmp.put("NAME", bleDevice.getName());
                        objTmp.put("RSSI", String.valueOf(bleDevice.getRssi()));
                        arr.add(objTmp.toString());
                        if (searchUniJSCallback != null) {
                            JSONObject objScan = new JSONObject();
                            objScan.put("code","400");
                            objScan.put("msg",arr.toString());
                            searchUniJSCallback.invokeAndKeepAlive(objScan);
                        }
                    }
                }
            });
            // Auto-connect is switched off before the scan starts; connecting is left to
            // ble_connectDevice.
            ChompBleWifiLib.getInstanceSDK().setAutoConnect(false);  //设置是否自动连接
            ChompBleWifiLib.getInstanceSDK().startScan();    //开始搜索

        } else {
            //打开蓝牙
            ChompBleWifiLib.getInstanceSDK().enableBluetooth();
            if (searchUniJSCallback != null) {
                JSONObject objScan = new JSONObject();
                objScan.put("code","999");
                objScan.put("msg","蓝牙或权限未打开");
                searchUniJSCallback.invoke(objScan);
            }
        }

    }
    /*
     * 蓝牙连接回调
     * */
    IConnectResult mIConnectResultListener = (connectEnum, chipVendor) -> {
        // Maps SDK connection events to codes on connectDeviceUniJSCallback: 100 channel ready,
        // 101 write error, 102 connect failed, 103 channel setup failed, 104 disconnected. Each of
        // these replies clears the callback, so later events are not reported until
        // ble_connectDevice stores a new one. CONNECT_SUCCESS sends nothing and only records the
        // vendor in m_is79_chip.
        Log.i(TAG,"[setIConnectResult] connectEnum = "+connectEnum);
        Log.i(TAG,"[setIConnectResult] 当前设备连接平台类型："+chipVendor);
        switch (connectEnum) {
            case CONNECT_SUCCESS:
                Log.i(TAG,"[setIConnectResult] 蓝牙连接成功");
                switch (chipVendor) {
                    case ChompBLECHIPVENDOR_JIELI:   //杰理
                        m_is79_chip = true;
                        Log.i(TAG,"[setIConnectResult] 1 is79 = "+ m_is79_chip);
                        break;
                    case ChompBLECHIPVENDOR_REALTEK: //瑞昱
                        m_is79_chip = false;
                        Log.i(TAG,"[setIConnectResult] 2 is79 = "+ m_is79_chip);
                        break;
                    default:
                        break;
                }
                break;
            case CONNECT_FAIL:           //连接失败
                Log.i(TAG,"[setIConnectResult] 蓝牙连接失败");
                if (connectDeviceUniJSCallback != null) {
                    JSONObject obj102Err = new JSONObject();
                    obj102Err.put("code","102");
                    obj102Err.put("msg","蓝牙连接失败");
                    connectDeviceUniJSCallback.invoke(obj102Err);
                    connectDeviceUniJSCallback = null;
                }
                break;
            case CONNECT_NOTIY_SUCCESS:  //数据通道设置成功
                Log.i(TAG,"[setIConnectResult] 蓝牙连接成功,数据通信通道已设置成功，可以进行通信");
                // Only the JIELI vendor gets the 100 reply here. For other vendors the callback
                // stays pending until a failure, write-error or disconnect event arrives.
                switch (chipVendor) {
                    case ChompBLECHIPVENDOR_JIELI:   //杰理
                        if (connectDeviceUniJSCallback != null) {
                            JSONObject obj100 = new JSONObject();
                            obj100.put("code","100");
                            obj100.put("msg","蓝牙连接成功");
                            connectDeviceUniJSCallback.invoke(obj100);
                            connectDeviceUniJSCallback = null;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case CONNECT_NOTIY_FAIL:      //通信通道设置失败
                BleLogUtils.d(TAG,"[setIConnectResult] 通信通道设置失败");
                Log.i(TAG,"[setIConnectResult] 通信通道设置失败");
                if (connectDeviceUniJSCallback != null) {
                    JSONObject obj103Err = new JSONObject();
                    obj103Err.put("code","103");
                    obj103Err.put("msg","通信通道设置失败");
                    connectDeviceUniJSCallback.invoke(obj103Err);
                    connectDeviceUniJSCallback = null;
                }
                break;
            case DISCONNECTED:           //蓝牙断开
                Log.i(TAG,"[setIConnectResult] 蓝牙已断开");
                if (connectDeviceUniJSCallback != null) {
                    JSONObject obj104Err = new JSONObject();
                    obj104Err.put("code","104");
                    obj104Err.put("msg","蓝牙已断开");
                    connectDeviceUniJSCallback.invoke(obj104Err);
                    connectDeviceUniJSCallback = null;
                }
                break;
            case WRITE_ERROR: // 蓝牙发送失败
                Log.i(TAG,"[setIConnectResult] 蓝牙发送失败");
                if (connectDeviceUniJSCallback != null) {
                    JSONObject obj101Err = new JSONObject();
                    obj101Err.put("code","101");
                    obj101Err.put("msg","蓝牙发送失败");
                    connectDeviceUniJSCallback.invoke(obj101Err);
                    connectDeviceUniJSCallback = null;
                }
                break;
            // This event is only logged; JavaScript is not told about it.
            case SUPPORT_ERROR:  //MTU设置失败 当前手机不支持
                Log.i(TAG,"[setIConnectResult] MTU设置失败 当前手机不支持");
                break;
            default:
                break;
        }
    };

    /**
     * Function :wifi列表回调
     */
    ChompBleWifiLib.onWifilist mWifiListListener = new ChompBleWifiLib.onWifilist() {
        @Override
        public void onWifilist(List<ScanObj> list) {
            // Runs when the device returns its scan list. The first pass only builds a log line of
            // SSIDs and logs the MAC of the entry matching mWifiName. Entries with an empty SSID
            // are skipped in both passes, but the empty check below uses the raw size, so a list
            // of only blank SSIDs answers 300 with msg "[]".
            StringBuilder stringBuffer = new StringBuilder();
            for (int m = 0; m < list.size(); m++) {
                if (!list.get(m).getSSID().isEmpty()) {
                    stringBuffer.append(list.get(m).getSSID()).append(" | ");   //提取所有wifi名称
                    if (list.get(m).getSSID().equalsIgnoreCase(mWifiName)) {    //取当前wifi名称的MAC
                        Log.i(TAG,"[wifiList] CUR MAC = "+list.get(m).getMac());
                    }
                }
            }
            Log.i(TAG,"[wifiList] all WifiList = "+stringBuffer.toString());
            // Code 301 means an empty list, and the callback is cleared.
            if (list.size() <= 0) {
                if (wifiListUniJSCallback != null) {
                    JSONObject obj301Err = new JSONObject();
                    obj301Err.put("code","301");
                    obj301Err.put("msg","未获取到wifi数据");
                    wifiListUniJSCallback.invoke(obj301Err);
                    wifiListUniJSCallback = null;
                }
                return;
            }
            JSONArray array = new JSONArray();
            for (int m = 0; m < list.size(); m++) {
                if (!list.get(m).getSSID().isEmpty()) {
                    JSONObject objTmp = new JSONObject();
                    objTmp.put("SSID", list.get(m).getSSID());
                    objTmp.put("MAC", list.get(m).getMac());
                    objTmp.put("RSSI", list.get(m).getRssi());
                    array.add(objTmp.toString());
                }
            }
            // Code 300 carries msg as a JSON array text of stringified objects with SSID, MAC and
            // RSSI. The callback is not cleared here, so a later list from the device reaches the
            // same caller again.
            if (wifiListUniJSCallback != null) {
                JSONObject objWifiList = new JSONObject();
                objWifiList.put("code","300");
                objWifiList.put("msg",array.toString());
                wifiListUniJSCallback.invoke(objWifiList);
            }
        }
    };
    /**
     * 下发wifi配置回调
     */
    WifiResultBack mSetWifiResultListener = new WifiResultBack() {
        @Override
        public void result(WifiResult wifiResult) {
            // Cases that add no code (the 8711 results and any unknown value) only log, and the
            // callback waits for a result that carries a code.
            JSONObject objTmp = new JSONObject();
            // Codes are 200 success, 201 failed, 202 wrong password, 203 network not found and 204
            // timeout. Each put is guarded by the callback check, so without a callback objTmp
            // stays empty and nothing is sent.
            Log.i(TAG,"[SetWifiResult] wifiResult = "+wifiResult);
            switch (wifiResult){
                case SUCCESS: // 配网成功
                    Log.i(TAG,"[SetWifiResult] 配网成功");
                    if (wifiConnectUniJSCallback != null) {
                        objTmp.put("code","200");
                        objTmp.put("msg","配网成功");
                    }
                    break;
                case FAIL: // 配网失败
                    Log.i(TAG,"[SetWifiResult] 配网失败");
                    if (wifiConnectUniJSCallback != null) {
                        objTmp.put("code","201");
                        objTmp.put("msg","配网失败");
                    }
                    break;
                case PASSWORD_ERROR: // 密码错误2
                    Log.i(TAG,"[SetWifiResult] 错误2");
                    if (wifiConnectUniJSCallback != null) {
                        objTmp.put("code","202");
                        objTmp.put("msg","密码错误");
                    }
                    break;
                case WIFI_connect_FailNoSearchwiFi: // 未搜索到wifi设备3
                    Log.i(TAG,"[SetWifiResult] 错误3");
                    if (wifiConnectUniJSCallback != null) {
                        objTmp.put("code","203");
                        objTmp.put("msg","搜索wifi设备失败");
                    }
                    break;
                case WIFI_TIMEOUT:  // 8711平台
                    Log.i(TAG,"[SetWifiResult] 8711平台 网络配置失败未搜索到wiFi");
                    break;
                case FAIL_ERR:      // 配网失败- 8711平台
                    Log.i(TAG,"[SetWifiResult] 8711 配网失败");
                    break;
                case TIMEOUT: // 配网超时
                    Log.i(TAG,"[SetWifiResult] 配网超时");
                    if (wifiConnectUniJSCallback != null) {
                        objTmp.put("code","204");
                        objTmp.put("msg","配网超时");
                    }
                    break;
                default:
                    break;
            }
            // Because only a non-empty object is sent, the callback is used once, by the first
            // result that carries a code, and is then cleared.
            if (wifiConnectUniJSCallback != null && !objTmp.isEmpty()) {
                wifiConnectUniJSCallback.invoke(objTmp);
                Log.i(TAG, "[SetWifiResult] 发送回调消息！");
                wifiConnectUniJSCallback = null;
            }
        }

        @Override
        public void resultData(byte[] bytes) {
            // Logs a raw status frame from the device: the byte at index 1 selects the message,
            // with 0 failed, 1 success, 2 wrong password and 3 timeout. Other values appear only
            // in the hex dump. Nothing is sent to JavaScript from here; the JavaScript reply comes
            // from result().
            if(bytes[1] == 0){
                Log.i(TAG,"[SetWifiResultData] 设备端发过来 配网失败");
            } else if(bytes[1] == 1){
                Log.i(TAG,"[SetWifiResultData] 设备端发过来 配网成功");
            } else if(bytes[1] == 2){
                Log.i(TAG,"[SetWifiResultData] 设备端发过来 密码错误");
            }else if(bytes[1] == 3){
                Log.i(TAG,"[SetWifiResultData] 设备端发过来 连接超时");
            }
            BleLogUtils.d(TAG,"[SetWifiResultData] 接收设备端0xB0发过来的配网状态数据:" + HexUtil.formatHexString(bytes, true));
            Log.i(TAG,"[SetWifiResultData] 接收设备端0xB0发过来的配网状态数据:" + HexUtil.formatHexString(bytes, true));
        }
    };
}
