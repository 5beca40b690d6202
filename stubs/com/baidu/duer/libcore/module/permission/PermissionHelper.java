// Stand-in for the smart-speaker SDK's runtime permission helper: a headless support Fragment asks the
// system and receives the answer, so the activity need not forward onRequestPermissionsResult.
package com.baidu.duer.libcore.module.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public class PermissionHelper {
    public interface Listener {
        void onSucceed();

        void onFailed();
    }

    public static boolean hasPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, int requestCode, String[] permissions,
            int rationaleRes, Listener listener) {
        boolean granted = true;
        for (String p : permissions) {
            granted &= hasPermission(activity, p);
        }
        if (granted) {
            listener.onSucceed();
            return;
        }
        if (activity.shouldShowRequestPermissionRationale(permissions[0])) {
            Toast.makeText(activity, rationaleRes, Toast.LENGTH_LONG).show();
        }
        Requester requester = new Requester();
        requester.mListener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(requester, "permission" + requestCode).commitNowAllowingStateLoss();
        requester.requestPermissions(permissions, requestCode);
    }

    public static class Requester extends Fragment {
        Listener mListener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
            boolean granted = results.length > 0;
            for (int r : results) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                mListener.onSucceed();
            } else {
                mListener.onFailed();
            }
        }
    }
}
