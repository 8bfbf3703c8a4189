/*
 * Confirms account deletion. It asks for an SMS code when a phone number is stored and for a
 * password when an account name is stored. The dialog is also the ResultCallback for both requests
 * it sends through ApiClient, and it tells them apart by url in Success and Failed. A successful
 * code request starts a Handler countdown that locks the code label for 60 seconds. A successful
 * delete dismisses the dialog and then tells the listener. Dismissing clears pending handler
 * messages and drops the handler, and touching outside does not close the dialog.
 */
package com.melvetro.list.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import app.core.PreferenceStore;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.DeleteAccountRequest;
import app.todo.request.DeleteAccountSmsRequest;
import app.util.AppUtils;
import app.util.ToastUtils;
import app.util.UiHelper;

import com.melvetro.list.R;

public class DeleteAccountDialog extends Dialog implements ResultCallback {

    private FontTextView cuntDownText;
    private FontTextView inputPhone, inputAccount;
    private FontEdit inputCode, inputPassword;
    private FontButton sureDelete;
    private OnDeleteAccountListener onDeleteAccountListener;
    private Context context;
    private Handler mHandler;
    /**
     * The number of seconds the code label stays locked. codeCountDown counts down from this value
     * and is reset to it when the lock ends.
     */
    private final int countDownSeconds = 60;
    private int codeCountDown = countDownSeconds;


    public DeleteAccountDialog(Context context, OnDeleteAccountListener onDeleteAccountListener) {
        super(context, R.style.dialog_grey_back);
        this.context = context;
        this.onDeleteAccountListener = onDeleteAccountListener;

    }

    /**
     * Shows the server message, with its code in parentheses unless the code is -1, for example
     * "msg (500)". It then re-enables whichever control started the failed request, so the user
     * can retry.
     */
    @Override
    public void Failed(String url, int errCode, String errMsg) {
        if (errCode != -1)
            ToastUtils.showShortToast(context, errMsg + " (" + errCode + ")");
        else
            ToastUtils.showShortToast(context, errMsg);

        if (url.equals("todoList/getSmsCodeByDeleteAccount")) {
            cuntDownText.setEnabled(true);
        } else if (url.equals("todoList/deleteAccount")) {
            sureDelete.setEnabled(true);

        }

    }

    @Override
    public void Success(String url, Object data) {
        // sendEmptyMessage queues the first tick instead of running it here. The label is enabled
        // here, and that tick disables it again when it runs.
        if (url.equals("todoList/getSmsCodeByDeleteAccount")) {
            if (mHandler != null)
                mHandler.sendEmptyMessage(0);
            cuntDownText.setEnabled(true);
        } else if (url.equals("todoList/deleteAccount")) {
            // The listener is told only after the dialog has been dismissed.
            sureDelete.setEnabled(true);
            DeleteAccountDialog.this.dismiss();
            if (onDeleteAccountListener != null)
                onDeleteAccountListener.onDelete();
        }

    }


    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_account);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);

        inputPhone = findViewById(R.id.account_detail);

        cuntDownText = findViewById(R.id.code_cuntdown);
        inputCode = findViewById(R.id.input_code);
        inputAccount = findViewById(R.id.account);
        inputPassword = findViewById(R.id.password_input);
        sureDelete = findViewById(R.id.btn_delete);

        // Ticks the verification code countdown once per second
        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                // Each tick decrements the count and posts itself again one second later. Starting
                // from 60, sixty ticks show 59s down to 0s. The next tick, at zero, re-enables the
                // label, shows the regain text and resets to 60 for the next request. The Handler
                // is built without a Looper, so it runs on the thread that created it in onCreate.
                int msgW = msg.what;
                if (msgW == 0) {
                    if (codeCountDown <= 0) {
                        cuntDownText.setEnabled(true);
                        cuntDownText.setText(R.string.regain);
                        codeCountDown = countDownSeconds;

                    } else {
                        codeCountDown--;
                        if (cuntDownText.isEnabled()) {
                            cuntDownText.setEnabled(false);
                        }
                        cuntDownText.setText(codeCountDown + "s");
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }

                }

            }
        };


        // Zero or less means no phone is stored: the phone section is hidden and the code check on
        // delete is skipped.
        final long phoneNumber = PreferenceStore.getInstance().getLong("phoneNumber");
        if (phoneNumber > 0) {
            findViewById(R.id.phone_layout).setVisibility(View.VISIBLE);
            String pn = String.valueOf(phoneNumber);

            // Numbers longer than eight digits show their first three digits, four stars, then
            // everything from the eighth digit on: 12345678901 becomes 123****8901. Shorter
            // numbers are shown whole.
            if (pn.length() > 8)
                inputPhone.setText(pn.substring(0, 3) + "****" + pn.substring(7));
            else
                inputPhone.setText(pn);
            cuntDownText.setText(R.string.get_code);
            cuntDownText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label stays disabled until the request answers. Failed re-enables it,
                    // and Success hands it to the countdown.
                    cuntDownText.setEnabled(false);
                    //获取短信验证码
                    ApiClient.send(new DeleteAccountSmsRequest(String.valueOf(phoneNumber)), DeleteAccountDialog.this);
                }
            });
        } else {
            findViewById(R.id.phone_layout).setVisibility(View.GONE);

        }

        final String userAccount = PreferenceStore.getInstance().getString("userAccount");

        // The literal string "null" is treated like a missing account. Both hide the account row
        // and skip the password check on delete.
        if (TextUtils.isEmpty(userAccount) || "null".equals(userAccount)) {
            findViewById(R.id.account_layout).setVisibility(View.GONE);

        } else {
            findViewById(R.id.account_layout).setVisibility(View.VISIBLE);
            inputAccount.setText(userAccount);


        }

        sureDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is required only when a phone number is stored. The password is
                // required only when an account is shown (non-empty and not "null").
                if (phoneNumber > 0) {
                    if (inputCode.getText() == null || inputCode.getText().toString().equals("")) {
                        UiHelper.shakeView(context, inputCode);
                        ToastUtils.showShortToastRes(context, R.string.plz_edit_code);
                        return;
                    }

                    // The code must be at least four characters that AppUtils.isNumeric accepts,
                    // so "123" and "12a4" are rejected with a shake and a toast.
                    if (inputCode.length() < 4 || !AppUtils.isNumeric(inputCode.getText())) {
                        UiHelper.shakeView(context, inputCode);
                        ToastUtils.showShortToastRes(context, R.string.plz_edit_right_code);
                        return;
                    }
                }

                if (!TextUtils.isEmpty(userAccount) && !"null".equals(userAccount)) {
                    // The trim check also rejects a password made only of spaces.
                    if (inputPassword.length() == 0 || inputPassword.getText().toString().trim().equals("")) {
                        UiHelper.shakeView(context, inputPassword);

                        ToastUtils.showShortToastRes(context, R.string.tip_cannot_empty);
                        return;
                    }

                }


                // The button stays disabled while the request is pending, and Failed or Success
                // re-enables it. Both fields are sent with their current text, including a field
                // whose section is hidden.
                sureDelete.setEnabled(false);
                ApiClient.send(new DeleteAccountRequest(inputCode.getText().toString(), inputPassword.getText().toString()), DeleteAccountDialog.this);


            }
        });


        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteAccountDialog.this.dismiss();
            }
        });

        // Removing all callbacks stops the countdown chain. Nulling the field makes a later
        // Success skip starting a new one.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;
                }
            }
        });
    }

    /**
     * Called only after a successful delete response, once the dialog has already been dismissed.
     */
    public interface OnDeleteAccountListener {

        void onDelete();
    }
}
