package com.melvetro.list.acty;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.core.net.ResultCallback;
import app.util.ToastUtils;

import com.melvetro.list.R;
import com.melvetro.list.widget.FontButton;
import com.melvetro.list.widget.FontEdit;

public class FeedbackActivity extends Activity implements ResultCallback {

    private FontButton submitButton;
    private FontEdit contactEdit;
    private FontEdit contentEdit;
    private RadioGroup typeGroup;
    private RadioButton typeRadioOne;
    private RadioButton typeRadioTwo;
    private RadioButton typeRadioThree;
    private RadioButton typeRadioFour;
    private int selectedType;

    /**
     * Shows the failure toast only and leaves the screen open.
     */
    @Override
    public void Failed(String actionName, int status, String msg) {
        if (status != -1) {
            ToastUtils.showShortToast(this, msg + " (" + status + ")");
        } else {
            ToastUtils.showShortToast(this, msg);
        }
    }

    @Override
    public void Success(String actionName, Object obj) {
        // Only a successful sendFeedback closes the screen, after the thank-you toast; other
        // action names are ignored.
        if (actionName.equals("todoList/sendFeedback")) {
            ToastUtils.showShortToastRes(this, R.string.tip_submit_success_thx);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
