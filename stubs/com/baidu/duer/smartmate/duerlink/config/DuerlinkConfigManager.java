// Stand-in for the smart-speaker SDK's Wi-Fi set-up: hands a home network's name and password to a stand-in
// Speaker in BLE or soft-AP set-up mode; it joins the network only when the password is that network's.
package com.baidu.duer.smartmate.duerlink.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.duerlink.bean.DuerBleDevice;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.standin.Home;
import com.baidu.duer.smartmate.standin.Speaker;

import java.util.function.Predicate;

public class DuerlinkConfigManager {
    /** How long the search for a speaker that is not in set-up mode lasts before it fails. */
    private static final long SEARCH_MS = 60 * 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public DuerlinkConfigManager(Context context) {
    }

    public void startConfig(DuerBleDevice device, String ssid, String pwd, IDuerlinkConfigListener listener) {
        config(s -> s.setup == Speaker.Setup.BLE && s.bleName.equals(device.getBleDeviceName()), ssid, pwd, listener);
    }

    public void startConfig(DuerApDevice device, String ssid, String pwd, IDuerlinkConfigListener listener) {
        config(s -> s.setup == Speaker.Setup.SOFT_AP && s.apSsid.equals(device.getSsid()), ssid, pwd, listener);
    }

    public void stopConfig() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private void config(Predicate<Speaker> target, String ssid, String pwd, IDuerlinkConfigListener l) {
        stopConfig();
        mHandler.postDelayed(() -> l.onStateChanged(DuerlinkConfigState.WIFI_CONFIGURED), 500);
        mHandler.postDelayed(() -> {
            Speaker s = Home.speakers.stream().filter(target).findFirst().orElse(null);
            if (s == null) {
                mHandler.postDelayed(() -> l.onFail(DuerlinkError.DEVICE_NOT_FOUND), SEARCH_MS);
                return;
            }
            l.onStateChanged(DuerlinkConfigState.FOUND_TARGET_DEVICE);
            mHandler.postDelayed(() -> l.onStateChanged(DuerlinkConfigState.CONNECTED_TO_TARGET_AP), 500);
            mHandler.postDelayed(() -> {
                if (pwd.equals(Home.networks.get(ssid))) {
                    s.join(ssid);
                    l.onSuccess(new DuerDevice(s));
                } else {
                    l.onFail(DuerlinkError.CONFIG_FAIL);
                }
            }, 1500);
        }, 1000);
    }
}
