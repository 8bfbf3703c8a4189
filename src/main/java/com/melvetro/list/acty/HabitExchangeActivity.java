/*
 * Runs a two-step exchange for a premium account. canExchange starts false, so the button first
 * sends HabitStatusRequest. If that result succeeds, Success reveals the nickname box, relabels
 * the button and sets canExchange, and later taps send ExchangeHabitVipRequest with the nickname.
 * A successful exchange sets AppGlobals.isOnboardingShown and shows a dialog whose button closes
 * the screen, while a refusal shows the server's message. The button is disabled while a request
 * is in flight and enabled again by Success or Failed.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.os.Bundle;
import app.core.net.ApiClient;
import app.todo.request.ExchangeHabitVipRequest;
import app.todo.request.HabitStatusRequest;
import com.melvetro.list.R;
import android.content.DialogInterface;
import android.view.View;

import app.core.AppGlobals;
import app.core.model.ApiResult;
import app.core.net.ResultCallback;
import app.util.ToastUtils;
import app.util.UiHelper;

import com.melvetro.list.widget.FontButton;
import com.melvetro.list.widget.FontEdit;
import com.melvetro.list.widget.FontTextView;

public class HabitExchangeActivity extends Activity implements ResultCallback {
    private FontTextView messageText;
    private FontEdit nicknameEdit;
    private FontButton exchangeButton;
    /**
     * Set to true only after a successful status check and never cleared here, so after one passed
     * check every tap sends an exchange request.
     */
    private boolean canExchange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit_exchange);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageText = findViewById(R.id.habit_message);
        nicknameEdit = findViewById(R.id.habit_nickname_edit);
        exchangeButton = findViewById(R.id.habit_exchange_button);
        // The first tap checks the status; once the server allows the exchange, a tap sends the
        // nickname entered for the check.
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canExchange) {
                    String nickname = nicknameEdit.getText().toString().trim();
                    // Trimmed first, so a nickname of only spaces is refused without a request.
                    if (nickname.length() == 0) {
                        ToastUtils.showShortToastRes(HabitExchangeActivity.this, R.string.input_habit_nickname);
                        return;
                    }
                    exchangeButton.setEnabled(false);
                    ApiClient.send(new ExchangeHabitVipRequest(nickname), HabitExchangeActivity.this);
                } else {
                    exchangeButton.setEnabled(false);
                    ApiClient.send(new HabitStatusRequest(), HabitExchangeActivity.this);
                }
            }
        });
    }

    @Override
    public void Failed(String actionName, int status, String msg) {
        if (status != -1) {
            ToastUtils.showShortToast(this, msg + " (" + status + ")");
        } else {
            ToastUtils.showShortToast(this, msg);
        }
        // Done for either action, so the user can retry whichever step failed.
        exchangeButton.setEnabled(true);

        if (actionName.equals("todoList/getHabitExStatus")) {

        } else if (actionName.equals("todoList/exchangeHabitVip")) {

        }
    }

    @Override
    public void Success(String actionName, Object obj) {
        exchangeButton.setEnabled(true);
        if (actionName.equals("todoList/getHabitExStatus")) {
            // A reply that reaches Success can still be a refusal; getSucceed tells them apart,
            // and a refusal shows getMessage.
            ApiResult result = (ApiResult) obj;
            messageText.setVisibility(View.VISIBLE);
            if (result.getSucceed()) {
                nicknameEdit.setVisibility(View.VISIBLE);
                messageText.setText("恭喜您，可以兑换高级账户。请输入您在3个目标的昵称，进行校验");
                exchangeButton.setText("兑换");
                canExchange = true;
            } else {
                messageText.setText(result.getMessage());
            }
        } else if (actionName.equals("todoList/exchangeHabitVip")) {
            ApiResult result = (ApiResult) obj;
            messageText.setVisibility(View.VISIBLE);
            if (result.getSucceed()) {
                // The global flag is set as soon as the exchange succeeds, before the user
                // dismisses the dialog.
                AppGlobals.isOnboardingShown = true;
                messageText.setText("兑换成功");
                UiHelper.showConfirmDialog(this, "兑换成功，您已免费获得高级账户，请返回刷新查看", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            } else {
                messageText.setText(result.getMessage());
            }
        }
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
