/*
 * Shared base for this app's screens, built on the dueros BaseActivity through two of its hooks.
 * Before the parent builds the content view, the window gets translucent status and navigation
 * bars on API 19 and later. After the content view exists, the screen is locked to portrait and
 * the inherited title bar is hidden. bindViewId gives subclasses typed view lookup.
 */
package tellevan.com.tellevan.base;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import tellevan.com.matedemo.R;

public abstract class BaseActivity extends tellevan.com.dueros.base.BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        //统一设置页面方向为竖向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        init();
    }

    /**
     * 定制Activity风格
     */
    @Override
    public View onCreateContentViewCompat(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // An alpha of 178 out of 255 gives black at about 70% opacity. setStatusBarColor
                // exists only from API 21.
                getWindow().setStatusBarColor(Color.argb(178, 0, 0, 0));
            }
        }
        return super.onCreateContentViewCompat(inflater, root, savedInstanceState);
    }

    /**
     * 隐藏标题栏
     */
    private void init() {

            setTitleInvisible();
    }

    /**
     * 隐藏自定义标题栏
     */
    private void setTitleInvisible() {
        // Expects the inherited layout to contain title_bar_layout as a RelativeLayout.
        RelativeLayout base = bindViewId(R.id.title_bar_layout);
        base.setVisibility(View.GONE);
    }

    /**
     * 通过定义的规则绑定findViewById
     *
     * @param resId view的待定Id
     * @param <T>   View的子类型
     * @return 通过id找到的响应view
     */
    protected <T extends View> T bindViewId(int resId) {
        // Unchecked generic cast: T is taken from the assignment target, so a wrong type throws
        // ClassCastException at the caller, not here.
        return (T) findViewById(resId);
    }

}
