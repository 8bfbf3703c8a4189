/*
 * Receives server answers as a ResultCallback without setting a layout. Failures show a toast with
 * the message, plus the status code unless it is -1, and successes are ignored.
 */
package com.melvetro.list.acty;

import android.app.Activity;

import app.core.net.ResultCallback;
import app.util.ToastUtils;

public class SearchTaskActivity extends Activity implements ResultCallback {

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
    }

    @Override
    public void Success(String api, Object t) {

    }

}
