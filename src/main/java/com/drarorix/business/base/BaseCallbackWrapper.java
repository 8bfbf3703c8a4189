package com.drarorix.business.base;

import com.drarorix.business.helper.AdClickHelper;
import com.drarorix.business.utils.BusLogUtils;

/**
 * Common part of the wrappers around the caller's ad callback.
 */
public abstract class BaseCallbackWrapper {

    /**
     * Every ad click counts toward the daily click cap (AdClickHelper).
     */
    public void onAdClick(String adFirm) {
        AdClickHelper.addClickCnt();
        BusLogUtils.i("广告点击 " + adFirm + " 今日点击 " + AdClickHelper.getClickCnt());
    }

    public abstract IBaseAdCallback getCallback();
}
