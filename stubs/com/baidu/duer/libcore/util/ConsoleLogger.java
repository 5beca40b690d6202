// Stand-in for the smart-speaker SDK's logger: android.util.Log under the class's simple name.
package com.baidu.duer.libcore.util;

import android.util.Log;

public class ConsoleLogger {
    public static void printDebugInfo(Class<?> cls, String msg) {
        Log.d(cls.getSimpleName(), msg);
    }

    public static void printException(Class<?> cls, Throwable e) {
        Log.e(cls.getSimpleName(), String.valueOf(e), e);
    }
}
