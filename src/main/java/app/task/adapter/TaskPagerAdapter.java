package app.task.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages through a fixed list of fragments, giving the fragment and the page count for each
 * position straight from the list passed in.
 */
public class TaskPagerAdapter extends FragmentPagerAdapter {

  private List<Fragment> fragments;
  private FragmentManager fragmentManager;

  public TaskPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
    super(fm);
    this.fragments = fragments;
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public Fragment getItem(int position) {
    // The list is used directly, so positions must stay within its current size.
    return fragments.get(position);
  }

}
