// Stand-in for the smart-speaker SDK's player buttons bound to a player token.
package com.baidu.duer.smartmate.protocol.dlp.bean.screen;

public enum ButtonClicked {
    PREVIOUS, NEXT, PLAY_PAUSE, SHOW_PLAYLIST
}
