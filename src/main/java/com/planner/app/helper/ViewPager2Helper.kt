package com.planner.app.helper

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator
import java.util.WeakHashMap

/**
 * MagicIndicator ships a helper for the old ViewPager only; this one feeds a ViewPager2's page
 * events to the indicator so the tab strip follows the pages.
 */
object ViewPager2Helper {
    // The callback each pager got from its last bind, so binding again replaces it.
    private val callbacks = WeakHashMap<ViewPager2, ViewPager2.OnPageChangeCallback>()

    @JvmStatic
    fun bind(magicIndicator: MagicIndicator?, viewPager: ViewPager2?) {
        if (magicIndicator == null || viewPager == null) return
        callbacks[viewPager]?.let { viewPager.unregisterOnPageChangeCallback(it) }
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator.onPageScrollStateChanged(state)
            }
        }
        callbacks[viewPager] = callback
        viewPager.registerOnPageChangeCallback(callback)
    }
}
