/*
 * Builds a dialog from dialog_custom. The Builder collects the message, the button texts and their
 * listeners; create inflates the layout, fills its views and wires each button to pass its click
 * on with the dialog and the matching DialogInterface button constant. create does not show the
 * dialog, and the buttons do not close it; closing is left to the listeners, which receive the
 * dialog.
 */
package tellevan.com.tellevan.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import tellevan.com.matedemo.R;

/**
 * Confirm dialog with a message and a positive and a negative button, built with {@link Builder}.
 */
public class CustomDialog extends Dialog {

    /**
     * The theme goes to Dialog; create always passes R.style.dialogStyle.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /**
         * Used both as the dialog's context and for inflating its layout.
         */
        private Context mContext;
        private String mMessage;
        private String mPositiveText;
        private String mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /**
         * Each setter returns the builder so calls can be chained.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            // Final so that the click handlers below can pass it to the listeners.
            final CustomDialog dialog = new CustomDialog(mContext, R.style.dialogStyle);
            // Inflated with no parent; setContentView below attaches it.
            View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom, null);
            ((TextView) layout.findViewById(R.id.message)).setText(mMessage);
            Button positive = (Button) layout.findViewById(R.id.positive_button);
            positive.setText(mPositiveText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a later setPositiveButton
                    // changes the action but not the button text already set.
                    mPositiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            Button negative = (Button) layout.findViewById(R.id.negative_button);
            negative.setText(mNegativeText);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes BUTTON_NEGATIVE, letting one listener tell the two buttons apart.
                    mNegativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            // The inflated layout becomes the dialog's whole content.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
