/*
 * Builds a titled screen and fills common_layout in up to two ways. A subclass may return a view
 * from onCreateContentViewCompat; that view is added to the layout and then passed to
 * onContentViewCreated. An intent that names a fragment class gets that fragment placed into the
 * same layout. The title view is found before setTitle so that onTitleChanged can forward the text
 * to it. showProgressBar and dismissProgressBar share one dialog field.
 */
package tellevan.com.dueros.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.duer.libcore.view.ProgressDialog;

import tellevan.com.dueros.DemoConstant;
import tellevan.com.matedemo.R;

/**
 * Shared screen: a title bar showing the title, and common_layout below it. Started by BaseIntent,
 * it hosts the fragment named under "fragment_type" with the intent's extras as its arguments.
 * Subclasses build their content like BaseFragment: onCreateContentViewCompat, then
 * onContentViewCreated.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Null until onCreate finds the view, which is why onTitleChanged checks it.
     */
    private TextView mTitleView;
    /**
     * Holds only the most recently shown dialog; each showProgressBar replaces it, so
     * dismissProgressBar can close only the newest one.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Must run before setTitle below, or onTitleChanged would still see a null view and the
        // bar would stay blank.
        mTitleView = (TextView) findViewById(R.id.title_view);
        setTitle(getIntent().getStringExtra(DemoConstant.EXTRA_TITLE));

        ViewGroup commonLayout = (ViewGroup) findViewById(R.id.common_layout);
        View contentView = onCreateContentViewCompat(getLayoutInflater(), commonLayout, savedInstanceState);
        if (contentView != null) {
            commonLayout.addView(contentView);
        }
        // Called even when no content view was made, so overriders receive null in that case.
        onContentViewCreated(contentView);

        String fragmentType = getIntent().getStringExtra(DemoConstant.EXTRA_FRAGMENT_TYPE);
        // On recreation the fragment manager restores the earlier fragment itself, so adding it
        // again would put a second copy in the layout.
        if (fragmentType != null && savedInstanceState == null) {
            // The whole extras bundle, including the title and fragment type keys, becomes the
            // fragment's arguments.
            Fragment fragment = Fragment.instantiate(this, fragmentType, getIntent().getExtras());
            // replace acts on fragments in the container; a content view added above is a plain
            // child and stays beside the fragment's view.
            getSupportFragmentManager().beginTransaction().replace(R.id.common_layout, fragment).commit();
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Guards calls made before onCreate has looked up the title view.
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * The default makes no view, so nothing is added to common_layout.
     */
    public View onCreateContentViewCompat(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onContentViewCreated(View contentView) {
    }

    public void showProgressBar() {
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
    }

    public void dismissProgressBar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
