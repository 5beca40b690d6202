// Stand-in for the smart-speaker SDK's text card.
package com.baidu.duer.smartmate.protocol.dlp.bean.screen;

public class TextCardPayload extends RenderPayload {
    private final String content;

    public TextCardPayload(String content) {
        super(RenderType.TEXT_CARD);
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
