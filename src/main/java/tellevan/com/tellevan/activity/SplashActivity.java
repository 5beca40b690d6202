/*
 * Splash screen that checks once whether the DuerSDK account is signed in and shows a toast with
 * the result. After a 3000 ms delay it opens HomeActivity if signed in, or LoginActivity
 * otherwise, then finishes itself. The login state is stored in isLogin at creation and read later
 * by the delayed runnable. onDestroy cancels the pending runnable.
 */
package tellevan.com.tellevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.baidu.duer.smartmate.out.DuerSDK;

import tellevan.com.dueros.login.LoginActivity;
import tellevan.com.matedemo.R;
import tellevan.com.tellevan.base.BaseActivity;
import tellevan.com.tellevan.utils.Utils;

public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    private Handler mHandler = new Handler();
    private boolean isLogin = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();

    }

    private void initView() {
        if (DuerSDK.isLogin()) {
            Toast.makeText(this, "已经登录", Toast.LENGTH_LONG).show();
            isLogin = true;
        } else {
            Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
            isLogin = false;
        }
        String channel = Utils.getFlavorChannel(this);
        Log.i(TAG, "Channel: " + channel);

        // The delay is in milliseconds. The handler was created with the activity, so the runnable
        // runs on that same thread.
        mHandler.postDelayed(mRunnable, 3000);
    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent();
            if (isLogin) {
                intent.setClass(SplashActivity.this, HomeActivity.class);
            } else {
                intent.setClass(SplashActivity.this, LoginActivity.class);
            }
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Drops the pending runnable, so leaving during the delay does not start another screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
