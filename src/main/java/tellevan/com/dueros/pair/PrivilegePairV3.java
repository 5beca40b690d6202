/*
 * Pairs a DuerOS device in two stages: startPair first runs the device's privilege OAuth, and only
 * when it succeeds connects to the device, with this object as connection listener and a 60-second
 * timeout. The result reaches the caller's callback once, from the OAuth error handler,
 * onConnected or onConnectionFailed, and each of these then calls stopPair to unregister this
 * listener. The three fields are set only after the argument and login checks pass, and the
 * listener methods rely on startPair having reached the connect call.
 */
package tellevan.com.dueros.pair;

import android.app.Activity;

import com.baidu.duer.libcore.util.ToastUtil;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.duer.smartmate.out.oauth.IResponseCallback;
import com.baidu.duer.smartmate.proxy.IConnectionListener;

public class PrivilegePairV3 implements IDevicePair, IConnectionListener {

    private Activity mActivity = null;

    private DuerDevice mDuerDevice = null;

    private IResponseCallback mCallback = null;

    private static final int CONNECTION_TIMEOUT = 60 * 1000;

    @Override
    public void startPair(Activity activity,
            DuerDevice duerDevice,
            IResponseCallback callback) {
        // Any null argument ends the call silently, and the callback is never invoked.
        if (activity == null || duerDevice == null || callback == null) {
            return;
        }

        if (!DuerSDK.isLogin()) {
            // 未登录时无法授权，先提示登录
            ToastUtil.toastWarnning(activity, "请先登录");
            return;
        }

        this.mActivity = activity;
        this.mDuerDevice = duerDevice;
        this.mCallback = callback;

        mDuerDevice.privilegeOauth(mActivity, new IResponseCallback() {
            @Override public void onSuccess() {
                mDuerDevice.connect(mActivity, PrivilegePairV3.this, CONNECTION_TIMEOUT);
            }

            @Override public void onError(long code, String message) {
                // The code passed on is the enum's ordinal. The OAuth error's own code and message
                // are dropped.
                mCallback.onError(DuerlinkError.OAUTH_FAIL.ordinal(),
                        DuerlinkError.OAUTH_FAIL.toString());
                stopPair();
            }
        });
    }

    @Override
    public void stopPair() {
        if (mDuerDevice != null) {
            mDuerDevice.unregisterConnectionListener(this);
        }
    }

    @Override public void onConnected() {
        mCallback.onSuccess();
        stopPair();
    }

    @Override public void onLocalConnected() {

    }

    @Override public void onConnectionFailed() {
        mCallback.onError(DuerlinkError.DLP_CONNECT_FAIL.ordinal(),
                DuerlinkError.DLP_CONNECT_FAIL.toString());
        stopPair();
    }

    @Override public void onDisconnected() {

    }
}
