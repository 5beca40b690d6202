// Stand-in for the smart-speaker SDK's Wi-Fi set-up progress states.
package com.baidu.duer.smartmate.duerlink.config;

public enum DuerlinkConfigState {
    WIFI_CONFIGURED, FOUND_TARGET_DEVICE, CONNECTED_TO_TARGET_AP
}
