package com.melvetro.list.acty;

import android.app.Activity;

import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.GetDetailUserRequest;
import app.util.ToastUtils;

public class SetActivity extends Activity implements ResultCallback {

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The reply comes back through this activity's Success or Failed.
     */
    private void requestUserDetail() {
        ApiClient.send(new GetDetailUserRequest(), this);
    }

    /**
     * Shows the error message, with the status code appended in parentheses unless it is -1.
     */
    @Override
    public void Failed(String api, int statusCode, String errorMessage) {
        if (statusCode != -1) {
            ToastUtils.showShortToast(this, errorMessage + " (" + statusCode + ")");
        } else {
            ToastUtils.showShortToast(this, errorMessage);
        }
    }

    @Override
    public void Success(String api, Object t) {
        api.equals("todoList/getDetailUser");
    }
}
