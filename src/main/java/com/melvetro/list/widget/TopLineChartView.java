/*
 * Wraps a LineChart in a RelativeLayout as a compact trend line whose axes, legend and description
 * are hidden. addLineData turns a LabelValue list into entries keyed by list index and records the
 * labels and the value range. Through loadDataLine it styles a LineDataSet, resets the y-axis
 * bounds and appends the set to dataSets. invalidate then hands only the newest data set to the
 * chart, so callers add data first and invalidate after. A tap reports the selected index and a
 * fling reports down, right or left through OnTopLineChartListener.
 */
package com.melvetro.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.core.LayoutSizes;
import app.core.model.LabelValue;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TopLineChartView extends RelativeLayout {

    private LineChart lineChart;
    private LineData lineData;

    /**
     * Labels by x index, read by the x-axis formatter; addLineData appends to it while
     * isLabelListLoad is false.
     */
    private ArrayList<String> labelList;
    /**
     * Each added line's entries keyed by the caller's point name; a repeated name replaces the
     * earlier entry.
     */
    private LinkedHashMap<String, ArrayList<Entry>> pointListMap;
    /**
     * One styled set per addLineData call, in call order; invalidate draws only the last one.
     */
    private List<LineDataSet> dataSets;

    /**
     * Value range of the most recent addLineData call. Both start at 0, so the range always
     * includes 0; initY turns them into axis bounds.
     */
    private float maxY;
    private float minY;

    /**
     * Read by addLineData and set back to false by resetData.
     */
    private boolean isLabelListLoad;

    /**
     * 选中与滑动的回调
     */
    private OnTopLineChartListener onTopLineChartListener;

    public TopLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_line_chart, this);
        lineChart = (LineChart) findViewById(R.id.chart);
        LayoutParams layoutParams = (LayoutParams) lineChart.getLayoutParams();
        // A 5-unit bottom margin scaled by LayoutSizes.scaleFactor.
        layoutParams.setMargins(0, 0, 0, (int)(LayoutSizes.scaleFactor * 5));
        lineChart.setLayoutParams(layoutParams);

        // initY runs here while maxY and minY are still 0, so before any data the left axis spans
        // -5 to 2.
        initChart();
        initX();
        initY();
    }

    private void initChart() {
        // Adds 25 scaled units of padding on the left and right of the plot.
        lineChart.setExtraOffsets((int)(LayoutSizes.scaleFactor * 25), 0, (int)(LayoutSizes.scaleFactor * 25), 0);
        lineChart.setGridBackgroundColor(UiHelper.getCompatColor(getContext(), R.color.transparent));
        lineChart.setDragEnabled(false); //拖动缩放
        lineChart.setScaleEnabled(false);
        // A tap selects a value and fires onValueSelected; the highlight colour set in
        // initDataLine is transparent, so no marker line shows.
        lineChart.setHighlightPerTapEnabled(true); //点击显示标记
        lineChart.animateY(1000);
        //无数据相关
        lineChart.setNoDataText("");
        lineChart.setNoDataTextColor(UiHelper.getCompatColor(getContext(), R.color.grey_1));

        Description description = new Description();
        description.setEnabled(false);
        description.setTextColor(getResources().getColor(R.color.grey_2));
        lineChart.setDescription(description);

        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        legend.setTextColor(UiHelper.getCompatColor(getContext(), R.color.transparent));
        legend.setTextSize(10f);


        //设置值选中事件
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (onTopLineChartListener != null) {
                    // Entries are built with x equal to their list position, so the cast gives the
                    // tapped item's index in the LabelValue list.
                    onTopLineChartListener.onSelect((int) e.getX());
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        //设置滑动手势
        lineChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
                // Uses end-minus-start pixel deltas, tested in order: dx < 150 with dy > 100 is
                // down, dx > 100 with dy < 100 is right, dx < -100 with dy < 100 is left. For
                // example, dx -200 and dy 200 counts as down because that test runs first, and dx
                // 200 with dy 200 matches none.
                if (me2.getX() - me1.getX() < 150
                        && me2.getY() - me1.getY() > 100) {//下
                    if (onTopLineChartListener != null) {
                        onTopLineChartListener.onMoveDown();
                    }
                } else if (me2.getX() - me1.getX() > 100
                        && me2.getY() - me1.getY() < 100) {//右
                    if (onTopLineChartListener != null) {
                        onTopLineChartListener.onMoveRight();
                    }
                } else {
                    if (me2.getX() - me1.getX() < -100
                            && me2.getY() - me1.getY() < 100) {//左
                        if (onTopLineChartListener != null) {
                            onTopLineChartListener.onMoveLeft();
                        }
                    }
                }
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
    }

    /**
     * Draws a white line with solid white circles, smoothed as a cubic Bezier; values and fill are
     * off.
     */
    private void initDataLine(LineDataSet dataSet) {
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setLineWidth(2f);
        dataSet.setColor(UiHelper.getCompatColor(getContext(), R.color.white));
        dataSet.setHighlightEnabled(true);
        dataSet.setHighLightColor(UiHelper.getCompatColor(getContext(), R.color.transparent));
        dataSet.setDrawCircles(true);
        dataSet.setCircleColor(UiHelper.getCompatColor(getContext(), R.color.white));
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircleHole(false);

        dataSet.setCircleHoleRadius(1f);
        dataSet.setCircleHoleColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_5));
        dataSet.setDrawFilled(false);
        dataSet.setFillColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_2));
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);//绘制曲线
        // Lower intensity keeps the curve closer to straight segments between points.
        dataSet.setCubicIntensity(0.2f);

        dataSet.setDrawValues(false);
        dataSet.setValueTextColor(getResources().getColor(R.color.grey_4));
        dataSet.setValueTextSize(10f);
    }

    /**
     * The x axis is disabled and draws no labels; its formatter maps an x index to labelList and
     * depends on addLineData having filled that index.
     */
    private void initX() {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(UiHelper.getCompatColor(getContext(), R.color.transparent));
        xAxis.setDrawLabels(false);
        xAxis.setTextColor(UiHelper.getCompatColor(getContext(), R.color.grey_4));
        xAxis.setTextSize(10f);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return labelList.get((int) value);
            }
        });
        xAxis.setDrawGridLines(false);
        xAxis.setGridLineWidth(1f);
        xAxis.setGridColor(UiHelper.getCompatColor(getContext(), R.color.grey_0));
        xAxis.enableGridDashedLine(10f, 10f, 0f);
    }

    /**
     * Left-axis bounds come from the last addLineData range. Values 3, 8 and -1 give a maximum of
     * 10 and a minimum of -6; all-positive values 3 to 8 still give -5, because minY starts at 0.
     */
    private void initY() {
        YAxis yAxisRight = lineChart.getAxisRight();
        yAxisRight.setEnabled(false);



        YAxis yAxisLeft = lineChart.getAxisLeft();

        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setAxisLineWidth(1f);
        yAxisLeft.setAxisLineColor(UiHelper.getCompatColor(getContext(), R.color.transparent));
        yAxisLeft.setDrawLabels(false);
        yAxisLeft.setTextColor(UiHelper.getCompatColor(getContext(), R.color.grey_2));
        yAxisLeft.setTextSize(12f);
        yAxisLeft.setGranularity(1f);
        yAxisLeft.setAxisMaximum(maxY + 2);
        yAxisLeft.setAxisMinimum(minY - 5);
        yAxisLeft.setDrawGridLines(false);
        yAxisLeft.setGridLineWidth(1f);
        yAxisLeft.setGridColor(getResources().getColor(R.color.grey_0));
        yAxisLeft.setDrawZeroLine(false);
    }

    /**
     * 添加一条折线的数据
     */
    public void addLineData(String point, List<LabelValue> categoryWeightList) {
        // A null list adds nothing and leaves the range and the data sets as they were.
        if (categoryWeightList == null) return;

        if (labelList == null) {
            labelList = new ArrayList<>();
        }

        if (pointListMap == null) {
            pointListMap = new LinkedHashMap<>();
        }

        if (dataSets == null) {
            dataSets = new ArrayList<>();
        }

        // Reset on every call, so the axis bounds follow only the line being added, not earlier
        // lines.
        maxY = 0;
        minY = 0;

        String label;
        float value;
        ArrayList<Entry> pointList = new ArrayList<>();

        for (int i = 0; i < categoryWeightList.size(); i++) {
            label = categoryWeightList.get(i).getLabel();
            value = categoryWeightList.get(i).getValue();

            //为了获取最大值最小值
            if (value > maxY) {
                maxY = value;
            }
            if (value < minY) {
                minY = value;
            }

            // x is the position in categoryWeightList, which onSelect reports back and which the
            // formatter uses to index labelList.
            pointList.add(new Entry(i, value));

            if (!isLabelListLoad) {
                labelList.add(label);
            }
        }

        pointListMap.put(point, pointList);
        // The line is stored by name first and then styled and appended as a data set; it is not
        // drawn until invalidate is called.
        loadDataLine(point, pointList);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks the parent not to intercept on every touch event, so a scrolling parent leaves taps
        // and flings to the chart.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void invalidate() {
        // Every invalidate request rebuilds the chart data from the newest data set, whose values
        // set the y axis. Before the first addLineData call, dataSets is null and the chart
        // receives nothing.
        if (dataSets != null && !dataSets.isEmpty()) {

            lineData = new LineData(dataSets.get(dataSets.size() - 1));
            lineChart.setData(lineData);
            lineChart.invalidate();
        }
    }

    /**
     * 加载一条线数据
     * param key 线名称
     * param pointList 数据源
     */
    public void loadDataLine(String key, ArrayList<Entry> pointList) {
        // The key becomes the data set's label; the legend that would show it is disabled.
        LineDataSet dataSet = new LineDataSet(pointList, key);

        initDataLine(dataSet);
        // initY re-reads maxY and minY, so it must run after they are computed for this line.
        // dataSets must already exist, and addLineData creates it before calling here.
        initY();
        dataSets.add(dataSet);
    }

    /**
     * 清空已有数据
     */
    public void resetData() {
        // Only the data is cleared: invalidate skips an empty dataSets, so the chart keeps showing
        // its last lines until new data is added and invalidate runs again.
        if (labelList != null) {
            labelList.clear();
        }

        if (pointListMap != null) {
            pointListMap.clear();
        }

        if (dataSets != null) {
            dataSets.clear();
        }

        isLabelListLoad = false;
    }

    public void setOnTopLineChartListener(OnTopLineChartListener onTopLineChartListener) {
        this.onTopLineChartListener = onTopLineChartListener;
    }

    /**
     * onSelect receives the tapped entry's list index; the three move callbacks come from the
     * fling classification in initChart.
     */
    public interface OnTopLineChartListener {
        void onSelect(int index);

        void onMoveLeft();

        void onMoveRight();

        void onMoveDown();
    }
}
