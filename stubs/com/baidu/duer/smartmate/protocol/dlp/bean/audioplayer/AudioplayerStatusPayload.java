// Stand-in for the smart-speaker SDK's audio player status (plain fields, printed as JSON).
package com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer;

public class AudioplayerStatusPayload {
    private final String token, playerActivity;

    public AudioplayerStatusPayload(String token, String playerActivity) {
        this.token = token;
        this.playerActivity = playerActivity;
    }

    public String getToken() {
        return token;
    }
}
