package com.melvetro.login.main.intercepter.auth.bean;

import android.text.TextUtils;

import com.login.base.repository.bean.BaseLoginBean;

/**
 * The phone number and SMS code typed on the login page.
 */
public class PhoneAuthInfo extends BaseLoginBean {
    private final String phoneNumber;
    private final String verifyCode;

    public PhoneAuthInfo(String phoneNumber, String verifyCode) {
        this.phoneNumber = phoneNumber;
        this.verifyCode = verifyCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    /**
     * Needs the phone number only: the code is requested (PhoneAuthInterceptor) before one exists.
     */
    @Override
    public boolean isAvailable() {
        return super.isAvailable() && !TextUtils.isEmpty(phoneNumber);
    }

    @Override
    public String toString() {
        return "PhoneAuthInfo{phoneNumber=" + phoneNumber + ", verifyCode=" + verifyCode + "}";
    }
}
