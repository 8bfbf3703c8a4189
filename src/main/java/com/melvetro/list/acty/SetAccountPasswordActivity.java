package com.melvetro.list.acty;

import android.app.Activity;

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
        // On failure the indicator is hidden and submit is re-enabled so the form can be sent
        // again.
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
            // Set before finishing, the same as after a successful phone bind.
            AppGlobals.isDataReportShown = true;
            finish();
        }
    }
}
