/*
 * Runs QQ authorization as a login interceptor step and turns its asynchronous result into a
 * proceed or terminate decision. intercept starts a QQAuthClient with this object as the
 * IThirdPartAuthCallback, and the client later calls onAuthSuccess, onCancel or onFailed. On
 * success, the combined code string is split into a token and an open id and passed on as a
 * QQAuthInfo.
 */
package com.melvetro.login.main.intercepter.auth;

import android.content.Context;

import com.common.core.AppContext;
import app.util.Logger;
import app.util.date.StringUtils;

import com.melvetro.login.main.intercepter.auth.bean.QQAuthInfo;
import com.melvetro.qqlogin.QQAuthClient;
import com.login.base.intercepter.BaseLoginInterceptor;
import com.login.base.repository.bean.BaseLoginBean;
import com.login.base.repository.bean.LoginError;
import com.login.base.third.IThirdPartAuthCallback;

public class QQAuthInterceptor extends BaseLoginInterceptor<BaseLoginBean> implements IThirdPartAuthCallback {
    private static final String TAG = "QQAuthInterceptor";

    public QQAuthInterceptor(Context context, ProceedListener listener) {
        super(context, listener);
        startLogin();
    }

    @Override
    public void intercept(BaseLoginBean baseLoginBean) {
        // The incoming bean is ignored; all data for the next step comes from the client's
        // callbacks.
        QQAuthClient client = new QQAuthClient(AppContext.getContext(),this);
        client.auth();
    }

    @Override
    public void onAuthSuccess(String act, String appId, String code) {
        Logger.log("act:"+act," appId:"+appId," code:"+code);
        String token = "";
        String openId = "";
        // The code holds a token and an open id joined by a colon. "abc:123" gives token "abc" and
        // openId "123", while "abc" gives only the token. A null or empty code leaves both as
        // empty strings, and parts after a second colon are dropped.
        if (StringUtils.isNotEmpty(code)){
            String[] split = code.split(":");
            if (split!=null){
                if (split.length>0){
                    token = split[0];
                }

                if (split.length>1){
                    openId = split[1];
                }
            }
        }
        // QQAuthInfo takes openId before token, the reverse of the order they are parsed in; the
        // boolean from assertProceed is only logged.
        boolean result = assertProceed(new QQAuthInfo(act,
                openId,
                token,
                appId));
        Logger.log(TAG+" success:"+result);
    }

    @Override
    public void onCancel() {
        // User cancellation ends the chain with 4001.
        assertTerminate(new LoginError(4001,"取消授权"));
    }

    @Override
    public void onFailed(int errorCode, String message) {
        Logger.log(TAG,"code:"+errorCode," message:"+message);
        // errorCode -1 is replaced by 4002 with a fixed QQ message; any other code and message
        // pass through unchanged.
        if (errorCode == -1){
            assertTerminate(new LoginError(4002, "QQ授权失败"));
        }else {
            assertTerminate(new LoginError(errorCode, message));
        }

    }

    /**
     * No action when authorization starts.
     */
    @Override
    public void onStart() {

    }
}
