/*
 * Chooses PrivilegePairV3 for PRIVILEGE_OAUTH and OauthPair for every other type, starts it, and
 * keeps it so that stopPair can reach the pairing in progress.
 */
package tellevan.com.dueros.pair;

import android.app.Activity;

import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.oauth.IResponseCallback;

/**
 * Picks the pairing for the chosen oauth type and hands on to it.
 */
public class DevicePairWrapper {

    /**
     * Replaced on each startPair, so stopPair affects only the latest pairing.
     */
    private IDevicePair mDevicePair = null;

    public void startPair(Activity activity, OauthType oauthType, DuerDevice duerDevice,
                          IResponseCallback callback) {
        // Calling equals on the constant is null-safe: a null type takes the OauthPair branch,
        // which then uses "code".
        if (OauthType.PRIVILEGE_OAUTH.equals(oauthType)) {
            mDevicePair = new PrivilegePairV3();
        } else {
            mDevicePair = new OauthPair(oauthType);
        }
        mDevicePair.startPair(activity, duerDevice, callback);
    }

    public void stopPair() {
        if (mDevicePair != null) {
            mDevicePair.stopPair();
        }
    }
}
