// Stand-in for the smart-speaker SDK's playback state change (plain fields).
package com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer;

public class PlaybackInfoPayload {
    private final String token, playerActivity;

    public PlaybackInfoPayload(String token, String playerActivity) {
        this.token = token;
        this.playerActivity = playerActivity;
    }
}
