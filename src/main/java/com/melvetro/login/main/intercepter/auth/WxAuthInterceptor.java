/*
 * Runs WeChat authorization as a login interceptor step in the same way as the QQ step. intercept
 * starts a WxAuthClient with this object as its callback, and the client's result decides whether
 * the chain proceeds or ends. Unlike the QQ step, the authorization code is forwarded unsplit
 * inside a WXAuthInfo together with act and appId.
 */
package com.melvetro.login.main.intercepter.auth;

import android.content.Context;

import com.common.core.AppContext;
import app.util.Logger;

import com.melvetro.login.main.intercepter.auth.bean.WXAuthInfo;
import com.melvetro.wechat.WxAuthClient;
import com.login.base.intercepter.BaseLoginInterceptor;
import com.login.base.repository.bean.BaseLoginBean;
import com.login.base.repository.bean.LoginError;
import com.login.base.third.IThirdPartAuthCallback;

public class WxAuthInterceptor extends BaseLoginInterceptor<BaseLoginBean> implements IThirdPartAuthCallback {
    private static final String TAG = "WXAuthInterceptor";

    public WxAuthInterceptor(Context context, ProceedListener listener) {
        super(context, listener);
        startLogin();
    }

    @Override
    public void intercept(BaseLoginBean baseLoginBean) {
       // The passed bean is unused; WxAuthClient reports back through the callback methods below.
       WxAuthClient client = new WxAuthClient(AppContext.getContext(),this);
       client.auth();
    }

    @Override
    public void onAuthSuccess(String act, String appId, String code) {
        Logger.log("act:"+act," appId:"+appId," code:"+code);
        // The code goes through as received; the assertProceed result is only logged.
        boolean result = assertProceed(new WXAuthInfo(act,code,appId));
        Logger.log(TAG+" success:"+result);
    }

    @Override
    public void onCancel() {
        // Same 4001 cancellation error as the QQ step.
        assertTerminate(new LoginError(4001,"取消授权"));
    }

    @Override
    public void onFailed(int errorCode, String message) {
        Logger.log(TAG,"code:"+errorCode," message:"+message);
        // -1 becomes 4002 with a fixed WeChat message; other codes and messages pass through.
        if (errorCode == -1){
            assertTerminate(new LoginError(4002, "微信授权失败"));
        }else {
            assertTerminate(new LoginError(errorCode, message));
        }
    }

    /**
     * Nothing happens when authorization starts.
     */
    @Override
    public void onStart() {

    }
}
