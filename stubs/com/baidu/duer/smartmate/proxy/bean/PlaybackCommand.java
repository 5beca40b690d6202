// Stand-in for the smart-speaker SDK's playback commands that need no player token.
package com.baidu.duer.smartmate.proxy.bean;

public enum PlaybackCommand {
    PLAY, STOP, PREVIOUS, NEXT
}
