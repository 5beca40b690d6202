/*
 * Robolectric tests for the extension page that MainActivity opens, the web pages it starts in
 * SinglePageActivity, and the two JavaScript interfaces those pages register. setUp resets Home,
 * SignIn, HomateApHelper, BLAccount and DemoApp's static instance, then starts MainActivity. The
 * helpers go from extensionPage to a button to SinglePageActivity. They read a page's HTML from
 * the shadow WebView's last loadDataWithBaseURL call and call interface methods directly, as a
 * page script would. Results are checked through titles, started intents, page data, WebView
 * history, log entries under one tag, and JSON replies.
 */
package tellevan.com.dueros;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.duer.smartmate.extension.OrviboJsInterface;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.WebType;
import com.baidu.duer.smartmate.standin.Home;
import com.baidu.duer.smartmate.standin.SignIn;
import com.baidu.duer.smartmate.standin.Speaker;
import com.baidu.duer.smartmate.web.ui.WebViewFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import cn.com.broadlink.account.BLAccount;
import homateap.orvibo.com.config.HomateApHelper;
import homateap.orvibo.com.config.HomemateDevice;
import tellevan.com.dueros.base.BaseActivity;
import tellevan.com.matedemo.R;

/**
 * Each test starts with no current device unless pickDevice chooses one.
 */
@RunWith(RobolectricTestRunner.class)
public class SinglePageTest {
    private MainActivity mMain;
    /**
     * Created on the first call and reused afterwards, so every account action in one test goes
     * through the same page's interface.
     */
    private WebViewFragment.BroadLinkJsInterface mBroadLink;

    @Before
    public void setUp() throws Exception {
        Home.reset();
        SignIn.reset();
        HomateApHelper.reset();
        BLAccount.reset();
        // Clears DemoApp's static instance by reflection, so no device list or current device
        // carries over from an earlier test.
        Field f = DemoApp.class.getDeclaredField("mateApp");
        f.setAccessible(true);
        f.set(null, null);
        mMain = Robolectric.setupActivity(MainActivity.class);
    }

