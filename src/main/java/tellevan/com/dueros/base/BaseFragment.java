/*
 * Gives demo screens a two-step view setup. onCreateView asks the subclass to inflate its layout
 * through onCreateContentViewCompat, hands that same view straight to onContentViewCreated for
 * wiring, and then returns it. The attached activity is kept in a field and used as the context
 * for a progress dialog that subclasses can show and dismiss.
 */
package tellevan.com.dueros.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.duer.libcore.view.ProgressDialog;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach and never cleared in this class, so getMActivity returns null only before
     * the first attach.
     */
    Activity mActivity;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    ProgressDialog progressDialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = onCreateContentViewCompat(inflater, container, savedInstanceState);
        onContentViewCreated(contentView);
        return contentView;
    }
    public Activity getMActivity() {
        return mActivity;
    }


    abstract public View onCreateContentViewCompat(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);

    abstract public void onContentViewCreated(View rootView);

    public void showProgressBar(){
        // Each call builds a new dialog and replaces the field, so dismissProgressBar reaches only
        // the most recently shown one.
        progressDialog = new ProgressDialog(getMActivity());
        progressDialog.show();
    }

    public void dismissProgressBar(){
        try {
            if(progressDialog != null){
                progressDialog.dismiss();
            }
        }catch (Exception e){

        }
    }
}
