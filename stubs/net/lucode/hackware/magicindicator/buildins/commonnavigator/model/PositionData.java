/*
 * Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator, not served by the registry
 * here): the members MainFragment and its tab title/indicator views use, written from them.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Where a title sits in the navigator: its bounds and the bounds of its text. */
public class PositionData {

    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int height() {
        return mBottom - mTop;
    }
}
