/*
 * Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator, not served by the registry
 * here): the members MainFragment and its tab title/indicator views use, written from them.
 */
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows and feeds the page events to. */
public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
