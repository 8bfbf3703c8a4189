/*
 * Carries one stability function type key, set through a chainable setter, and reports itself
 * available only when that key is non-empty by StringUtils.isNotEmpty.
 */
package com.lanlelin.stability.main;

import app.util.date.StringUtils;

import com.drarorix.df.keep.INoProguard;

public class AppStabilityFuncBean implements INoProguard {
    private String funcType;

    public String getFuncType() {
        return funcType;
    }

    @Override public boolean isAvailable() {
        return StringUtils.isNotEmpty(funcType);
    }

    public AppStabilityFuncBean setFuncType(String funcType) {
        this.funcType = funcType;
        return this;
    }
}
