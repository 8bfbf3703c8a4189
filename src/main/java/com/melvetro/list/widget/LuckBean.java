/*
 * Holds a list of prize item details, as given to the constructor.
 */
package com.melvetro.list.widget;

import java.util.List;

public class LuckBean {
    
    private List<LuckItemInfo> details;

    public LuckBean(List<LuckItemInfo> details) {
        this.details = details;
    }

    public List<LuckItemInfo> getDetails() {
        return details;
    }
}
