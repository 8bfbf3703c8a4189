package com.drarorix.business.express;

/**
 * One template-ad request: the slot name and the callback.
 */
public class ExpressConfig {
    public String adName;
    public IExpressCallback callback;
    /** Feed refresh: after the first success the slot is requested as "xxl_refresh". */
    public boolean isCommonRefresh;
    /** Load now and show later. */
    public boolean isPreLoad;

    public ExpressConfig(String adName, IExpressCallback callback) {
        this.adName = adName;
        this.callback = callback;
    }
}
