// Stand-in for the smart-speaker SDK's LAN discovery listener.
package com.baidu.duer.smartmate.duerlink.discovery;

import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.out.DuerDevice;

import java.util.List;

public interface IDuerlinkLanDiscoveryListener {
    void onDiscovery(DuerDevice device);
    void onDiscoveryComplete(List<DuerDevice> devices);
    void onDiscoveryFail(DuerlinkError error);
}
