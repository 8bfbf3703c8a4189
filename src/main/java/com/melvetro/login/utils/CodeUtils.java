/*
 * Classifies integer result codes: hasUserBlank is true for the nine listed codes only, so 1004 or
 * 4004 give false.
 */
package com.melvetro.login.utils;

public class CodeUtils {

    /**
     * 用户信息不全
     */
    public static boolean hasUserBlank(int code){
        switch (code){
            case 1000:
            case 1001:
            case 1002:
            case 1003:
            case 1005:
            case 4001:
            case 4002:
            case 4003:
            case 4005:
                return true;
            default:
                return false;

        }
    }
}
