/*
 * Holds an intro text in a chainable bean, with setIntro returning the bean itself, and reports
 * itself as usable to INoProguard checks only when that text has characters.
 */
package com.lanlelin.stability.main;

import android.text.TextUtils;

import com.drarorix.df.keep.INoProguard;

public class AppStabilityIntroBean implements INoProguard {
    private CharSequence intro;

    public CharSequence getIntro() {
        return intro;
    }

    /**
     * Unavailable when the intro text is null or empty.
     */
    @Override public boolean isAvailable() {
        return !TextUtils.isEmpty(intro);
    }

    public AppStabilityIntroBean setIntro(CharSequence intro) {
        this.intro = intro;
        return this;
    }
}