    /** Makes a speaker the current device by tapping it in MainActivity's list. */
    private void pickDevice(String id) {
        // The speaker goes only into DemoApp's list, not into Home, so it is the only row and is
        // not on any network.
        DemoApp.getInstance().addDuerDevice(new DuerDevice(new Speaker(id, "b", "a", Speaker.Setup.NONE)));
        // A new MainActivity, so its list is loaded after the device was added.
        mMain = Robolectric.setupActivity(MainActivity.class);
        ((ListView) mMain.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // Takes the function-list intent out of the queue, so the next getNextStartedActivity on
        // mMain returns the extension page's intent.
        shadowOf(mMain).getNextStartedActivity(); // the function list
    }

    /** MainActivity's 扩展页面 button: BaseActivity hosting SinglePageFragment. */
    private BaseActivity extensionPage() {
        mMain.findViewById(R.id.single_page_btn).performClick();
        // The intent from the button is built with setup, which runs the full lifecycle so the
        // hosted fragment and its buttons exist.
        return Robolectric.buildActivity(BaseActivity.class, shadowOf(mMain).getNextStartedActivity()).setup().get();
    }

    private static SinglePageActivity open(Intent intent) {
        return Robolectric.buildActivity(SinglePageActivity.class, intent).setup().get();
    }

    /** The web page behind one button of the extension page. */
    private SinglePageActivity webPage(int button) {
        BaseActivity page = extensionPage();
        page.findViewById(button).performClick();
        // A new extension page on each call, so its first started intent is the one from this
        // button.
        return open(shadowOf(page).getNextStartedActivity());
    }

    private static String title(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.title_view)).getText().toString();
    }

    private static String pageText(SinglePageActivity a) {
        // Returns the data last passed to loadDataWithBaseURL; throws NullPointerException if the
        // WebView has loaded nothing that way.
        return shadowOf(a.webViewFragment.getWebView()).getLastLoadDataWithBaseURL().data;
    }

    private static void back(SinglePageActivity a) {
        // A down and then an up event, like a real key press; the back handling is expected to act
        // on this pair.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static String lastOrviboLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Orvibo");
        // The newest entry under the tag; throws IndexOutOfBoundsException when nothing has been
        // logged under it.
        return logs.get(logs.size() - 1).msg;
    }

    // M20: the six buttons, each page with its type, title and (for the last three) the current device
    @Test
    public void extensionPageOpensTheSixWebPages() {
        pickDevice("s0");
        BaseActivity page = extensionPage();
        assertEquals("扩展页面", title(page));
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.common_layout) instanceof SinglePageFragment);
        int[] buttons = {R.id.btn_smarthome, R.id.btn_skillstore, R.id.btn_resource, R.id.btn_unicast,
                R.id.btn_order_center, R.id.btn_chat_flow};
        String[] titles = {"智能家居", "技能商店", "资源账号", "娱乐广场", "订单中心", "对话流H5页面"};
        WebType[] types = {WebType.SMARTHOME, WebType.SKILLSTORE, WebType.RESOURCE_ACCOUNT, WebType.UNICAST,
                WebType.ORDER_CENTER, WebType.CHAT_FLOW};
        // All six buttons are clicked on the same page, and each intent is taken from the queue
        // before the next click.
        for (int i = 0; i < 6; i++) {
            page.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(page).getNextStartedActivity();
            assertEquals(types[i], intent.getSerializableExtra(DemoConstant.TYPE));
            SinglePageActivity web = open(intent);
            assertEquals(titles[i], title(web));
            // The HTML is expected to carry the WebType name in an h1 element.
            assertTrue(pageText(web).contains("<h1>" + types[i] + "</h1>"));
            // Only for i >= 3 (UNICAST, ORDER_CENTER, CHAT_FLOW) is the page expected to name the
            // current device s0.
            assertEquals(i >= 3, pageText(web).contains("s0"));
            back(web);
            assertTrue(web.isFinishing());
        }
    }

    // M20 rules: no current device: unicast names none, chat flow warns and opens nothing
    @Test
    public void chatFlowNeedsCurrentDevice() {
        // pickDevice is not called here, so there is no current device; the unicast page still
        // opens but names none.
        assertTrue(pageText(webPage(R.id.btn_unicast)).contains("无设备"));
        BaseActivity page = extensionPage();
        page.findViewById(R.id.btn_chat_flow).performClick();
        assertEquals("请先选定当前设备", ShadowToast.getTextOfLatestToast());
        // null means the chat-flow button started no activity at all.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    // M20 rule: back steps through the page's history first, closes only when none is left
    @Test
    public void backGoesThroughHistoryFirst() {
        SinglePageActivity web = webPage(R.id.btn_skillstore);
        WebView view = web.webViewFragment.getWebView();
        // The shadow WebView keeps no history of its own, so the test pushes the entries around
        // the link tap.
        shadowOf(view).pushEntryToHistory("standin://page/1");
        // Calls the page's WebViewClient directly, as if the link were tapped; the client is
        // expected to load page 2's content itself.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "standin://page/2"); // tap the link
        shadowOf(view).pushEntryToHistory("standin://page/2");
        assertTrue(pageText(web).contains("page 2"));
        back(web);
        assertFalse(web.isFinishing());
        // The first back goes back in history exactly once instead of finishing.
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertEquals("standin://page/1", view.getUrl());
        // Only page 1 is left in the history, so this back closes the screen.
        back(web);
        assertTrue(web.isFinishing());
    }

    // M21: OrviboJsInterface, called by a page, reaches the Homemate device
    @Test
    public void orviboReachesTheDevice() {
        HomemateDevice device = new HomemateDevice("HM-1", "aa:bb").wifi("home", -40);
        // Registers this device so that the interface's connect call can reach it.
        HomemateDevice.place(device);
        OrviboJsInterface js = (OrviboJsInterface) shadowOf(webPage(R.id.btn_smarthome).webViewFragment.getWebView())
                .getJavascriptInterface("orvibo");
        js.getDeviceInfo("{\"cmd\":\"deviceInfo\"}");
        // Before homemateConnect there is no connection, so the request fails and "send fail" is
        // logged.
        assertEquals("send fail", lastOrviboLog());
        js.homemateConnect();
        assertEquals("手机连接设备热点建立tcp成功", lastOrviboLog());
        js.getDeviceInfo("{\"cmd\":\"deviceInfo\"}");
        assertTrue(lastOrviboLog().startsWith("receive data:") && lastOrviboLog().contains("HM-1"));
        js.getWifiList("{\"cmd\":\"wifiList\"}");
        assertTrue(lastOrviboLog().startsWith("receive data:") && lastOrviboLog().contains("\"home\""));
        js.setWifiPwd("{\"cmd\":\"setWifiPwd\",\"ssid\":\"home\",\"password\":\"pw\"}");
        assertTrue(lastOrviboLog().startsWith("receive data:") && lastOrviboLog().contains("\"status\":0"));
        // SetWifiPwd stores the password on the device itself.
        assertEquals("pw", device.routerPassword());
        js.homemateClose();
        assertEquals("手机连接设备热点tcp关闭", lastOrviboLog());
    }

    /** A page's BroadLink account action: the action name and its JSON from key/value pairs. */
    private JSONObject call(String action, String... kv) throws Exception {
        // Opening the resource page is what creates the interface, so it happens once per test, on
        // the first account action.
        if (mBroadLink == null) {
            mBroadLink = (WebViewFragment.BroadLinkJsInterface) shadowOf(webPage(R.id.btn_resource)
                    .webViewFragment.getWebView()).getJavascriptInterface("broadlink");
        }
        JSONObject in = new JSONObject();
        // kv holds keys and values in turn; an odd length throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < kv.length; i += 2) {
            in.put(kv[i], kv[i + 1]);
        }
        // The interface returns its reply as a JSON string, which is parsed here.
        return new JSONObject(mBroadLink.broadlink(action, in.toString()));
    }

    private JSONObject sendCode(String phone, String use) throws Exception {
        return call("SendVerificationCode", "phone", phone, "countryCode", "86", "use", use);
    }

    // M21: AccountActionHandler, called by a page, reaches the account service
    @Test
    public void broadLinkAccountActions() throws Exception {
        assertEquals(0, sendCode("138", "regist").getInt("status"));
        // BLAccount.lastCode reads the code from the preceding SendVerificationCode for this
        // phone, so sendCode must run first.
        String userId = call("Regist", "phone", "138", "countryCode", "86", "password", "pw1", "nickname", "Ann",
                "icon", "ann.png", "vcode", BLAccount.lastCode("138")).getString("userId");
        JSONObject login = call("LoginWithPassword", "username", "138", "password", "pw1");
        assertEquals(0, login.getInt("status"));
        assertEquals(userId, login.getString("userId"));
        // The session is used later as the access token for the "broadlink" companyId.
        String session = login.getString("loginSession");
        JSONObject info = call("GetUserInfo", "userId", userId);
        assertEquals("Ann", info.getString("nickname"));
        assertEquals("ann.png", info.getString("icon"));
        // ModifyPassword names no user, so it depends on the password login just made.
        assertEquals(0, call("ModifyPassword", "oldPassword", "pw1", "newPassword", "pw2").getInt("status"));
        assertEquals(0, call("LoginWithPassword", "username", "138", "password", "pw2").getInt("status"));
        sendCode("138", "resetPassword");
        assertEquals(0, call("ResetPassword", "phone", "138", "vcode", BLAccount.lastCode("138"),
                "newPassword", "pw3").getInt("status"));
        assertEquals(0, call("LoginWithPassword", "username", "138", "password", "pw3").getInt("status"));
        sendCode("138", "login");
        assertEquals(userId, call("LoginWithVerificationCode", "phone", "138", "countryCode", "86",
                "vcode", BLAccount.lastCode("138")).getString("userId"));
        // With companyId "broadlink", the login session signs in the existing user; another
        // company with its own accountId creates a separate user.
        assertEquals(userId, call("LoginWithOauth", "companyId", "broadlink", "accessToken", session)
                .getString("userId"));
        String other = call("LoginWithOauth", "companyId", "acme", "accountId", "u1", "accessToken", "t",
                "nickName", "Bob", "iconUrl", "bob.png").getString("userId");
        assertNotEquals(userId, other);
        assertEquals("Bob", call("GetUserInfo", "userId", other).getString("nickname"));
    }

    // M21 rules: wrong password / code fail with a message, a later right one works; -3002 and -3007
    @Test
    public void broadLinkErrors() throws Exception {
        sendCode("139", "regist");
        // "x" is a wrong code; countryCode is left out of this request and of the retry.
        JSONObject bad = call("Regist", "phone", "139", "password", "pw", "vcode", "x");
        assertNotEquals(0, bad.getInt("status"));
        assertFalse(bad.getString("msg").isEmpty());
        assertEquals(0, call("Regist", "phone", "139", "password", "pw", "vcode", BLAccount.lastCode("139"))
                .getInt("status"));
        bad = call("LoginWithPassword", "username", "139", "password", "nope");
        assertNotEquals(0, bad.getInt("status"));
        assertFalse(bad.getString("msg").isEmpty());
        assertEquals(0, call("LoginWithPassword", "username", "139", "password", "pw").getInt("status"));
        // The tests expect the same -3002 status for an empty companyId and, in the next two
        // lines, for an empty or unlisted use.
        assertEquals(-3002, call("LoginWithOauth", "companyId", "", "accessToken", "t").getInt("status"));
        assertEquals(-3002, sendCode("139", "").getInt("status"));
        assertEquals(-3002, sendCode("139", "other").getInt("status"));
        // Logout is expected to return -3007 even right after a successful password login.
        assertEquals(-3007, call("Logout").getInt("status"));
    }
}
