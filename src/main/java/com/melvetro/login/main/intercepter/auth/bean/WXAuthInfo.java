/*
 * Carrier for a WeChat login's action, code and app id, which a later step exchanges for a uuid.
 */
package com.melvetro.login.main.intercepter.auth.bean;

import app.util.date.StringUtils;

import com.login.base.repository.bean.BaseLoginBean;

public class WXAuthInfo extends BaseLoginBean {
    private String act;     //登录动作
    private String code;    //登录相关信息
    private String appId;

    public WXAuthInfo(String act, String code, String appId) {
        this.act = act;
        this.code = code;
        this.appId = appId;
    }

    public String getAct() {
        return act;
    }

    public String getAppId() {
        return appId;
    }

    public String getCode() {
        return code;
    }

    @Override
    public boolean isAvailable() {
        // Only code and appId join the base class check here, so an empty act does not make the
        // bean unavailable.
        return super.isAvailable() && StringUtils.isNotEmpty(code, appId);
    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
