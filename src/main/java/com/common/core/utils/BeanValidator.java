package com.common.core.utils;

import com.drarorix.df.keep.INoProguard;

public class BeanValidator {

    /**
     * A bean is valid when it is not null and, if it can tell, says it is available.
     */
    public static boolean isValid(Object bean) {
        if (bean == null) {
            return false;
        }
        if (bean instanceof INoProguard) {
            return ((INoProguard) bean).isAvailable();
        }
        return true;
    }
}
