// Stand-in for the smart-speaker SDK's standard card (title, content).
package com.baidu.duer.smartmate.protocol.dlp.bean.screen;

public class StandardCardPayload extends RenderPayload {
    private final String title, content;

    public StandardCardPayload(String title, String content) {
        super(RenderType.STANDARD_CARD);
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
