// Stand-in for the smart-speaker SDK's progress dialog: Android's spinner dialog.
package com.baidu.duer.libcore.view;

import android.content.Context;

public class ProgressDialog extends android.app.ProgressDialog {
    public ProgressDialog(Context context) {
        super(context);
    }
}
