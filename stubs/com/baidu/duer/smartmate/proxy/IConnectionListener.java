// Stand-in for the smart-speaker SDK's device connection listener.
package com.baidu.duer.smartmate.proxy;

public interface IConnectionListener {
    void onConnected();
    void onLocalConnected();
    void onConnectionFailed();
    void onDisconnected();
}
