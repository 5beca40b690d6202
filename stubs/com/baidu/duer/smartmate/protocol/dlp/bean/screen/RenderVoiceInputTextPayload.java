// Stand-in for the smart-speaker SDK's recognised query text.
package com.baidu.duer.smartmate.protocol.dlp.bean.screen;

public class RenderVoiceInputTextPayload extends RenderPayload {
    private final String type, text;

    public RenderVoiceInputTextPayload(String type, String text) {
        super(RenderType.VOICE_INPUT_TEXT);
        this.type = type;
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
