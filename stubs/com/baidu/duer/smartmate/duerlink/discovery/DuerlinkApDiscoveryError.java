// Stand-in for the smart-speaker SDK's soft-AP discovery error (the stand-in never reports one).
package com.baidu.duer.smartmate.duerlink.discovery;

public enum DuerlinkApDiscoveryError {
    WIFI_DISABLED
}
