/*
 * Takes the device, Wi-Fi name and password handed in by the previous screen, sends them to the
 * device through the Duerlink setup manager, and then pairs the device with the account. While
 * this runs, a frame animation loops and the status text follows the setup states. A 40-second
 * timeout or a setup failure leads to the fail screen, and pairing success leads to the success
 * screen after a delay. All timed work is posted on one main-looper handler so that destroy can
 * clear it in one call; destroy also stops setup and pairing.
 */
package tellevan.com.tellevan.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.duerlink.config.DuerlinkConfigManager;
import com.baidu.duer.smartmate.duerlink.config.DuerlinkConfigState;
import com.baidu.duer.smartmate.duerlink.config.IDuerlinkConfigListener;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.oauth.IResponseCallback;

import tellevan.com.dueros.DemoApp;
import tellevan.com.dueros.pair.DevicePairWrapper;
import tellevan.com.dueros.pair.OauthType;
import tellevan.com.matedemo.R;
import tellevan.com.tellevan.base.BaseActivity;
import tellevan.com.tellevan.widget.CustomDialog;

public class ConnectStatusActivity extends BaseActivity {

    /**
     * Created in initView, used by configWifi and stopped at destroy.
     */
    private DuerlinkConfigManager duerlinkConfigManager = null;

    /**
     * The account pairing in progress; replaced on each accountPair call after the previous one is
     * stopped.
     */
    private DevicePairWrapper pairWrapper = null;

    private static final String TAG = ConnectStatusActivity.class.getSimpleName();

