// Stand-in for the smart-speaker SDK's render-player info: the current song (plain fields, printed as JSON).
package com.baidu.duer.smartmate.proxy.bean;

public class RenderPlayerMessage {
    private final String token, title, artist;

    public RenderPlayerMessage(String token, String title, String artist) {
        this.token = token;
        this.title = title;
        this.artist = artist;
    }

    public String getToken() {
        return token;
    }
}
