/*
 * A bare activity taking network results via ResultCallback: a failure shows a short toast of the
 * message, plus the status in brackets when it is not -1, and a success changes nothing on screen.
 */
package com.melvetro.list.acty;

import android.app.Activity;

import app.core.net.ResultCallback;
import app.util.ToastUtils;

public class DataExportActivity extends Activity implements ResultCallback {
    public DataExportActivity() {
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
        actionName.equals("todoList/xxxx");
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
