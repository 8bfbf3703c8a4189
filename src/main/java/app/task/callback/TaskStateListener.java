package app.task.callback;

/**
 * Task监听器，主要针对相应操作的状态回调
 */

public interface TaskStateListener {

    /**
     * 开始
     */
    void onStart();

    /**
     * 进度的回调
     */
    void onProgress(int progress);

    /**
     * 执行异常时候的回调
     */
    void onError();

    /**
     * 完成
     */
    void onComplete();

    /**
     * 取消
     */
    void onCancel();
}
