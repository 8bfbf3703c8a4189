/*
 * Validates login input with patterns compiled once; each check rejects null or empty input before
 * matching.
 */
package com.melvetro.login.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class LoginUtils {

    /**
     * matches() must fit the whole string, so the 12-digit "138001380000" fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern VERIFY_CODE = Pattern.compile("^\\d{4,6}$");

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isTelPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    /**
     * An SMS code: 4 to 6 digits.
     */
    public static boolean isVerifyCode(String code) {
        return !TextUtils.isEmpty(code) && VERIFY_CODE.matcher(code).matches();
    }
}
