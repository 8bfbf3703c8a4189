/*
 * Feeds MainFragment's ViewPager2 the pages it already built, one per position, instead of
 * creating new ones.
 */
package app.calendar.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.base.BaseFragment

/**
 * The pages of MainFragment's tag pager: one ready-made fragment per position.
 */
class TabFragmentStateAdapter(activity: FragmentActivity, private val fragments: MutableList<BaseFragment>) :
    FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]

    /**
     * Ids come from each fragment's hashCode, and containsItem looks in the current list, so
     * ViewPager2 drops the saved state of a page once it has been removed.
     */
    override fun getItemId(position: Int): Long = fragments[position].hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = fragments.any { it.hashCode().toLong() == itemId }
}
