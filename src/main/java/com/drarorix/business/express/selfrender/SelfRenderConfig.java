package com.drarorix.business.express.selfrender;

/**
 * One self-render ad request: the slot name and the callback.
 */
public class SelfRenderConfig {
    public String adName;
    public ISelfReaderCallback callback;

    public SelfRenderConfig(String adName, ISelfReaderCallback callback) {
        this.adName = adName;
        this.callback = callback;
    }
}
