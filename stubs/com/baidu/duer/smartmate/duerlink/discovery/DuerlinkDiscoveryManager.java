// Stand-in for the smart-speaker SDK's discovery: reads the stand-in Home. BLE finds speakers in BLE set-up mode,
// soft-AP finds speakers in soft-AP mode and the home networks, LAN finds speakers online. Found devices are
// reported halfway through a round, the round completes at its end; all on the main looper.
package com.baidu.duer.smartmate.duerlink.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.duerlink.bean.DuerBleDevice;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.standin.Home;
import com.baidu.duer.smartmate.standin.Speaker;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class DuerlinkDiscoveryManager {
    private static final long ROUND_MS = 2000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Object mBle = new Object(), mAp = new Object(), mLan = new Object();

    public DuerlinkDiscoveryManager(Context context) {
    }

    public void startBleDiscovery(IDuerlinkBleDiscoveryListener l) {
        round(mBle, ROUND_MS, () -> {
            List<DuerBleDevice> found = new ArrayList<>();
            for (Speaker s : Home.speakers) {
                if (s.setup == Speaker.Setup.BLE) found.add(new DuerBleDevice(s.bleName));
            }
            return found;
        }, l::onDiscovery, l::onDiscoveryComplete);
    }

    public void stopBleDiscovery() {
        mHandler.removeCallbacksAndMessages(mBle);
    }

    public void startApDiscovery(IDuerlinkApDiscoveryListener l) {
        round(mAp, ROUND_MS, () -> {
            List<DuerApDevice> found = new ArrayList<>();
            for (Speaker s : Home.speakers) {
                if (s.setup == Speaker.Setup.SOFT_AP) found.add(ap(s.apSsid));
            }
            for (String ssid : Home.networks.keySet()) found.add(ap(ssid));
            return found;
        }, l::onDiscovery, l::onDiscoveryComplete);
    }

    public void stopApDiscovery() {
        mHandler.removeCallbacksAndMessages(mAp);
    }

    public void startLanDiscovery(IDuerlinkLanDiscoveryListener l) {
        startLanDiscovery(ROUND_MS, l);
    }

    public void startLanDiscovery(long ms, IDuerlinkLanDiscoveryListener l) {
        round(mLan, ms, () -> {
            List<DuerDevice> found = new ArrayList<>();
            for (Speaker s : Home.speakers) {
                if (s.online && s.network != null) found.add(new DuerDevice(s));
            }
            return found;
        }, l::onDiscovery, l::onDiscoveryComplete);
    }

    public void stopLanDiscovery() {
        mHandler.removeCallbacksAndMessages(mLan);
    }

    private <T> void round(Object token, long ms, Supplier<List<T>> find, Consumer<T> each, Consumer<List<T>> done) {
        mHandler.removeCallbacksAndMessages(token);
        mHandler.postDelayed(() -> {
            List<T> found = find.get();
            mHandler.postDelayed(() -> done.accept(found), token, ms - ms / 2);
            found.forEach(each);
        }, token, ms / 2);
    }

    /** An AP as a scan sees it; its BSSID is made from its SSID, so the same AP is equal across rounds. */
    private static DuerApDevice ap(String ssid) {
        int h = ssid.hashCode();
        return new DuerApDevice(ssid, String.format("02:00:%02x:%02x:%02x:%02x",
                h >>> 24, h >> 16 & 255, h >> 8 & 255, h & 255));
    }
}
