/*
 * Offers two choices after setup succeeds: the yes button opens ShowInfoActivity, and the no
 * button restarts the add-device flow at step one.
 */
package tellevan.com.tellevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import tellevan.com.matedemo.R;
import tellevan.com.tellevan.base.BaseActivity;

public class ConnectSuccessActivity extends BaseActivity implements View.OnClickListener{
    private Button mBtnYes;
    private Button mBtnNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_success);
        initView();
    }
    /**
     * Both buttons share the activity's onClick, which tells them apart by view id.
     */
    protected void initView() {
        mBtnYes = bindViewId(R.id.btn_yes);
        mBtnYes.setOnClickListener(this);
        mBtnNo = bindViewId(R.id.btn_no);
        mBtnNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_no:
                toTargetActivity(AddDevicePrepareStepOne.class);
                break;
            case R.id.btn_yes:
                toTargetActivity(ShowInfoActivity.class);
                break;

        }
    }

    /**
     * Finishing here keeps this screen out of the back stack, so going back from either target
     * does not return to it.
     */
    private void toTargetActivity(Class target) {
        Intent intent = new Intent(this, target);
        startActivity(intent);
        finish();
    }

}
