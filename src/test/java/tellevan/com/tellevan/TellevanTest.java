/*
 * Tests the tellevan flow from SplashActivity: splash routing, the home device list, device detail
 * phrases and the add-device wizard through connect, success and fail. Time moves only through
 * idle, which advances the main looper clock, so delayed tasks are checked just before and exactly
 * at their due time. nextIntent takes the next started intent off an activity's shadow and checks
 * its target, and open builds that target, so each screen leads to the next. setUp clears Home,
 * SignIn and DemoApp's mateApp field, and each test then adds its own speakers, networks and
 * signed-in user.
 */
package tellevan.com.tellevan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.standin.Home;
import com.baidu.duer.smartmate.standin.SignIn;
import com.baidu.duer.smartmate.standin.Speaker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tellevan.com.dueros.DemoApp;
import tellevan.com.dueros.login.LoginActivity;
import tellevan.com.dueros.pair.OauthType;
import tellevan.com.matedemo.R;
import tellevan.com.tellevan.activity.*;
import tellevan.com.tellevan.utils.SPUtils;

/** Jobs T1-T4 of the tellevan program, from SplashActivity, with the stand-in home placed per test. */
@RunWith(RobolectricTestRunner.class)
public class TellevanTest {
    /**
     * prepared gives each video this duration, from which the button's countdown starts, and
     * completed advances the clock by it.
     */
    private static final int VIDEO_MS = 3000; // both raw videos are 3 s long
    /**
     * The test application, used for SPUtils storage, system services and granted or denied
     * permissions.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Home.reset();
        SignIn.reset();
        Field f = DemoApp.class.getDeclaredField("mateApp");
        f.setAccessible(true);
        f.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    // T1
    @Test
    public void splashOpensHomeAfter3sWhenSignedIn() {
        // Signed in, the splash toasts at once. Nothing has started at 2900 ms, and at 3000 ms
        // HomeActivity starts and the splash finishes.
        signIn("user");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("已经登录", ShadowToast.getTextOfLatestToast());
        idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        nextIntent(splash, HomeActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashSignedOutOpensLoginAndLeavingEarlyStartsNothing() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        idle(3000);
        nextIntent(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());

        // A second splash is destroyed after 1 s; 5 s later it has started nothing, so leaving
        // cancels its delayed start.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1000);
        left.pause().stop().destroy();
        idle(5000);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    // T2
    @Test
    public void homeListsSpeakersSortedOpensDetailAddAndLogsOut() {
        signIn("user");
        // s2 is added before s1 but the list shows s1 first, so rows are sorted. s3 is in SOFT_AP
        // set-up and never joins, so it is not listed.
        online("s2");
        online("s1");
        Home.speakers.add(new Speaker("s3", "b3", "DuerOS_3", Speaker.Setup.SOFT_AP)); // not on the LAN
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(3000);
        HomeActivity home = open(splash, HomeActivity.class);
        assertEquals("user", text(home, R.id.tv_name));
        // Waits out the first 2 s scan round before reading the rows.
        idle(2000);
        RecyclerView rv = home.findViewById(R.id.rv_device);
        assertEquals(Arrays.asList("s1", "s2"), rows(rv));
        // The second row, s2, opens DeviceDetailActivity.
        rv.getChildAt(1).performClick();
        nextIntent(home, DeviceDetailActivity.class);
        home.findViewById(R.id.img_add).performClick();
        nextIntent(home, AddDevicePrepareStepZero.class);

        // Exit shows a confirm dialog. Its positive button dismisses it, signs out, starts
        // SplashActivity and finishes home. Building that splash raises the sign-in toast checked
        // last.
        home.findViewById(R.id.tv_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录么？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.positive_button).performClick();
        assertFalse(dialog.isShowing());
        assertNull(SignIn.currentUser());
        open(home, SplashActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeKeepsOneRowPerSpeakerAndShowsAddButtonOnlyWhileEmpty() {
        signIn("user");
        Speaker s1 = online("s1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView rv = home.findViewById(R.id.rv_device);
        // The add button shows while the list is empty and opens the same first wizard step as
        // img_add.
        View add = home.findViewById(R.id.btn_add_device);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(0, rows(rv).size());
        add.performClick();
        nextIntent(home, AddDevicePrepareStepZero.class);
        idle(2000); // first 2 s round
        assertEquals(View.GONE, add.getVisibility());
        // s1 reported in two rounds still gives a single row.
        assertEquals(Arrays.asList("s1"), rows(rv));
        idle(2100); // next (4 s) round reports s1 again halfway
        assertEquals(Arrays.asList("s1"), rows(rv));
        s1.online = false;
        idle(4000); // that round ends with s1; the one after finds nobody
        assertEquals(Arrays.asList("s1"), rows(rv));
        // The list follows each finished round, so s1 leaves only after a whole round misses it,
        // and the add button returns once the list is empty.
        idle(2000);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(0, rows(rv).size());
    }

    @Test
    public void homeShowsKeptUserNameWhenSignInServerFails() {
        // The first screen shows the signed-in name. With SignIn.online false the name still
        // shows, so the home screen keeps it when the server fails.
        signIn("alice");
        assertEquals("alice", text(Robolectric.buildActivity(HomeActivity.class).setup().get(), R.id.tv_name));
        SignIn.online = false;
        assertEquals("alice", text(Robolectric.buildActivity(HomeActivity.class).setup().get(), R.id.tv_name));
    }

    // T3
    @Test
    public void deviceDetailShowsSixPhrasesAndRefreshMovesToNextRow() {
        signIn("user");
        online("s1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(2000);
        ((RecyclerView) home.findViewById(R.id.rv_device)).getChildAt(0).performClick();
        DeviceDetailActivity detail = open(home, DeviceDetailActivity.class);
        // Each entry is the first phrase of one of six rows. The starting row is looked up rather
        // than fixed. For example, starting at row 4, six refresh clicks show rows 5, 0, 1, 2, 3
        // and back to 4.
        List<String> first = Arrays.asList("\"我想听北京交通台\"", "\"上海今天天气怎么样\"", "\"肚子疼了怎么办\"",
                "\"明天早上8点叫我起床\"", "\"声音大一点\"", "\"阅读灯\"");
        int[] ids = {R.id.tv_show_1, R.id.tv_show_2, R.id.tv_show_3, R.id.tv_show_4, R.id.tv_show_5, R.id.tv_show_6};
        for (int id : ids) {
            // Each of the six views holds one phrase in double quotes.
            assertTrue(text(detail, id).matches("\"[^\"]+\""));
        }
        int row = first.indexOf(text(detail, R.id.tv_show_1));
        assertTrue(row >= 0);
        for (int i = 1; i <= 6; i++) { // wraps after the last row
            detail.findViewById(R.id.img_refresh).performClick();
            assertEquals(first.get((row + i) % 6), text(detail, R.id.tv_show_1));
        }
        detail.findViewById(R.id.img_return).performClick();
        assertTrue(detail.isFinishing());
    }

    // T4: step zero and step one
    @Test
    public void prepareVideosLockNextUntilSeenOnce() {
        ActivityController<AddDevicePrepareStepZero> zc = Robolectric.buildActivity(AddDevicePrepareStepZero.class).setup();
        AddDevicePrepareStepZero zero = zc.get();
        VideoView video = zero.findViewById(R.id.video_view);
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.config_prepare_speaker_start,
                shadowOf(video).getVideoURIString());
        Button next = prepared(zero);
        assertFalse(next.isEnabled());
        // Until the video has been seen once, next is disabled and counts down whole seconds: 3s
        // at the start, 2s after 1000 ms. Replay stays hidden and is_see0 stays false.
        assertEquals("还剩3s", next.getText().toString());
        idle(1000);
        assertEquals("还剩2s", next.getText().toString());
        assertEquals(View.GONE, zero.findViewById(R.id.replay).getVisibility());
        assertFalse((Boolean) SPUtils.get(app, "is_see0", false));
        // Completion stores is_see0, enables next with its final label and shows replay.
        completed(zero, next);
        assertTrue((Boolean) SPUtils.get(app, "is_see0", false));
        // Coming back through restart prepares the video again, and next is enabled at once
        // because the flag is set.
        zc.pause().stop().restart().start().resume(); // back after the end: stays unlocked
        assertTrue(prepared(zero).isEnabled());
        next.performClick();
        AddDevicePrepareStepOne one = open(zero, AddDevicePrepareStepOne.class);
        assertTrue(zero.isFinishing());
        // A new step-zero screen is also unlocked, since the flag is kept in SPUtils rather than
        // in the activity.
        assertTrue(prepared(Robolectric.buildActivity(AddDevicePrepareStepZero.class).setup().get()).isEnabled());

        // step one has its own flag and video
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.config_prepare_speaker_network,
                shadowOf((VideoView) one.findViewById(R.id.video_view)).getVideoURIString());
        // Step one checks its own is_see1 flag, so step zero's flag does not unlock it.
        next = prepared(one);
        assertFalse(next.isEnabled());
        assertEquals("还剩3s", next.getText().toString());
        completed(one, next);
        assertTrue((Boolean) SPUtils.get(app, "is_see1", false));
        next.performClick();
        nextIntent(one, AddDevicePrepareStepTwo.class);
        assertTrue(prepared(Robolectric.buildActivity(AddDevicePrepareStepOne.class).setup().get()).isEnabled());
    }

    // T4: step two, step three, connect status, success, info, home
    @Test
    public void addDevicePicksSpeakerAndWifiPairsAndGoesHome() {
        signIn("user");
        Home.addNetwork("home", "12345678");
        Speaker spk = new Speaker("spk", "ble-spk", "DuerOS_spk", Speaker.Setup.SOFT_AP);
        Home.speakers.add(spk);
        // The phone is on "home", so step three preselects that network.
        phoneWifi("home");
        // Coarse location is granted; the denied case in the next test shows the scan does not run
        // without it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AddDevicePrepareStepTwo two = Robolectric.buildActivity(AddDevicePrepareStepTwo.class).setup().get();
        idle(2000);
        RecyclerView rv = two.findViewById(R.id.rv_device);
        // The SOFT_AP speaker is listed by its access point's SSID after the first 2 s round.
        assertEquals(Arrays.asList("DuerOS_spk"), rows(rv));
        rv.getChildAt(0).performClick();
        // Choosing a row stores its SSID under key "ssid", opens step three and finishes step two.
        assertEquals("DuerOS_spk", SPUtils.get(app, "ssid", ""));
        AddDevicePrepareStepThree three = open(two, AddDevicePrepareStepThree.class);
        assertTrue(two.isFinishing());
        Spinner sp = three.findViewById(R.id.sp_wifi);
        // The spinner lists the speaker's AP and the scanned network, and selects the phone's
        // current network.
        assertEquals(Arrays.asList("DuerOS_spk", "home"), items(sp));
        assertEquals("home", sp.getSelectedItem());
        ((EditText) three.findViewById(R.id.et_pwd)).setText("12345678");
        three.findViewById(R.id.btn_next).performClick();
        // next stores the typed password under the network's name as key.
        assertEquals("12345678", SPUtils.get(app, "home", ""));

        ConnectStatusActivity status = open(three, ConnectStatusActivity.class);
        ImageView anim = status.findViewById(R.id.img_anim);
        // The status text changes at 500, 1000 and 1500 ms, and the animation frame changes within
        // 36 ms.
        idle(500);
        assertEquals("正在配网", text(status, R.id.tv_status));
        int frame = shadowOf(anim.getDrawable()).getCreatedFromResId();
        idle(36);
        assertNotEquals(frame, shadowOf(anim.getDrawable()).getCreatedFromResId());
        idle(464);
        assertEquals("发现设备", text(status, R.id.tv_status));
        idle(500);
        assertEquals("正在连接设备", text(status, R.id.tv_status));
        // At 2500 ms pairing has finished: the speaker holds the user and grant "code", and
        // DemoApp lists the device with the authorization-code OAuth type.
        idle(1000);
        assertEquals("user", spk.account);
        assertEquals("code", spk.grant);
        assertEquals(Arrays.asList(new DuerDevice(spk)), DemoApp.getInstance().getDuerDeviceList());
        assertEquals(OauthType.AUTHORIZATION_CODE, DemoApp.getInstance().getOauthType());
        // The success screen opens 5000 ms after pairing: nothing at 7400 ms in all, the success
        // screen at 7500.
        idle(4900);
        assertNull(shadowOf(status).getNextStartedActivity());
        idle(100);
        ConnectSuccessActivity success = open(status, ConnectSuccessActivity.class);
        success.findViewById(R.id.btn_yes).performClick();
        open(success, ShowInfoActivity.class).findViewById(R.id.btn_finish).performClick();
        nextIntent(success, HomeActivity.class); // started by the info screen
        // On a fresh success screen, "no" leads back to step one.
        success = Robolectric.buildActivity(ConnectSuccessActivity.class).setup().get();
        success.findViewById(R.id.btn_no).performClick();
        nextIntent(success, AddDevicePrepareStepOne.class);
    }

    @Test
    public void stepTwoListsDuerOsApsOnceScansOnceLocationIsOnAndNotWhenDenied() {
        // Only SSIDs that begin with "DuerOS_", case included, are listed, so "duerOS_c", "Duer"
        // and "Speaker_d" are left out. The repeated "DuerOS_a" shows once, and the order found, b
        // then a, is kept.
        for (String ssid : new String[] {"DuerOS_b", "DuerOS_a", "DuerOS_a", "duerOS_c", "Duer", "Speaker_d"}) {
            Home.speakers.add(new Speaker("id" + Home.speakers.size(), "ble", ssid, Speaker.Setup.SOFT_AP));
        }
        Home.addNetwork("home", "12345678");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AddDevicePrepareStepTwo two = Robolectric.buildActivity(AddDevicePrepareStepTwo.class).setup().get();
        idle(2000);
        assertEquals(Arrays.asList("DuerOS_b", "DuerOS_a"), rows(two.findViewById(R.id.rv_device)));

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With location off, step two opens the location settings for a result. The result code is
        // ignored: location was turned on meanwhile, so the scan then runs.
        shadowOf(lm).setLocationEnabled(false);
        two = Robolectric.buildActivity(AddDevicePrepareStepTwo.class).setup().get();
        Intent settings = shadowOf(two).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(lm).setLocationEnabled(true); // turned on in the settings screen
        shadowOf(two).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle(2000);
        assertEquals(Arrays.asList("DuerOS_b", "DuerOS_a"), rows(two.findViewById(R.id.rv_device)));

        // With permission denied, step two asks for it. A denied answer means no scan, and the
        // list is still empty after 2 s.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        two = Robolectric.buildActivity(AddDevicePrepareStepTwo.class).setup().get();
        int code = shadowOf(two).getLastRequestedPermission().requestCode;
        two.onRequestPermissionsResult(code, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        idle(2000);
        assertEquals(0, rows(two.findViewById(R.id.rv_device)).size());
    }

    @Test
    public void stepThreeListsSsidsOnceRestoresSavedPasswordsAndRefusesEmpty() {
        phoneWifi("office");
        SPUtils.put(app, "office", "officepw");
        // The device list repeats "home" and includes the selected AP. The spinner shows each SSID
        // once and selects the phone's "office".
        DuerApDevice speaker = new DuerApDevice("DuerOS_a", "02:00:00:00:00:01");
        Bundle b = new Bundle();
        b.putParcelableArrayList("deviceList", new ArrayList<>(Arrays.asList(speaker,
                new DuerApDevice("home", "02:00:00:00:00:02"), new DuerApDevice("home", "02:00:00:00:00:03"),
                new DuerApDevice("office", "02:00:00:00:00:04"))));
        b.putParcelable("deviceSelect", speaker);
        AddDevicePrepareStepThree three = Robolectric.buildActivity(AddDevicePrepareStepThree.class,
                new Intent(app, AddDevicePrepareStepThree.class).putExtra("deviceInfo", b)).setup().get();
        // idle(0) runs tasks already due without moving the clock.
        idle(0);
        Spinner sp = three.findViewById(R.id.sp_wifi);
        EditText pwd = three.findViewById(R.id.et_pwd);
        assertEquals(Arrays.asList("DuerOS_a", "home", "office"), items(sp));
        assertEquals("office", sp.getSelectedItem());
        // The saved password of the selected network fills the field. Choosing "home", which has
        // none saved, clears it, and choosing "office" again restores it.
        assertEquals("officepw", pwd.getText().toString());
        sp.setSelection(1);
        idle(0);
        assertEquals("", pwd.getText().toString());
        sp.setSelection(2);
        idle(0);
        assertEquals("officepw", pwd.getText().toString());

        View show = three.findViewById(R.id.cbDisplayPassword);
        // Each click toggles between showing the password and masking it.
        show.performClick();
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        show.performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        // A password of spaces is refused with a toast; nothing starts and step three stays open.
        pwd.setText("  ");
        three.findViewById(R.id.btn_next).performClick();
        assertEquals(three.getString(R.string.password_is_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(three).getNextStartedActivity());
        assertFalse(three.isFinishing());
    }

    @Test
    public void connectFailsOnWrongPasswordAndAfter40sAndOpensNothingOnceClosed() {
        signIn("user");
        Home.addNetwork("home", "12345678");
        Speaker spk = new Speaker("spk", "ble-spk", "DuerOS_spk", Speaker.Setup.SOFT_AP);
        Home.speakers.add(spk);
        // With a wrong password the fail screen opens at 2500 ms and the speaker never joins a
        // network; "try again" goes to step zero and closes the fail screen.
        ConnectStatusActivity status = connect("DuerOS_spk", "home", "wrong").get();
        idle(2500);
        ConnectFailActivity fail = open(status, ConnectFailActivity.class);
        assertNull(spk.network);
        fail.findViewById(R.id.btn_try_again).performClick();
        nextIntent(fail, AddDevicePrepareStepZero.class);
        assertTrue(fail.isFinishing());

        // Closing the status screen after pairing and destroying it means no success screen
        // starts, even 5 s later.
        ActivityController<ConnectStatusActivity> c = connect("DuerOS_spk", "home", "12345678");
        idle(3000);
        assertEquals(1, DemoApp.getInstance().getDuerDeviceList().size()); // paired
        c.get().findViewById(R.id.img_close).performClick();
        c.pause().stop().destroy();
        idle(5000);
        assertNull(shadowOf(c.get()).getNextStartedActivity()); // closed: no success screen

        DemoApp.getInstance().getDuerDeviceList().clear();
        // The speaker no longer answers, so the status screen times out: nothing at 39900 ms, the
        // fail screen at 40000 ms, and no device is listed.
        spk.setup = Speaker.Setup.NONE; // no longer in set-up mode: never answers
        status = connect("DuerOS_spk", "home", "12345678").get();
        idle(39900);
        assertNull(shadowOf(status).getNextStartedActivity());
        idle(100);
        nextIntent(status, ConnectFailActivity.class);
        assertTrue(DemoApp.getInstance().getDuerDeviceList().isEmpty());
    }

    /**
     * Builds ConnectStatusActivity as step three would, with keys ssid, pwd and device in a bundle
     * under the extra "deviceInfo".
     */
    private ActivityController<ConnectStatusActivity> connect(String apSsid, String ssid, String pwd) {
        Bundle b = new Bundle();
        b.putString("ssid", ssid);
        b.putString("pwd", pwd);
        b.putParcelable("device", new DuerApDevice(apSsid, "02:00:00:00:00:09"));
        return Robolectric.buildActivity(ConnectStatusActivity.class,
                new Intent(app, ConnectStatusActivity.class).putExtra("deviceInfo", b)).setup();
    }

