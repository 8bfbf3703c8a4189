package com.login.base.repository.bean;

import com.drarorix.df.keep.INoProguard;

/**
 * What one login interceptor hands to the next.
 */
public class BaseLoginBean implements INoProguard {

    @Override
    public boolean isAvailable() {
        return true;
    }
}
