/*
 * Global login string settings and a table of numeric result codes. The strings are mutable
 * statics, and the two app ids start empty.
 */
package com.login.base.repository;

public class Constant {

    /**
     * The login server's http key (BeeLoginAssistant.init sets it from BeeLoginConfigure).
     */
    public static String HTTP_KEY = "loginSdk";
    /**
     * UserAccountModel builds its encryption key from this value repeated twice, so changing it
     * leaves previously stored accounts unreadable.
     */
    public static String LOGIN = "loginSdk";
    public static String PACKAGE = "package";
    public static String QQ_APP_ID = "";
    public static String WX_APP_ID = "";

    /**
     * Codes 1000 to 1005 carry SERVICE_ names, while the remaining names use 4001 to 4005 and -1.
     */
    public static class Code {

        public static final int AUTH_CANCEL = 4001;
        public static final int AUTH_FAILED = 4002;
        public static final int AUTH_WX_UNINSTALL = 4003;
        public static final int COMMON_ERROR_CODE = -1;
        public static final int LOGIN_FAILED = 4004;
        public static final int NO_NETWORK = 4005;
        public static final int SERVICE_PHONE_NUMBER_ERROR = 1005;
        public static final int SERVICE_VERIFY_CODE_CHECK_FAILED = 1001;
        public static final int SERVICE_VERIFY_CODE_FETCH_FAILED = 1003;
        public static final int SERVICE_VERIFY_CODE_FETCH_OFTEN = 1002;
        public static final int SERVICE_VERIFY_CODE_ISSUED = 1000;

    }

}
