package tellevan.com.tellevan.utils;

import android.content.Context;

import tellevan.com.matedemo.BuildConfig;

/**
 * Build information helpers.
 */
public class Utils {

    /**
     * Returns the channel (product flavor) this build was made for.
     */
    public static String getFlavorChannel(Context context) {
        return BuildConfig.FLAVOR;
    }
}
