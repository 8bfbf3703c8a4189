/*
 * Binds a phone number to the account in two steps. The code button sends the trimmed number to
 * get an SMS code and, on success, starts a one-second countdown that locks the button. The submit
 * button then sends the number and code to bind them. Server answers come back to Success or
 * Failed by api path. A bind refused with status 113 or 114 offers a forced bind through
 * confirmation dialogs, and a successful bind of either kind stores the returned number, marks
 * user detail stale in AppGlobals and closes the screen.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import app.todo.request.BindPhoneRequest;
import app.todo.request.BindSmsCodeRequest;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import app.core.AppGlobals;
import app.core.PreferenceStore;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.BindPhoneRequest2;
import app.util.ToastUtils;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.widget.FontButton;
import com.melvetro.list.widget.FontEdit;
import com.melvetro.list.widget.FontTextView;
import com.wang.avi.AVLoadingIndicatorView;

public class PhoneBindActivity extends Activity implements ResultCallback {
    private FontEdit phoneEdit;
    private FontEdit codeEdit;
    private FontTextView hintText;
    private FontTextView codeText;
    private AVLoadingIndicatorView loadingIndicator;
    private FontButton bindButton;

    /**
     * The number of seconds the code button stays locked after an SMS code is sent.
     * remainingSeconds counts down from this value and is reset to it when the count ends.
     */
    private final int maxCountdown = 60;
    private int remainingSeconds = maxCountdown;
    /**
     * Each message 0 is one tick. Starting from 60, ticks show 59s down to 0s with the button
     * disabled, and each tick schedules the next one in 1000 ms. The tick after 0s re-enables the
     * button, shows the regain text and resets the count to 60. That tick schedules nothing, which
     * ends the chain.
     */
    private Handler countdownHandler = new Handler() {
        @Override public void dispatchMessage(Message msg) {
            if (msg.what == 0) {
                if (PhoneBindActivity.getRemainingSeconds(PhoneBindActivity.this) <= 0) {
                    getCodeText(PhoneBindActivity.this).setEnabled(true);
                    getCodeText(PhoneBindActivity.this).setText(R.string.regain);
                    setRemainingSeconds(PhoneBindActivity.this, maxCountdown);
                    return;
                }
                // The count is lowered before the text is set, so the first tick already shows
                // 59s, not 60s.
                decrementRemainingSeconds(PhoneBindActivity.this);
                if (getCodeText(PhoneBindActivity.this).isEnabled()) {
                    getCodeText(PhoneBindActivity.this).setEnabled(false);
                }
                getCodeText(PhoneBindActivity.this).setText(PhoneBindActivity.getRemainingSeconds(PhoneBindActivity.this) + "s");
                getCountdownHandler(PhoneBindActivity.this).sendEmptyMessageDelayed(0, 1000);
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phoneEdit = findViewById(R.id.phone_edit);
        codeEdit = findViewById(R.id.code_edit);
        hintText = findViewById(R.id.bind_hint);
        codeText = findViewById(R.id.code_button);
        loadingIndicator = findViewById(R.id.loading_view);
        bindButton = findViewById(R.id.submit_button);
        loadingIndicator.hide();
        // An empty number only shows a hint. Otherwise the button is disabled and stays so until
        // the code request answers.
        codeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShortToastRes(PhoneBindActivity.this, R.string.input_phone_number);
                    return;
                }
                loadingIndicator.show();
                codeText.setEnabled(false);
                ApiClient.send(new BindSmsCodeRequest(phone), PhoneBindActivity.this);
            }
        });
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed and must be non-empty. The button stays disabled until
                // Success or Failed enables it again.
                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    ToastUtils.showShortToastRes(PhoneBindActivity.this, R.string.input_phone_and_code);
                    return;
                }
                loadingIndicator.show();
                bindButton.setEnabled(false);
                ApiClient.send(new BindPhoneRequest(phone, code), PhoneBindActivity.this);
            }
        });
    }

    /**
     * Static accessors and mutators used from the countdown handler and the dialog listeners.
     */
    public static int getRemainingSeconds(PhoneBindActivity phoneBindActivity) {
        return phoneBindActivity.remainingSeconds;
    }

    public static int setRemainingSeconds(PhoneBindActivity phoneBindActivity,int i) {
        phoneBindActivity.remainingSeconds = i;
        return i;
    }

    public static FontTextView getCodeText(PhoneBindActivity phoneBindActivity) {
        return phoneBindActivity.codeText;
    }

    public static Handler getCountdownHandler(PhoneBindActivity phoneBindActivity) {
        return phoneBindActivity.countdownHandler;
    }

    public static AVLoadingIndicatorView getLoadingIndicator(PhoneBindActivity phoneBindActivity) {
        return phoneBindActivity.loadingIndicator;
    }

    public static FontButton getBindButton(PhoneBindActivity phoneBindActivity) {
        return phoneBindActivity.bindButton;
    }

    public static FontEdit getPhoneEdit(PhoneBindActivity phoneBindActivity) {
        return phoneBindActivity.phoneEdit;
    }

    /**
     * Works as a post-decrement: it returns the value before lowering it, e.g. 60 comes back while
     * the field becomes 59. The handler ignores the return value.
     */
    public static int decrementRemainingSeconds(PhoneBindActivity phoneBindActivity) {
        int i = phoneBindActivity.remainingSeconds;
        phoneBindActivity.remainingSeconds = i - 1;
        return i;
    }

    public static FontEdit getCodeEdit(PhoneBindActivity phoneBindActivity) {
        return phoneBindActivity.codeEdit;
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
    protected void onDestroy() {
        // Drops pending countdown ticks so none of them run against the views after the activity
        // is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void Failed(String api, int statusCode, String errorMessage) {
        if (statusCode != -1) {
            ToastUtils.showShortToast(this, errorMessage + " (" + statusCode + ")");
        } else {
            ToastUtils.showShortToast(this, errorMessage);
        }
        // Restores the loader and the button of the request that failed, so the user can try
        // again.
        if (api.equals("todoList/getSmsCodeByBind")) {
            loadingIndicator.hide();
            codeText.setEnabled(true);
        } else if (api.equals("todoList/bindPhoneNumber")) {
            loadingIndicator.hide();
            bindButton.setEnabled(true);

            // Statuses 113 and 114 get a confirmation dialog offering a forced bind. Status 113
            // needs a second confirmation with the keepvip text before the request goes out. The
            // forced request reads both fields again, untrimmed, and disables the button as the
            // normal bind does.
            if (statusCode == 113 || statusCode == 114) {
                final int forceStatus = statusCode;

                UiHelper.showConfirmDialog(PhoneBindActivity.this, getString(R.string.need_phone_bind_force), getString(R.string.phone_bind_force), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (forceStatus == 113) {

                            UiHelper.showConfirmDialog(PhoneBindActivity.this, getString(R.string.need_phone_bind_force_keepvip), getString(R.string.phone_bind_force),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getLoadingIndicator(PhoneBindActivity.this).show();
                                            getBindButton(PhoneBindActivity.this).setEnabled(false);
                                            ApiClient.send(new BindPhoneRequest2(getPhoneEdit(PhoneBindActivity.this).getText().toString(), getCodeEdit(PhoneBindActivity.this).getText().toString()), PhoneBindActivity.this);
                                        }
                                    });
                        } else {

                            getLoadingIndicator(PhoneBindActivity.this).show();
                            getBindButton(PhoneBindActivity.this).setEnabled(false);
                            ApiClient.send(new BindPhoneRequest2(getPhoneEdit(PhoneBindActivity.this).getText().toString(), getCodeEdit(PhoneBindActivity.this).getText().toString()), PhoneBindActivity.this);
                        }
                    }
                });
            }
        } else if (api.equals("todoList/bindPhoneNumberForce")) {
            loadingIndicator.hide();
            bindButton.setEnabled(true);
        }
    }

    @Override
    public void Success(String api, Object t) {
        if (api.equals("todoList/getSmsCodeByBind")) {
            // sendEmptyMessage only queues the first tick, so the setEnabled(true) below runs
            // first. That tick then disables the button and starts showing seconds.
            countdownHandler.sendEmptyMessage(0);
            loadingIndicator.hide();
            codeText.setEnabled(true);
        } else if (api.equals("todoList/bindPhoneNumber")) {
            loadingIndicator.hide();
            bindButton.setEnabled(true);
            // The answer must be a Long; it is saved under the phoneNumber key before the screen
            // closes.
            PreferenceStore.getInstance().putLong2("phoneNumber", (Long) t);
            ToastUtils.showShortToastRes(this, R.string.bind_success);
            AppGlobals.isUserDetailStale = true;
            finish();
        } else if (api.equals("todoList/bindPhoneNumberForce")) {
            loadingIndicator.hide();
            bindButton.setEnabled(true);
            PreferenceStore.getInstance().putLong2("phoneNumber", (Long) t);
            ToastUtils.showShortToastRes(this, R.string.bind_success);
            AppGlobals.isUserDetailStale = true;
            finish();
        }
    }
}
