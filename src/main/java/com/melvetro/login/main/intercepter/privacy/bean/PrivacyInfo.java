/*
 * A chainable holder for a login chain's starting state. create returns an empty instance, and
 * each setter changes that same object and returns it, so calls can be strung together. Any field
 * that is never set stays false or null.
 */
package com.melvetro.login.main.intercepter.privacy.bean;

import com.login.base.repository.LoginType;
import com.login.base.repository.bean.BaseLoginBean;
import com.melvetro.login.main.intercepter.auth.bean.PhoneAuthInfo;

/**
 * The privacy checkbox state a login chain starts with, and what the next step needs.
 */
public class PrivacyInfo extends BaseLoginBean {
    private boolean checked;
    /**
     * Null until setPhoneAuthInfo is called, and nothing here checks it, so readers must handle
     * null.
     */
    private PhoneAuthInfo phoneAuthInfo;
    private LoginType loginType;

    public static PrivacyInfo create() {
        return new PrivacyInfo();
    }

    public PrivacyInfo setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public PrivacyInfo setPhoneAuthInfo(PhoneAuthInfo phoneAuthInfo) {
        this.phoneAuthInfo = phoneAuthInfo;
        return this;
    }

    public PrivacyInfo setLoginType(LoginType loginType) {
        this.loginType = loginType;
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    public PhoneAuthInfo getPhoneAuthInfo() {
        return phoneAuthInfo;
    }

    public LoginType getLoginType() {
        return loginType;
    }
}
