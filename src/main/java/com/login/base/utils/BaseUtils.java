package com.login.base.utils;

/**
 * Helpers of the login SDK.
 */
public class BaseUtils {

    /**
     * Masks the middle of a phone number for display: 13812345678 -> 138****5678. Shorter
     * numbers come back unchanged.
     */
    public static String concatPhoneNumber(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
