/*
 * Wraps one private SharedPreferences file. put picks the typed setter from the value's runtime
 * class, and get picks the typed getter from the default's class, so a value must be read with a
 * default of the type it was written with. saveSsid stores under a fixed key.
 */
package tellevan.com.tellevan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in the app's one preferences file, by the value's type.
 */
public class SPUtils {
    private static final String FILE_NAME = "tellevan_data";
    private static final String KEY_SSID = "ssid";

    /**
     * Opened by name on each call; every method goes through this file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type falls back to its string form, so a Double such as 3.5 is stored as
            // the text "3.5".
            editor.putString(key, String.valueOf(value));
        }
        // apply returns at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Returns the stored value of the default's type, or the default when the key is absent.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Every other default, null included, is read as a String.
        return sp.getString(key, (String) defaultObject);
    }

    public static void saveSsid(Context context, String ssid) {
        // A String value takes put's string branch.
        put(context, KEY_SSID, ssid);
    }
}