    /** The host prepares the video and reports its length. */
    private static Button prepared(Activity a) {
        VideoView video = a.findViewById(R.id.video_view);
        // The duration is set before onPrepared fires because the countdown is taken from it: 3000
        // ms shows 3s.
        shadowOf(video).setDuration(VIDEO_MS);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        idle(0);
        return a.findViewById(R.id.btn_prepare_finish);
    }

    /** The video plays to its end. */
    private static void completed(Activity a, Button next) {
        // The clock is run to the video's end first, so the countdown has finished when completion
        // fires.
        idle(VIDEO_MS);
        shadowOf((VideoView) a.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        assertTrue(next.isEnabled());
        assertEquals("下一步", next.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.replay).getVisibility());
    }

    /**
     * Sets both the stored account and the current user, the two sign-in values the screens read.
     */
    private static void signIn(String user) {
        SignIn.account = user;
        SignIn.set(user);
    }

    private static Speaker online(String id) {
        // The speaker is out of set-up mode and on "home", with its AP SSID formed as "DuerOS_"
        // plus the id.
        Speaker s = new Speaker(id, "ble-" + id, "DuerOS_" + id, Speaker.Setup.NONE).join("home");
        Home.speakers.add(s);
        return s;
    }

    private void phoneWifi(String ssid) {
        // Makes the phone's Wi-Fi connection report the given SSID.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private static void idle(long ms) {
        // Runs every main-looper task due within ms and advances the clock by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The rows the list shows, after it is measured and laid out. */
    private static List<String> rows(RecyclerView rv) {
        // A RecyclerView creates child views only after measure and layout: width exactly 480,
        // height at most 800. Each child is read as a TextView.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(((TextView) rv.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    private static List<Object> items(Spinner sp) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < sp.getCount(); i++) {
            items.add(sp.getItemAtPosition(i));
        }
        return items;
    }

    private static Intent nextIntent(Activity from, Class<?> cls) {
        // Each call takes the next intent off the shadow's queue, so successive calls check
        // successive starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        // Builds and resumes the checked target class from that intent, so the test moves on to
        // the next screen.
        return Robolectric.buildActivity(cls, nextIntent(from, cls)).setup().get();
    }
}
