/*
 * A bare activity that receives network results through ResultCallback; Failed shows a short toast
 * of the message, with the status in brackets unless it is -1, and Success leaves the screen
 * unchanged.
 */
package com.melvetro.list.acty;

import android.app.Activity;

import app.core.net.ResultCallback;
import app.util.ToastUtils;

public class CompleteTaskActivity extends Activity implements ResultCallback {
    public CompleteTaskActivity() {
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
