package com.lanlelin.widget.recyclerview.multi;

import com.drarorix.df.keep.INoProguard;

/**
 * One row of a multi-type list: the view type and the bean it shows.
 */
public class CysBaseMultiTypeBean implements INoProguard {

    private final int type;
    private INoProguard internal;

    private CysBaseMultiTypeBean(int type) {
        this.type = type;
    }

    public static CysBaseMultiTypeBean create(int type) {
        return new CysBaseMultiTypeBean(type);
    }

    public CysBaseMultiTypeBean setInternal(INoProguard internal) {
        this.internal = internal;
        return this;
    }

    public INoProguard getInternal() {
        return internal;
    }

    public int getType() {
        return type;
    }

    /**
     * A row is shown only with a bean in it.
     */
    @Override
    public boolean isAvailable() {
        return internal != null;
    }
}
