// Stand-in for the smart-speaker SDK's render payload: what a speaker sends for the phone to show (plain fields).
package com.baidu.duer.smartmate.protocol.dlp.bean.screen;

import com.google.gson.Gson;

public class RenderPayload {
    private final RenderType renderType;

    public RenderPayload(RenderType renderType) {
        this.renderType = renderType;
    }

    public RenderType getRenderType() {
        return renderType;
    }

    public String getJson() {
        return new Gson().toJson(this);
    }
}
