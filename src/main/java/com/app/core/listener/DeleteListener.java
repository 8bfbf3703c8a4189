/*
 * Callback pair: one for a delete starting, one reporting its success flag.
 */
package com.app.core.listener;

public interface DeleteListener {
    public void deleteStart();
    public void deleteSuccess(boolean success);
}
