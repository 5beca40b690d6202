package tellevan.com.tellevan.utils;

import android.util.Log;

/**
 * Logging under the app's one tag.
 */
public class L {
    private static final String TAG = "tellevan";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
