/*
 * Shows a centered progress dialog that cannot be dismissed by touching outside, with an optional
 * text line under the spinner. The text can come from the constructor or from setMessage, which
 * only stores it until onCreate has found the text view.
 */
package com.melvetro.list.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.melvetro.list.R;

public class LoadingDialog extends Dialog {


    /**
     * Kept so text set before onCreate is applied when the views are created.
     */
    public String loadingStr;
    public FontTextView loadingText;
    public Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_grey_back);
        this.context = context;
    }

    public LoadingDialog(Context context, String loadingStr) {
        super(context, R.style.dialog_grey_back);
        this.context = context;
        this.loadingStr = loadingStr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);

        loadingText = findViewById(R.id.text);
        // A null or empty text hides the label so only the spinner shows.
        if (!TextUtils.isEmpty(loadingStr)){
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(loadingStr);
        } else {
            loadingText.setVisibility(View.GONE);
        }
        ProgressBar repeatLoading = findViewById(R.id.repeat_loading);
        repeatLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Changes the label; before the first show() it only sets loadingStr.
     */
    public void setMessage(String message) {
        loadingStr = message;
        if (loadingText != null) {
            loadingText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            loadingText.setText(message);
        }
    }

    /**
     * Same effect as setMessage.
     */
    public void updateMessage(String message) {
        setMessage(message);
    }

}
