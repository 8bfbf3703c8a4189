/*
 * Fetches a placement's ad configuration from the server, then tries its advertiser items one at a
 * time through the bytedance, tencent or kuaishou loaders. The first loadAd picks the name and
 * request count to send, subscribes on the io scheduler and handles the reply on the main thread.
 * The second loadAd pops one item and starts its load, and ExpressCallbackWrapper calls it again
 * on each error until the list is empty. The refresh fields are static, so their counts are shared
 * by every placement in the process.
 */
package com.drarorix.business.express;

import android.util.Log;

import com.drarorix.business.BusinessSdk;
import com.drarorix.business.CsjAdLoader;
import com.drarorix.business.GdtAdLoader;
import com.drarorix.business.KsAdLoader;
import com.melvetro.list.moudle.user.backup.entity.BaseListEntity;
import com.drarorix.business.entity.AdConfigEntity;
import com.drarorix.business.helper.AdClickHelper;
import com.drarorix.business.helper.BusMMKVHelper;
import com.drarorix.business.http.ApiService;
import com.drarorix.business.http.IConfigService;
import app.common.base.util.ListUtils;
import app.util.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressAd {

    /**
     * Names are appended on every reply whose config has showAd set, so duplicates build up; only
     * contains is checked.
     */
    private static List<String> refreshList = new ArrayList<String>();
    private static Map<String, Integer> refreshTimeMap = new HashMap<>();
    /**
     * One counter shared by every common-refresh placement.
     */
    private static int commonRefreshCnt = 0;

    /**
     * Only the bytedance and tencent loaders are told to destroy; the kuaishou loader is not
     * called.
     */
    public static void destroyExpressAd(String source) {
        CsjAdLoader.getInstance().destroyExpressAd(source);
        GdtAdLoader.getInstance().destroyExpressAd(source);
    }

    public static void destroyPreExpressAd(String source) {
        CsjAdLoader.getInstance().destroyPreExpressAd(source);
        GdtAdLoader.getInstance().destroyPreExpressAd(source);
    }

    public static void loadAd(ExpressConfig config) {

        if (config == null) {
            Log.e("SplashAd", "必须设置插屏请求参数");
            return;
        }
        String copyCodeId = config.adName;
        final IExpressCallback callback = config.callback;
        int time = 1;
        // A common-refresh placement sends its own name with time 1 until that name is in
        // refreshList, then sends "xxl_refresh" with the shared count. For example, two such
        // refreshes from different placements send 1, then 2.
        if (config.isCommonRefresh) { //公共刷新处理
            if (refreshList.contains(copyCodeId)) {
                commonRefreshCnt++;
                time = commonRefreshCnt;
                copyCodeId = "xxl_refresh";
                Logger.info(copyCodeId + "第" + commonRefreshCnt + "次请求");
            }
        } else {
            // 按广告位记录请求次数
            if (refreshTimeMap.containsKey(copyCodeId)) {
                // For example, a stored count of 2 sends 3 and stores 3; a first request stores
                // and sends 1.
                time = refreshTimeMap.get(copyCodeId) + 1;
                refreshTimeMap.put(copyCodeId, time);
            } else {
                refreshTimeMap.put(copyCodeId, 1);
            }
        }
        // Built before the request so both the reply and the error path report through the same
        // wrapper.
        final ExpressCallbackWrapper wrapper = new ExpressCallbackWrapper(callback, config, config.isPreLoad);
        // Holds the name actually sent, which may be "xxl_refresh", and that is the name added to
        // refreshList.
        final String unPreAdName = copyCodeId;
        ApiService.getInstance().getApi(IConfigService.class).getAdConfig(copyCodeId, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseListEntity<AdConfigEntity>>() {
                    @Override
                    public void accept(BaseListEntity<AdConfigEntity> response) throws Exception {
                        // Only the first element of data is used.
                        if (response.code == 1 && ListUtils.isNotEmpty(response.data)) {
                            AdConfigEntity bean = response.data.get(0);
                            if (bean.showAd) {
                                List<AdConfigEntity.AdConfigItem> items = bean.items;
                                wrapper.setItems(bean, items);
                                // Added before the items are tried, so the next common-refresh
                                // call switches names even if every item fails.
                                refreshList.add(unPreAdName);
                                loadAd(bean, items, config, wrapper);
                            } else {
                                wrapper.notShowAd();
                            }
                        } else {
                            wrapper.onError(response.code, response.msg, "");
                        }
                    }
                }, throwable -> {
                    // The empty codeId keeps the wrapper from forwarding onFail, and since
                    // setItems has not run, the caller gets onError.
                    wrapper.onError(-1, throwable != null ? throwable.getMessage() : "", "");
                });
    }

    public static void loadAd(AdConfigEntity bean, List<AdConfigEntity.AdConfigItem> items,
                               ExpressConfig config, ExpressCallbackWrapper wrapper) {
        // Requires a non-empty list. Removing the item here means a retry from the wrapper starts
        // with the next one.
        AdConfigEntity.AdConfigItem item = items.get(0);
        items.remove(0);
        int outTime = bean.outTime;
        ExpressLoadAdConfig loadConfig = new ExpressLoadAdConfig.Builder()
                .setCodeId(item.adId)
                .setRequestTime(outTime)
                .build();
        loadConfig.adDownloadType = bean.adDownloadType;
        // Advertisers other than these three go through the wrapper error, so the next item is tried.
        if ("bytedance".equals(item.advertiser)) {
            // Bytedance is skipped once the click cap is reached; the -777 error moves on to the
            // next item.
            if (AdClickHelper.exceedMaxClickCnt()) {
                wrapper.onError(-777, "达到点击上限错误，忽略", item.adId);
                return;
            }

            if (config.isPreLoad) {
                CsjAdLoader.getInstance().preLoadExpressAd(loadConfig, config, wrapper);
            } else {
                CsjAdLoader.getInstance().loadExpressAd(loadConfig, config, wrapper);
            }
        } else if ("tencent".equals(item.advertiser)) {
            if (config.isPreLoad) {
                GdtAdLoader.getInstance().preLoadExpressAd(loadConfig, config, wrapper);
            } else {
                GdtAdLoader.getInstance().loadExpressAd(loadConfig, config, wrapper);
            }
        } else if ("kuaishou".equals(item.advertiser)) {
            if (BusinessSdk.isKwSdkInitSuccess) {
                if (config.isPreLoad) {
                    KsAdLoader.getInstance().preLoadExpressAd(loadConfig, config, wrapper);
                } else {
                    KsAdLoader.getInstance().loadExpressAd(loadConfig, config, wrapper);
                }
            } else {
                // When kuaishou is not yet initialized, a flag is stored in MMKV and the -555
                // error moves on to the next item.
                BusMMKVHelper.getDefaultMMKV().putBoolean("can_init_kwsdk", true);
                wrapper.onError(-555, "快手需要初始化", loadConfig.codeId);
            }
        } else {
            wrapper.onError(-1, "unsupported advertiser: " + item.advertiser, item.adId);
        }
    }
}
