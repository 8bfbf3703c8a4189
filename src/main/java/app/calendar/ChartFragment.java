/*
 * Shows a statistics page of summary numbers and six charts built from one ChartData report.
 * onCreateView builds the view once, draws any report cached under "last_chart_data_cache" at
 * once, and requests a fresh one 200 ms later. That response comes back through Success and is
 * drawn by renderReport. Each onResume requests the simple user record, whose fields are copied
 * into PreferenceStore; only while the new-account guide is visible and the record's getRepeated()
 * is true does it trigger another chart request. Both requests and pull-to-refresh share the
 * Success and Failed callbacks, which tell them apart by API name.
 */
package app.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.base.BaseFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.PreferenceStore;
import app.core.model.ChartData;
import app.core.model.LabelValue;
import app.core.model.TaskRecord;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.GetChartDataRequest;
import app.todo.request.SimpleUserRequest;
import app.util.AppUtils;
import app.util.ToastUtils;

import com.melvetro.list.R;
import com.melvetro.list.acty.SnowNotesActivity;
import com.melvetro.list.widget.AnimNumberText;
import com.melvetro.list.widget.BarChartView;
import com.melvetro.list.widget.BarGridChartView;
import com.melvetro.list.widget.FontNumberTextView;
import com.melvetro.list.widget.FontTextView;
import com.melvetro.list.widget.LineChartView;
import com.melvetro.list.widget.PieChartView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Every request here passes this fragment as its callback, so Success and Failed must branch on
 * the API name; in Success a name matching neither branch is ignored.
 */
public class ChartFragment extends BaseFragment implements ResultCallback {
    private SwipeRefreshLayout refreshLayout;

    /**
     * loadingImage, loadingText and loadingCenter make up the full loading state shown when no
     * cached report exists; loadingTop is the smaller indicator shown while a cached report is on
     * screen.
     */
    private View loadingImage;
    private FontTextView loadingText;
    private AVLoadingIndicatorView loadingCenter;
    private AVLoadingIndicatorView loadingTop;

    private LineChartView snowChart;

    private LineChartView taskChart;
    private PieChartView pieChart;

    private LineChartView tomatoChart;

    private BarChartView bestDayChart;
    private BarGridChartView bestTimeChart;

    private AnimNumberText rect1Number;
    private AnimNumberText rect2Number;
    private AnimNumberText rect3Number;
    private FontNumberTextView completedText;
    private FontNumberTextView completionPercentText;
    private View chartLayout;
    /**
     * Besides being shown to new accounts, this view's visibility decides whether a user-info
     * response goes on to request chart data.
     */
    private View noneVipGuide;

    /**
     * Kept across onCreateView calls, so the views are inflated and bound, and the first requests
     * sent, only once per fragment instance.
     */
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void requestChartData() {
        ApiClient.send(new GetChartDataRequest(), this);
    }

    private void requestUserInfo() {
        ApiClient.send(new SimpleUserRequest(), this);
    }

    private void renderReport(ChartData report) {
        // Read as a Formatter pattern, "%1$01.0f" prints no decimal places, so a value of 12.0
        // appears as 12.
        rect1Number.showNumberWithAnimation(report.getCompleteTaskNum(), "%1$01.0f");
        rect2Number.showNumberWithAnimation(report.getFocusTomatoNum(), "%1$01.0f");
        rect3Number.showNumberWithAnimation(report.getSnowAll(), "%1$01.0f");
        completedText.setText(AppUtils.formatPercent(report.getTaskCompletePercent()));
        completionPercentText.setText(AppUtils.formatPercent(report.getTaskCompletePercentRecent30()));

        // Every chart below follows the same order: resetData, then its add call, then invalidate,
        // which asks the view to redraw with the new data.
        snowChart.resetData();
        snowChart.addLineData("", report.getSnowTendencyList());
        snowChart.invalidate();

        //完成任务
        taskChart.resetData();
        taskChart.addLineData("", report.getComTaskTendencyList());
        taskChart.invalidate();

        //pie , completePercent
        ArrayList<LabelValue> completePercentItems = new ArrayList<>();
        // The 30-day rate is read as a fraction from 0 to 1, and its remainder fills the pie. A value of
        // 0.75 gives slices of 0.75 completed and 0.25 uncompleted.
        completePercentItems.add(new LabelValue(getString(R.string.completed), report.getTaskCompletePercentRecent30()));
        completePercentItems.add(new LabelValue(getString(R.string.uncomplete), 1 - report.getTaskCompletePercentRecent30()));
        pieChart.resetData();
        pieChart.addPieData("", completePercentItems);
        pieChart.invalidate();

        //tomato gain
        if (PreferenceStore.getInstance().getBooleanOrTrue("set_tomato_module")) {
            tomatoChart.resetData();
            tomatoChart.addLineData("", report.getFocTomatoTendencyList());
            tomatoChart.invalidate();
        }

        //bestday
        bestDayChart.resetData();
        bestDayChart.addBarData("", report.getBestWorkDayList());
        bestDayChart.invalidate();

        bestTimeChart.resetData();
        bestTimeChart.addBarData("", report.getFocusTimeList());
        bestTimeChart.invalidate();
    }

