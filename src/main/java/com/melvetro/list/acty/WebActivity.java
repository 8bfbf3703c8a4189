/*
 * Hosts a WebView with JavaScript and DOM storage enabled, loading the page named by the launch
 * intent or the shared fallback in AppGlobals. start builds the intent, and onCreate reads the URL
 * and title. While the caller passed no title, the page's own title replaces it once loaded. Back
 * presses walk the WebView history before closing, the WebView is destroyed with the activity, and
 * of the two ResultCallback methods only Failed acts, with a toast.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.view.KeyEvent;
import android.webkit.WebView;

import app.core.AppGlobals;
import app.core.net.ResultCallback;
import app.util.ToastUtils;

import com.melvetro.list.R;
import com.melvetro.list.widget.FontTextView;

public class WebActivity extends Activity implements ResultCallback {
    private WebView webView;
    private FontTextView titleView;

    /**
     * The one web screen: the page comes from the "URL" extra (title "Title"), or else from
     * AppGlobals.webPageUrl, where the older callers put it before starting this activity.
     */
    public static void start(Context context, Bundle extras) {
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application context, requires FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(context, WebActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = findViewById(R.id.web_view);
        titleView = findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url = getIntent().getStringExtra("URL");
        // An empty or missing extra falls back to AppGlobals.webPageUrl; if that is also empty,
        // nothing is loaded.
        if (TextUtils.isEmpty(url)) {
            url = AppGlobals.webPageUrl;
        }
        String title = getIntent().getStringExtra("Title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String pageTitle) {
                // A title passed in by the caller is kept; otherwise the page's own is shown.
                if (TextUtils.isEmpty(getIntent().getStringExtra("Title"))) {
                    titleView.setText(pageTitle);
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Releases the WebView's internal resources; the view cannot be used after this call.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first moves through the WebView's history, and only when no earlier page exists
        // does it fall through and close the activity.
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
        if (errorCode != -1) {
            ToastUtils.showShortToast(this, error + " (" + errorCode + ")");
        } else {
            ToastUtils.showShortToast(this, error);
        }
    }
}
