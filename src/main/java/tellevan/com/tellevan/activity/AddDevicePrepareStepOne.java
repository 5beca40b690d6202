/*
 * First setup screen, which plays a bundled raw video and keeps the next button disabled, showing
 * a per-second countdown, until the video has been watched to its end once. Completion stores a
 * flag through SPUtils, and on later visits setButtonState reads it and enables the button at
 * once. The countdown only rewrites the label; only the completion listener or the stored flag
 * enables the button. The button leads to AddDevicePrepareStepTwo and closes this screen.
 */
package tellevan.com.tellevan.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import tellevan.com.matedemo.R;
import tellevan.com.tellevan.base.BaseActivity;
import tellevan.com.tellevan.utils.SPUtils;

/**
 * 配网准备
 */
public class AddDevicePrepareStepOne extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AddDevicePrepareStepOne.class.getSimpleName();

    /**
     * Preferences key for the watched-to-end flag. It persists across launches, so the gate
     * applies only until the first full viewing.
     */
    private static final String IS_SEE_SP_KEY = "is_see1";
    private boolean is_see = false;
    private Button mPrepareFinish;
    private VideoView mVideoView;
    private Handler mHandler = new Handler();
    /**
     * Seconds left in the countdown, set when the video is prepared and decremented by the
     * runnable in showCountdownTime.
     */
    private int count;
    private TextView mReplayTV;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_prepare_step_one);
        initView();
        initData();
    }

    private void initView() {

        mPrepareFinish = (Button) findViewById(R.id.btn_prepare_finish);
        mPrepareFinish.setOnClickListener(this);

        mVideoView = (VideoView) findViewById(R.id.video_view);

        mReplayTV = (TextView) findViewById(R.id.replay);
        mReplayTV.setVisibility(View.GONE);

        mReplayTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoView.start();
                mReplayTV.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                AddDevicePrepareStepOne.this.finish();
            }
        });
    }

    private void initData() {

        //本地视频
        String path = "android.resource://" + getPackageName() + "/" + R.raw.config_prepare_speaker_network;
        Uri uri = Uri.parse(path);
        mVideoView.setVideoURI(uri);
        mVideoView.start();

        // The field's current value is the default, so a missing key gives false on first launch.
        // setButtonState in the prepared callback decides from this value.
        is_see = (boolean) SPUtils.get(getApplicationContext(), IS_SEE_SP_KEY, is_see);

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //获取视频时长完全加载视频调用
                count = (int) Math.round(mVideoView.getDuration() / 1000.0 + 0.5);
                setButtonState();
            }
        });

        //播放完成时进行监听
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPrepareFinish.setEnabled(true);
                mPrepareFinish.setText("下一步");
                mPrepareFinish.setBackgroundResource(R.drawable.button_color_selector);

                //显示重新播放
                mReplayTV.setVisibility(View.VISIBLE);
                // With the flag stored, the next visit, or the reread in onRestart, enables the
                // button immediately.
                SPUtils.put(getApplicationContext(), IS_SEE_SP_KEY, true);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Sets the video again and restarts it, and rereads the flag, so returning to this screen
        // restarts playback.
        initData();
    }

    /**
     * 设置结束按钮状态
     */
    private void setButtonState() {
        if (!is_see) {
            mPrepareFinish.setEnabled(false);
            showCountdownTime();
            mPrepareFinish.setBackgroundResource(R.drawable.button_color_selector_ten_alpha);
        } else {
            mPrepareFinish.setEnabled(true);
            mPrepareFinish.setBackgroundResource(R.drawable.button_color_selector);
        }
    }

    /**
     * 显示倒计时
     */
    private void showCountdownTime() {
        // A countdown already running is dropped first.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // With count 13, the first run shows 12s at once. The last run, twelve seconds
                // later, shows 0s and posts nothing further.
                if (count > 0) {
                    count--;
                    mPrepareFinish.setText("还剩" + count + "s");
                    mHandler.postDelayed(this, 1000L);
                }
            }
        });
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_prepare_finish:
                Intent intent = new Intent();
                intent.setClass(this, AddDevicePrepareStepTwo.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override protected void onDestroy() {
        // Drops pending countdown runnables so that none touches the button after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
