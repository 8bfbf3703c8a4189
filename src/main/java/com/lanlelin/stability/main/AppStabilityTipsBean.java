/*
 * Carries one tips text, set through a chainable setter, and reports itself available only when
 * that text is non-empty by StringUtils.isNotEmpty.
 */
package com.lanlelin.stability.main;

import app.util.date.StringUtils;

import com.drarorix.df.keep.INoProguard;

public class AppStabilityTipsBean implements INoProguard {
    private String tips;

    public String getTips() {
        return tips;
    }

    @Override public boolean isAvailable() {
        return StringUtils.isNotEmpty(tips);
    }

    public AppStabilityTipsBean setTips(String tips) {
        this.tips = tips;
        return this;
    }
}
