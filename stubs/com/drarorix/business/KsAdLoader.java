/*
 * Stand-in for the Kuaishou (com.kwad.sdk) ad SDK loader behind KsAdLoader (the vendor SDK comes from the
 * vendor's own repository, not served here). Every request answers "no ad": the wrapper's onError,
 * with which the app moves on to its next ad source and finally shows none.
 */
package com.drarorix.business;

import com.drarorix.business.express.ExpressCallbackWrapper;
import com.drarorix.business.express.ExpressConfig;
import com.drarorix.business.express.ExpressLoadAdConfig;

public final class KsAdLoader {

    /** the vendor SDK's "no ad filled" code */
    public static final int CODE_NO_AD = 20001;
    private static final String NO_AD = "no ad";
    private static final KsAdLoader INSTANCE = new KsAdLoader();

    private KsAdLoader() {
    }

    public static KsAdLoader getInstance() {
        return INSTANCE;
    }

    public void loadExpressAd(ExpressLoadAdConfig loadConfig, ExpressConfig config, ExpressCallbackWrapper wrapper) {
        wrapper.onError(CODE_NO_AD, NO_AD, loadConfig.codeId);
    }

    public void preLoadExpressAd(ExpressLoadAdConfig loadConfig, ExpressConfig config, ExpressCallbackWrapper wrapper) {
        wrapper.onError(CODE_NO_AD, NO_AD, loadConfig.codeId);
    }
}
