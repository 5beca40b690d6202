/*
 * Robolectric tests for the BLE and soft-AP Wi-Fi set-up screens, each opened by a MainActivity
 * button and an OAuth dialog item through MainFlowTest's static helpers. setUp calls
 * MainFlowTest.reset, adds one BLE-mode speaker and one SOFT_AP-mode speaker next to the online
 * one, and switches location on. The tests then grant or refuse the location permission, fill the
 * Wi-Fi fields and tap a device row, and advance the main looper. They check the speaker's
 * network, online, account and grant fields, DemoApp's device list, the toasts, and whether the
 * screen finishes.
 */
package tellevan.com.dueros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tellevan.com.dueros.MainFlowTest.*;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.standin.Home;
import com.baidu.duer.smartmate.standin.SignIn;
import com.baidu.duer.smartmate.standin.Speaker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tellevan.com.dueros.network.BLEConfigurationActivity;
import tellevan.com.dueros.network.WifiConfigurationActivity;
import tellevan.com.matedemo.R;

/** M4 BLE and M5 soft-AP Wi-Fi set-up, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {
    /**
     * Kept so that the tests can read the fields that set-up and pairing change on each speaker.
     */
    private Speaker ble, ap;

    @Before
    public void setUp() throws Exception {
        reset();
        // The tests expect the BLE list to show the second constructor argument ("ble-s1") and the
        // soft-AP list to show the third ("DuerOS_s2").
        Home.speakers.add(ble = new Speaker("s1", "ble-s1", "DuerOS_s1", Speaker.Setup.BLE));
        Home.speakers.add(ap = new Speaker("s2", "ble-s2", "DuerOS_s2", Speaker.Setup.SOFT_AP));
        // Location is on by default; m4PermissionAndLocationGateTheScan turns it off to reach the
        // location-settings prompt.
        location(true);
    }

    private static void location(boolean on) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Both providers are switched together, so a check against either one sees the same state.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    private static void grant() {
        // Only coarse location is granted, at the application level; the scans in these tests rely
        // on that being enough.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The user answers the location permission request. */
    private static void answer(FragmentActivity a, boolean granted) {
        // Uses the activity's last permission request; if it made none, r is null and the next
        // line throws, so call this only after the activity has asked.
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        if (granted) grant();
        // The grant is made before the callback, so a recheck inside it finds the permission held.
        // The codes 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{granted ? 0 : -1});
    }

    /** Types the Wi-Fi name and password, taps device row i and lets set-up and pairing run. */
    private static void config(Activity a, String ssid, String pwd, int i) {
        ((EditText) a.findViewById(R.id.ssid_edit_text)).setText(ssid);
        ((EditText) a.findViewById(R.id.password_edit_text)).setText(pwd);
        // The row tap is what starts configuration, so both fields must hold their text before it.
        tap(list(a, R.id.device_list_view), i);
        // Advances the main looper five seconds so the delayed set-up and pairing steps posted
        // there run before the caller asserts.
        idle(5);
    }

    private static List<String> log(Activity a) {
        return rows(list(a, R.id.log_list_view));
    }

    @Test
    public void m4BluetoothOffWarnsAndCloses() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Bluetooth was switched off just above, so the activity is expected to toast and finish
        // during setup without any scan.
        Activity a = start(BLEConfigurationActivity.class, fromMain(R.id.ble_config, 0));
        assertEquals("请先打开蓝牙，才能使用", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void m4BleSetUpConfiguresPairsAndCloses() {
        SignIn.set("user");
        // Dialog item 2 selects PRIVILEGE_OAUTH (see m3 in MainFlowTest), which matches the
        // "privilege" grant checked below.
        BLEConfigurationActivity a = start(BLEConfigurationActivity.class, fromMain(R.id.ble_config, 2));
        answer(a, true);
        idle(2);
        // Only the BLE-mode speaker is listed; the LAN speaker and the SOFT_AP speaker are left
        // out.
        assertEquals(Arrays.asList("ble-s1"), rows(list(a, R.id.device_list_view)));
        config(a, "home", "12345678", 0);
        // The log rows must appear in this exact order, ending with the success row.
        assertEquals(Arrays.asList("WIFI_CONFIGURED", "FOUND_TARGET_DEVICE", "CONNECTED_TO_TARGET_AP",
                "wifi  config success"), log(a));
        assertEquals("home", ble.network);
        assertTrue(ble.online);
        assertEquals("user", ble.account);
        assertEquals("privilege", ble.grant);
        // Relies on a new DuerDevice wrapping the same speaker being equal to the one DemoApp
        // stored.
        assertEquals(Arrays.asList(new DuerDevice(ble)), DemoApp.getInstance().getDuerDeviceList());
        assertTrue(ShadowToast.showedToast("授权成功"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void m4RefusesEmptyFieldsAndLogsWrongPassword() {
        // Granted in advance, so there is no permission request to answer here.
        grant();
        Activity a = start(BLEConfigurationActivity.class, fromMain(R.id.ble_config, 0));
        idle(2);
        // A single space is refused like an empty field, so the input is expected to be trimmed
        // before it is checked.
        config(a, " ", "12345678", 0);
        assertEquals("请填写wifi名称", ShadowToast.getTextOfLatestToast());
        config(a, "home", " ", 0);
        assertEquals("请填写wifi密码", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the device: the log is still empty and the speaker is still in
        // BLE set-up mode.
        assertEquals(Collections.emptyList(), log(a));
        assertEquals(Speaker.Setup.BLE, ble.setup);
        config(a, "home", "wrong", 0);
        // Only the last log row is checked, because progress rows may come before the failure.
        assertEquals("config fail CONFIG_FAIL", log(a).get(log(a).size() - 1));
        assertNull(ble.network);
        assertTrue(DemoApp.getInstance().getDuerDeviceList().isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void m4PermissionAndLocationGateTheScan() {
        BLEConfigurationActivity a = start(BLEConfigurationActivity.class, fromMain(R.id.ble_config, 0));
        // A refusal leaves the scan unstarted, so the list is still empty after two seconds.
        answer(a, false);
        idle(2);
        assertEquals(0, list(a, R.id.device_list_view).getCount());

        grant();
        location(false);
        a = start(BLEConfigurationActivity.class, fromMain(R.id.ble_config, 0));
        // With location off, the activity is expected to open the system location settings for a
        // result.
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        idle(2);
        assertEquals(0, list(a, R.id.device_list_view).getCount());
        location(true);
        // Even a RESULT_CANCELED return triggers a recheck; location is switched on first, so the
        // scan now finds the BLE speaker.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle(2);
        assertEquals(Arrays.asList("ble-s1"), rows(list(a, R.id.device_list_view)));
    }

    @Test
    public void m5ApSetUpConfiguresPairsAndCloses() {
        grant();
        SignIn.set("user");
        // Dialog item 1 selects DEVICE_CODE, which matches the "device_code" grant checked below.
        Activity a = start(WifiConfigurationActivity.class, fromMain(R.id.wifi_config, 1));
        idle(2);
        // Only the SOFT_AP speaker is listed, under its third constructor argument.
        assertEquals(Arrays.asList("DuerOS_s2"), rows(list(a, R.id.device_list_view)));
        config(a, "home", "12345678", 0);
        assertEquals("home", ap.network);
        assertEquals("user", ap.account);
        assertEquals("device_code", ap.grant);
        assertEquals(Arrays.asList(new DuerDevice(ap)), DemoApp.getInstance().getDuerDeviceList());
        assertTrue(ShadowToast.showedToast("授权成功"));
        assertTrue(a.isFinishing());
    }
}
