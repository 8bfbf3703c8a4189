/*
 * Shows four report tabs in one RecyclerView through ReportAdapter, whose selected switch (0 to 3)
 * picks the request: yesterday's summary, a task report or a tomato report over the startTime to
 * endTime range, or a week report. Each request helper empties the list and shows loading before
 * sending. Success and Failed match the response tag to a tab and drop results for a tab that is
 * no longer selected. A date dialog changes the range for tabs 1 and 2 after account-age and flag
 * checks, and a one-time guide holds back the first load until its button is tapped.
 */
package app.calendar;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.AppGlobals;
import app.core.PreferenceStore;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.task.adapter.ReportAdapter;
import app.todo.request.ReportTaskRequest;
import app.todo.request.TomatoReportRequest;
import app.todo.request.WeekReportRequest;
import app.todo.request.YesterdaySummaryRequest;
import app.util.DateUtils;
import app.util.ToastUtils;
import app.util.UiHelper;

import com.drarorix.df.base.FragmentContainerActivity;
import com.melvetro.list.R;
import com.melvetro.list.widget.FontTextView;
import com.melvetro.list.widget.QuestionnaireGuideDialog;

import java.util.Date;
import java.util.List;

/**
 * Tab indices are mapped to requests in loadCurrentReport and the switch listener, and to response
 * tags in tabForTag and Success; all four must agree when a tab is added or moved.
 */
public class TodoReportFragment extends Fragment implements ResultCallback {
    private RecyclerView recyclerView;
    private ReportAdapter reportAdapter;
    private SwipeRefreshLayout refreshLayout;
    private View loadingLayout;
    private View errorLayout;
    private View analyseGuideView;
    private View startAnalyseButton;
    private FontTextView dateText;
    private View dateLayout;
    /**
     * This range, in milliseconds, is used only by the task and tomato tabs; it is set in
     * onCreateView and replaced from the date dialog.
     */
    private long startTime = 0;
    private long endTime = 0;
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * All four helpers follow the same order: hide the error view, show loading and empty the
     * adapter, then send. This keeps the previous tab's items from staying visible while the new
     * ones load.
     */
    private void requestTaskReport(long start, long end) {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        reportAdapter.setEmpty(true);
        ApiClient.send(new ReportTaskRequest(start, end), this);
    }

    private void requestTomatoReport(long start, long end) {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        reportAdapter.setEmpty(true);
        ApiClient.send(new TomatoReportRequest(start, end), this);
    }

    private void requestWeekReport() {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        reportAdapter.setEmpty(true);
        ApiClient.send(new WeekReportRequest(), this);
    }

    private void requestYesterdaySummary() {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        reportAdapter.setEmpty(true);
        ApiClient.send(new YesterdaySummaryRequest(), this);
    }

    /**
     * Shared by the error view and pull-to-refresh, this re-sends for whichever tab is selected,
     * reusing the current range; an index outside 0 to 3 sends nothing.
     */
    private void loadCurrentReport() {
        int selectedTab = reportAdapter.getSelectedSwitch();
        if (selectedTab == 0) {
            requestYesterdaySummary();
        } else if (selectedTab == 1) {
            requestTaskReport(startTime, endTime);
        } else if (selectedTab == 2) {
            requestTomatoReport(startTime, endTime);
        } else if (selectedTab == 3) {
            requestWeekReport();
        }
    }

