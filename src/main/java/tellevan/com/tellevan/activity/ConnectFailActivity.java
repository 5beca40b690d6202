/*
 * Shown when network setup fails: the try-again button restarts the add-device flow at the video
 * step and closes this screen, while the close icon just finishes it.
 */
package tellevan.com.tellevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import tellevan.com.matedemo.R;
import tellevan.com.tellevan.base.BaseActivity;

public class ConnectFailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ConnectFailActivity.class.getSimpleName();
    private Button mAgainTryBtn;
    private int count;
    private boolean is_see = false;
    private static final String IS_SEE_SP_KEY="is_see2";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_fail);
        initView();
        initData();
    }

    private void initView() {
        // The retry button gets its own listener rather than going through the activity's onClick.
        mAgainTryBtn = (Button) findViewById(R.id.btn_try_again);
        mAgainTryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDevicePrepareActivity();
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
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_prepare_finish:
                toDevicePrepareActivity();
                break;
        }
    }

    /**
     * Starting step zero again runs its video and lock rules once more, using the watched flag
     * saved there, and this screen finishes so that going back does not return to it.
     */
    private void toDevicePrepareActivity() {
        Intent intent = new Intent(this, AddDevicePrepareStepZero.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
