package com.melvetro.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.core.model.LabelValue;
import app.util.AppUtils;
import app.util.Logger;
import app.util.UiHelper;
import c.l.b.a.f.a_2;
import c.l.b.a.f.b_2;
import c.l.b.a.f.c_2;
import c.l.b.a.g.l_2;

import com.melvetro.list.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bar chart wrapper. Callers add data with addBarData, then call invalidate() to draw. resetData()
 * empties everything so the view can be reused.
 */
public class BarChartView extends RelativeLayout {

    // 图表
    private BarChart barChart;
    private List<b_2> dataSets;
    private a_2 barData;
    // 坐标点
    private LinkedHashMap<String, ArrayList<c_2>> pointListMap;
    private ArrayList<String> labelList;
    private boolean isLabelListLoad;

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_bar_chart, this);
        barChart = (BarChart) findViewById(R.id.chart);
        initChart();
        initX();
        initY();
    }

    /**
     * Returns the largest e() over all stored points. It starts at 0, so a null or empty map, or
     * points whose e() values are all negative, return 0.
     */
    private float getMaxY() {
        float maxY = 0;
        if (null != pointListMap) {
            Set<Map.Entry<String, ArrayList<c_2>>> entries = pointListMap.entrySet();
            Iterator<Map.Entry<String, ArrayList<c_2>>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ArrayList<c_2>> next = iterator.next();
                ArrayList<c_2> value = next.getValue();
                for (c_2 entry : value) {
                    if (entry.e() > maxY) {
                        maxY = entry.e();
                    }
                }
            }
        }
        return maxY;
    }


    /**
     * 初始化 图表
     */
    private void initChart() {
        barChart.setGridBackgroundColor(UiHelper.getCompatColor(getContext(), R.color.transparent));
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setHighlightPerTapEnabled(false);
        barChart.n(1000, c.l.b.a.b.b_2.b);
        barChart.i(1000, c.l.b.a.b.b_2.b);
        barChart.setNoDataText("No Data");
        barChart.setNoDataTextColor(UiHelper.getCompatColor(getContext(), R.color.grey_1));
        c.l.b.a.e.c_2 description = new c.l.b.a.e.c_2();
        description.g(false); // 设置是否可以显示描述信息
        description.h(getResources().getColor(R.color.grey_2));
        barChart.setDescription(description);
        // 图案
        barChart.setRenderer(new RoundBarChartRenderer(
                barChart, barChart.getAnimator(), barChart.getViewPortHandler()));
        // 表例
        c.l.b.a.e.b_2 legend = barChart.getLegend();
        legend.g(false); // 设置是否显示表例
        legend.h(UiHelper.getCompatColor(getContext(), R.color.transparent));
        legend.i(10);
    }

    /**
     * 初始化数据线
     */
    private void initDataLine(b_2 set) {

        // 线属性
        set.k(YAxis.AxisDependency.LEFT);
        set.F1(1f);
        set.G1(1f);
        set.H1(
                UiHelper.getThemeColorFromContext(getContext(), R.attr.color_5),
                UiHelper.getThemeColorFromContext(getContext(), R.attr.color_3));
        set.b(false);
        // 高亮线 点击后产生的辅助线
        set.S1(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_3));
        set.Z1(0);
        set.Y1(getResources().getColor(R.color.grey_2));
        set.b1(true);
        set.O(getResources().getColor(R.color.grey_4));
        set.y0(9);
        set.r0(new l_2() {
            @Override
            public String getFormattedValue(float value) {
                return AppUtils.formatTwoDecimals(value);
            }
        });
    }

    /**
     * 初始化X轴
     */
    private void initX() {
        XAxis xAxis = barChart.getXAxis();
        xAxis.A0(XAxis.XAxisPosition.BOTTOM);
        xAxis.g0(true);
        xAxis.a0(1f);
        xAxis.Y(UiHelper.getCompatColor(getContext(), R.color.transparent));
        xAxis.j0(true);
        xAxis.h(UiHelper.getCompatColor(getContext(), R.color.grey_4));
        xAxis.i(9);
        xAxis.y0(false);
        xAxis.u0(new l_2() {
            @Override
            public String getFormattedValue(float value) {
                // The float position is truncated to an index, so 2.7 reads labelList.get(2).
                // Positions past the end are logged and fall through to the default formatting.
                if (labelList != null && labelList.size() > value) {
                    return labelList.get((int) value);
                } else {
                    String s = labelList.toString();
                    Logger.logErrorClass(BarChartView.class,
                            "getFormattedValue labelList = " + s + " value = " + (int)value);
                }
                return super.getFormattedValue(value);
            }
        });
        xAxis.h0(false);
        xAxis.p0(1);
        xAxis.n0(UiHelper.getCompatColor(getContext(), R.color.grey_0));
        xAxis.r(10, 10, 0);
    }

    private void initY() {
        YAxis right = barChart.getAxisRight();
        right.g(false);
        YAxis left = barChart.getAxisLeft();
        left.g0(false);
        left.a0(1f);
        left.Y(UiHelper.getCompatColor(getContext(), R.color.transparent));
        left.j0(true);
        left.h(UiHelper.getCompatColor(getContext(), R.color.grey_2));
        left.i(8);
        left.l0(1.f);
        left.h0(true);
        left.p0(1);
        left.n0(getResources().getColor(R.color.grey_0));
        left.r(10, 10, 0);
        left.U0(true);
    }

    /**
     * 添加新的数据
     */
    public void addBarData(String title, List<LabelValue> labelValueList) {
        // A null list is ignored. An empty list still adds an empty data set under the title.
        if (labelValueList == null) {
            return;
        }
        // The collections are created on first use. resetData() only clears them and never
        // replaces them.
        if (null == labelList) {
            labelList = new ArrayList<>();
        }
        if (null == pointListMap) {
            pointListMap = new LinkedHashMap<String, ArrayList<c_2>>();
        }
        if (dataSets == null) {
            dataSets = new ArrayList<b_2>();
        }

        ArrayList<c_2> pointList = new ArrayList<c_2>();
        for (int i = 0; i < labelValueList.size(); i++) {
            String label = labelValueList.get(i).getLabel();
            // Each point's x is its index i, the same index the X axis formatter looks up in
            // labelList.
            pointList.add(new c_2(i, (labelValueList.get(i).getValue())));
            // While isLabelListLoad is false, each call appends its labels after any that are
            // already there.
            if (!isLabelListLoad) {
                labelList.add(label);
            }
        }
        // A repeated title replaces its points in pointListMap, but loadDataLine still appends
        // another data set to dataSets.
        this.pointListMap.put(title, pointList);
        loadDataLine(title, pointList);
    }

    /**
     * 加载并刷新数据
     */
    @Override
    public void invalidate() {
        // This overrides View.invalidate(), so any invalidate call rebuilds the chart data.
        // dataSets must already hold at least one set. Only dataSets.get(0) goes into the chart.
        barData = new a_2(dataSets.get(0));
        barData.T(0.7f);
        barChart.setData(barData); // 将数据放到图表中
        barChart.invalidate(); // 刷新图表
    }

    /**
     * 新添加一条点线
     */
    public void loadDataLine(String label, ArrayList<c_2> pointList) {
        // 创建一个数据集的对象
        b_2 lineDataSet = new b_2(pointList, label);
        initDataLine(lineDataSet);
        dataSets.add(lineDataSet);
    }


    /**
     * 清除数据
     */
    public void resetData() {
        // These fields are still null if addBarData was never called, which is why each one is
        // checked.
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

}
