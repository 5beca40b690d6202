// Stand-in for the smart-speaker SDK's toast helper: a plain Toast.
package com.baidu.duer.libcore.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void toastWarnning(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastSuccess(Context context, String msg) {
        toastWarnning(context, msg);
    }
}
