package com.melvetro.list.acty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import app.core.AppGlobals;
import app.core.net.ApiClient;
import app.todo.request.ChangePasswordRequest;

import app.core.net.ResultCallback;
import app.util.ToastUtils;

import com.melvetro.list.R;
import com.melvetro.list.widget.FontButton;
import com.melvetro.list.widget.FontEdit;
import com.wang.avi.AVLoadingIndicatorView;

public class ChangePasswordActivity extends Activity implements ResultCallback {

    private AVLoadingIndicatorView loadingView;
    private FontButton submitButton;
    private FontEdit passwordEdit;
    private FontEdit newPasswordEdit;

    public ChangePasswordActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingView = findViewById(R.id.loading_view);
        passwordEdit = findViewById(R.id.old_password_edit);
        newPasswordEdit = findViewById(R.id.new_password_edit);
        submitButton = findViewById(R.id.submit_button);
        // Hidden at start; it is shown only while a change request is in flight.
        loadingView.hide();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither password is trimmed, so spaces count as part of it and a field holding
                // only spaces passes the empty check.
                String oldPassword = passwordEdit.getText().toString();
                String newPassword = newPasswordEdit.getText().toString();
                if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
                    ToastUtils.showShortToastRes(ChangePasswordActivity.this, R.string.input_password);
                    return;
                }
                loadingView.show();
                // Disabling the button stops repeated taps from sending the request again before a
                // reply comes back.
                submitButton.setEnabled(false);
                ApiClient.send(new ChangePasswordRequest(oldPassword, newPassword), ChangePasswordActivity.this);
            }
        });
        findViewById(R.id.forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChangePasswordActivity.this, ForgetPasswordActivity.class));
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
        // Only this action restores the indicator and button; failures of any other action show
        // the toast alone.
        if (actionName.equals("todoList/changePassword")) {
            loadingView.hide();
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void Success(String actionName, Object obj) {
        // The toast is shown before finish and still appears after the screen has closed.
        if (actionName.equals("todoList/changePassword")) {
            loadingView.hide();
            submitButton.setEnabled(true);
            ToastUtils.showShortToastRes(this, R.string.change_success);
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
