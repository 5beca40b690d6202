// Stand-in for the smart-speaker SDK's alert dialog factory: hands out Android's AlertDialog.Builder.
package com.baidu.duer.libcore.view;

import android.app.AlertDialog;
import android.content.Context;

public class DuAlertDialog {
    public Builder createBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder extends AlertDialog.Builder {
        Builder(Context context) {
            super(context);
        }
    }
}
