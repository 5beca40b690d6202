/*
 * Robolectric tests for MainActivity's device list, sign-in screen, OAuth choice dialog, account
 * set-up, LAN discovery and function list, plus DevicePairWrapper's pairing rules. The static
 * helpers here are shared with ConfigurationTest through a static import. reset restores Home,
 * SignIn and DemoApp. fromMain clicks a MainActivity button and an optional dialog item and
 * returns the intent that was started. start checks the intent's target class and builds that
 * activity. rows, tap and list drive ListViews through their adapters. idle advances the main
 * looper so delayed discovery and callbacks run before the asserts.
 */
package tellevan.com.dueros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.duer.smartmate.out.oauth.IResponseCallback;
import com.baidu.duer.smartmate.standin.Home;
import com.baidu.duer.smartmate.standin.SignIn;
import com.baidu.duer.smartmate.standin.Speaker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tellevan.com.dueros.base.BaseActivity;
import tellevan.com.dueros.dlp.*;
import tellevan.com.dueros.login.LoginActivity;
import tellevan.com.dueros.network.BLEConfigurationActivity;
import tellevan.com.dueros.network.LanDiscoveryAndOauthFragment;
import tellevan.com.dueros.network.LanDiscoveryFragment;
import tellevan.com.dueros.pair.DevicePairWrapper;
import tellevan.com.dueros.pair.OauthType;
import tellevan.com.matedemo.R;

