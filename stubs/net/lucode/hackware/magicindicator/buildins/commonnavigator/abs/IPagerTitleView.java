/*
 * Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator, not served by the registry
 * here): the members MainFragment and its tab title/indicator views use, written from them.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A tab title that follows the pages. */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
