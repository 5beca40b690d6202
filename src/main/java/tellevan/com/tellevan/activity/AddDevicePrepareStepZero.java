/*
 * Plays a bundled preparation video and keeps the next-step button locked, with a per-second
 * countdown on its label, until the video has been watched to the end once. The watched flag is
 * kept in shared preferences under this screen's own key, so on later visits the button is open at
 * once. initView reads that flag before initData starts the video, and the prepared callback uses
 * it to lock or unlock the button. Finishing the video unlocks the button, shows a replay link and
 * saves the flag.
 */
package tellevan.com.tellevan.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import tellevan.com.matedemo.R;
import tellevan.com.tellevan.base.BaseActivity;
import tellevan.com.tellevan.utils.L;
import tellevan.com.tellevan.utils.SPUtils;

public class AddDevicePrepareStepZero extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AddDevicePrepareStepZero.class.getSimpleName();
    private VideoView mVideoView;
    private Button mPrepareFinish;
    /**
     * Main-thread handler that drives the countdown; its callbacks are cleared before each new
     * countdown and at destroy.
     */
    private Handler mHandler = new Handler();
    /**
     * Seconds left on the countdown, set from the video length each time the video is prepared.
     */
    private int count;
    private TextView mReplayTV;
    /**
     * True once the video has been watched through, either read from preferences or set on
     * completion; decides whether the button starts locked.
     */
    private boolean is_see = false;
    private static final String IS_SEE_SP_KEY="is_see0";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_prepare_step_zero);
        initView();
        initData();
    }

    private void initView() {
        mPrepareFinish = (Button) findViewById(R.id.btn_prepare_finish);
        mPrepareFinish.setOnClickListener(this);
        // The stored value comes back as an object and is cast to boolean; the current false field
        // is passed as the default for a first visit.
        is_see = (boolean) SPUtils.get(getApplicationContext(), IS_SEE_SP_KEY, is_see);
        mVideoView = (VideoView) findViewById(R.id.video_view);

        mReplayTV = (TextView) findViewById(R.id.replay);
        // The replay link stays hidden until the video completes.
        mReplayTV.setVisibility(View.GONE);

        mReplayTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only restarts playback and hides the link; the button state set on completion is
                // left as it is.
                mVideoView.start();
                mReplayTV.setVisibility(View.GONE);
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
        // Builds an android.resource URI from the package name and raw resource id so the
        // VideoView can load the bundled clip.
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.config_prepare_speaker_start;
        mVideoView.setVideoURI(Uri.parse(uri));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.i(TAG, "Duration: " + mVideoView.getDuration());
                L.e("duration:" + mVideoView.getDuration());
                L.e("issee:" + is_see);

                // Math.round(x + 0.5) gives whole seconds plus one: 12300 ms gives 12.3 + 0.5 =
                // 12.8, rounded to 13, and 12000 ms gives 12.5, also rounded to 13.
                count = (int) Math.round(mVideoView.getDuration() / 1000.0 + 0.5);
                L.e("duration:" + count);

                changeButtonState();
            }
        });
        mVideoView.start();

        //播放完毕时开启按钮
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Unlocks and restyles the button whether or not it was locked, replacing any
                // countdown text.
                mPrepareFinish.setEnabled(true);
                mPrepareFinish.setText("下一步");
                mPrepareFinish.setBackgroundResource(R.drawable.button_color_selector);
                mReplayTV.setVisibility(View.VISIBLE);
                // Saving this flag lets later visits skip the lock; the field keeps a restart of
                // this screen from locking it again.
                is_see = true;
                SPUtils.put(getApplicationContext(), IS_SEE_SP_KEY, true);
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back reloads the video and plays it from the start. onPrepared then checks the
        // button again, using is_see as read in initView or set on completion.
        initData();
    }

    private void changeButtonState() {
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
     * 倒计时
     */
    private void showCountdownTime() {
        // The first tick runs at once and decrements before drawing, so a count of 13 first shows
        // "还剩12s". The countdown stops at 0. The completion listener, not this loop, sets the
        // next-step text. A countdown already running is dropped first.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (count > 0) {
                    count--;
                    mPrepareFinish.setText("还剩" + count + "s");
                    mHandler.postDelayed(this, 1000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Moves on to step one and finishes, so going back does not return to the video.
            case R.id.btn_prepare_finish:
                Intent intent = new Intent();
                intent.setClass(this, AddDevicePrepareStepOne.class);
                startActivity(intent);
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Removes any pending countdown tick so it cannot touch the button after the screen is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
