// Stand-in for the smart-speaker SDK's entry point: sign-in through the SignIn stand-in, and the
// stand-in web page fragment.
package com.baidu.duer.smartmate.out;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.duer.smartmate.out.oauth.ILoginCallback;
import com.baidu.duer.smartmate.out.oauth.IResponseWithParamCallback;
import com.baidu.duer.smartmate.out.oauth.LogoutAccountCallback;
import com.baidu.duer.smartmate.standin.SignIn;
import com.baidu.duer.smartmate.web.ui.WebViewFragment;

public class DuerSDK {
    /**
     * Always returns the same fixed string in this stub, unlike the SDK, which reports the version
     * of the library actually in use.
     */
    public static String getDuerSDKVersion() {
        return "1.0.0";
    }

    public static void login(Activity activity, ILoginCallback callback) {
        if (!SignIn.online) {
            callback.onError(-1, "server unreachable");
        } else if (SignIn.account == null) {
            callback.onError(-2, "no account on this phone");
        } else {
            SignIn.set(SignIn.account);
            callback.onCompleted();
        }
    }

    public static boolean isLogin() {
        return SignIn.currentUser() != null;
    }

    public static void logout(Context context, LogoutAccountCallback callback) {
        SignIn.set(null);
        callback.onComplete();
    }

    public static void asyncGetCurrentBaiduUserInfo(Context context,
            IResponseWithParamCallback<BaiduUserInfo> callback) {
        String user = SignIn.currentUser();
        if (!SignIn.online || user == null) {
            callback.onError(-1, SignIn.online ? "not logged in" : "server unreachable");
        } else {
            callback.onSuccess(new BaiduUserInfo(user));
        }
    }

    public static WebViewFragment getDuerWebViewFragment(WebType type, Activity activity) {
        return getDuerWebViewFragment(type, activity, null);
    }

    public static WebViewFragment getDuerWebViewFragment(WebType type, Activity activity, DuerDevice device) {
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        args.putString("device", device == null ? null : device.getDeviceId());
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
