package com.melvetro.list.acty;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;

import app.core.net.ResultCallback;
import app.util.ToastUtils;

import com.melvetro.list.widget.FontTextView;

public class WebActivity extends Activity implements ResultCallback {
    private WebView webView;
    private FontTextView titleView;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web view's history first. Only when there is no page to go back to does
        // it fall through to the default Activity handling.
        if (webView != null && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
    public void Success(String apiName, Object data) {
    }


    @Override
    public void Failed(String apiName, int errorCode, String error) {
        // Code -1 shows the message alone; any other code is appended in parentheses.
        if (errorCode != -1) {
            ToastUtils.showShortToast(this, error + " (" + errorCode + ")");
        } else {
            ToastUtils.showShortToast(this, error);
        }
    }
}
