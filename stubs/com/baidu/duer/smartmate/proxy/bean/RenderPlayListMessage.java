// Stand-in for the smart-speaker SDK's playlist message (plain fields, printed as JSON).
package com.baidu.duer.smartmate.proxy.bean;

import com.baidu.duer.smartmate.standin.Speaker;

import java.util.List;

public class RenderPlayListMessage {
    private final String token;
    private final List<Speaker.Song> items;

    public RenderPlayListMessage(String token, List<Speaker.Song> items) {
        this.token = token;
        this.items = items;
    }
}
