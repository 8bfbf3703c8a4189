package com.melvetro.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.core.LayoutSizes;
import app.core.model.LabelValue;
import app.util.UiHelper;
import c.l.b.a.e.b_2;
import c.l.b.a.e.c_2;
import c.l.b.a.f.p;
import c.l.b.a.f.q;
import c.l.b.a.g.l_2;
import c.l.b.a.h.d_2;

import com.melvetro.list.R;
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
    private q lineData;

    private ArrayList<String> labelList;
    private LinkedHashMap<String, ArrayList<p>> pointListMap;
    private List<LineDataSet> dataSets;

    private float maxY;
    private float minY;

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
        // The bottom margin scales with LayoutSizes.scaleFactor rather than with display density.
        layoutParams.setMargins(0, 0, 0, (int)(LayoutSizes.scaleFactor * 5));
        lineChart.setLayoutParams(layoutParams);

        initChart();
        initX();
        initY();
    }

    private void initChart() {
        lineChart.L0((int)(LayoutSizes.scaleFactor * 25), 0, (int)(LayoutSizes.scaleFactor * 25), 0);
        lineChart.setGridBackgroundColor(UiHelper.getCompatColor(getContext(), R.color.transparent));
        // With drag and scale off, horizontal and vertical swipes reach only the fling handler
        // below.
        lineChart.setDragEnabled(false); //拖动缩放
        lineChart.setScaleEnabled(false);
        lineChart.setHighlightPerTapEnabled(true); //点击显示标记
        lineChart.m(1000);
        //无数据相关
        lineChart.setNoDataText("");
        lineChart.setNoDataTextColor(UiHelper.getCompatColor(getContext(), R.color.grey_1));

        c_2 description = new c_2();
        description.g(false);
        description.h(getResources().getColor(R.color.grey_2));
        lineChart.setDescription(description);

        b_2 legend = lineChart.getLegend();
        legend.g(false);
        legend.h(UiHelper.getCompatColor(getContext(), R.color.transparent));
        legend.i(10f);


        //设置值选中事件
        lineChart.setOnChartValueSelectedListener(new c.l.b.a.k.c_2() {
            @Override
            public void onValueSelected(p e, d_2 h) {
                if (onTopLineChartListener != null) {
                    onTopLineChartListener.onSelect((int) e.k());
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        //设置滑动手势
        lineChart.setOnChartGestureListener(new c.l.b.a.k.b_2() {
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
                // The checks run in order, so a fling with more than 100 px downward travel and
                // under 150 px rightward counts as down. A fling with dx -200 and dy 120 reports
                // onMoveDown, not onMoveLeft.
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

    private void initDataLine(LineDataSet dataSet) {
        dataSet.k(YAxis.AxisDependency.LEFT);
        dataSet.f2(2f);
        dataSet.x1(UiHelper.getCompatColor(getContext(), R.color.white));
        dataSet.b(true);
        dataSet.S1(UiHelper.getCompatColor(getContext(), R.color.transparent));
        dataSet.w2(true);
        dataSet.m2(UiHelper.getCompatColor(getContext(), R.color.white));
        dataSet.s2(3f);
        dataSet.v2(false);

        dataSet.r2(1f);
        dataSet.q2(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_5));
        dataSet.p0(false);
        dataSet.d2(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_2));
        dataSet.y2(LineDataSet.Mode.CUBIC_BEZIER);//绘制曲线
        dataSet.u2(0.2f);

        dataSet.b1(false);
        dataSet.O(getResources().getColor(R.color.grey_4));
        dataSet.y0(10f);
    }

    private void initX() {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.g(false);
        xAxis.A0(XAxis.XAxisPosition.BOTTOM);
        xAxis.g0(false);
        xAxis.a0(1f);
        xAxis.Y(UiHelper.getCompatColor(getContext(), R.color.transparent));
        xAxis.j0(false);
        xAxis.h(UiHelper.getCompatColor(getContext(), R.color.grey_4));
        xAxis.i(10f);
        xAxis.y0(true);
        xAxis.u0(new l_2() {
            @Override
            public String getFormattedValue(float value) {
                // x values are the list indices set in addLineData, so labelList needs an entry
                // for every x that gets formatted.
                return labelList.get((int) value);
            }
        });
        xAxis.h0(false);
        xAxis.p0(1f);
        xAxis.n0(UiHelper.getCompatColor(getContext(), R.color.grey_0));
        xAxis.r(10f, 10f, 0f);
    }

    private void initY() {
        YAxis yAxisRight = lineChart.getAxisRight();
        yAxisRight.g(false);



        YAxis yAxisLeft = lineChart.getAxisLeft();

        yAxisLeft.g0(false);
        yAxisLeft.a0(1f);
        yAxisLeft.Y(UiHelper.getCompatColor(getContext(), R.color.transparent));
        yAxisLeft.j0(false);
        yAxisLeft.h(UiHelper.getCompatColor(getContext(), R.color.grey_2));
        yAxisLeft.i(12f);
        yAxisLeft.l0(1f);
        // Takes maxY and minY from the most recent addLineData call. Values 3 and 7 give 9 and -5.
        // In the constructor both are 0, giving 2 and -5.
        yAxisLeft.c0(maxY + 2);
        yAxisLeft.e0(minY - 5);
        yAxisLeft.h0(false);
        yAxisLeft.p0(1f);
        yAxisLeft.n0(getResources().getColor(R.color.grey_0));
        yAxisLeft.N0(false);
    }

    /**
     * 添加一条折线的数据
     */
    public void addLineData(String point, List<LabelValue> categoryWeightList) {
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

        // Both start at 0 on every call, so 0 always stays inside the range and only the newest
        // line counts.
        maxY = 0;
        minY = 0;

        String label;
        float value;
        ArrayList<p> pointList = new ArrayList<>();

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

            pointList.add(new p(i, value));

            // Labels are appended only while isLabelListLoad is false. resetData sets it back to
            // false.
            if (!isLabelListLoad) {
                labelList.add(label);
            }
        }

        // LinkedHashMap keeps lines in insertion order, and a repeated key replaces the earlier
        // point list.
        pointListMap.put(point, pointList);
        loadDataLine(point, pointList);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sent on every event so an enclosing scrolling parent cannot take the gesture before the
        // chart sees the fling.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void invalidate() {
        // Every invalidate request rebuilds the chart data from the first data set. Before the
        // first addLineData call, dataSets is null and the chart receives nothing.
        if (dataSets != null) {

            lineData = new q(dataSets.get(0));
            lineChart.setData(lineData);
            lineChart.invalidate();
        }
    }

    /**
     * 加载一条线数据
     * param key 线名称
     * param pointList 数据源
     */
    public void loadDataLine(String key, ArrayList<p> pointList) {
        LineDataSet dataSet = new LineDataSet(pointList, key);

        initDataLine(dataSet);
        // Rerun here so the axis values reflect maxY and minY just computed for this line.
        initY();
        dataSets.add(dataSet);
    }

    /**
     * 清空已有数据
     */
    public void resetData() {
        if (labelList != null) {
            labelList.clear();
        }

        if (pointListMap != null) {
            pointListMap.clear();
        }

        if (dataSets != null) {
            dataSets.clear();
        }

        // The lists are emptied but kept, so the next addLineData call refills them and collects
        // labels again.
        isLabelListLoad = false;
    }

    public void setOnTopLineChartListener(OnTopLineChartListener onTopLineChartListener) {
        this.onTopLineChartListener = onTopLineChartListener;
    }

    public interface OnTopLineChartListener {
        void onSelect(int index);

        void onMoveLeft();

        void onMoveRight();

        void onMoveDown();
    }
}
