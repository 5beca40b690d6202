// Stand-in for the smart-speaker SDK's logging class: android.util.Log.
package com.baidu.android.common.logging;

public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
