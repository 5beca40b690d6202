// Stand-in for the smart-speaker SDK's set-up, pairing and connection errors.
package com.baidu.duer.smartmate.duerlink.bean;

public enum DuerlinkError {
    CONFIG_FAIL, DEVICE_NOT_FOUND, OAUTH_FAIL, DLP_CONNECT_FAIL
}
