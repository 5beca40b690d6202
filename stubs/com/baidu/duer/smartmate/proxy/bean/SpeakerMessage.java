// Stand-in for the smart-speaker SDK's speaker status message (plain fields, printed as JSON).
package com.baidu.duer.smartmate.proxy.bean;

public class SpeakerMessage {
    private final int volume;
    private final boolean mute;

    public SpeakerMessage(int volume, boolean mute) {
        this.volume = volume;
        this.mute = mute;
    }
}
