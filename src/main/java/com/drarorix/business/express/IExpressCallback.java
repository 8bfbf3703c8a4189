package com.drarorix.business.express;

import android.view.View;

import com.drarorix.business.base.IBaseAdCallback;

/**
 * What the caller of ExpressAd.loadAd is told.
 */
public interface IExpressCallback extends IBaseAdCallback {

    void onAdLoaded(View view, int interactionType);

    void onAdShow(String adFirm, int adType, String codeId);

    void onAdClick(String adFirm, String codeId);

    void onClickAdClose(String adFirm);

    /** The server config says: no ad in this slot. */
    void notShowAd();

    /** Every ad id failed (or the config request did). */
    void onError(int code, String message, String codeId);

    /** One ad id failed; the next one is tried. */
    void onFail(int code, String message, String codeId);
}
