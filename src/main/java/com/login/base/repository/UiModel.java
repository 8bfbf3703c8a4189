/*
 * Process-wide singleton that answers UI questions from the UiBuilder given to setUiBuilder. It
 * falls back to built-in defaults when no builder is set or when a value is 0. Until setUiBuilder
 * runs, every getter returns its default.
 */
package com.login.base.repository;

import android.graphics.drawable.Drawable;

import com.common.core.AppContext;
import app.util2.AppInfo;
import app.common.base.util.ResourceUtils;

import com.melvetro.list.R;

public class UiModel {

    private static volatile UiModel INSTANCE;

    /**
     * Double-checked locking: the volatile field makes other threads see a fully constructed
     * instance, and the lock keeps two threads from each creating one.
     */
    public static UiModel getInstance() {
        if (INSTANCE == null) {
            synchronized (UiModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UiModel();
                }
            }
        }
        return INSTANCE;
    }


    private BeeLoginConfigure.UiBuilder mUiBuilder;

    private UiModel() {

    }

    /**
     * A 0 icon id falls back to the application's own icon read through AppInfo.
     */
    public Drawable getAppIcon() {
        if (mUiBuilder != null && mUiBuilder.getAppIcon() != 0) {
            return ResourceUtils.getDrawable(mUiBuilder.getAppIcon());
        } else {
            return AppInfo.getAppIcon(AppContext.getContext());
        }
    }

    /**
     * Returns 0 when unset, so callers must treat 0 as meaning no custom background.
     */
    public int getLoginBackgroundResId() {
        if (mUiBuilder != null && mUiBuilder.getLoginBackgroundResId() != 0) {
            return mUiBuilder.getLoginBackgroundResId();
        } else {
            return 0;
        }
    }

    /**
     * Returns either the caller's value or the id R.color.login_main_color, not a resolved color,
     * so callers must handle both forms consistently.
     */
    public int getMainColor() {
        if (mUiBuilder != null && mUiBuilder.getMainColor() != 0) {
            return mUiBuilder.getMainColor();
        } else {
            return R.color.login_main_color;
        }
    }

    public int getPhoneLoginBtnBgResId() {
        if (mUiBuilder != null && mUiBuilder.getPhoneLoginBtnBgResId() != 0) {
            return mUiBuilder.getPhoneLoginBtnBgResId();
        } else {
            return R.drawable.login_drawable_phone_login_btn_bg;
        }
    }

    public int getPrivacyCheckBoxResId() {
        if (mUiBuilder != null && mUiBuilder.getPrivacyCheckBoxResId() != 0) {
            return mUiBuilder.getPrivacyCheckBoxResId();
        } else {
            return 0;
        }
    }

    /**
     * True when no builder is set, which matches the UiBuilder default.
     */
    public boolean isSupportQQLogin() {
        if (mUiBuilder != null) {
            return mUiBuilder.isSupportQQLogin();
        } else {
            return true;
        }
    }

    /**
     * Stores the reference itself, so later changes to the same UiBuilder show through these
     * getters.
     */
    public void setUiBuilder(BeeLoginConfigure.UiBuilder uiBuilder) {
        this.mUiBuilder = uiBuilder;
    }

}
