// Stand-in for the smart-speaker SDK's BLE discovery error (the stand-in never reports one).
package com.baidu.duer.smartmate.duerlink.discovery;

public enum DuerlinkBleDiscoveryError {
    BLUETOOTH_DISABLED
}
