/*
 * Sits between SelfRenderAd and the caller's ISelfReaderCallback, passing each event on and adding
 * work of its own. Shows and clicks are reported to StatsReporter. Clicks also go to the base
 * class's click counter, and errors drive the fallback to the next ad id. Until setItems is
 * called, items stays null, so the first error goes straight to the caller.
 */
package com.drarorix.business.express.selfrender;

import com.drarorix.business.helper.StatsReporter;

import com.drarorix.business.base.BaseCallbackWrapper;
import com.drarorix.business.base.IBaseAdCallback;
import com.drarorix.business.constant.StaticsConstants;
import com.drarorix.business.entity.AdConfigEntity;
import com.drarorix.business.utils.BusLogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Self-render counterpart of ExpressCallbackWrapper: reports show and click, and on an error
 * tries the next ad id of the config.
 */
public class SelfRenderCallbackWrapper extends BaseCallbackWrapper implements ISelfReaderCallback {

    /** Same list SelfRenderAd.loadAd removes from: the ids not tried yet. */
    private List<AdConfigEntity.AdConfigItem> items;
    private AdConfigEntity adConfigEntity;
    private final ISelfReaderCallback callback;
    private final SelfRenderConfig config;

    public SelfRenderCallbackWrapper(ISelfReaderCallback callback, SelfRenderConfig config) {
        this.callback = callback;
        this.config = config;
    }

    /**
     * Stores the caller's list by reference, not as a copy, so removals made elsewhere show up
     * here.
     */
    public void setItems(AdConfigEntity adConfigEntity, List<AdConfigEntity.AdConfigItem> items) {
        this.items = items;
        this.adConfigEntity = adConfigEntity;
    }

    @Override
    public void onAdLoaded(Object adData, String adFirm, String codeId) {
        if (callback != null) {
            callback.onAdLoaded(adData, adFirm, codeId);
        }
    }

    @Override
    public void onAdShow(String adFirm, String codeId) {
        BusLogUtils.i("自渲染广告显示" + adFirm + " id " + codeId);
        if (callback != null) {
            callback.onAdShow(adFirm, codeId);
        }
        // The show report carries the slot name and the ad id but, unlike the click report, not
        // the ad firm.
        Map<String, String> item = new HashMap<>();
        item.put(StaticsConstants.API, StaticsConstants.ACTION_SHOW);
        item.put(StaticsConstants.EVENT_NAME, config.adName);
        item.put(StaticsConstants.AD_ID, codeId);
        StatsReporter.report(item);
    }

    @Override
    public void onAdClick(String adFirm, String codeId) {
        // The inherited onAdClick(String) runs first, so the click is counted toward the daily cap
        // before the caller hears of it.
        onAdClick(adFirm);
        if (callback != null) {
            callback.onAdClick(adFirm, codeId);
        }
        Map<String, String> item = new HashMap<>();
        item.put(StaticsConstants.API, StaticsConstants.ACTION_CLICK);
        item.put(StaticsConstants.EVENT_NAME, config.adName);
        item.put(StaticsConstants.AD_ID, codeId);
        item.put(StaticsConstants.AD_FIRM, adFirm);
        StatsReporter.report(item);
    }

    @Override
    public void notShowAd() {
        BusLogUtils.i("自渲染配置不显示广告");
        if (callback != null) {
            callback.notShowAd();
        }
    }

    /**
     * Tries the next ad id, or tells the caller once none is left.
     */
    @Override
    public void onError(int code, String message, String codeId) {
        BusLogUtils.i("自渲染广告错误" + message + " codeId " + codeId + " code is " + code);
        // A null or empty list means no id is left, and the caller gets this last failure's code,
        // message and codeId. Otherwise loadAd is given this same wrapper, so stats and further
        // fallbacks keep the same caller callback until the list runs empty.
        if (items == null || items.size() == 0) {
            if (callback != null) {
                callback.onError(code, message, codeId);
            }
        } else {
            SelfRenderAd.loadAd(adConfigEntity, items, config, this);
        }
    }

    /**
     * Returns the caller's callback, which may be null, rather than this wrapper.
     */
    @Override
    public IBaseAdCallback getCallback() {
        return callback;
    }
}
