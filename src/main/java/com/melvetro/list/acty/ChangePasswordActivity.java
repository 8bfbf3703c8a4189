package com.melvetro.list.acty;

import android.app.Activity;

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

    /**
     * The loading indicator and submit button are restored only for the change-password action;
     * other failures just show the toast.
     */
    @Override
    public void Failed(String actionName, int status, String msg) {
        if (status != -1) {
            ToastUtils.showShortToast(this, msg + " (" + status + ")");
        } else {
            ToastUtils.showShortToast(this, msg);
        }
        if (actionName.equals("todoList/changePassword")) {
            loadingView.hide();
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void Success(String actionName, Object obj) {
        // A success closes the screen after the confirmation toast; other action names are
        // ignored.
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
