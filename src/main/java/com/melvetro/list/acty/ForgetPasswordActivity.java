package com.melvetro.list.acty;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import app.core.net.ResultCallback;
import app.util.ToastUtils;

import com.melvetro.list.R;
import com.melvetro.list.widget.FontButton;
import com.melvetro.list.widget.FontEdit;
import com.melvetro.list.widget.FontTextView;
import com.wang.avi.AVLoadingIndicatorView;

public class ForgetPasswordActivity extends Activity implements ResultCallback {

    private AVLoadingIndicatorView loadingView;
    private FontTextView sendCodeView;
    private FontButton resetButton;
    private FontEdit phoneEdit;
    private FontEdit codeEdit;
    private FontEdit passwordEdit;
    private final int totalSeconds = 60;
    private int remainingSeconds = totalSeconds;
    /**
     * Countdown for the resend view. Each tick is message 0, posted one second after the previous
     * tick.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what != 0) {
                return;
            }

            // At zero the view is re-enabled and the counter is reset to 60 for the next request.
            if (remainingSeconds <= 0) {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(R.string.regain);
                remainingSeconds = totalSeconds;
            } else {
                // Starting from 60, the label reads 59s and counts down to 0s; the following tick,
                // 60 s after the first, re-enables it.
                remainingSeconds--;
                if (sendCodeView.isEnabled()) {
                    sendCodeView.setEnabled(false);
                }
                sendCodeView.setText(remainingSeconds + "s");
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    public void Failed(String actionName, int status, String msg) {
        if (status != -1) {
            ToastUtils.showShortToast(this, msg + " (" + status + ")");
        } else {
            ToastUtils.showShortToast(this, msg);
        }
        // Each action restores only its own control and hides the loader.
        if (actionName.equals("todoList/getSmsCodeByForget")) {
            loadingView.hide();
            sendCodeView.setEnabled(true);
        } else if (actionName.equals("todoList/setForgetPassword")) {
            loadingView.hide();
            resetButton.setEnabled(true);
        }
    }

    @Override
    public void Success(String actionName, Object obj) {
        if (actionName.equals("todoList/getSmsCodeByForget")) {
            // The first tick is queued, not run inline, so it disables the view again right after
            // the enable below.
            countdownHandler.sendEmptyMessage(0);
            loadingView.hide();
            sendCodeView.setEnabled(true);
        } else if (actionName.equals("todoList/setForgetPassword")) {
            loadingView.hide();
            resetButton.setEnabled(true);
            ToastUtils.showShortToastRes(this, R.string.set_success_use_login);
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