/** M1-M3, M6-M8 of the SDK demo program, from MainActivity, and the pairing rules. */
@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {
    /**
     * The online speaker that reset places; it is static so both test classes can change its
     * fields (online) and read them back (account, grant).
     */
    static Speaker lan;

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /** Resets the stand-ins and DemoApp, places the home Wi-Fi, an online speaker, Bluetooth on. */
    static void reset() throws Exception {
        Home.reset();
        SignIn.reset();
        // Clears DemoApp's private static mateApp, so the device list, current device and OAuth
        // type from an earlier test do not carry over. If DemoApp's field name changes,
        // getDeclaredField throws NoSuchFieldException.
        java.lang.reflect.Field f = DemoApp.class.getDeclaredField("mateApp");
        f.setAccessible(true);
        f.set(null, null);
        Home.addNetwork("home", "12345678");
        // join("home") puts s0 on the home network, which is how the LAN screens find it.
        Home.speakers.add(lan = new Speaker("s0", "b0", "a0", Speaker.Setup.NONE).join("home"));
        SignIn.account = "user";
        // Bluetooth is on by default; m4BluetoothOffWarnsAndCloses switches it off again.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    static void idle(int seconds) {
        // idleFor moves the main looper's clock forward by the given time and runs every task due
        // by then, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** On MainActivity: taps a button, then item `item` of the OAuth dialog if one shows; the screen it opens. */
    static Intent fromMain(int button, int item) {
        // A fresh MainActivity on each call, so the intent returned is the one this click started.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(button).performClick();
        // A negative item means the button is expected to open its screen directly, with no dialog
        // to answer.
        if (item >= 0) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // null when the click started nothing; start would then fail on getComponent.
        return shadowOf(main).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Checks that the button really targeted cls, then setup runs the lifecycle through
        // create, start, resume and visible.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static List<String> rows(ListView lv) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each row is built from the adapter without a convertView, so the result depends only
            // on the adapter's data, not on what the ListView has laid out. Every row must be a
            // TextView.
            texts.add(((TextView) lv.getAdapter().getView(i, null, lv)).getText().toString());
        }
        return texts;
    }

    static void tap(ListView lv, int i) {
        // Passes the row index as both position and id, so a listener that reads either one sees
        // the same value.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** The hosting screen's title and fragment class. */
    static void assertHosts(Activity a, String title, Class<?> fragment) {
        assertEquals(title, ((TextView) a.findViewById(R.id.title_view)).getText().toString());
        // The hosted fragment is the one placed in common_layout, looked up through the support
        // fragment manager.
        assertEquals(fragment, ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.common_layout).getClass());
    }

    @Test
    public void m1MainScreenListsDevicesAndOpensFunctionList() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // The version label must show DuerSDK's version string exactly.
        assertEquals(DuerSDK.getDuerSDKVersion(), ((TextView) main.findViewById(R.id.version_view)).getText());
        assertTrue(rows(list(main, R.id.listview)).isEmpty());
        DuerDevice device = new DuerDevice(lan);
        DemoApp.getInstance().addDuerDevice(device);
        // The device is added after the screen was created, so the list is expected to pick it up
        // only when the screen resumes.
        c.pause().resume();
        assertEquals(Arrays.asList("s0"), rows(list(main, R.id.listview)));
        tap(list(main, R.id.listview), 0);
        // assertSame: tapping the row must make this same DuerDevice instance current, not a copy.
        assertSame(device, DemoApp.getInstance().getCurrentDevice());
        assertHosts(start(BaseActivity.class, shadowOf(main).getNextStartedActivity()), "功能列表", FunctionFragment.class);
    }

    @Test
    public void m2LoginScreenTellsTheSignInState() {
        // -1 because the sign-in button opens its screen without a dialog.
        LoginActivity login = start(LoginActivity.class, fromMain(R.id.bt_oauth, -1));
        login.findViewById(R.id.bt_isLogin_inner).performClick();
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.bt_oauth_inner).performClick();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("user", SignIn.currentUser());
        // the state lasts across screens
        login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.bt_isLogin_inner).performClick();
        assertEquals("已登录", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.bt_logout_inner).performClick();
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // Checked through DuerSDK rather than SignIn, so the two are expected to report the same
        // sign-in state.
        assertFalse(DuerSDK.isLogin());
    }

    @Test
    public void m3OauthDialogSetsTypeAndOpensBleSetUp() {
        OauthType[] types = {OauthType.AUTHORIZATION_CODE, OauthType.DEVICE_CODE, OauthType.PRIVILEGE_OAUTH};
        String[] texts = {"oauth标准授权", "device code授权", "privilege授权"};
        // Dialog items 0..2 map in order to the three types, and each pass starts from a new
        // MainActivity; the chosen type is stored on DemoApp and shown in oauth_view.
        for (int i = 0; i < 3; i++) {
            Activity ble = start(BLEConfigurationActivity.class, fromMain(R.id.ble_config, i));
            assertEquals(types[i], DemoApp.getInstance().getOauthType());
            assertTrue(((TextView) ble.findViewById(R.id.oauth_view)).getText().toString().contains(texts[i]));
        }
    }

    @Test
    public void m6AccountSetUpPairsTappedSpeaker() {
        Activity a = start(BaseActivity.class, fromMain(R.id.account_config, 0));
        assertHosts(a, "局域网发现并授权", LanDiscoveryAndOauthFragment.class);
        // Discovery runs on delayed looper tasks, so the list fills only after this idle.
        idle(2);
        assertEquals(Arrays.asList("s0"), rows(list(a, R.id.listview)));
        tap(list(a, R.id.listview), 0);   // signed out: the authorization fails
        // One second lets the authorization callback run before the toast is read.
        idle(1);
        assertEquals("授权失败：not logged in", ShadowToast.getTextOfLatestToast());
        // A failed authorization keeps the screen open, so the same row can be tapped again once
        // signed in.
        assertFalse(a.isFinishing());
        SignIn.set("user");
        tap(list(a, R.id.listview), 0);
        idle(1);
        assertEquals("帐号绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(new DuerDevice(lan)), DemoApp.getInstance().getDuerDeviceList());
        assertEquals("user", lan.account);
        // Dialog item 0 is AUTHORIZATION_CODE, which gives the grant "code" here; the set-up tests
        // get "privilege" and "device_code" from the other items.
        assertEquals("code", lan.grant);
        assertTrue(a.isFinishing());
    }

    @Test
    public void m7LanDiscoveryMakesTappedSpeakerCurrent() {
        Home.speakers.add(new Speaker("s1", "b1", "a1", Speaker.Setup.BLE));   // not on the LAN
        Activity a = start(BaseActivity.class, fromMain(R.id.lan_discovery_btn, -1));
        assertHosts(a, "局域网发现", LanDiscoveryFragment.class);
        idle(2);
        // s1 is missing: only the speaker on the home network is discovered.
        assertEquals(Arrays.asList("s0"), rows(list(a, R.id.listview)));
        tap(list(a, R.id.listview), 0);
        // The tapped row's speaker becomes DemoApp's current device before the function list
        // opens.
        assertEquals("s0", DemoApp.getInstance().getCurrentDevice().getDeviceId());
        assertHosts(start(BaseActivity.class, shadowOf(a).getNextStartedActivity()), "功能列表", FunctionFragment.class);
    }

    @Test
    public void lanListsAreEmptiedOnEachStart() {
        for (Class<?> fragment : Arrays.asList(LanDiscoveryFragment.class, LanDiscoveryAndOauthFragment.class)) {
            Intent intent = new Intent(app(), BaseActivity.class).putExtra("title", "t")
                    .putExtra("fragment_type", fragment.getName());
            ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class, intent).setup();
            idle(2);
            // A full stop and restart cycle. Each fragment is expected to clear its list at once
            // on restart and discover again, so the count is 0 before idling and a single s0 row
            // comes back afterwards, with no duplicate.
            c.pause().stop().restart().start().resume();
            assertEquals(fragment.getName(), 0, list(c.get(), R.id.listview).getCount()); // the view is told
            idle(2);
            assertEquals(fragment.getName(), Arrays.asList("s0"), rows(list(c.get(), R.id.listview)));
        }
    }

    @Test
    public void m8FunctionListOpensEachDemo() {
        // The order must match the function-list rows, since tapping row i is expected to open
        // demos[i].
        Class<?>[] demos = {SpeakerDemo.class, AlertDemo.class, RenderAlertDemo.class, AudioPlayerDemo.class,
                DeviceInfoDemo.class, LocationDemo.class, ProtocolDemo.class, AuthenticationDemo.class,
                SpeechAndCardDemo.class, TTSInfoDemo.class, ThirdPartyDemo.class};
        Intent intent = new Intent(app(), BaseActivity.class).putExtra("title", "功能列表")
                .putExtra("fragment_type", FunctionFragment.class.getName());
        Activity a = start(BaseActivity.class, intent);
        ListView lv = list(a, R.id.listview);
        List<String> titles = rows(lv);
        // Comparing the counts first makes an extra or missing row fail here, not later as a wrong
        // class.
        assertEquals(demos.length, titles.size());
        for (int i = 0; i < demos.length; i++) {
            tap(lv, i);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(demos[i].getName(), next.getStringExtra("fragment_type"));
            // The row text is passed on as the demo screen's title.
            assertEquals(titles.get(i), next.getStringExtra("title"));
        }
    }

    @Test
    public void pairingChoosesByTypeAndReportsErrors() {
        Activity a = Robolectric.setupActivity(MainActivity.class);
        // signed out: privilege pairing only asks to log in, the others fail the authorization
        assertEquals("", pair(a, OauthType.PRIVILEGE_OAUTH, lan));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("error", pair(a, OauthType.AUTHORIZATION_CODE, lan));
        assertEquals("error", pair(a, OauthType.DEVICE_CODE, lan));
        assertNull(lan.account);
        // signed in, the speaker offline: every type fails the connect
        SignIn.set("user");
        // Going offline after sign-in means only the connection step can fail.
        lan.online = false;
        // OauthType.values() covers every type, so a type added later is held to the same rule.
        for (OauthType type : OauthType.values()) {
            assertEquals(type.name(), "error", pair(a, type, lan));
        }
    }

    /**
     * Runs startPair and turns the outcome into text: "ok", "error", or "" if no callback ran
     * within one looper second. Several callbacks would be joined together.
     */
    private static String pair(Activity a, OauthType type, Speaker speaker) {
        StringBuilder result = new StringBuilder();
        new DevicePairWrapper().startPair(a, type, new DuerDevice(speaker), new IResponseCallback() {
            @Override public void onSuccess() {
                result.append("ok");
            }

            @Override public void onError(long code, String msg) {
                result.append("error");
            }
        });
        idle(1);
        return result.toString();
    }

    private static android.content.Context app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
