// Stand-in for the smart-speaker SDK's web page types.
package com.baidu.duer.smartmate.out;

public enum WebType {
    SMARTHOME, SKILLSTORE, RESOURCE_ACCOUNT, UNICAST, ORDER_CENTER, CHAT_FLOW
}
