/*
 * Builds a title-less dialog from the two-button layout and fills it through chained setters after
 * create. Each button passes the click, with this dialog, to the current ButtonListener, and the
 * listener alone decides whether to dismiss; with no listener set, either button just dismisses.
 * The listener is read at click time, so it may be set or replaced after show.
 */
package com.lanlelin.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melvetro.list.R;

/**
 * A question with a cancel and a confirm button.
 */
public class TwoButtonDialog extends BaseDialog {

    private final TextView titleView;
    private final TextView cancelView;
    private final TextView confirmView;
    private ButtonListener buttonListener;

    /**
     * Private so that create is the one way to build the dialog; the three views are found here
     * once and kept final.
     */
    private TwoButtonDialog(Activity activity) {
        super(activity);
        // The no-title feature must be requested before setContentView, otherwise the platform
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_two_button);
        titleView = dialog.findViewById(R.id.two_button_title);
        cancelView = dialog.findViewById(R.id.two_button_cancel);
        confirmView = dialog.findViewById(R.id.two_button_confirm);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onCancel(TwoButtonDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onConfirm(TwoButtonDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public static TwoButtonDialog create(Activity activity) {
        return new TwoButtonDialog(activity);
    }

    public TwoButtonDialog setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public TwoButtonDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public TwoButtonDialog setCancelText(CharSequence text) {
        cancelView.setText(text);
        return this;
    }

    public TwoButtonDialog setConfirmText(CharSequence text) {
        confirmView.setText(text);
        return this;
    }

    public TwoButtonDialog setButtonListener(ButtonListener listener) {
        this.buttonListener = listener;
        return this;
    }

    /**
     * Both callbacks receive the dialog, so a handler can dismiss it or keep it open, for example
     * to check input first.
     */
    public interface ButtonListener {

        void onConfirm(TwoButtonDialog dialog);

        void onCancel(TwoButtonDialog dialog);
    }
}
