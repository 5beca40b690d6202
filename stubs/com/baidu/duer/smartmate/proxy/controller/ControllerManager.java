// Stand-in for the smart-speaker SDK's ControllerManager: the phone's link to one stand-in Speaker. A command
// reaches the speaker on the main looper only while it is online; the speaker acts on its own state and answers the
// observers registered at that moment.
package com.baidu.duer.smartmate.proxy.controller;

import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer.AudioplayerStatusPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer.PlaybackInfoPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.deviceinfo.DeviceInfoPayLoad;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.ButtonClicked;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.RenderPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.RenderVoiceInputTextPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.TextCardPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.tts.TTSInfoPayload;
import com.baidu.duer.smartmate.proxy.bean.AlertMessage;
import com.baidu.duer.smartmate.proxy.bean.AuthenticationMessage;
import com.baidu.duer.smartmate.proxy.bean.PlaybackCommand;
import com.baidu.duer.smartmate.proxy.bean.RenderPlayListMessage;
import com.baidu.duer.smartmate.proxy.bean.RenderPlayerMessage;
import com.baidu.duer.smartmate.proxy.bean.SpeakerMessage;
import com.baidu.duer.smartmate.standin.SignIn;
import com.baidu.duer.smartmate.standin.Speaker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ControllerManager {
    private final Speaker s;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<DCSDataObserver<SpeakerMessage>> mSpeaker = new ArrayList<>();
    private final List<DCSDataObserver<AlertMessage>> mAlert = new ArrayList<>(), mRenderAlert = new ArrayList<>();
    private final List<DCSRenderPlayerObserver> mPlayer = new ArrayList<>();
    private final List<DCSDataObserver<RenderPlayListMessage>> mPlayList = new ArrayList<>();
    private final List<DCSDataObserver<DeviceInfoPayLoad>> mDeviceInfo = new ArrayList<>();
    private final List<AuthenticationObserver> mAuth = new ArrayList<>();
    private final List<DCSDataObserver<RenderPayload>> mRender = new ArrayList<>();
    private final List<DCSDataObserver<TTSInfoPayload>> mTts = new ArrayList<>();
    private final List<DCSDataObserver<String>> mThirdParty = new ArrayList<>(), mLocation = new ArrayList<>();

    public ControllerManager(Speaker speaker) {
        s = speaker;
    }

    private void at(Runnable r) {
        mHandler.post(() -> {
            if (s.online) r.run();
        });
    }

    private static <T> void send(List<? extends DCSDataObserver<T>> to, String event, T data) {
        for (DCSDataObserver<T> o : new ArrayList<>(to)) o.onDataChanaged(event, data);
    }

    public void registerSpeakerObserver(DCSDataObserver<SpeakerMessage> o) { mSpeaker.add(o); }
    public void unregisterSpeakerObserver(DCSDataObserver<SpeakerMessage> o) { mSpeaker.remove(o); }

    public void getSpeakerStatus() {
        at(() -> volume(s.volume));
    }

    public void setSpeakerMute(boolean mute) {
        at(() -> {
            s.muted = mute;
            volume(s.volume);
        });
    }

    public void setAdjustVolume(int step) {
        at(() -> volume(s.volume + step));
    }

    public void setVolume(int volume) {
        at(() -> volume(volume));
    }

    private void volume(int v) {
        s.volume = Math.max(0, Math.min(100, v));
        send(mSpeaker, "SpeakerStatus", new SpeakerMessage(s.volume, s.muted));
    }

    public void registerAlertObserver(DCSDataObserver<AlertMessage> o) { mAlert.add(o); }
    public void unregisterAlertObserver(DCSDataObserver<AlertMessage> o) { mAlert.remove(o); }
    public void registerRenderAlertObserver(DCSDataObserver<AlertMessage> o) { mRenderAlert.add(o); }
    public void unregisterRenderAlertObserver(DCSDataObserver<AlertMessage> o) { mRenderAlert.remove(o); }

    public void getAlertStatus() {
        at(this::alertStatus);
    }

    public void deleteAlert(String token) {
        at(() -> {
            s.alerts.remove(token);
            alertStatus();
        });
    }

    private void alertStatus() {
        send(mAlert, "AlertStatus", new AlertMessage(new ArrayList<>(s.alerts.values()), null));
    }

    /** Not an SDK call: how the stand-in Speaker sends a ringing alert (Speaker.ringAlert). */
    public void ringAlert(String token) {
        at(() -> {
            if (s.alerts.containsKey(token)) send(mRenderAlert, "AlertStarted",
                    new AlertMessage(Collections.singletonList(s.alerts.get(token)), token));
        });
    }

    public void registerAudioPlayerObserver(DCSRenderPlayerObserver o) { mPlayer.add(o); }
    public void unregisterAudioPlayerObserver(DCSRenderPlayerObserver o) { mPlayer.remove(o); }
    public void registerPlayListObserver(DCSDataObserver<RenderPlayListMessage> o) { mPlayList.add(o); }
    public void unregisterPlayListObserver(DCSDataObserver<RenderPlayListMessage> o) { mPlayList.remove(o); }

    private Speaker.Song song() {
        return s.songs.isEmpty() ? null : s.songs.get(s.current);
    }

    private String token() {
        return song() == null ? null : song().token;
    }

    public void getAudioPlayerStatus() {
        at(() -> send(mPlayer, "PlayerStatus", new AudioplayerStatusPayload(token(), s.playerActivity)));
    }

    public void getRenderPlayerInfoStatus() {
        at(this::renderPlayerInfo);
    }

    private void renderPlayerInfo() {
        Speaker.Song g = song();
        RenderPlayerMessage m = g == null ? null : new RenderPlayerMessage(g.token, g.title, g.artist);
        for (DCSRenderPlayerObserver o : new ArrayList<>(mPlayer)) o.onRenderPlayInfoDataChanged("RenderPlayerInfo", m);
    }

    public void btnClickedCommand(ButtonClicked button, String token) {
        at(() -> {
            if (s.songs.isEmpty() || !token().equals(token)) return;
            if (button == ButtonClicked.PREVIOUS) move(-1);
            else if (button == ButtonClicked.NEXT) move(1);
            else if (button == ButtonClicked.SHOW_PLAYLIST)
                send(mPlayList, "RenderPlayList", new RenderPlayListMessage(token, new ArrayList<>(s.songs)));
            else if ("PLAYING".equals(s.playerActivity)) play("PAUSED", "PlaybackPaused");
            else play("PLAYING", "PlaybackStarted");
        });
    }

    public void playbackControllerCommand(PlaybackCommand command) {
        at(() -> {
            if (s.songs.isEmpty()) return;
            if (command == PlaybackCommand.PLAY) play("PLAYING", "PlaybackStarted");
            else if (command == PlaybackCommand.STOP) play("STOPPED", "PlaybackStopped");
            else move(command == PlaybackCommand.NEXT ? 1 : -1);
        });
    }

    private void move(int step) {
        s.current = Math.floorMod(s.current + step, s.songs.size());
        renderPlayerInfo();
        play("PLAYING", "PlaybackStarted");
    }

    private void play(String activity, String event) {
        s.playerActivity = activity;
        PlaybackInfoPayload p = new PlaybackInfoPayload(token(), activity);
        for (DCSRenderPlayerObserver o : new ArrayList<>(mPlayer)) o.onPlaybackInfoDataChanged(event, p);
    }

    public void registerDeviceInfoObserver(DCSDataObserver<DeviceInfoPayLoad> o) { mDeviceInfo.add(o); }
    public void unregisterDeviceInfoObserver(DCSDataObserver<DeviceInfoPayLoad> o) { mDeviceInfo.remove(o); }

    public void getDeviceInfoStatus() {
        at(() -> send(mDeviceInfo, "DeviceInfo", new DeviceInfoPayLoad(s.id, s.name, s.network, s.account)));
    }

    public void registerAuthenticationObserver(AuthenticationObserver o) { mAuth.add(o); }
    public void unregisterAuthenticationObserver(AuthenticationObserver o) { mAuth.remove(o); }

    /** The route of DuerDevice.verifyUser: verified when the speaker is bound to the signed-in account. */
    public void verifyUser() {
        at(() -> authentication("VerifyUser", s.account != null && s.account.equals(SignIn.currentUser())));
    }

    public void passportPair() {
        at(() -> authentication("PassportPair", s.bind(SignIn.currentUser()) == null));
    }

    public void thirdPartyPair(String key) {
        at(() -> {
            boolean ok = key != null && !key.isEmpty();
            if (ok) s.thirdPartyKey = key;
            authentication("ThirdPartyPair", ok);
        });
    }

    private void authentication(String event, boolean ok) {
        send(mAuth, event, new AuthenticationMessage(event, ok, SignIn.currentUser()));
    }

    public void setVerifySucc(boolean verified) {
        s.verified = verified;
    }

    public void registerRenderObserver(DCSDataObserver<RenderPayload> o) { mRender.add(o); }
    public void unregisterRenderObserver(DCSDataObserver<RenderPayload> o) { mRender.remove(o); }

    /** The speaker handles the text as if it heard it: it sends the text, then its answer card. */
    public void sendTextQuery(String text) {
        at(() -> {
            send(mRender, "RenderVoiceInputText", new RenderVoiceInputTextPayload("FINAL", text));
            send(mRender, "RenderCard", s.answers.getOrDefault(text, new TextCardPayload("No answer for: " + text)));
        });
    }

    public void registerTTSInfoObserver(DCSDataObserver<TTSInfoPayload> o) { mTts.add(o); }
    public void unregisterTTSInfoObserver(DCSDataObserver<TTSInfoPayload> o) { mTts.remove(o); }

    public void getTTSInfoStatus() {
        at(() -> send(mTts, "TTSInfo", copy(s.tts)));
    }

    public void updateTTSInfo(TTSInfoPayload info) {
        at(() -> {
            s.tts = copy(info);
            send(mTts, "TTSInfo", copy(info));
        });
    }

    private static TTSInfoPayload copy(TTSInfoPayload p) {
        return new Gson().fromJson(new Gson().toJson(p), TTSInfoPayload.class);
    }

    public void registerThirdPartyObserver(DCSDataObserver<String> o) { mThirdParty.add(o); }
    public void unregisterThirdPartyObserver(DCSDataObserver<String> o) { mThirdParty.remove(o); }

    /** The speaker keeps what it got and answers with its reply to it. */
    public void sendDataByThirdParty(String data) {
        at(() -> {
            s.received.add(data);
            send(mThirdParty, "ThirdPartyResponse", s.replies.getOrDefault(data, "received: " + data));
        });
    }

    public void registerLocationObserver(DCSDataObserver<String> o) { mLocation.add(o); }
    public void unregisterLocationObserver(DCSDataObserver<String> o) { mLocation.remove(o); }

    /** The speaker keeps the phone's location and reports its own back as JSON. */
    public void sendLocation(double longitude, double latitude) {
        at(() -> {
            s.longitude = longitude;
            s.latitude = latitude;
            send(mLocation, "Location", "{\"longitude\":" + longitude + ",\"latitude\":" + latitude + "}");
        });
    }
}
