/*
 * Stand-in for MobTech's MobSDK (com.mob, delivered through MobTech's own Gradle plugin, not served
 * by the registry here): the members app.helper.InitHelper calls.
 */
package com.mob;

/** The outcome of an SDK operation. */
public abstract class OperationCallback<T> {

    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