    /**
     * A code of -1 shows the message alone. Any other code is appended, so "Timeout" with 504
     * reads "Timeout (504)". A failure for a tab the user has left is ignored. Every other
     * failure ends with the error view visible, and tapping it retries.
     */
    @Override
    public void Failed(final String tag, int code, String message) {
        // Tags not known to tabForTag give -1, so this check never drops their failures.
        int tagTab = tabForTag(tag);
        if (tagTab != -1 && tagTab != reportAdapter.getSelectedSwitch()) {
            return;
        }
        if (code != -1) {
            ToastUtils.showShortToast(getActivity(), message + " (" + code + ")");
        } else {
            ToastUtils.showShortToast(getActivity(), message);
        }

        // The error view becomes the retry point, since its click handler calls loadCurrentReport.
        refreshLayout.setRefreshing(false);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns -1 for any other tag; the numbers must match the switch indices the adapter reports.
     */
    private int tabForTag(String tag) {
        if ("todoList/getReportYesterdaySummary".equals(tag)) return 0;
        if ("todoList/getReportTask".equals(tag)) return 1;
        if ("todoList/getReportTomato".equals(tag)) return 2;
        if ("todoList/getReportWeek".equals(tag)) return 3;
        return -1;
    }

    @Override
    public void Success(String tag, Object data) {
        // Each branch casts to List and drops the response if its tab is no longer selected. It
        // then stops the refresh and loading views and fills the adapter only if the activity is
        // still usable.
        if (tag.equals("todoList/getReportYesterdaySummary")) {
            List summaries = (List) data;
            // Without this check, a slow response from a tab the user left would replace the list
            // shown for the current tab.
            if (reportAdapter.getSelectedSwitch() != 0) {
                return;
            }
            refreshLayout.setRefreshing(false);
            loadingLayout.setVisibility(View.GONE);
            // The refresh and loading views are already cleared at this point, so they stop even
            // when the items are not set.
            if (getActivity() == null || getActivity().isFinishing()) return;
            reportAdapter.setEmpty(false);
            reportAdapter.setItems(summaries);
        } else if (tag.equals("todoList/getReportTask")) {
            List records = (List) data;
            if (reportAdapter.getSelectedSwitch() != 1) {
                return;
            }
            refreshLayout.setRefreshing(false);
            loadingLayout.setVisibility(View.GONE);
            if (getActivity() == null || getActivity().isFinishing()) return;
            reportAdapter.setEmpty(false);
            reportAdapter.setItems(records);
        } else if (tag.equals("todoList/getReportTomato")) {
            List tomatoReports = (List) data;
            if (reportAdapter.getSelectedSwitch() != 2) {
                return;
            }
            refreshLayout.setRefreshing(false);
            loadingLayout.setVisibility(View.GONE);
            if (getActivity() == null || getActivity().isFinishing()) return;
            reportAdapter.setEmpty(false);
            reportAdapter.setItems(tomatoReports);
        } else if (tag.equals("todoList/getReportWeek")) {
            List reportWeeks = (List) data;
            if (reportAdapter.getSelectedSwitch() != 3) {
                return;
            }
            refreshLayout.setRefreshing(false);
            loadingLayout.setVisibility(View.GONE);
            if (getActivity() == null || getActivity().isFinishing()) return;
            reportAdapter.setEmpty(false);
            reportAdapter.setItems(reportWeeks);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // rootView is kept in a field, so inflating, binding and the first request happen once
            // per fragment instance, and later calls return the same views.
            rootView = inflater.inflate(R.layout.activity_chart2, container, false);
            refreshLayout = rootView.findViewById(R.id.recycler_refresh);
            recyclerView = rootView.findViewById(R.id.recycler);
            loadingLayout = rootView.findViewById(R.id.loading_layout);
            errorLayout = rootView.findViewById(R.id.error_layout);
            analyseGuideView = rootView.findViewById(R.id.analyse_guide);
            startAnalyseButton = rootView.findViewById(R.id.start_analyse);
            dateLayout = rootView.findViewById(R.id.date_layout);
            dateText = rootView.findViewById(R.id.date_text);
            // The chart summary (ChartFragment) opens as its own page above the tabs, which stay
            // open under it.
            rootView.findViewById(R.id.chart_summary).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentContainerActivity.start(getActivity(), ChartFragment.class, false, null);
                }
            });

