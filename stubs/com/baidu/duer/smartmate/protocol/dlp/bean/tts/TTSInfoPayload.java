// Stand-in for the smart-speaker SDK's TTS info (plain fields; printed as JSON and read back from it).
package com.baidu.duer.smartmate.protocol.dlp.bean.tts;

public class TTSInfoPayload {
    private String voice;
    private int speed, pitch;

    public TTSInfoPayload(String voice, int speed, int pitch) {
        this.voice = voice;
        this.speed = speed;
        this.pitch = pitch;
    }
}
