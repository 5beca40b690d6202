// Stand-in for a smart speaker (what the SDK talks to): its set-up mode, the network it joined, the account it is
// bound to, and what the demo screens read and change. A run sets the fields or calls the helpers below, and acts at
// the speaker as a user would (hear, ringAlert).
package com.baidu.duer.smartmate.standin;

import com.baidu.duer.smartmate.protocol.dlp.bean.screen.RenderPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.tts.TTSInfoPayload;
import com.baidu.duer.smartmate.proxy.bean.AlertMessage;
import com.baidu.duer.smartmate.proxy.controller.ControllerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Speaker {
    public enum Setup { BLE, SOFT_AP, NONE }

    public static class Song {
        public final String token, title, artist;

        public Song(String token, String title, String artist) {
            this.token = token;
            this.title = title;
            this.artist = artist;
        }
    }

    public final String id;
    public String bleName, apSsid, name;
    public Setup setup;
    /** The home network joined, the bound account (null: none); whether it is on the LAN now. */
    public String network, account;
    /** How the account was granted: "privilege", "code" or "device_code". */
    public String grant;
    public boolean online, muted, verified;
    public int volume = 30;
    public final Map<String, AlertMessage.Alert> alerts = new LinkedHashMap<>();
    public final List<Song> songs = new ArrayList<>();
    public int current;
    /** IDLE, PLAYING, PAUSED or STOPPED. */
    public String playerActivity = "IDLE";
    public TTSInfoPayload tts = new TTSInfoPayload("female", 5, 5);
    public double longitude, latitude;
    /** Query -> the card the speaker answers with (others get a text card). */
    public final Map<String, RenderPayload> answers = new HashMap<>();
    /** Third-party data -> the reply to it; and all third-party data received. */
    public final Map<String, String> replies = new HashMap<>();
    public final List<String> received = new ArrayList<>();
    public String thirdPartyKey;
    /** The phone's link to this speaker (what DuerDevice.getControllerManager returns). */
    public final ControllerManager link = new ControllerManager(this);

    public Speaker(String id, String bleName, String apSsid, Setup setup) {
        this.id = id;
        this.bleName = bleName;
        this.apSsid = apSsid;
        this.setup = setup;
        name = id;
    }

    /** Joins a home network and comes online on the LAN, leaving set-up mode. */
    public Speaker join(String ssid) {
        network = ssid;
        online = true;
        setup = Setup.NONE;
        return this;
    }

    public Speaker addAlert(String token, String type, String scheduledTime) {
        alerts.put(token, new AlertMessage.Alert(token, type, scheduledTime));
        return this;
    }

    public Speaker addSong(String token, String title, String artist) {
        songs.add(new Song(token, title, artist));
        return this;
    }

    /** Binds to an account: null when done, else why not. */
    public String bind(String user) {
        if (user == null) return "not logged in";
        if (account != null && !account.equals(user)) return "bound to another account";
        account = user;
        return null;
    }

    /** A user speaks a query to the speaker; it sends the text and its answer to the phone. */
    public void hear(String query) {
        link.sendTextQuery(query);
    }

    /** One of its alerts rings; it sends that alert to the phone to render. */
    public void ringAlert(String token) {
        link.ringAlert(token);
    }
}
