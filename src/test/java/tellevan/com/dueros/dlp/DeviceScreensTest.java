/*
 * Tests eleven device screens reached from MainActivity. Each test runs against one Speaker that
 * has joined the "home" network and is set as the app's current DuerDevice. setUp clears Home,
 * SignIn and the static mateApp field of DemoApp, then builds that speaker and the main activity.
 * open runs a DemoIntent method on the main activity and builds the BaseActivity it started.
 * click, text and type then drive and read views of that screen, so open must run first in every
 * test. Assertions compare what the screen shows with the fields the Speaker holds.
 */
package tellevan.com.dueros.dlp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.ImageListCardPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.ListCardPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.RenderPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.RenderType;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.StandardCardPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.TextCardPayload;
import com.baidu.duer.smartmate.proxy.controller.ControllerManager;
import com.baidu.duer.smartmate.standin.Home;
import com.baidu.duer.smartmate.standin.SignIn;
import com.baidu.duer.smartmate.standin.Speaker;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

import tellevan.com.dueros.DemoApp;
import tellevan.com.dueros.DemoIntent;
import tellevan.com.dueros.MainActivity;
import tellevan.com.dueros.base.BaseActivity;
import tellevan.com.matedemo.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M9–M19: the device screens of the function list, each on the current speaker. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    /**
     * The Speaker built in setUp; tests set its fields before opening a screen and read them
     * afterwards to see what the screen sent.
     */
    private Speaker speaker;
    private MainActivity main;
    /**
     * Controller of the screen built by the latest open call; click, text and type all read it,
     * and each open replaces it.
     */
    private ActivityController<BaseActivity> screen;

    @Before
    public void setUp() throws Exception {
        // Home and SignIn are reset through static calls, so speakers, networks and sign-in left
        // by an earlier test do not carry into this one.
        Home.reset();
        SignIn.reset();
        // The static mateApp field of DemoApp is set to null by reflection before getInstance is
        // called below, so no value from an earlier test is left in it.
        Field app = DemoApp.class.getDeclaredField("mateApp");
        app.setAccessible(true);
        app.set(null, null);
        Home.addNetwork("home", "12345678");
        // The speaker joins "home", the network added on the line above, and is then listed in
        // Home.speakers and wrapped as the current device.
        speaker = new Speaker("s1", "b1", "a1", Speaker.Setup.NONE).join("home");
        Home.speakers.add(speaker);
        DemoApp.getInstance().setCurrentDevice(new DuerDevice(speaker));
        // setupActivity takes MainActivity through create, start and resume; open uses it as the
        // screen the demos start from.
        main = Robolectric.setupActivity(MainActivity.class);
    }

    /** Opens a demo as the function list does: DemoIntent from the main screen, then the BaseActivity it starts. */
    private Activity open(BiConsumer<MainActivity, String> demo) {
        // The DemoIntent method starts an activity from main; getNextStartedActivity takes that
        // intent off the shadow's queue.
        demo.accept(main, "demo");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup() creates, starts and resumes the BaseActivity with the captured intent, as if the
        // system had launched it.
        screen = Robolectric.buildActivity(BaseActivity.class, intent).setup();
        return screen.get();
    }

    private String click(int id) {
        screen.get().findViewById(id).performClick();
        // Runs tasks posted to the main looper, so replies the screen posts back reach its views
        // before they are read.
        ShadowLooper.idleMainLooper();
        // Returns the edittext's content, or null on screens without that view; tests on such
        // screens ignore the return value and read other views with text.
        return screen.get().findViewById(R.id.edittext) == null ? null : text(R.id.edittext);
    }

    private String text(int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    private void type(int id, String s) {
        ((TextView) screen.get().findViewById(id)).setText(s);
    }

    /**
     * Checks each part as a substring and names both the text and the absent part in the failure
     * message; with no parts it checks nothing.
     */
    private static void has(String text, String... parts) {
        for (String p : parts) assertTrue(text + " lacks " + p, text.contains(p));
    }

    @Test
    public void speakerDemoShowsEachChange() {
        open(DemoIntent::intentToSpeakerDemo);
        // A fresh Speaker reports volume 30, unmuted. One plus gives 40 and two minus steps give
        // 20, so each step changes the volume by 10.
        has(click(R.id.getstatus), "\"volume\": 30", "\"mute\": false");
        click(R.id.mute);
        has(click(R.id.getstatus), "\"volume\": 30", "\"mute\": true");
        click(R.id.cancel_mute);
        has(click(R.id.getstatus), "\"mute\": false");
        click(R.id.setAdjustVolume_plus);
        has(click(R.id.getstatus), "\"volume\": 40");
        click(R.id.setAdjustVolume_sub);
        click(R.id.setAdjustVolume_sub);
        has(click(R.id.getstatus), "\"volume\": 20");
        // setVolume's own reply already shows 50, and speaker.volume confirms the value reached
        // the Speaker.
        has(click(R.id.setVolume), "\"volume\": 50");
        assertEquals(50, speaker.volume);
    }

    @Test
    public void volumeStaysWithin0To100() {
        // Traces the clamping: 95 plus 10 gives 100, not 105, and a further plus stays at 100; 5
        // minus 10 gives 0, not -5.
        speaker.volume = 95;
        open(DemoIntent::intentToSpeakerDemo);
        has(click(R.id.setAdjustVolume_plus), "\"volume\": 100");
        has(click(R.id.setAdjustVolume_plus), "\"volume\": 100");
        speaker.volume = 5;
        has(click(R.id.setAdjustVolume_sub), "\"volume\": 0");
        assertEquals(0, speaker.volume);
    }

    @Test
    public void alertDemoListsAndDeletesByToken() {
        // addAlert returns the speaker, so two alerts are added in one chain.
        speaker.addAlert("tok1", "ALARM", "07:00").addAlert("tok2", "TIMER", "08:00");
        open(DemoIntent::intentToAlertDemo);
        has(click(R.id.getstatus), "tok1", "tok2", "ALARM");
        type(R.id.delete_alert_token, "tok1");
        click(R.id.deleteAlert);
        String status = click(R.id.getstatus);
        has(status, "tok2");
        // Deleting by token "tok1" removes only that alert; "tok2" still appears in the status.
        assertFalse(status.contains("tok1"));
    }

    @Test
    public void alertDeleteRefusesEmptyAndKeepsAllForUnknownToken() {
        speaker.addAlert("tok1", "ALARM", "07:00");
        open(DemoIntent::intentToAlertDemo);
        // The edittext is filled first so the blank-token click can be shown to leave it
        // unchanged. A token of spaces counts as empty and only raises the toast.
        type(R.id.edittext, "unchanged");
        type(R.id.delete_alert_token, "   ");
        assertEquals("unchanged", click(R.id.deleteAlert));
        assertEquals("请输入要删除的alert的token值", ShadowToast.getTextOfLatestToast());
        // An unknown token still gets a reply that lists "tok1", and the speaker keeps its single
        // alert.
        type(R.id.delete_alert_token, "nope");
        has(click(R.id.deleteAlert), "tok1");
        assertEquals(1, speaker.alerts.size());
    }

    @Test
    public void renderAlertDemoShowsRingingAlert() {
        speaker.addAlert("tok1", "ALARM", "07:00");
        open(DemoIntent::intentToRenderAlertDemo);
        // The alert rings only after the screen has opened, so the screen's observer receives it;
        // idling delivers the posted update.
        speaker.ringAlert("tok1");
        ShadowLooper.idleMainLooper();
        has(text(R.id.text_view), "AlertStarted", "tok1", "07:00");
    }

    @Test
    public void locationDemoSendsPhoneLocationAndShowsSpeakers() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(116.25);
        here.setLatitude(39.5);
        open(DemoIntent::intentToLocationDemo);
        // The last known GPS location is set after the screen opens and before send, so the value
        // read is the one set here. The doubles are compared with delta 0 because they are passed
        // on unchanged.
        shadowOf((LocationManager) screen.get().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        click(R.id.send_btn);
        assertEquals(116.25, speaker.longitude, 0);
        assertEquals(39.5, speaker.latitude, 0);
        has(text(R.id.text_view), "116.25", "39.5");
    }

    @Test
    public void protocolDemoAnswersTypedQueryAsSpeech() {
        // The protocol screen uses the delete_alert_token field as its query input and the
        // deleteAlert button to send it.
        speaker.answers.put("天气", new TextCardPayload("晴天"));
        open(DemoIntent::intentToProtocolDemo);
        type(R.id.delete_alert_token, "天气");
        // The reply holds the query, its input type, and the answer's text and card type.
        has(click(R.id.deleteAlert), "天气", "VOICE_INPUT_TEXT", "晴天", "TEXT_CARD");
    }

    @Test
    public void audioPlayerDemoFollowsTheCurrentSong() {
        speaker.addSong("a", "Song A", "X").addSong("b", "Song B", "Y");
        open(DemoIntent::intentToAudioPlayerDemo);
        // Reading the status first gives the screen the current song's token; the token-gate test
        // shows that controls do nothing before this.
        click(R.id.getstatus);
        has(text(R.id.onDataChanaged), "\"token\": \"a\"", "IDLE");
        has(text(R.id.onRenderPlayInfoDataChanged), "\"token\": \"a\"", "Song A");
        click(R.id.next);
        has(text(R.id.onRenderPlayInfoDataChanged), "Song B");
        assertEquals("PlaybackStarted", text(R.id.onPlaybackChanaged));
        // After next starts playback, play reports a pause and the Speaker's state becomes PAUSED.
        click(R.id.play);
        assertEquals("PlaybackPaused", text(R.id.onPlaybackChanaged));
        assertEquals("PAUSED", speaker.playerActivity);
        click(R.id.stop);
        assertEquals("PLAYING", speaker.playerActivity);
        click(R.id.previous);
        has(text(R.id.onRenderPlayInfoDataChanged), "Song A");
        // previous goes back from index 1 to index 0, Song A.
        assertEquals(0, speaker.current);
        click(R.id.showList);
        has(text(R.id.onRenderPlayListDataChanged), "Song A", "Song B", "\"token\": \"a\"");
    }

    @Test
    public void audioPlayerTokenGateAndNoScreenCommands() {
        speaker.addSong("a", "Song A", "X").addSong("b", "Song B", "Y");
        open(DemoIntent::intentToAudioPlayerDemo);
        // With no status read first, each of the five controls is refused with one log entry under
        // tag AudioPlayerDemo. The player stays IDLE at index 0 and the list view stays empty.
        for (int id : new int[]{R.id.previous, R.id.play, R.id.stop, R.id.next, R.id.showList}) click(id);
        assertEquals(5, ShadowLog.getLogsForTag("AudioPlayerDemo").size());
        assertEquals("IDLE", speaker.playerActivity);
        assertEquals(0, speaker.current);
        assertEquals("", text(R.id.onRenderPlayListDataChanged));
        // The no_screen commands work without that token: start, stop, then next to index 1 and
        // previous back to 0.
        click(R.id.play_no_screen);
        assertEquals("PlaybackStarted", text(R.id.onPlaybackChanaged));
        click(R.id.stop_no_screen);
        assertEquals("PlaybackStopped", text(R.id.onPlaybackChanaged));
        assertEquals("STOPPED", speaker.playerActivity);
        click(R.id.next_no_screen);
        assertEquals(1, speaker.current);
        click(R.id.previous_no_screen);
        assertEquals(0, speaker.current);
    }

    @Test
    public void deviceInfoDemoNamesAndUnbindsTwice() throws Exception {
        // The user is signed in and bound first, so the status shows them as bindUser.
        SignIn.set("user");
        speaker.bind("user");
        open(DemoIntent::intentToDeviceInfoDemo);
        has(click(R.id.getstatus), "\"deviceName\": \"s1\"", "\"bindUser\": \"user\"");
        assertEquals("音箱名称：s1", getName());
        // setname answers with a success text, and reading the name again shows the new fixed
        // name.
        assertEquals("设置名字成功！！！！", click(R.id.setname));
        assertEquals("音箱名称：小度之家测试", getName());
        // The first unbind clears speaker.account; the second finds no bound account and reports
        // failure.
        assertEquals("解绑成功", click(R.id.unbind_button));
        assertNull(speaker.account);
        assertEquals("解绑失败", click(R.id.unbind_button));
    }

    /** The name is read on a worker thread and posted back: wait for it, then run the main looper. */
    private String getName() throws InterruptedException {
        type(R.id.edittext, "");
        click(R.id.getname);
        for (int i = 0; i < 500 && text(R.id.edittext).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return text(R.id.edittext);
    }

    @Test
    public void authenticationDemoPairsOnlyWhileSignedIn() {
        open(DemoIntent::intentToAuthenticationDemo);
        // While signed out, PassportPair fails and the speaker stays unbound.
        has(click(R.id.btn_bduss), "PassportPair", "\"verifySucc\": false");
        assertNull(speaker.account);
        SignIn.set("user");
        // Signed in but not yet paired, VerifyUser still fails; it succeeds only after
        // PassportPair has stored the account and set verified.
        has(click(R.id.btn_verify), "VerifyUser", "\"verifySucc\": false");
        has(click(R.id.btn_bduss), "PassportPair", "\"verifySucc\": true", "\"user\": \"user\"");
        assertEquals("user", speaker.account);
        assertTrue(speaker.verified);
        has(click(R.id.btn_verify), "VerifyUser", "\"verifySucc\": true");
        // Third-party pairing stores the fixed key shown in the next assertion on the Speaker.
        has(click(R.id.btn_thirdkey), "ThirdPartyPair", "\"verifySucc\": true");
        assertEquals("Your third login key", speaker.thirdPartyKey);
    }

    @Test
    public void speechAndCardDemoShowsEveryRenderType() {
        // q0 has no answer entry and gets the "No answer for" reply. q1 to q4 cover the standard,
        // list, image-list and plain render payloads.
        speaker.answers.put("q1", new StandardCardPayload("标题", "标准内容"));
        speaker.answers.put("q2", new ListCardPayload("列表标题", Arrays.asList("一", "二")));
        speaker.answers.put("q3", new ImageListCardPayload(Collections.singletonList("http://img/1.png")));
        speaker.answers.put("q4", new RenderPayload(RenderType.WEATHER));
        open(DemoIntent::intentToSpeechCardDemo);
        for (String q : new String[]{"q0", "q1", "q2", "q3", "q4"}) speaker.hear(q);
        ShadowLooper.idleMainLooper();
        String t = text(R.id.text_view);
        has(t, "query::(FINAL)q0", "response::\nNo answer for: q0", "query::(FINAL)q4", "标准内容", "列表标题",
                "http://img/1.png", "\"renderType\":\"WEATHER\"");
        // Splitting on the marker gives one piece more than its count when the text does not end
        // with it: five responses give six pieces, hence 5.
        assertEquals(5, t.split("response::").length - 1);
    }

    @Test
    public void ttsInfoDemoUpdatesWhatGetShows() {
        open(DemoIntent::intentToTTSInfoDemo);
        String json = click(R.id.getstatus);
        has(json, "\"voice\": \"female\"");
        // The JSON read from the screen is edited and sent back. Gson's compact output has no
        // space after the colon, so the check on speaker.tts uses that form.
        type(R.id.edittext, json.replace("female", "male"));
        click(R.id.updateTts);
        has(new Gson().toJson(speaker.tts), "\"voice\":\"male\"");
        type(R.id.edittext, "");
        // Empty input leaves the edittext unchanged and raises the empty-content toast, and so
        // does whitespace. Truncated JSON raises the format toast, and the final status still
        // shows "male", so none of these attempts changed the voice.
        assertEquals("", click(R.id.updateTts));
        assertEquals("内容不能为空，请先获取音色信息", ShadowToast.getTextOfLatestToast());
        type(R.id.edittext, "  ");
        click(R.id.updateTts);
        assertEquals("内容不能为空，请先获取音色信息", ShadowToast.getTextOfLatestToast());
        type(R.id.edittext, "{\"voice\": ");
        click(R.id.updateTts);
        assertEquals("内容格式错误", ShadowToast.getTextOfLatestToast());
        has(click(R.id.getstatus), "\"voice\": \"male\"");
    }

    @Test
    public void thirdPartyDemoSendsAndAppendsReplies() {
        speaker.replies.put("hello dueros", "hi phone");
        open(DemoIntent::intentToThirdPartDemo);
        click(R.id.send_btn);
        click(R.id.send_btn);
        // Each send sends the same message and each reply is appended with no separator, so the
        // two replies run together in the view.
        assertEquals(Arrays.asList("hello dueros", "hello dueros"), speaker.received);
        assertEquals("event:ThirdPartyResponse\nmessage:hi phoneevent:ThirdPartyResponse\nmessage:hi phone",
                text(R.id.text_view));
    }

    @Test
    public void everyScreenRemovesItsObserversWhenClosed() throws Exception {
        // Each of the eleven screens must add at least one observer while open and leave none once
        // destroyed.
        List<BiConsumer<MainActivity, String>> demos = Arrays.asList(DemoIntent::intentToSpeakerDemo,
                DemoIntent::intentToAlertDemo, DemoIntent::intentToRenderAlertDemo,
                DemoIntent::intentToAudioPlayerDemo, DemoIntent::intentToDeviceInfoDemo,
                DemoIntent::intentToLocationDemo, DemoIntent::intentToProtocolDemo,
                DemoIntent::intentToAuthenticationDemo, DemoIntent::intentToSpeechCardDemo,
                DemoIntent::intentToTTSInfoDemo, DemoIntent::intentToThirdPartDemo);
        for (BiConsumer<MainActivity, String> demo : demos) {
            open(demo);
            int registered = observers();
            // The screen is taken through pause, stop and destroy before counting, as when the
            // user leaves it.
            screen.pause().stop().destroy();
            assertTrue(registered > 0);
            assertEquals(0, observers());
        }
        // A speaker event after the speech screen is gone no longer reaches its text view.
        TextView view = (TextView) open(DemoIntent::intentToSpeechCardDemo).findViewById(R.id.text_view);
        screen.pause().stop().destroy();
        speaker.hear("q");
        ShadowLooper.idleMainLooper();
        assertEquals("", view.getText().toString());
    }

    /**
     * Sums the sizes of every List-typed field declared in ControllerManager, read from
     * speaker.link; fields of other types are skipped.
     */
    private int observers() throws IllegalAccessException {
        int n = 0;
        for (Field f : ControllerManager.class.getDeclaredFields()) {
            if (List.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                n += ((List<?>) f.get(speaker.link)).size();
            }
        }
        return n;
    }
}
