/*
 * Runs the sign-in screen, which offers four ways in: a phone number with an SMS code, an account
 * with a password, WeChat auth and QQ auth. Each route validates its input, disables its own
 * controls and sends a request through ApiClient, with this activity as the ResultCallback.
 * Success and Failed pick their branch by the request's method string. Failures give the disabled
 * controls back. A record that is not banned goes to saveUserAndEnter, which stores the user in
 * PreferenceStore and UserHelper, opens MainActivity and finishes. A successful code request
 * starts the countdown handler, which keeps the resend button locked for a minute.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.core.AppGlobals;
import app.core.PreferenceStore;
import app.core.model.TaskRecord;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.LoginByAccountRequest;
import app.todo.request.LoginByPhoneRequest;
import app.todo.request.LoginByQqRequest;
import app.todo.request.LoginSmsCodeRequest;
import app.todo.request.SignUpRequest;
import app.todo.request.WechatLoginRequest;
import app.util.Logger;
import app.util.ToastUtils;
import app.util.UiHelper;

import com.login.base.third.IThirdPartAuthCallback;
import com.melvetro.list.R;
import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.qqlogin.QQAuthClient;
import com.melvetro.wechat.WxAuthClient;
import com.melvetro.list.widget.FontEdit;
import com.melvetro.list.widget.FontTextView;
import com.melvetro.list.widget.MoveAnimImageView;
import com.wang.avi.AVLoadingIndicatorView;

public class LoginActivity extends Activity implements ResultCallback {

    private FontEdit phoneEdit;
    private FontEdit codeEdit;
    private View phoneLoginButton;
    private FontTextView codeButton;
    private FontEdit passwordEdit;
    private FontEdit accountEdit;
    private View accountLoginButton;
    private View wechatLoginButton;
    private View qqLoginButton;
    private View protocolView;
    private View agreementView;
    private ImageView loginImage;
    /**
     * Created on the first showProgress call and reused after that; only the third-party logins
     * use it.
     */
    private ProgressDialog progressDialog;
    private AVLoadingIndicatorView loadingView,phoneLoadingView;
    private MoveAnimImageView moveAnimView;

    private final int countdownTotal = 60;
    /**
     * Seconds left on the resend timer. It is reset to countdownTotal when it runs out and again
     * when a new code is sent.
     */
    private int countdownRemaining = countdownTotal;
    /**
     * Message 0 is one timer tick, and each tick posts the next one a second later. Starting from
     * 60, the first tick shows "59s". After 60 ticks the value is 0, so the 61st tick re-enables
     * the button, shows the regain text, resets to 60 and posts nothing more. The no-argument
     * Handler is bound to the looper of the thread that builds the activity.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (countdownRemaining <= 0) {
                        codeButton.setEnabled(true);
                        codeButton.setText(R.string.regain);
                        countdownRemaining = countdownTotal;
                    } else {
                        countdownRemaining--;
                        if(codeButton.isEnabled()){
                            codeButton.setEnabled(false);
                        }
                        codeButton.setText(countdownRemaining+"s");
                        countdownHandler.sendEmptyMessageDelayed(0,1000);
                    }
                    break;
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate and setContentView, or the inflated views would
        // not use the chosen theme.
        setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneEdit = findViewById(R.id.phone_edit);
        codeEdit = findViewById(R.id.code_edit);
        codeButton = findViewById(R.id.code_button);
        phoneLoginButton = findViewById(R.id.phone_login_button);
        phoneLoadingView = findViewById(R.id.phone_loading_view);
        accountEdit = findViewById(R.id.account_edit);
        passwordEdit = findViewById(R.id.password_edit);
        accountLoginButton = findViewById(R.id.account_login_button);
        loadingView = findViewById(R.id.loading_view);
        wechatLoginButton = findViewById(R.id.wechat_login_button);
        qqLoginButton = findViewById(R.id.qq_login_button);
        protocolView = findViewById(R.id.protocol_view);
        agreementView = findViewById(R.id.agreement_view);
        loginImage = findViewById(R.id.login_image);
        moveAnimView = findViewById(R.id.move_anim_view);
        // Both spinners stay hidden until a login request starts.
        phoneLoadingView.hide();
        loadingView.hide();

        // The last used phone number and account are filled in again.
        phoneEdit.setText(PreferenceStore.getInstance().getString("last_login_phone"));
        accountEdit.setText(PreferenceStore.getInstance().getString("last_login_account"));

        // The button is disabled at once, so repeated taps cannot send several code requests.
        // Failed re-enables it, and on success the countdown keeps it disabled until the timer
        // ends.
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShortToastRes(LoginActivity.this, R.string.input_phone_number);
                    return;
                }
                codeButton.setEnabled(false);
                ApiClient.send(new LoginSmsCodeRequest(phone), LoginActivity.this);
            }
        });
        // While the request runs, the login image, this button and the code button are all
        // disabled. Failed re-enables all three, while Success re-enables them only for a banned
        // account, because a good login leaves the screen.
        phoneLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    ToastUtils.showShortToastRes(LoginActivity.this, R.string.input_phone_and_code);
                    return;
                }
                phoneLoadingView.show();
                loginImage.setEnabled(false);
                phoneLoginButton.setEnabled(false);
                codeButton.setEnabled(false);
                ApiClient.send(new LoginByPhoneRequest(LoginActivity.this, phone, code), LoginActivity.this);
            }
        });
        accountLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountEdit.getText().toString().trim();
                // The password is used exactly as typed, surrounding spaces included; only the
                // account is trimmed.
                String password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    ToastUtils.showShortToastRes(LoginActivity.this, R.string.input_account_and_password);
                    return;
                }
                loadingView.show();
                loginImage.setEnabled(false);
                accountLoginButton.setEnabled(false);
                ApiClient.send(new LoginByAccountRequest(LoginActivity.this, account, password), LoginActivity.this);
            }
        });
        wechatLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WeChat auth code is handed over through AppGlobals.wechatAuthCode and sent as
                // todoList/loginByWechat by sendPendingWechatLogin (also on the next onResume).
                new WxAuthClient(LoginActivity.this, new ThirdPartAuth() {
                    @Override
                    public void onAuthSuccess(String act, String appId, String code) {
                        AppGlobals.wechatAuthCode = code;
                        sendPendingWechatLogin();
                    }
                }).auth();
            }
        });
        qqLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike WeChat, the QQ result is sent right away from the callback, with nothing
                // kept in AppGlobals.
                new QQAuthClient(LoginActivity.this, new ThirdPartAuth() {
                    @Override
                    public void onAuthSuccess(String act, String appId, String code) {
                        // The QQ code reads "accessToken:openId".
                        String openId = "";
                        // Example: a code "tok:42" gives openId "42". A code with no colon, or an
                        // empty one, sends an empty openId.
                        if (!TextUtils.isEmpty(code)) {
                            String[] split = code.split(":");
                            if (split.length > 1) {
                                openId = split[1];
                            }
                        }
                        showProgress(getString(R.string.logging_in));
                        // Only the openId carries data; the last two arguments are always empty
                        // strings here.
                        ApiClient.send(new LoginByQqRequest(LoginActivity.this, openId, "", ""), LoginActivity.this);
                    }
                }).auth();
            }
        });
    }

    /**
     * Third-party sign-in results other than success only end the wait.
     */
    private abstract class ThirdPartAuth implements IThirdPartAuthCallback {
        @Override
        public void onCancel() {
            // A cancelled auth needs no message; it only closes a dialog if one is showing.
            dismissProgress();
        }

        @Override
        public void onFailed(int errorCode, String message) {
            dismissProgress();
            // The message from the auth client is shown as given, with no error code.
            ToastUtils.showShortToast(LoginActivity.this, message);
        }

        /**
         * Left empty because the progress dialog is opened only after auth succeeds.
         */
        @Override
        public void onStart() {
        }
    }

    /**
     * A non-empty AppGlobals.wechatAuthCode is sent as a WeChat login request. It is cleared right
     * after, so later resumes do not send it again.
     */
    private void sendPendingWechatLogin() {
        if(!TextUtils.isEmpty(AppGlobals.wechatAuthCode)){
            showProgress(getString(R.string.logging_in));
            // The request is built from the current code before the code is cleared on the next
            // lines.
            WechatLoginRequest request = new WechatLoginRequest(this, AppGlobals.wechatAuthCode);
            ApiClient.send(request, this);
            AppGlobals.wechatAuthCode = "";
        }
    }

    /**
     * Must be given only a record that is not banned; every caller checks getFinished first. Each
     * preference key takes the value of the getter beside it: for example userId comes from
     * getCount, token from getOwner and phoneNumber from getCreatedTime.
     */
    private void saveUserAndEnter(TaskRecord task) {
        PreferenceStore.getInstance().putInt2("userId", task.getCount());
        PreferenceStore.getInstance().putLong2("createTime", task.getStartTime());
        PreferenceStore.getInstance().putString2("userName", task.getUserName());
        PreferenceStore.getInstance().putString2("head", task.getLocation());
        PreferenceStore.getInstance().putInt2("userSex", task.getSelectedIndex());
        PreferenceStore.getInstance().putString2("token", task.getOwner());
        PreferenceStore.getInstance().putBoolean2("isDoublemint", task.getRepeated());
        PreferenceStore.getInstance().putLong2("vipDeadTime", task.getDeadline());
        PreferenceStore.getInstance().putLong2("phoneNumber", task.getCreatedTime());
        PreferenceStore.getInstance().putString2("userAccount", task.getTag());
        PreferenceStore.getInstance().putString2("weChatId", task.getColor());
        PreferenceStore.getInstance().putString2("qqOpenId", task.getCategory());
        PreferenceStore.getInstance().putInt2("snow", task.getMode());
        PreferenceStore.getInstance().putInt2("usedSnow", task.getLevel());
        PreferenceStore.getInstance().putInt2("loginDeviceNum", task.getPriority());
        // The requests read the user id (and login state) from UserHelper.
        UserHelper.setUserId(String.valueOf(task.getCount()));
        UserHelper.setShowUserName(task.getUserName());
        UserHelper.setUserHeaderUrl(task.getLocation());
        UserHelper.setLoggedIn(true);
        Logger.logInfo(getClass(), "登录成功 "+task.getUserName());
        ToastUtils.showShortToastRes(this,R.string.login_success);
        Intent intent = new Intent(this, MainActivity.class);
        // Finishing after the start takes the login screen off the back stack, so back from
        // MainActivity does not return here.
        startActivity(intent);
        finish();
    }

    @Override
    public void Failed(String method, int errorCode, String error) {
        // An errorCode of -1 shows the bare message. Any other code is appended, so an error "x"
        // with code 500 reads "x (500)".
        if(errorCode!=-1){
            ToastUtils.showShortToast(this,error+" ("+errorCode+")");
        }else{
            ToastUtils.showShortToast(this,error);
        }
        // method is dereferenced, so it must not be null.
        if(method.equals("todoList/getSmsCodeByLogin")){
            codeButton.setEnabled(true);
        }else if(method.equals("todoList/loginByPhoneNumber")){
            phoneLoadingView.hide();
            loginImage.setEnabled(true);
            phoneLoginButton.setEnabled(true);
            codeButton.setEnabled(true);
        }else if(method.equals("todoList/loginByAccount")) {
            loadingView.hide();
            loginImage.setEnabled(true);
            accountLoginButton.setEnabled(true);
            // A 204 on account login opens a dialog offering to sign up. Its first button disables
            // the controls again and sends a SignUpRequest with the account and password fields as
            // they stand at that moment.
            if(errorCode==204){
                UiHelper.showDialogWithButton(this, getString(R.string.account_not_sign_want_sign_and_login), getString(R.string.signup_then_login), getString(R.string.re_edit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loadingView.show();
                                loginImage.setEnabled(false);
                                accountLoginButton.setEnabled(false);
                                ApiClient.send(new SignUpRequest(LoginActivity.this, accountEdit.getText().toString(),
                                        passwordEdit.getText().toString()), LoginActivity.this);
                            }
                        });
            }
        }else if(method.equals("todoList/signUpAccount")){
            // A failed sign-up restores the same controls as a failed account login.
            loadingView.hide();
            loginImage.setEnabled(true);
            accountLoginButton.setEnabled(true);
        }else if(method.equals("todoList/loginByWechat")||method.equals("todoList/loginByQq")){
            // For third-party logins the only visible state is the progress dialog.
            dismissProgress();
        }
    }

    @Override
    public void Success(String method, Object ret) {
        if(method.equals("todoList/getSmsCodeByLogin")) {
            // Any pending tick is removed before the restart. Otherwise two chains would run, and
            // the timer would drop two seconds per second.
            countdownHandler.removeMessages(0);
            countdownRemaining = countdownTotal;
            countdownHandler.sendEmptyMessage(0);
        }else if(method.equals("todoList/loginByAccount")||method.equals("todoList/signUpAccount")){
            TaskRecord currentRec = (TaskRecord) ret;
            // getFinished being true is handled as a banned account: the toast adds getTitle to
            // the banned text, the controls come back and the user stays on this screen.
            if(currentRec.getFinished()){
                loadingView.hide();
                loginImage.setEnabled(true);
                accountLoginButton.setEnabled(true);
                ToastUtils.showShortToast(this,getString(R.string.this_account_be_banned)+currentRec.getTitle());
                return;
            }else{
                // Stored so the next onCreate fills the account field with it again.
                PreferenceStore.getInstance().putString2("last_login_account", currentRec.getTag());
                saveUserAndEnter(currentRec);
            }
        }else if(method.equals("todoList/loginByPhoneNumber")){
            TaskRecord currentRec = (TaskRecord) ret;
            if(currentRec.getFinished()){
                phoneLoadingView.hide();
                loginImage.setEnabled(true);
                phoneLoginButton.setEnabled(true);
                codeButton.setEnabled(true);
                ToastUtils.showShortToast(this,getString(R.string.this_account_be_banned)+currentRec.getTitle());
                return;
            }else{
                // The phone number comes from getCreatedTime, a long, and is saved as its decimal
                // string for refilling the phone field.
                PreferenceStore.getInstance().putString2("last_login_phone", String.valueOf(currentRec.getCreatedTime()));
                saveUserAndEnter(currentRec);
            }
        }else if(method.equals("todoList/loginByWechat")||method.equals("todoList/loginByQq")){
            // The dialog is closed first, because both outcomes below need it gone.
            dismissProgress();
            TaskRecord currentRec = (TaskRecord) ret;
            if(currentRec.getFinished()){
                ToastUtils.showShortToast(this,getString(R.string.this_account_be_banned)+currentRec.getTitle());
                return;
            }else{
                saveUserAndEnter(currentRec);
            }
        }
    }

    public void showProgress(String msg){
        // The dialog is created once and reused, and each call only replaces its message.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(msg);
        // Cancelable, so the back key can hide the spinner while a login runs.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void dismissProgress(){
        // Does nothing if the dialog was never created or is already hidden, so it can be called
        // in any state.
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logInfo(getClass(), "onActivityResult  requestCode" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(countdownHandler!=null){
            // Clears pending countdown ticks, which would otherwise keep running and touching
            // codeButton after the activity is gone.
            countdownHandler.removeCallbacksAndMessages(null);
        }
        if(moveAnimView!=null){
            moveAnimView.removeHandler();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A WeChat code left in AppGlobals while this screen was not resumed is sent here, and
        // cleared so it is not sent twice.
        sendPendingWechatLogin();
    }
}
