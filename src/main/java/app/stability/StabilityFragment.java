/*
 * Shows the stability list screen. open() launches this fragment inside a generic container
 * activity. onInitializeView attaches a vertical RecyclerView to a new StabilityAdapter, and
 * performDataRequest then asks that adapter to build its rows. Loading depends on the view being
 * set up first, because the adapter field stays null until then.
 */
package app.stability;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import com.common.core.AppContext;
import app.stability.list.StabilityAdapter;

import com.drarorix.df.base.FragmentContainerActivity;
import com.melvetro.list.R;

/**
 * <p>稳定性管理主页面</p>
 */
public class StabilityFragment extends BaseFragment {

  private StabilityAdapter adapter;

  /**
   * Starts the container with the application context and no arguments.
   */
  public static void open() {
    FragmentContainerActivity.start(
        AppContext.getContext(),
        StabilityFragment.class,
        null
    );
  }

  @Override
  public boolean isStatusDark() {
    return false;
  }

  @Override
  public void onInitializeView(View view) {
    super.onInitializeView(view);
    RecyclerView rcvList = view.findViewById(R.id.rcv_list);
    // Returns before creating the adapter when there is no context or the layout lacks rcv_list.
    // performDataRequest then does nothing.
    if (getContext() == null || rcvList == null) return;
    rcvList.setLayoutManager(
        new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false)
    );
    rcvList.setAdapter(adapter = new StabilityAdapter(getContext()));
  }

  @Override
  public void performDataRequest() {
    if (adapter != null) adapter.loadData();
  }

  @Override
  public int provideContentView() {
    return R.layout.as_main_fragment;
  }

  @Override
  public void onCodeChanged(int code) {

  }
}
