// Stand-in for the smart-speaker SDK's device handle: one stand-in Speaker, equal by device id. Pairing binds the
// speaker to the signed-in account; answers are posted on the main looper.
package com.baidu.duer.smartmate.out;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.smartmate.out.oauth.IResponseCallback;
import com.baidu.duer.smartmate.proxy.IConnectionListener;
import com.baidu.duer.smartmate.proxy.controller.ControllerManager;
import com.baidu.duer.smartmate.standin.SignIn;
import com.baidu.duer.smartmate.standin.Speaker;

import java.util.LinkedHashSet;
import java.util.Set;

public class DuerDevice {
    private final Speaker mSpeaker;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Set<IConnectionListener> mListeners = new LinkedHashSet<>();

    public DuerDevice(Speaker speaker) {
        mSpeaker = speaker;
    }

    public String getDeviceId() {
        return mSpeaker.id;
    }

    public ControllerManager getControllerManager() {
        return mSpeaker.link;
    }

    public void privilegeOauth(Activity activity, IResponseCallback callback) {
        bind("privilege", callback);
    }

    /** responseType "code" or "device_code": either flow ends in binding the speaker to the signed-in account. */
    public void oauth(Activity activity, String responseType, IResponseCallback callback) {
        bind(responseType, callback);
    }

    private void bind(String grant, IResponseCallback callback) {
        mHandler.post(() -> {
            String error = mSpeaker.bind(SignIn.currentUser());
            if (error == null) {
                mSpeaker.grant = grant;
                callback.onSuccess();
            } else {
                callback.onError(-1, error);
            }
        });
    }

    public void connect(Activity activity, IConnectionListener listener, int timeout) {
        mListeners.add(listener);
        mHandler.post(() -> {
            if (!mListeners.contains(listener)) return;
            if (mSpeaker.online) listener.onConnected();
            else listener.onConnectionFailed();
        });
    }

    public void unregisterConnectionListener(IConnectionListener listener) {
        mListeners.remove(listener);
    }

    public void verifyUser() {
        mSpeaker.link.verifyUser();
    }

    public String syncGetDeviceName(Context context) {
        return mSpeaker.name;
    }

    public void asyncSetDeviceName(Context context, String name, IResponseCallback callback) {
        mHandler.post(() -> {
            mSpeaker.name = name;
            callback.onSuccess();
        });
    }

    public void unoauth(IResponseCallback callback) {
        mHandler.post(() -> {
            String user = SignIn.currentUser();
            if (user != null && user.equals(mSpeaker.account)) {
                mSpeaker.account = null;
                callback.onSuccess();
            } else {
                callback.onError(-1, "not bound to this account");
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DuerDevice && getDeviceId().equals(((DuerDevice) o).getDeviceId());
    }

    @Override
    public int hashCode() {
        return getDeviceId().hashCode();
    }
}
