/*
 * Base for screens in this app: its onCreate runs a fixed sequence of hooks that subclasses fill
 * in, and it owns a main-thread Handler and a loading dialog shared by its helper methods. The
 * sequence applies the app theme, lets a subclass stop creation early, sets up the window and
 * status bar, inflates the layout, passes intent extras to onHandleArguments, then calls
 * onViewInitialized and finally performDataRequest. Analytics session calls are paired in onResume
 * and onPause. onDestroy drops pending Handler work and sets the Handler to null, which turns
 * later posts into no-ops.
 */
package com.drarorix.df.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import app.core.AppGlobals;
import toast.StatusBarUtils;

import com.base.fragmention.SupportActivity;
import com.melvetro.list.R;
import com.drarorix.df.DFApp;
import com.melvetro.list.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import widget.toast.safe.compat.SafeToast;

public abstract class BaseActivity extends SupportActivity {

    /**
     * Created along with the activity on the main thread, so posted runnables run on the UI
     * thread; it is null after onDestroy.
     */
    private Handler mHandler = new Handler();
    public Context mContext;
    private LoadingDialog loadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate for it to apply to the window.
        setTheme(AppGlobals.appThemeRes);
        // When creation is intercepted only the parent onCreate runs: there is no layout and no
        // argument handling, and neither onViewInitialized nor performDataRequest is called.
        if (onInterceptPageCreate()) {
            super.onCreate(savedInstanceState);
            return;
        }
        onConfigWindowThemeBeforeSuper();
        super.onCreate(savedInstanceState);
        mContext = this;
        onConfigWindowFeatureAndStatusBar();
        // -1 means the subclass supplies no layout, and setContentView is skipped.
        if (provideContentView() != -1) {
            setContentView(provideContentView());
        }
        StatusBarUtils.fitStatusBarView(findViewById(R.id.status_bar));
        // Arguments are handled before onViewInitialized, so subclasses can use the fields set in
        // onHandleArguments when building views; with no extras onHandleArguments is not called.
        Bundle argumentsBundle = getIntent().getExtras();
        if (argumentsBundle != null) {
            onHandleArguments(argumentsBundle);
        }
        onViewInitialized();
        performDataRequest();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause so the analytics SDK can measure each visible session
        // of this activity.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Passing null removes every pending callback and message, so posted toasts and
            // delayed runnables do not run after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        dismissLoadingDialog();
        super.onDestroy();
    }



    /**
     * 页面是否开启页面路径统计
     *
     * @return true 本页面已开启
     */
    public boolean isPagePathStatisticsEnabled() {
        return true;
    }

    /**
     * 是否黑色状态栏
     */
    public boolean isDarkStatusBar() {
        return true;
    }


    /**
     * 是否拦截页面创建
     */
    public boolean onInterceptPageCreate() {
        return false;
    }

    /**
     * 配置super.onCreate之前的主题，可在这里指定默认主题样式
     */
    public void onConfigWindowThemeBeforeSuper() {
    }

    /**
     * 配置SetContentView之前的窗体显示，可在这里指定状态栏颜色
     */
    public void onConfigWindowFeatureAndStatusBar() {
        StatusBarUtils.setStatusBar(this, isDarkStatusBar());
    }

    /**
     * 获取该活动的ContentView布局，返回-1时不设置
     */
    @LayoutRes
    public abstract int provideContentView();

    /**
     * ContentView初始化完成后的逻辑实现方法
     */
    public abstract void onViewInitialized();

    /**
     * 执行ContentView初始化完成后的数据请求动作
     */
    public abstract void performDataRequest();

    /**
     * 处理传进来的参数，若界面运转不需要参数就不用实现该方法处理
     *
     * @param argumentsBundle 从前一个页面传过来的参数
     */
    public void onHandleArguments(@NonNull Bundle argumentsBundle) {
    }


    /**
     * Posted rather than shown directly, so it can be called from any thread; the toast uses the
     * context held in DFApp.context, and empty messages are skipped.
     */
    public void showToast(final String msg) {
        if (!TextUtils.isEmpty(msg) && mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    SafeToast.make(DFApp.context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void handlerPost(Runnable runnable) {
        if (mHandler != null) {
            mHandler.post(runnable);
        }
    }

    public void handlerPostDelayed(Runnable runnable, long delay) {
        if (mHandler != null) {
            mHandler.postDelayed(runnable, delay);
        }
    }



    /**
     * The message is fixed when the dialog is first created, and later calls reuse the dialog and
     * ignore their argument, so updateDialogMessage is the way to change the text. A dialog that
     * is already showing is left as it is.
     */
    public void showLoadingDialog(String loadingMsg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, TextUtils.isEmpty(loadingMsg) ? "加载中..." : loadingMsg);
        }
        if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }


    /**
     * Requires showLoadingDialog to have created the dialog first.
     */
    public void updateDialogMessage(String msg) {
        loadingDialog.updateMessage(msg);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
