package com.drarorix.df.keep;

/**
 * Marks the beans kept by name (serialised by Gson/Room or read by reflection). A bean that can
 * be incomplete overrides isAvailable; BeanValidator.isValid asks it.
 */
public interface INoProguard {

    default boolean isAvailable() {
        return true;
    }
}
