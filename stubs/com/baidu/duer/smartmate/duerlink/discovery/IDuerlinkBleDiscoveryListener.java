// Stand-in for the smart-speaker SDK's BLE discovery listener.
package com.baidu.duer.smartmate.duerlink.discovery;

import com.baidu.duer.smartmate.duerlink.bean.DuerBleDevice;

import java.util.List;

public interface IDuerlinkBleDiscoveryListener {
    void onDiscovery(DuerBleDevice device);
    void onDiscoveryComplete(List<DuerBleDevice> devices);
    void onDiscoveryFail(DuerlinkBleDiscoveryError error);
}
