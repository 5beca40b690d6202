// Stand-in for the smart-speaker SDK's soft-AP discovery listener.
package com.baidu.duer.smartmate.duerlink.discovery;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;

import java.util.List;

public interface IDuerlinkApDiscoveryListener {
    void onDiscovery(DuerApDevice device);
    void onDiscoveryComplete(List<DuerApDevice> devices);
    void onDiscoveryFail(DuerlinkApDiscoveryError error);
}