            // The first request is for tab 0, which uses no range, so the date picker starts
            // hidden.
            dateLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            analyseGuideView.setVisibility(View.GONE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            reportAdapter = new ReportAdapter(getActivity());
            reportAdapter.setSwitchListener(new ReportAdapter.OnSwitchSelectedListener() {
                @Override
                public void onSwitchSelected(int oldSwitch, int newSwitch) {
                    // The selection is updated before the request, so any response still in flight
                    // for the old tab fails the tab check in Success and is dropped.
                    reportAdapter.setSelectedSwitch(newSwitch);
                    if (newSwitch == 0) {
                        requestYesterdaySummary();
                        dateLayout.setVisibility(View.GONE);
                    } else if (newSwitch == 1) {
                        // Tabs 1 and 2 reuse the current range rather than resetting it, and only
                        // these tabs show the date picker.
                        requestTaskReport(startTime, endTime);
                        dateLayout.setVisibility(View.VISIBLE);
                    } else if (newSwitch == 2) {
                        requestTomatoReport(startTime, endTime);
                        dateLayout.setVisibility(View.VISIBLE);
                    } else if (newSwitch == 3) {
                        requestWeekReport();
                        dateLayout.setVisibility(View.GONE);
                    }
                }
            });
            recyclerView.setAdapter(reportAdapter);
            long now = new Date().getTime();
            // By default, startTime is getDayStartMillis of now moved back 7 days and endTime is
            // now; the dialog's first option recomputes both the same way.
            startTime = DateUtils.getDayStartMillis(DateUtils.addDays(now, -7));
            endTime = now;
            dateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order of these labels is the which index handled below, and the chosen
                    // label is shown in dateText.
                    final String[] datePeriods = {getString(R.string.recently_7_days), getString(R.string.recently_14_days), getString(R.string.recently_30_days), getString(R.string.recently_3_months), getString(R.string.recently_6_months), getString(R.string.recently_1_year)};
                    // now is taken when the date button is tapped, so the age check and the new
                    // endTime both use that moment, not the moment an option is picked.
                    final long createTime = PreferenceStore.getInstance().getLong("createTime");
                    final long now = new Date().getTime();
                    // Whole days since createTime by integer division: an account 6 days and 23
                    // hours old gives 6, which fails the 14-day option's check of 7.
                    final long createDays = (now - createTime) / (24 * 60 * 60 * 1000);

                    UiHelper.showItemListDialog(getActivity(), datePeriods, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The first option is always allowed. Every other option first checks
                            // account age: if the account is too young it shows a toast and keeps
                            // the old range. It then requires "isDoublemint" to be true and
                            // returns without a message if not. The minimum ages are 7, 15, 30, 90
                            // and 180 days for the 14-day, 30-day, 3-month, 6-month and 1-year
                            // options.
                            if (which == 0) {
                                startTime = DateUtils.getDayStartMillis(DateUtils.addDays(now, -7));
                            } else if (which == 1) {
                                if (createDays < 7) {
                                    ToastUtils.showShortToastRes(getActivity(), R.string.warn_account_registration_less_7_days);
                                    return;
                                }
                                if (!PreferenceStore.getInstance().getBooleanOrFalse("isDoublemint")) {
                                    return;
                                }
                                startTime = DateUtils.getDayStartMillis(DateUtils.addDays(now, -14));
                            } else if (which == 2) {
                                if (createDays < 15) {
                                    ToastUtils.showShortToastRes(getActivity(), R.string.warn_account_registration_less_15_days);
                                    return;
                                }
                                if (!PreferenceStore.getInstance().getBooleanOrFalse("isDoublemint")) {
                                    return;
                                }
                                startTime = DateUtils.getDayStartMillis(DateUtils.addDays(now, -30));
                            } else if (which == 3) {
                                if (createDays < 30) {
                                    ToastUtils.showShortToastRes(getActivity(), R.string.warn_account_registration_less_30_days);
                                    return;
                                }
                                if (!PreferenceStore.getInstance().getBooleanOrFalse("isDoublemint")) {
                                    return;
                                }
                                startTime = DateUtils.getDayStartMillis(DateUtils.addMonths(now, -3));
                            } else if (which == 4) {
                                if (createDays < 90) {
                                    ToastUtils.showShortToastRes(getActivity(), R.string.warn_account_registration_less_3_months);
                                    return;
                                }
                                if (!PreferenceStore.getInstance().getBooleanOrFalse("isDoublemint")) {
                                    return;
                                }
                                startTime = DateUtils.getDayStartMillis(DateUtils.addMonths(now, -6));
                            } else if (which == 5) {
                                if (createDays < 180) {
                                    ToastUtils.showShortToastRes(getActivity(), R.string.warn_account_registration_less_half_year);
                                    return;
                                }
                                if (!PreferenceStore.getInstance().getBooleanOrFalse("isDoublemint")) {
                                    return;
                                }
                                startTime = DateUtils.getDayStartMillis(DateUtils.addMonths(now, -12));
                            }
                            // The label changes only once the choice has passed the checks
                            // above.
                            dateText.setText(datePeriods[which]);
                            endTime = now;
                            // Only the range tabs reload; on tab 0 or 3 the new range is stored
                            // and used when the user switches to tab 1 or 2.
                            if (reportAdapter.getSelectedSwitch() == 1) {
                                requestTaskReport(startTime, endTime);
                            } else if (reportAdapter.getSelectedSwitch() == 2) {
                                requestTomatoReport(startTime, endTime);
                            }
                        }
                    });
                }
            });

            // Tapping the error view retries the selected tab.
            errorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCurrentReport();
                }
            });
            refreshLayout.setColorSchemeColors(UiHelper.getThemeColorFromContext(getActivity(), R.attr.color_5));
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadCurrentReport();
                }
            });
            // Once the flag is true, the list shows and yesterday's summary loads at once;
            // otherwise the guide covers the list until its button is tapped.
            if (PreferenceStore.getInstance().getBooleanOrFalse("have_show_data_report_guide")) {
                analyseGuideView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                requestYesterdaySummary();
            } else {
                analyseGuideView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                startAnalyseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is saved before loading, so later creations of this fragment
                        // skip the guide.
                        PreferenceStore.getInstance().putBoolean2("have_show_data_report_guide", true);
                        analyseGuideView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        requestYesterdaySummary();
                    }
                });
            }
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * AppGlobals.isQuestionnaireDue is cleared as soon as it is read, so one setting of the flag
     * shows the questionnaire at most once. The dialog is also skipped when "have_questionnaire"
     * is already true.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!AppGlobals.isQuestionnaireDue) {
            return;
        }
        AppGlobals.isQuestionnaireDue = false;
        if (!PreferenceStore.getInstance().getBooleanOrFalse("have_questionnaire")) {
            new QuestionnaireGuideDialog(getActivity()).show();
        }
    }
}
