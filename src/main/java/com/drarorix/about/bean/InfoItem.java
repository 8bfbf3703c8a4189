package com.drarorix.about.bean;

/**
 * One row of the about page: a key the click listener gets, a title, a small note under the
 * title, the value on the right, whether the row shows an arrow and a divider.
 */
public class InfoItem {

    public final String key;
    public final String title;
    public final String subTitle;
    public final String value;
    public final boolean showArrow;
    public final boolean showDivider;

    public InfoItem(String key, String title, String subTitle, String value, boolean showArrow, boolean showDivider) {
        this.key = key;
        this.title = title;
        this.subTitle = subTitle;
        this.value = value;
        this.showArrow = showArrow;
        this.showDivider = showDivider;
    }
}
