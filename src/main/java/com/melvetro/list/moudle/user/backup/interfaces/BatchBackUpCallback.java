package com.melvetro.list.moudle.user.backup.interfaces;

/**
 * Result of one BackUpManager backup: onNotLogin when no user is logged in, onSuccess or onRetry
 * per record sent, onFinish when there is nothing to back up.
 */
public interface BatchBackUpCallback {
    void onNotLogin();

    void onSuccess();

    void onRetry();

    void onFinish();
}
