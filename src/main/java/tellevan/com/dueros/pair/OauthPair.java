/*
 * Pairs in two chained steps. It runs oauth with the response type fixed at construction; when
 * that succeeds it connects with this object as the connection listener. onConnected and
 * onConnectionFailed then become the caller's callback, and every reported outcome calls stopPair
 * to unregister the listener.
 */
package tellevan.com.dueros.pair;

import android.app.Activity;

import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.oauth.IResponseCallback;
import com.baidu.duer.smartmate.proxy.IConnectionListener;

/**
 * Pairs a device with the standard oauth (AUTHORIZATION_CODE) or device code (DEVICE_CODE) type:
 * the device is authorized to the signed-in account first, then connected.
 */
public class OauthPair implements IDevicePair, IConnectionListener {

    /**
     * 60 * 1000 = 60000 milliseconds, the timeout given to connect.
     */
    private static final int CONNECTION_TIMEOUT = 60 * 1000;

    private final String mResponseType;

    private DuerDevice mDuerDevice = null;

    private IResponseCallback mCallback = null;

    public OauthPair(OauthType oauthType) {
        // DEVICE_CODE maps to "device_code"; AUTHORIZATION_CODE and any other value, null
        // included, map to "code".
        mResponseType = OauthType.DEVICE_CODE.equals(oauthType) ? "device_code" : "code";
    }

    @Override
    public void startPair(final Activity activity, DuerDevice duerDevice, IResponseCallback callback) {
        mDuerDevice = duerDevice;
        // Kept because the connection result arrives later, through the listener methods.
        mCallback = callback;
        mDuerDevice.oauth(activity, mResponseType, new IResponseCallback() {
            @Override public void onSuccess() {
                // Passing this as the listener routes the connection result to onConnected or
                // onConnectionFailed.
                mDuerDevice.connect(activity, OauthPair.this, CONNECTION_TIMEOUT);
            }

            @Override public void onError(long code, String message) {
                // The reported code is the ordinal of OAUTH_FAIL, not the oauth error code; only
                // the message is passed through.
                mCallback.onError(DuerlinkError.OAUTH_FAIL.ordinal(), message);
                stopPair();
            }
        });
    }

    @Override
    public void stopPair() {
        // Null if startPair never ran, in which case there is nothing to unregister.
        if (mDuerDevice != null) {
            mDuerDevice.unregisterConnectionListener(this);
        }
    }

    @Override public void onConnected() {
        // Success is reported only after the connection is made, not when oauth alone succeeds.
        mCallback.onSuccess();
        stopPair();
    }

    /**
     * A local connection is not reported to the caller.
     */
    @Override public void onLocalConnected() {
    }

    @Override public void onConnectionFailed() {
        // Both the code and the message come from DLP_CONNECT_FAIL.
        mCallback.onError(DuerlinkError.DLP_CONNECT_FAIL.ordinal(),
                DuerlinkError.DLP_CONNECT_FAIL.toString());
        stopPair();
    }

    /**
     * A later disconnection is not reported to the caller.
     */
    @Override public void onDisconnected() {
    }
}
