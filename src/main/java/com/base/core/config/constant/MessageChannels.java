package com.base.core.config.constant;

/**
 * Channel names for MessageSender and the success code of the servers' replies.
 */
public final class MessageChannels {

    private MessageChannels() {
    }

    /** Schedule (task) backup, https://sync.example/. */
    public static final String SCHEDULE = "schedule";
    /** App-wide key/value messages such as "commonPackageInfo", https://config.example/. */
    public static final String COMMON = "common";
    /** The login SDK, https://user.accounts.example/ (Constant.LOGIN has the same value). */
    public static final String LOGIN = "loginSdk";

    public static final int SUCCESS_CODE = 1;
}
