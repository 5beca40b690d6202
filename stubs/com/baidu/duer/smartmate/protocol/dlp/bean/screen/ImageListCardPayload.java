// Stand-in for the smart-speaker SDK's image list card (image URLs).
package com.baidu.duer.smartmate.protocol.dlp.bean.screen;

import java.util.List;

public class ImageListCardPayload extends RenderPayload {
    private final List<String> images;

    public ImageListCardPayload(List<String> images) {
        super(RenderType.IMAGE_LIST_CARD);
        this.images = images;
    }
}
