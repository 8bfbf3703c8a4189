/*
 * A bare activity that receives network results through ResultCallback: Failed shows a short toast
 * of the message, adding the status in brackets unless it is -1, and Success does nothing.
 */
package com.melvetro.list.acty;

import android.app.Activity;

import app.core.net.ResultCallback;
import app.util.ToastUtils;

public class AbcActivity extends Activity implements ResultCallback {
    public AbcActivity() {
    }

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
