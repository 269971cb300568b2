/*
 * Exercises BlueModule's ble_* methods the way uni-app calls them: fastjson options go in, and a
 * Replies callback collects the replies, which are checked by their code field. Before each test,
 * setUp writes three peripherals to a temp file whose path is the ble.devices system property. It
 * then builds an activity with Bluetooth on and closes the module. The helpers init, search and
 * connect follow the order the module needs: init and grant permissions, search, then connect to a
 * peripheral the search reported.
 */
package com.example.uniplugin_blueModule

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** B1-B8 through BlueModule as uni-app calls it, against peripherals that the test writes. */
@RunWith(RobolectricTestRunner::class)
class BlueModuleTest {

    /** As uni-app's callback: invoke replies once, later replies are lost. */
    class Replies : UniJSCallback {
        /**
         * Every reply in arrival order; data that is not a JSONObject fails the cast.
         */
        val list = mutableListOf<JSONObject>()
        private var done = false
        override fun invoke(data: Any?) { invokeAndKeepAlive(data); done = true }
        /**
         * Records until the first invoke, so a list with two entries shows the first one came
         * through invokeAndKeepAlive.
         */
        override fun invokeAndKeepAlive(data: Any?) { if (!done) list.add(data as JSONObject) }
        fun codes(): List<String> = list.map { it.getString("code") }
        /**
         * Throws NoSuchElementException if nothing replied.
         */
        fun msg(): String = list.last().getString("msg")
    }

    /**
     * Three peripherals: MXB100-A1 with one network, MXB100-E with none, and Strap with none; the
     * term MXB100 matches the first two, and Str matches only Strap.
     */
    private val peripherals = """[
        {"name": "MXB100-A1", "rssi": -60, "vendor": "JIELI",
         "wifi": [{"ssid": "home", "mac": "a4:50:46:00:00:01", "rssi": -40, "password": "pw-home"}]},
        {"name": "MXB100-E", "rssi": -70, "vendor": "JIELI", "wifi": []},
        {"name": "Strap", "rssi": -50, "vendor": "JIELI", "wifi": []}]"""
    /**
     * Order matters, because assertArrayEquals checks that the request lists the permissions in
     * exactly this order.
     */
    private val scanPermissions = arrayOf("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE",
        "android.permission.BLUETOOTH_CONNECT", "android.permission.ACCESS_FINE_LOCATION")

    private lateinit var activity: Activity
    private lateinit var adapter: BluetoothAdapter
    private lateinit var module: BlueModule

    @Before
    fun setUp() {
        val file = File.createTempFile("ble-devices", ".json").apply { writeText(peripherals) }
        // Rewritten for each test and set before the module is built.
        System.setProperty("ble.devices", file.path)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        adapter = activity.getSystemService(BluetoothManager::class.java)!!.adapter
        // Searches need Bluetooth on; searchNeedsPermissionAndBluetooth switches it off to get the
        // 999 reply.
        shadowOf(adapter).setEnabled(true)
        module = BlueModule().apply { mUniSDKInstance = UniSDKInstance(activity) }
        // Close accepts null options and a null callback; each test starts from a closed module.
        module.ble_close(null, null)
    }

    private fun options(vararg pairs: Pair<String, Any>) = JSONObject(mutableMapOf(*pairs))

    /**
     * Grants in the shadow application but does not call onRequestPermissionsResult, so the
     * returned Replies holds only init's first success.
     */
    private fun init(): Replies = Replies().also {
        module.ble_init(null, it)
        shadowOf(activity.application).grantPermissions(*scanPermissions)
    }

    private fun search(name: String): Replies = Replies().also { module.ble_search(options("bleName" to name), it) }

    /**
     * RSSI is passed as a string and must equal what the search reported; -61 instead of -60 gets
     * 502.
     */
    private fun connect(name: String, rssi: String): Replies {
        init()
        search(name)
        return Replies().also { module.ble_connectDevice(options("NAME" to name, "RSSI" to rssi), it) }
    }

    @Test
    fun initRepliesAndAsksForPermissions() {
        val replies = Replies()
        module.ble_init(null, replies)
        assertEquals(listOf("success"), replies.codes())
        val request = shadowOf(activity).lastRequestedPermission
        // 10000 is the request code that onRequestPermissionsResult is called with below.
        assertEquals(10000, request.requestCode)
        assertArrayEquals(scanPermissions, request.requestedPermissions)
    }

    @Test
    fun permissionAnswersReachTheInitCallback() {
        // Each case pairs the four results with the second code init's callback must receive; a
        // single -1 among them, or empty arrays, gives false.
        val answers = listOf(intArrayOf(0, 0, 0, 0) to "success", intArrayOf(0, -1, 0, 0) to "false", intArrayOf() to "false")
        for ((results, code) in answers) {
            val replies = Replies()
            module.ble_init(null, replies)
            val asked = if (results.isEmpty()) arrayOf() else scanPermissions
            module.onRequestPermissionsResult(10000, asked, results)
            // Two codes on one Replies show that the first success was sent keep-alive and that
            // the answer came on the same callback.
            assertEquals(listOf("success", code), replies.codes())
        }
    }

