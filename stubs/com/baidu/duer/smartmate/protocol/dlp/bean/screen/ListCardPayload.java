// Stand-in for the smart-speaker SDK's list card.
package com.baidu.duer.smartmate.protocol.dlp.bean.screen;

import java.util.List;

public class ListCardPayload extends RenderPayload {
    private final String title;
    private final List<String> items;

    public ListCardPayload(String title, List<String> items) {
        super(RenderType.LIST_CARD);
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }
}
