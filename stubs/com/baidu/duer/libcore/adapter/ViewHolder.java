// Stand-in for the smart-speaker SDK's list row holder: sets texts on a row's views.
package com.baidu.duer.libcore.adapter;

import android.view.View;
import android.widget.TextView;

public class ViewHolder {
    private final View mView;

    ViewHolder(View view) {
        mView = view;
    }

    public void setText(int viewId, String text) {
        ((TextView) mView.findViewById(viewId)).setText(text);
    }
}