    private TextView tvState;
    private ImageView imgView;
    /**
     * Bound to the main looper so that the animation, the timeout and the delayed success step run
     * on the UI thread.
     */
    private Handler mHandler;
    /**
     * Frame drawables for the animation, loaded once and recycled at destroy.
     */
    private TypedArray mTypedArray;
    private CustomDialog exitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_status);
        initView();
        initData();
    }

    private void initView() {
        tvState = (TextView) findViewById(R.id.tv_status);
        duerlinkConfigManager = new DuerlinkConfigManager(getApplicationContext());
        imgView = bindViewId(R.id.img_anim);
        mHandler = new Handler(getMainLooper());


        bindViewId(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitDialog == null) {
                    exitDialog = new CustomDialog.Builder(ConnectStatusActivity.this)
                            .setMessage("确定退出绑定么？")
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            exitDialog.dismiss();
                                        }
                                    })
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            finish();
                                        }
                                    }).create();
                }
                exitDialog.show();
            }
        });

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Sets the app-wide pairing mode before pairing starts; accountPair passes the same type.
        DemoApp.getInstance().setOauthType(OauthType.AUTHORIZATION_CODE);
        // The extras bundle must carry the device parcel and the ssid and pwd strings; without it
        // only a toast shows, and neither the animation nor setup nor the timeout starts.
        Bundle bundle = getIntent().getBundleExtra("deviceInfo");
        if (bundle != null) {
            DuerApDevice device = bundle.getParcelable("device");
            String ssid = bundle.getString("ssid");
            String pwd = bundle.getString("pwd");

            circlePlay();

            configWifi(device, ssid, pwd);

        } else {
            Toast.makeText(this, "配网信息为空", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Index of the next animation frame, wrapped back to 0 after 49.
     */
    private int playPosition = 0;


    /**
     * 循环播放动画
     */
    private void circlePlay() {
        if (mTypedArray == null) {
            mTypedArray = getResources().obtainTypedArray(R.array.image_array);
        }
        // Removing first keeps a second call from running two loops at once.
        mHandler.removeCallbacks(showImageRunnable);
        // The first frame shows after 100 ms and each following one 36 ms later, so a pass through
        // 50 frames takes about 1.8 s.
        mHandler.postDelayed(showImageRunnable, 100);
    }


    Runnable showImageRunnable = new Runnable() {
        @Override
        public void run() {
            if (playPosition >= 50) {
                playPosition = 0;
            }
            imgView.setImageResource(mTypedArray.getResourceId(playPosition, 0));
            playPosition++;
            mHandler.postDelayed(showImageRunnable, 36);
        }
    };


    /**
     * Set once setup succeeds or fails, or when the screen is destroyed; the timeout checks it.
     */
    boolean finished = false;

    private void configWifi(DuerApDevice duerApDevice, String ssid, String pwd) {
        // The timeout is posted before setup starts and is removed only at destroy. It becomes a
        // no-op once finished is true.
        mHandler.postDelayed(cancelConfig, 1000 * 40);
        finished = false;

        // State changes update the text through stateToString; success goes on to account pairing
        // and failure to the fail screen.
        duerlinkConfigManager.startConfig(duerApDevice, ssid, pwd, new IDuerlinkConfigListener() {
            @Override
            public void onSuccess(DuerDevice device) {
                finished = true;
                Log.i("tag", "配网成功");
                accountPair(device);
            }

            @Override
            public void onFail(DuerlinkError error) {
                Log.i("tag", "配网失败" + error);
                finished = true;
                toFailActivity();
            }

            @Override
            public void onStateChanged(DuerlinkConfigState state) {
                Log.i("onStateChanged", ">>>>configWifi onStateChanged " + state);
                tvState.setText(stateToString(state));
            }
        });
    }

    Runnable cancelConfig = new Runnable() {
        @Override
        public void run() {
            // Moves to the fail screen only if setup has not reported back within the 40 s.
            if (!finished) {
                toFailActivity();
                finished = false;
            }
            Log.i("cancelConfig", "Runnable");
        }
    };

    public void accountPair(final DuerDevice device) {
        // A second call stops the earlier pairing before starting a new one.
        if (pairWrapper != null) {
            pairWrapper.stopPair();
        }
        pairWrapper = new DevicePairWrapper();

        pairWrapper.startPair(this, OauthType.AUTHORIZATION_CODE, device, new IResponseCallback() {
            @Override
            public void onSuccess() {
                // The device is stored in the app before the delay, so it stays stored even if the
                // screen closes before the success screen opens.
                DemoApp.getInstance().addDuerDevice(device);
                // The success screen opens 5 s later; destroy removes this pending step.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toSuccessActivity();
                        finish();
                    }
                }, 5000);
                Log.i("ConnectStatus:", Thread.currentThread().getName());
                Log.i("tag", "账号绑定成功");
            }

            @Override
            public void onError(long status, String msg) {
                // On a pairing error the screen stays open with its animation running, and no move
                // to another screen is made.
                dismissProgressBar();
                Log.i("tag", "账号绑定失败" + msg);
            }
        });
    }

    private String stateToString(DuerlinkConfigState state) {
        // Any other state maps to an empty string, which blanks the status text.
        String str = "";
        switch (state) {
            case WIFI_CONFIGURED:
                str = "正在配网";
                break;
            case FOUND_TARGET_DEVICE:
                str = "发现设备";
                break;
            case CONNECTED_TO_TARGET_AP:
                str = "正在连接设备";
                break;
        }
        return str;
    }

    private void toFailActivity() {
        toActivity(ConnectFailActivity.class);
    }

    private void toSuccessActivity() {
        toActivity(ConnectSuccessActivity.class);
    }

    /**
     * Each move to another screen finishes this one, which leads to the onDestroy cleanup.
     */
    private void toActivity(Class activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks setup as done before setup and pairing are stopped below.
        finished = true;
        if (duerlinkConfigManager != null) {
            duerlinkConfigManager.stopConfig();
        }

        if (pairWrapper != null) {
            pairWrapper.stopPair();
        }
        // Drops the animation, the timeout and a pending open of the success screen.
        mHandler.removeCallbacksAndMessages(null);
        if (mTypedArray != null) {
            mTypedArray.recycle();
        }
    }
}
