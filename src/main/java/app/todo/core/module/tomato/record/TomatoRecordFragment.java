/*
 * Lists the locally stored tomato records in a vertical RecyclerView, or shows an empty view when
 * there are none. onInitializeView builds the list and its adapter. performDataRequest later
 * queries the database on ThreadPool, then hands the result back to the UI thread, which fills the
 * adapter and toggles which of the two views is visible. Each row shows the date and time span,
 * the optional task text and the combined focus and rest length.
 */
package app.todo.core.module.tomato.record;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.common.base.util.ListUtils;
import com.app.core.util.ViewUtils;
import app.base.recycler.RecyclerAdapter;
import app.base.recycler.ViewHolder;
import com.worker.pool.ThreadPool;
import app.framework.lib.util.ActivityUtils;
import app.util.DateUtils;

import com.melvetro.list.R;
import com.melvetro.list.db.AppDatabase;
import com.melvetro.list.db.Tomato;
import com.drarorix.df.base.FragmentContainerActivity;
import com.drarorix.df.DFApp;

import java.util.List;

/**
 * 番茄钟统计记录
 */

public class TomatoRecordFragment extends BaseFragment {
    /**
     * Shown in place of recyclerView when the query returns nothing.
     */
    private View emptyView;
    private RecyclerView recyclerView;
    private RecyclerAdapter<ViewHolder<Tomato>, Tomato> adapter;

    /**
     * 启动
     */
    public static void launch() {
        // No arguments bundle is passed. The screen is started from the application context
        // through FragmentContainerActivity.
        FragmentContainerActivity.start(DFApp.context, TomatoRecordFragment.class, null);
    }

    @Override
    public int provideContentView() {
        return R.layout.fragment_tomato_record;
    }

    @Override
    public void onInitializeView(View contentView) {
        super.onInitializeView(contentView);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rcv_list);
        // Without a context or the list view, no adapter is created and the list stays unset.
        if (getContext() != null && recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            adapter = new RecyclerAdapter<ViewHolder<Tomato>, Tomato>(getContext()) {
                @Override
                public ViewHolder<Tomato> createViewHolder(View itemView, int viewType) {
                    return new ViewHolder<Tomato>(itemView) {
                        private TextView titleView, timeView, descView;

                        @Override
                        public void bindViews() {
                            titleView = (TextView) findView(R.id.tv_title);
                            descView = (TextView) findView(R.id.tv_desc);
                            timeView = (TextView) findView(R.id.tv_time);
                        }

                        @Override
                        public void bind(Tomato data) {
                            // The end time is the start plus the focus and rest durations, in the
                            // start time's unit; for example, a 9:00 start with 25 minutes of
                            // focus and 5 of rest shows 9:00 - 9:30.
                            ViewUtils.setText(titleView, String.format("%s   %s - %s",
                                    DateUtils.formatShortDateDot(data.getStartTime()),
                                    DateUtils.formatTime(data.getStartTime()),
                                    DateUtils.formatTime(data.getStartTime() + data.getFocusDuration() + data.getRestDuration())));
                            // Rows without task text hide the description entirely rather than
                            // leaving a blank line.
                            if (!TextUtils.isEmpty(data.getTaskContent())) {
                                ViewUtils.setText(descView, data.getTaskContent());
                                ViewUtils.setVisibility(View.VISIBLE, descView);
                            } else {
                                ViewUtils.setVisibility(View.GONE, descView);
                            }
                            // Adds both durations to the start of the current day and formats the
                            // sum as a time of day, so the text reads as the total length; for
                            // example, 25 plus 5 minutes lands 30 minutes past the day's start.
                            ViewUtils.setText(timeView, DateUtils.formatTime(DateUtils.getDayStartMillis(System.currentTimeMillis()) + data.getFocusDuration() + data.getRestDuration()));
                        }

                        // Tapping a record does nothing.
                        @Override
                        public void onItemClick(View itemView, Tomato data) {
                        }
                    };
                }

                @Override
                public int getItemLayout(int viewType) {
                    return R.layout.layout_item_tomato_record;
                }
            };
            recyclerView.setAdapter(adapter);
        }
        emptyView = contentView.findViewById(R.id.cell_empty_task);
    }

    public void onIndexChanged(int position) {
    }

    @Override
    public void performDataRequest() {
        super.performDataRequest();
        // The DAO call returns its list synchronously, so it runs on the pool rather than the UI
        // thread.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final List<Tomato> tomatoes = AppDatabase.getInstance(getContext()).tomatoDao().queryAllLocalTomatos();
                // A null or empty list shows the empty view instead of the list. Views are only
                // touched on the UI thread.
                final Activity activity = getActivity();
                // If the activity is gone by the time the query returns, the result is dropped.
                if (!ActivityUtils.isActivityAlive(activity)) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ListUtils.isNotEmpty(tomatoes)) {
                            // Each request replaces and redraws the whole list.
                            adapter.setData(tomatoes);
                            adapter.notifyDataSetChanged();
                            ViewUtils.setVisibility(View.GONE, emptyView);
                            ViewUtils.setVisibility(View.VISIBLE, recyclerView);
                        } else {
                            ViewUtils.setVisibility(View.VISIBLE, emptyView);
                            ViewUtils.setVisibility(View.GONE, recyclerView);
                        }
                    }
                });
            }
        });
    }
}
