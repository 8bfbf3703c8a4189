package com.melvetro.list.moudle.user.backup.interfaces;

import app.task.callback.TaskStateListener;

/**
 * Progress of BackUpManager.batchPull: the same five states (onStart, onProgress, onError,
 * onComplete, onCancel) as TaskStateListener.
 */
public interface BatchPullCallback extends TaskStateListener {
}