    /**
     * With true, the large centre loading state shows and the top indicator hides; with false it
     * is the reverse, which is used when a cached report is already visible.
     */
    private void setLoadingState(boolean isInLoading) {
        if (isInLoading) {
            loadingTop.hide();
            loadingCenter.show();

            loadingText.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.VISIBLE);
        } else {
            loadingTop.show();
            loadingCenter.hide();

            loadingText.setVisibility(View.GONE);
            loadingImage.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setLoadingState, hides both indicators and also ends the swipe-refresh animation; it
     * runs once a chart response arrives, whether it succeeded or failed.
     */
    private void hideLoading() {
        refreshLayout.setRefreshing(false);

        loadingTop.hide();
        loadingCenter.hide();

        loadingText.setVisibility(View.GONE);
        loadingImage.setVisibility(View.GONE);
    }

    @Override
    public void Failed(String api_name, int msgCode, String msgInfo) {
        // A code of -1 shows only the message; any other code is appended, so "Network error" with
        // 500 reads "Network error (500)".
        if (msgCode != -1) {
            ToastUtils.showShortToast(getActivity(), msgInfo + " (" + msgCode + ")");
        } else {
            ToastUtils.showShortToast(getActivity(), msgInfo);
        }

        refreshLayout.setRefreshing(false);

        // Only a chart failure clears the loading views; a user-info failure just stops the
        // refresh animation.
        if (api_name.equals("todoList/getChartData")) {
            hideLoading();
        }
    }

    @Override
    public void Success(String api_name, Object responseObject) {
        if (api_name.equals("todoList/getChartData")) {
            // The chart area is shown and loading is cleared before the activity check, so these
            // still happen when drawing is skipped.
            chartLayout.setVisibility(View.VISIBLE);
            hideLoading();

            final ChartData report = (ChartData) responseObject;
            // renderReport calls getString, which needs the fragment attached, so drawing stops if
            // the activity is gone or finishing.
            if (getActivity() == null || getActivity().isFinishing()) return;
            renderReport(report);
            return;
        }

        if (api_name.equals("todoList/getSimpleUser")) {
            final TaskRecord userInfo = (TaskRecord) responseObject;
            // Each TaskRecord getter feeds the preference key written beside it. The getter names
            // differ from the keys, so both sides must be kept in step when either changes.
            PreferenceStore.getInstance().putInt2("userId", userInfo.getCount());
            PreferenceStore.getInstance().putString2("userName", userInfo.getUserName());
            PreferenceStore.getInstance().putString2("head", userInfo.getLocation());
            PreferenceStore.getInstance().putInt2("userSex", userInfo.getSelectedIndex());
            PreferenceStore.getInstance().putBoolean2("isDoublemint", userInfo.getRepeated());
            PreferenceStore.getInstance().putLong2("vipDeadTime", userInfo.getDeadline());
            // "taskCompleted" and "tomatoGain" come from getDetailUser only: getSimpleUser has
            // neither, and writing its empty fields would reset them to 0 on every resume.
            PreferenceStore.getInstance().putInt2("snow", userInfo.getMode());
            PreferenceStore.getInstance().putInt2("usedSnow", userInfo.getLevel());
            // A chart reload follows a user-info response only when the guide is showing and
            // getRepeated() is true; otherwise storing the values is the whole effect.
            if (noneVipGuide.getVisibility() != View.VISIBLE) {
                return;
            }
            if (!userInfo.getRepeated()) {
                return;
            }
            requestChartData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first, so the first showing sends both this request
        // and the delayed chart request.
        requestUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_chart, container, false);
            refreshLayout = rootView.findViewById(R.id.recycler_refresh);
            chartLayout = rootView.findViewById(R.id.chart_layout);
            loadingCenter = rootView.findViewById(R.id.loading_center);
            loadingTop = rootView.findViewById(R.id.loading_top);
            loadingText = rootView.findViewById(R.id.loading_text);
            loadingImage = rootView.findViewById(R.id.loading_image);

            snowChart = rootView.findViewById(R.id.snow_chart);
            taskChart = rootView.findViewById(R.id.com_task_chart);
            pieChart = rootView.findViewById(R.id.com_percent_chart);
            tomatoChart = rootView.findViewById(R.id.foc_tomato_chart);
            bestDayChart = rootView.findViewById(R.id.best_day_chart);
            bestTimeChart = rootView.findViewById(R.id.best_time_chart);

            rect1Number = rootView.findViewById(R.id.chart_rect_1_num);
            rect2Number = rootView.findViewById(R.id.chart_rect_2_num);
            rect3Number = rootView.findViewById(R.id.chart_rect_3_num);

            completedText = rootView.findViewById(R.id.chart_rect_4_num);
            completionPercentText = rootView.findViewById(R.id.com_percent);

            noneVipGuide = rootView.findViewById(R.id.none_vip_guide);

            // A pull sends both requests. If the user-info response also passes the guide checks,
            // a second chart request follows.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestUserInfo();
                    requestChartData();
                }
            });

            // Tapping the third summary box opens SnowNotesActivity.
            rootView.findViewById(R.id.chart_rect_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), SnowNotesActivity.class));
                }
            });

            // 注册两天（2880 分钟）内显示非会员引导
            long now = new Date().getTime();
            long createTime = PreferenceStore.getInstance().getLong("createTime");
            // Counts whole minutes since createTime, and 2880 minutes is 48 hours. An account
            // created 30 hours ago (1800 minutes) sees the guide; one created 3 days ago (4320
            // minutes) does not.
            long diffMinutes = (now - createTime) / 60000;
            if (diffMinutes <= 2880) {
                noneVipGuide.setVisibility(View.VISIBLE);
            } else {
                noneVipGuide.setVisibility(View.GONE);
            }

            final String cachedData = PreferenceStore.getInstance().getString("last_chart_data_cache");
            // A cached report is parsed with GetChartDataRequest's own parser, so cached and live
            // reports reach renderReport as the same ChartData type.
            if (!TextUtils.isEmpty(cachedData)) {
                chartLayout.setVisibility(View.VISIBLE);
                GetChartDataRequest request = new GetChartDataRequest();
                ChartData result = (ChartData) request.getParser().parse(cachedData);
                renderReport(result);
                setLoadingState(false);
            } else {
                chartLayout.setVisibility(View.GONE);
                setLoadingState(true);
            }

            // Sent whether or not a cached report was shown, so the cache fills the screen only
            // until the fresh response replaces it.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestChartData();
                }
            }, 200);

            // This visibility is set once, when the view is built; renderReport repeats the same
            // preference check before filling the chart.
            if (PreferenceStore.getInstance().getBooleanOrTrue("set_tomato_module")) {
                rootView.findViewById(R.id.foc_tomato_chart_title).setVisibility(View.VISIBLE);
                tomatoChart.setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.foc_tomato_chart_title).setVisibility(View.GONE);
                tomatoChart.setVisibility(View.GONE);
            }
        }
        return rootView;
    }
}
