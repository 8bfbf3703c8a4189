/*
 * Hooks a task request reports through: prepare, success, finish and retry.
 */
package app.task.callback;

/**
 * 任务请求回调
 */

public interface TaskCallback {

    void onPrepare();

    void onSuccess();

    void onFinish();

    void onRetry();
}