    @Test
    fun searchReportsMatchingPeripherals() {
        init()
        val replies = search("MXB100")
        // One 400 reply per matching peripheral, here two; Strap is left out.
        assertEquals(listOf("400", "400"), replies.codes())
        // msg is a JSON array whose first item is JSON text holding NAME and RSSI, with RSSI as a
        // string such as "-60".
        val hits = replies.list.map { JSON.parseObject(JSON.parseArray(it.getString("msg")).getString(0)) }
        assertEquals(listOf(options("NAME" to "MXB100-A1", "RSSI" to "-60"), options("NAME" to "MXB100-E", "RSSI" to "-70")), hits)
    }

    @Test
    fun searchNeedsPermissionAndBluetooth() {
        module.ble_init(null, null)
        // Without granted permissions, search replies false.
        assertEquals(listOf("false"), search("MXB100").codes())

        shadowOf(activity.application).grantPermissions(*scanPermissions)
        shadowOf(adapter).setEnabled(false)
        assertEquals(listOf("999"), search("MXB100").codes())
        // After the 999 reply the adapter is found enabled again.
        assertTrue(adapter.isEnabled)
    }

    @Test
    fun connectDeviceConnectsAFoundPeripheral() {
        assertEquals(listOf("100"), connect("MXB100-A1", "-60").codes())
    }

    @Test
    fun connectDeviceInputErrors() {
        init()
        val before = Replies().also { module.ble_connectDevice(options("NAME" to "MXB100-A1", "RSSI" to "-60"), it) }
        // 501: connect before any search has run.
        assertEquals(listOf("501"), before.codes())
        search("MXB100")
        assertEquals(listOf("502"), Replies().also { module.ble_connectDevice(options("NAME" to "MXB100-A1", "RSSI" to "-61"), it) }.codes())
        // 503: no RSSI given.
        assertEquals(listOf("503"), Replies().also { module.ble_connectDevice(options("NAME" to "MXB100-A1"), it) }.codes())
    }

    @Test
    fun connectScansByNameOnItsOwnCallback() {
        init()
        val replies = Replies()
        module.ble_connect(options("bleName" to "Str"), replies)
        // ble_connect answers like a search, on its own callback, with a 400 reply naming Strap.
        assertEquals(listOf("400"), replies.codes())
        assertTrue(replies.msg().contains("Strap"))
    }

    @Test
    fun wifiListGivesTheDevicesNetworks() {
        connect("MXB100-A1", "-60")
        val replies = Replies().also { module.ble_wifiList(null, it) }
        assertEquals(listOf("300"), replies.codes())
        // Here RSSI is the number -40, not a string as in search replies, and the password is not
        // included.
        assertEquals(options("SSID" to "home", "MAC" to "a4:50:46:00:00:01", "RSSI" to -40),
            JSON.parseObject(JSON.parseArray(replies.msg()).getString(0)))

        connect("MXB100-E", "-70")
        // 301: the connected device lists no networks; 102 follows once close and a new init leave
        // nothing connected.
        assertEquals(listOf("301"), Replies().also { module.ble_wifiList(null, it) }.codes())
        module.ble_close(null, null)
        init()
        assertEquals(listOf("102"), Replies().also { module.ble_wifiList(null, it) }.codes())
    }

    @Test
    fun connectWifiProvisionsTheDevice() {
        connect("MXB100-A1", "-60")
        val wifi = { ssid: String, pwd: String ->
            Replies().also { module.ble_connectWifi(options("wifiName" to ssid, "wifiMAC" to "a4:50:46:00:00:01", "wifiPwd" to pwd), it) }.codes()
        }
        // 200 with the right password, 202 with a wrong one, 203 for an SSID the device does not
        // list, false for an empty name.
        assertEquals(listOf("200"), wifi("home", "pw-home"))
        assertEquals(listOf("202"), wifi("home", "wrong"))
        assertEquals(listOf("203"), wifi("cafe", "pw-home"))
        assertEquals(listOf("false"), wifi("", "pw-home"))
        module.ble_close(null, null)
        init()
        assertEquals(listOf("102"), wifi("home", "pw-home"))
    }

    @Test
    fun closeReleasesUntilInitAgain() {
        val connectReplies = connect("MXB100-A1", "-60")
        val replies = Replies()
        module.ble_close(null, replies)
        assertEquals(listOf("success"), replies.codes())
        // Close replies on its own callback; the connect callback gets nothing more.
        assertEquals(listOf("100"), connectReplies.codes())
        // After close, search and wifiList reply nothing at all, not even an error code, until
        // init runs again.
        assertTrue(search("MXB100").list.isEmpty())
        assertTrue(Replies().also { module.ble_wifiList(null, it) }.list.isEmpty())
        init()
        assertFalse(search("MXB100").list.isEmpty())
    }
}
