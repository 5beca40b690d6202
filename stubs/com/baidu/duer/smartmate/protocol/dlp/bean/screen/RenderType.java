// Stand-in for the smart-speaker SDK's render payload types (WEATHER stands for a card the demo has no branch for).
package com.baidu.duer.smartmate.protocol.dlp.bean.screen;

public enum RenderType {
    VOICE_INPUT_TEXT, TEXT_CARD, STANDARD_CARD, LIST_CARD, IMAGE_LIST_CARD, WEATHER
}
