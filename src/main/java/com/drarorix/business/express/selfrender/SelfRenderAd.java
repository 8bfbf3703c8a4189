/*
 * Fetches a placement's self-render ad configuration and starts loading its first advertiser item
 * through the bytedance or tencent loader. Unlike ExpressAd, it keeps no refresh counts, has no
 * preload branch and expects a single config object rather than a list. The reply is handled on
 * the main thread, where the wrapper receives the item list before loading begins.
 */
package com.drarorix.business.express.selfrender;

import android.util.Log;

import com.drarorix.business.CsjAdLoader;
import com.drarorix.business.GdtAdLoader;
import com.lanlelin.net.CysResponse;
import com.drarorix.business.entity.AdConfigEntity;
import com.drarorix.business.helper.AdClickHelper;
import com.drarorix.business.http.ApiService;
import com.drarorix.business.http.IConfigService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SelfRenderAd {

    public static void loadAd(SelfRenderConfig config) {

        if (config == null) {
            Log.e("SplashAd", "必须设置自渲染请求参数");
            return;
        }
        final String source = config.adName;
        final ISelfReaderCallback callback = config.callback;
        final SelfRenderCallbackWrapper wrapper = new SelfRenderCallbackWrapper(callback, config);
        // The last two arguments are fixed at 1 on every call, so no per-placement request count
        // is sent.
        ApiService.getInstance().getApi(IConfigService.class).getAdConfig(source, 1, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CysResponse<AdConfigEntity>>() {
                    @Override
                    public void accept(CysResponse<AdConfigEntity> response) throws Exception {
                        // Server code 1 with a data object is the only success case; anything else
                        // goes to the wrapper error with an empty codeId.
                        if (response.code == 1 && response.data != null) {
                            AdConfigEntity bean = response.data;
                            // When showAd is false, nothing is loaded and the wrapper is told not
                            // to show.
                            if (bean.showAd) {
                                List<AdConfigEntity.AdConfigItem> items = bean.items;
                                // The wrapper gets the same list that the second loadAd removes
                                // from.
                                wrapper.setItems(bean, items);
                                loadAd(bean, items, config, wrapper);
                            } else {
                                wrapper.notShowAd();
                            }
                        } else {
                            wrapper.onError(response.code, response.msg, "");
                        }
                    }
                }, throwable -> {
                    // Errors from the request stream arrive here as code -1 with the throwable's
                    // message.
                    wrapper.onError(-1, throwable != null ? throwable.getMessage() : "", "");
                });
    }

    /**
     * Pops and loads the first item. Items must be non-empty, since get(0) throws otherwise. Only
     * "bytedance" and "tencent" start a load; any other advertiser goes through the wrapper error,
     * so the next item is tried.
     */
    public static void loadAd(AdConfigEntity bean, List<AdConfigEntity.AdConfigItem> items,
                               SelfRenderConfig config, SelfRenderCallbackWrapper wrapper) {
        AdConfigEntity.AdConfigItem item = items.get(0);
        items.remove(0);
        int outTime = bean.outTime;
        SelfRenderLoadAdConfig loadConfig = new SelfRenderLoadAdConfig.Builder()
                .setCodeId(item.adId)
                .setRequestTime(outTime)
                .build();
        if ("bytedance".equals(item.advertiser)) {
            // Bytedance is skipped with -777 once the click cap is reached.
            if (AdClickHelper.exceedMaxClickCnt()) {
                wrapper.onError(-777, "达到点击上限错误，忽略", item.adId);
                return;
            }
            CsjAdLoader.getInstance().selfRender(loadConfig, config, wrapper);
        } else if ("tencent".equals(item.advertiser)) {
            GdtAdLoader.getInstance().selfRender(loadConfig, config, wrapper);
        } else {
            wrapper.onError(-1, "unsupported advertiser: " + item.advertiser, item.adId);
        }
    }
}
