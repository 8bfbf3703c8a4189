/*
 * Resets a forgotten password by phone. The code link checks the phone and sends
 * ForgetSmsCodeRequest; on success a Handler runs a 60-second countdown on the link, one message
 * per second, after which it can be tapped again. The reset button sends phone, new password and
 * code in a SetForgetPasswordRequest and closes the screen on success. Each request shows the
 * loading indicator and disables its own control, and Success or Failed for that action name
 * undoes both.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import app.core.AppGlobals;
import app.core.net.ApiClient;
import app.todo.request.ForgetSmsCodeRequest;
import app.todo.request.SetForgetPasswordRequest;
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
    /**
     * Counts down from totalSeconds and is reset to it when the countdown ends, so the next code
     * starts a full 60 seconds.
     */
    private int remainingSeconds = totalSeconds;
    private Handler countdownHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Only message 0 drives the countdown; any other code is dropped.
            if (msg.what != 0) {
                return;
            }

            // Trace: the first tick turns 60 into 59 and shows "59s", each later tick one second
            // on lowers it, reaching "0s" after 59 seconds, and the tick at 60 seconds finds 0,
            // enables the link, shows the regain text and restores 60.
            if (remainingSeconds <= 0) {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(R.string.regain);
                remainingSeconds = totalSeconds;
            } else {
                remainingSeconds--;
                if (sendCodeView.isEnabled()) {
                    sendCodeView.setEnabled(false);
                }
                sendCodeView.setText(remainingSeconds + "s");
                // Each tick schedules the next one second later; nothing else keeps the countdown
                // going.
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingView = findViewById(R.id.loading_view);
        phoneEdit = findViewById(R.id.phone_edit);
        codeEdit = findViewById(R.id.code_edit);
        sendCodeView = findViewById(R.id.code_button);
        passwordEdit = findViewById(R.id.new_password_edit);
        resetButton = findViewById(R.id.submit_button);
        loadingView.hide();
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShortToastRes(ForgetPasswordActivity.this, R.string.input_phone_number);
                    return;
                }
                loadingView.show();
                sendCodeView.setEnabled(false);
                ApiClient.send(new ForgetSmsCodeRequest(phone), ForgetPasswordActivity.this);
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                // The password is not trimmed, unlike the phone and the code.
                String password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
                    ToastUtils.showShortToastRes(ForgetPasswordActivity.this, R.string.input_phone_code_password);
                    return;
                }
                loadingView.show();
                resetButton.setEnabled(false);
                ApiClient.send(new SetForgetPasswordRequest(phone, password, code), ForgetPasswordActivity.this);
            }
        });
    }

    @Override
    public void Failed(String actionName, int status, String msg) {
        if (status != -1) {
            ToastUtils.showShortToast(this, msg + " (" + status + ")");
        } else {
            ToastUtils.showShortToast(this, msg);
        }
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
            // The message is only queued; the first tick runs after this method returns and
            // disables the link again despite the setEnabled(true) below.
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

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the handler does not touch the views after the screen is gone.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
