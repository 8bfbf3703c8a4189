/*
 * Carrier for a QQ login's action, openId, access token and app id, which a later step trades for
 * a uuid; its availability check decides whether that data is complete enough to send.
 */
package com.melvetro.login.main.intercepter.auth.bean;

import app.util.date.StringUtils;

import com.login.base.repository.bean.BaseLoginBean;

public class QQAuthInfo extends BaseLoginBean {
    private String act;
    private String openId;
    private String accessToken;
    private String appId;

    public QQAuthInfo(String act, String openId, String accessToken, String appId) {
        this.act = act;
        this.openId = openId;
        this.accessToken = accessToken;
        this.appId = appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAct() {
        return act;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    @Override
    public boolean isAvailable() {
        // The act field takes no part in this check: a bean whose act is null can still be
        // available as long as the base check passes and openId, appId and accessToken pass
        // isNotEmpty.
        return super.isAvailable()
                && StringUtils.isNotEmpty(openId, appId, accessToken);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
