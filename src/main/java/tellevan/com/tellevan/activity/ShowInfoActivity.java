/*
 * Screen with a single finish button that returns to HomeActivity.
 */
package tellevan.com.tellevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import tellevan.com.matedemo.R;
import tellevan.com.tellevan.base.BaseActivity;

public class ShowInfoActivity extends BaseActivity    {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_info);
        initView();
    }

    private void initView() {
        bindViewId(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toTargetActivity(HomeActivity.class);
            }
        });
    }

    /**
     * Starts the target and finishes this activity, so Back from the home screen does not come
     * back here. The parameter type accepts only HomeActivity.
     */
    private void toTargetActivity(Class<HomeActivity> activityClass) {
        Intent intent = new Intent(ShowInfoActivity.this, activityClass);
        startActivity(intent);
        finish();
    }
}
