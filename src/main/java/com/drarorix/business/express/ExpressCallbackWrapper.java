/*
 * Sits between the ad loaders and the caller's IExpressCallback, forwarding each event only when a
 * callback is set. Show and click events are also reported to StatsReporter with the placement
 * name and code id. The item list set by ExpressAd is the same one its loadAd pops from, so
 * onError can tell whether another advertiser remains.
 */
package com.drarorix.business.express;

import android.text.TextUtils;
import android.view.View;

import com.drarorix.business.helper.StatsReporter;

import com.drarorix.business.base.BaseCallbackWrapper;
import com.drarorix.business.base.IBaseAdCallback;
import com.drarorix.business.constant.StaticsConstants;
import com.drarorix.business.entity.AdConfigEntity;
import app.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告统一加载完成后的回调
 * <p>
 * 分发点击展示数据上报
 * 失败时加载下一个广告
 */
public class ExpressCallbackWrapper extends BaseCallbackWrapper implements IExpressCallback {

    private List<AdConfigEntity.AdConfigItem> items;
    private AdConfigEntity adConfigEntity;
    private IExpressCallback callback;
    private ExpressConfig config;
    private boolean isPreLoad;

    public ExpressCallbackWrapper(IExpressCallback callback, ExpressConfig config, boolean isPreLoad) {
        this.callback = callback;
        this.config = config;
        this.isPreLoad = isPreLoad;
    }

    @Override
    public void onAdLoaded(View view, int interactionType) {
        if (callback != null) {
            callback.onAdLoaded(view, interactionType);
        }
    }

    /**
     * Must run before the first item is loaded; while items is null, onError goes straight to the
     * caller.
     */
    public void setItems(AdConfigEntity adConfigEntity, List<AdConfigEntity.AdConfigItem> items) {

        this.items = items;
        this.adConfigEntity = adConfigEntity;
    }

    @Override
    public void onAdShow(String adFirm, int adType, String codeId) {
        Logger.info("模板广告显示" + adFirm + " id " + codeId);
        if (callback != null) {
            callback.onAdShow(adFirm, adType, codeId);
        }
        Map<String, String> item = new HashMap<>();
        item.put(StaticsConstants.API, StaticsConstants.ACTION_SHOW);
        // Requires a non-null config; ExpressAd builds the wrapper only after checking it.
        item.put(StaticsConstants.EVENT_NAME, config.adName);
        item.put(StaticsConstants.AD_ID, codeId);
        StatsReporter.report(item);
    }

    @Override
    public void onAdClick(String adFirm, String codeId) {
        // The base class handling runs before the caller is told of the click.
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
    public void onClickAdClose(String adFirm) {
        if (callback != null) {
            callback.onClickAdClose(adFirm);
        }
    }

    @Override
    public void notShowAd() {
        Logger.info("模板配置不显示广告");
        if (callback != null) {
            callback.notShowAd();
        }
    }

    @Override
    public void onError(int code, String message, String codeId) {
        Logger.info("模板广告错误" + message + " codeId " + codeId + " code is " + code);
        // onFail runs first, so each item failure with a code id reaches the caller even when a
        // retry follows.
        onFail(code, message, codeId);
        // With three items, the first load leaves two; two errors retry and empty the list, and
        // the third error reaches callback.onError.
        if (items == null || items.size() == 0) {
            if (callback != null) {
                callback.onError(code, message, codeId);
            }
        } else {
            ExpressAd.loadAd(adConfigEntity, items, config, this);
        }
    }

    @Override
    public void onFail(int code, String message, String codeId) {
        // An empty codeId marks a failure before any item was tried, such as the config request,
        // and is not forwarded.
        if (!TextUtils.isEmpty(codeId)) {
            if (callback != null) {
                callback.onFail(code, message, codeId);
            }
        }
    }

    @Override
    public IBaseAdCallback getCallback() {
        return callback;
    }
}
