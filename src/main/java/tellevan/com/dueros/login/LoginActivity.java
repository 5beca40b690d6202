/*
 * Gives three buttons that drive the DuerSDK account session: one starts an OAuth login, one
 * reports whether a session exists, and one logs out. The activity keeps no login state of its own
 * and asks DuerSDK on each press. Results reach the user only as toasts, plus a log line when
 * login fails.
 */
package tellevan.com.dueros.login;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.duer.libcore.util.ToastUtil;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.duer.smartmate.out.oauth.ILoginCallback;
import com.baidu.duer.smartmate.out.oauth.LogoutAccountCallback;

import tellevan.com.dueros.base.BaseActivity;
import tellevan.com.matedemo.R;

/**
 * 使用百度sdk做oauth
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Login errors are logged under this tag rather than the class name, so filter logcat by this
     * exact string.
     */
    private final static String LOG_TAG = "BaiduILoginAdaptorImpl";

    /**
     * Assigned in onContentViewCreated; onClick compares the clicked view against these
     * references, so they must be set before any click arrives.
     */
    private Button bt_oauth;
    private Button bt_isLogin;
    private Button bt_logout;

    @Override
    public View onCreateContentViewCompat(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // With attachToRoot false, the inflated layout root is returned unattached rather than the
        // container.
        return inflater.inflate(R.layout.login, viewGroup, false);
    }

    @Override
    public void onContentViewCreated(View rootView) {
        super.onContentViewCreated(rootView);

        // If the layout lacks any of these ids, findViewById returns null and the
        // setOnClickListener call right after it throws.
        bt_oauth = (Button) findViewById(R.id.bt_oauth_inner);
        bt_oauth.setOnClickListener(this);

        bt_isLogin = (Button) findViewById(R.id.bt_isLogin_inner);
        bt_isLogin.setOnClickListener(this);

        bt_logout = (Button) findViewById(R.id.bt_logout_inner);
        bt_logout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Clicks are dispatched by comparing views; a click from any other view matches no branch
        // and does nothing.
        if (v.equals(bt_oauth)) {

            // The outcome comes back through exactly one of the three callbacks below: user
            // cancel, an error with code and message, or completion.
            DuerSDK.login(this, new ILoginCallback() {

                @Override
                public void onCancel() {
                    ToastUtil.toastWarnning(LoginActivity.this, "已取消登录");
                }

                @Override
                public void onError(int errorCode, String msg) {
                    // The error code goes only to the log; the user sees just the SDK's message
                    // text.
                    Log.e(LOG_TAG, "errorCode:" + errorCode + " msg:" + msg);
                    ToastUtil.toastWarnning(LoginActivity.this, msg);
                }
                @Override
                public void onCompleted() {
                    ToastUtil.toastSuccess(LoginActivity.this, "登录成功");
                }
            });

        }else if(v.equals(bt_isLogin)){

            // The SDK is queried on every press, so the answer reflects any login or logout that
            // has finished since.
            if(DuerSDK.isLogin()){
                ToastUtil.toastSuccess(LoginActivity.this, "已登录");
            }else{
                ToastUtil.toastWarnning(LoginActivity.this, "未登录");
            }

        }else if(v.equals(bt_logout)){

            // Only completion is handled here; the callback reports no failure case, so a
            // successful logout shows a confirmation toast.
            DuerSDK.logout(this, new LogoutAccountCallback() {
                @Override
                public void onComplete() {
                    ToastUtil.toastSuccess(LoginActivity.this, "注销成功");
                }
            });

        }
    }

}
