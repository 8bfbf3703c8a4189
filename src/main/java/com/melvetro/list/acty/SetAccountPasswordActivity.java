/*
 * Sets an account name and password. The account field is prefilled from the stored userAccount
 * preference, and submit checks the input locally before sending one ConfigAccountRequest. The
 * loader and the disabled button last until the answer. A failure re-enables the form with a
 * toast; a success marks user detail stale in AppGlobals and closes the screen.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import app.core.PreferenceStore;
import app.core.net.ApiClient;
import app.todo.request.ConfigAccountRequest;

import app.core.AppGlobals;
import app.core.net.ResultCallback;
import app.util.ToastUtils;

import com.melvetro.list.R;
import com.melvetro.list.widget.FontButton;
import com.melvetro.list.widget.FontEdit;
import com.wang.avi.AVLoadingIndicatorView;

public class SetAccountPasswordActivity extends Activity implements ResultCallback {

    private FontEdit passwordEdit;
    private FontEdit confirmEdit;
    private FontButton submitButton;
    private AVLoadingIndicatorView loadingIndicator;
    private FontEdit accountEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_account_password);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        accountEdit = findViewById(R.id.account_edit);
        passwordEdit = findViewById(R.id.password_edit);
        confirmEdit = findViewById(R.id.confirm_password_edit);
        submitButton = findViewById(R.id.submit_button);
        loadingIndicator = findViewById(R.id.loading_view);
        loadingIndicator.hide();
        accountEdit.setText(PreferenceStore.getInstance().getString("userAccount"));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is taken as typed, so spaces count as
                // characters. Both must be non-empty.
                String account = accountEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    ToastUtils.showShortToastRes(SetAccountPasswordActivity.this, R.string.input_account_and_password);
                    return;
                }
                // The confirmation must equal the password exactly, untrimmed; e.g. "abc" against
                // "abc " is rejected.
                if (!password.equals(confirmEdit.getText().toString())) {
                    ToastUtils.showShortToastRes(SetAccountPasswordActivity.this, R.string.password_not_same);
                    return;
                }
                // While the button is disabled, no further taps send another request; Success or
                // Failed enables it again.
                loadingIndicator.show();
                submitButton.setEnabled(false);
                ApiClient.send(new ConfigAccountRequest(account, password), SetAccountPasswordActivity.this);
            }
        });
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
    public void Failed(String api, int statusCode, String errorMessage) {
        if (statusCode != -1) {
            ToastUtils.showShortToast(this, errorMessage + " (" + statusCode + ")");
        } else {
            ToastUtils.showShortToast(this, errorMessage);
        }
        // Only a configAccount failure restores the form; other api paths just get the toast.
        if (api.equals("todoList/configAccount")) {
            loadingIndicator.hide();
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void Success(String api, Object t) {
        if (api.equals("todoList/configAccount")) {
            loadingIndicator.hide();
            submitButton.setEnabled(true);
            ToastUtils.showShortToastRes(this, R.string.set_success);
            AppGlobals.isUserDetailStale = true;
            finish();
        }
    }
}
