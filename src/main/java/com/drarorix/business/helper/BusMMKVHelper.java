package com.drarorix.business.helper;

import com.drarorix.business.utils.BusSpUtils;

/**
 * The ad SDK's default key-value store (its preference file, BusSpUtils).
 */
public class BusMMKVHelper {

    public static BusSpUtils getDefaultMMKV() {
        return BusSpUtils.getInstance();
    }
}
