package com.drarorix.business.express.selfrender;

import com.drarorix.business.base.IBaseAdCallback;

/**
 * What the caller of SelfRenderAd.loadAd is told; the caller draws the ad itself.
 */
public interface ISelfReaderCallback extends IBaseAdCallback {

    /** The ad data of the vendor, for the caller to draw. */
    void onAdLoaded(Object adData, String adFirm, String codeId);

    void onAdShow(String adFirm, String codeId);

    void onAdClick(String adFirm, String codeId);

    /** The server config says: no ad in this slot. */
    void notShowAd();

    /** Every ad id failed (or the config request did). */
    void onError(int code, String message, String codeId);
}
