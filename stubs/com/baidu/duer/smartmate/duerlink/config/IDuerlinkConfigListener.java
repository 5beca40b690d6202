// Stand-in for the smart-speaker SDK's Wi-Fi set-up listener.
package com.baidu.duer.smartmate.duerlink.config;

import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.out.DuerDevice;

public interface IDuerlinkConfigListener {
    void onSuccess(DuerDevice device);
    void onFail(DuerlinkError error);
    void onStateChanged(DuerlinkConfigState state);
}
