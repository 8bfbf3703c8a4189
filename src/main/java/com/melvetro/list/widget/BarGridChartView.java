/*
 * Builds a grid-style bar chart on an MPAndroidChart BarChart, set up once in the constructor. Bar
 * values are hidden, and the left y labels are hidden, but its 13 evenly spaced grid lines are
 * drawn. The x labels are rotated upright and trimmed of their last three characters. addBarData
 * turns each LabelValue list into BarEntry points at x = 0, 1, 2, … and adds a set, and
 * invalidate() draws only the first set. resetData clears the stored lists so a new load starts
 * with empty labels.
 */
package com.melvetro.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.core.model.LabelValue;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BarGridChartView extends RelativeLayout {

    // 图表
    private BarChart barChart;
    /**
     * Sets in the order they were added; invalidate() shows only index 0.
     */
    private List<BarDataSet> dataSets;
    private BarData barData;
    // 坐标点
    private LinkedHashMap<String, ArrayList<BarEntry>> pointListMap;
    /**
     * Label text indexed by BarEntry x. Each addBarData call appends one label per point while
     * isLabelListLoad is false.
     */
    private ArrayList<String> labelList;
    private boolean isLabelListLoad;

    public BarGridChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_bar_chart, this);
        barChart = (BarChart) findViewById(R.id.chart);
        initChart();
        initX();
        // The setup calls run after findViewById, because each one uses barChart.
        initY();
    }

    /**
     * Largest getY() over all points, with a floor of 0. A null or empty map returns 0.
     */
    private float getMaxY() {
        float maxY = 0;
        if (null != pointListMap) {
            Set<Map.Entry<String, ArrayList<BarEntry>>> entries = pointListMap.entrySet();
            Iterator<Map.Entry<String, ArrayList<BarEntry>>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ArrayList<BarEntry>> next = iterator.next();
                ArrayList<BarEntry> value = next.getValue();
                for (BarEntry entry : value) {
                    if (entry.getY() > maxY) {
                        maxY = entry.getY();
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
        barChart.animateY(1000, Easing.EaseInBack);
        barChart.animateX(1000, Easing.EaseInBack);
        barChart.setNoDataText("No Data");
        barChart.setNoDataTextColor(UiHelper.getCompatColor(getContext(), R.color.grey_1));
        Description description = new Description();
        description.setEnabled(false); // 设置是否可以显示描述信息
        description.setTextColor(getResources().getColor(R.color.grey_2));
        barChart.setDescription(description);
        // 图案
        barChart.setRenderer(new RoundBarChartRenderer(
                barChart, barChart.getAnimator(), barChart.getViewPortHandler()));
        // 表例
        Legend legend = barChart.getLegend();
        legend.setEnabled(false); // 设置是否显示表例
        legend.setTextColor(UiHelper.getCompatColor(getContext(), R.color.transparent));
        legend.setTextSize(10);
    }

    /**
     * 初始化数据线
     */
    private void initDataLine(BarDataSet set) {

        // 线属性
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setFormLineWidth(1f);
        set.setFormSize(1f);
        set.setGradientColor(
                UiHelper.getThemeColorFromContext(getContext(), R.attr.color_5),
                UiHelper.getThemeColorFromContext(getContext(), R.attr.color_3));
        set.setHighlightEnabled(false);
        // 高亮线 点击后产生的辅助线
        set.setHighLightColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_3));
        set.setHighLightAlpha(0);
        set.setBarShadowColor(getResources().getColor(R.color.grey_2));
        // Values are not drawn above the bars; only the rotated x labels and the grid carry text.
        set.setDrawValues(false);
        set.setValueTextColor(getResources().getColor(R.color.grey_4));
        set.setValueTextSize(10);
    }

    /**
     * 初始化X轴
     */
    private void initX() {
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(UiHelper.getCompatColor(getContext(), R.color.grey_1));
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(UiHelper.getCompatColor(getContext(), R.color.grey_2));
        xAxis.setTextSize(8);
        xAxis.setAvoidFirstLastClipping(false);

        // Asks for up to 24 x labels without forcing them onto exact, evenly spaced positions.
        xAxis.setLabelCount(24, false);

        // Rotates each x label by 270 degrees so it reads vertically under its bar.
        xAxis.setLabelRotationAngle(270);

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // 去掉标签最后三个字符
                String s = labelList.get((int) value);
                return s.substring(0, s.length() - 3);
            }
        });
        // Vertical grid lines are drawn at the x label positions, unlike BarChartView, which turns
        // them off.
        xAxis.setDrawGridLines(true);
        xAxis.setGridLineWidth(1);
        xAxis.setGridColor(UiHelper.getCompatColor(getContext(), R.color.grey_1));
    }

    private void initY() {
        YAxis right = barChart.getAxisRight();
        right.setEnabled(false);
        YAxis left = barChart.getAxisLeft();
        left.setDrawAxisLine(true);
        left.setAxisLineWidth(1f);
        left.setAxisLineColor(UiHelper.getCompatColor(getContext(), R.color.transparent));
        // Labels are hidden, but the axis still spaces its grid lines by the label settings below.
        left.setDrawLabels(false);
        left.setTextColor(UiHelper.getCompatColor(getContext(), R.color.grey_1));
        left.setTextSize(12);
        left.setGranularity(1.f);
        // Forcing 13 labels splits the axis range into 12 equal steps, which are drawn as 13 grid
        // lines.
        left.setLabelCount(13, true);
        left.setDrawGridLines(true);
        left.setGridLineWidth(1);
        left.setGridColor(getResources().getColor(R.color.grey_1));
        left.setStartAtZero(true);
    }

    /**
     * 添加新的数据
     */
    public void addBarData(String title, List<LabelValue> labelValueList) {
        // A null list changes nothing. An empty list adds an empty series.
        if (labelValueList == null) {
            return;
        }
        if (null == labelList) {
            labelList = new ArrayList<>();
        }
        if (null == pointListMap) {
            pointListMap = new LinkedHashMap<String, ArrayList<BarEntry>>();
        }
        if (dataSets == null) {
            dataSets = new ArrayList<BarDataSet>();
        }

        ArrayList<BarEntry> pointList = new ArrayList<BarEntry>();
        for (int i = 0; i < labelValueList.size(); i++) {
            String label = labelValueList.get(i).getLabel();
            // The x value is the index i, which the formatter uses to read labelList.
            pointList.add(new BarEntry(i, (labelValueList.get(i).getValue())));
            if (!isLabelListLoad) {
                labelList.add(label);
            }
        }
        this.pointListMap.put(title, pointList);
        loadDataLine(title, pointList);
    }

    /**
     * 加载并刷新数据
     */
    @Override
    public void invalidate() {
        // This overrides View.invalidate(). With no set in dataSets it only invalidates this view;
        // otherwise it shows only dataSets.get(0).
        if (dataSets == null || dataSets.isEmpty()) {
            super.invalidate();
            return;
        }
        // A new BarData wraps only the first set. A bar width of 0.5 leaves a 0.5 gap between bars
        // spaced 1 apart.
        barData = new BarData(dataSets.get(0));
        barData.setBarWidth(0.5f);
        barChart.setData(barData); // 将数据放到图表中
        barChart.invalidate(); // 刷新图表
    }

    /**
     * 新添加一条点线
     */
    public void loadDataLine(String label, ArrayList<BarEntry> pointList) {
        // 创建一个数据集的对象
        BarDataSet lineDataSet = new BarDataSet(pointList, label);
        initDataLine(lineDataSet);
        // dataSets must already exist. addBarData creates it before calling this method.
        dataSets.add(lineDataSet);
    }


    /**
     * 清除数据
     */
    public void resetData() {
        // Only the stored lists are cleared. The chart keeps showing its previous data until
        // invalidate() runs with a new set.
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
