/*
 * Stand-in for the Tencent GDT (com.qq.e.ads) ad SDK loader behind GdtAdLoader (the vendor SDK comes from the
 * vendor's own repository, not served here). Every request answers "no ad": the wrapper's onError,
 * with which the app moves on to its next ad source and finally shows none.
 */
package com.drarorix.business;

import com.drarorix.business.express.ExpressCallbackWrapper;
import com.drarorix.business.express.ExpressConfig;
import com.drarorix.business.express.ExpressLoadAdConfig;
import com.drarorix.business.express.selfrender.SelfRenderCallbackWrapper;
import com.drarorix.business.express.selfrender.SelfRenderConfig;
import com.drarorix.business.express.selfrender.SelfRenderLoadAdConfig;

public final class GdtAdLoader {

    /** the vendor SDK's "no ad filled" code */
    public static final int CODE_NO_AD = 20001;
    private static final String NO_AD = "no ad";
    private static final GdtAdLoader INSTANCE = new GdtAdLoader();

    private GdtAdLoader() {
    }

    public static GdtAdLoader getInstance() {
        return INSTANCE;
    }

    public void loadExpressAd(ExpressLoadAdConfig loadConfig, ExpressConfig config, ExpressCallbackWrapper wrapper) {
        wrapper.onError(CODE_NO_AD, NO_AD, loadConfig.codeId);
    }

    public void preLoadExpressAd(ExpressLoadAdConfig loadConfig, ExpressConfig config, ExpressCallbackWrapper wrapper) {
        wrapper.onError(CODE_NO_AD, NO_AD, loadConfig.codeId);
    }

    /** nothing was loaded, so there is nothing to release */
    public void destroyExpressAd(String source) {
    }

    public void destroyPreExpressAd(String source) {
    }

    public void selfRender(SelfRenderLoadAdConfig loadConfig, SelfRenderConfig config, SelfRenderCallbackWrapper wrapper) {
        wrapper.onError(CODE_NO_AD, NO_AD, loadConfig.codeId);
    }
}
