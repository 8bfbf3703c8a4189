/*
 * Wraps an MPAndroidChart BarChart inflated from a layout and set up once in the constructor. The
 * setup uses a rounded-bar renderer and turns off drag, zoom, tap highlight, legend and
 * description. The x-axis sits at the bottom and is labelled by category text, and the left y-axis
 * starts at zero. Callers pass each series to addBarData, which turns a LabelValue list into
 * BarEntry points at x = 0, 1, 2, … and adds a styled BarDataSet. invalidate() then pushes the
 * data to the chart, and only the first set is drawn. resetData clears the stored lists between
 * loads.
 */
package com.melvetro.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.core.model.LabelValue;
import app.util.AppUtils;
import app.util.Logger;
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

public class BarChartView extends RelativeLayout {

    // 图表
    private BarChart barChart;
    /**
     * Sets in the order they were added; invalidate() draws only index 0.
     */
    private List<BarDataSet> dataSets;
    private BarData barData;
    // 坐标点
    private LinkedHashMap<String, ArrayList<BarEntry>> pointListMap;
    /**
     * X-axis label text, indexed by the x value of each BarEntry. While isLabelListLoad is false,
     * every addBarData call appends one label per point.
     */
    private ArrayList<String> labelList;
    private boolean isLabelListLoad;

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_bar_chart, this);
        barChart = (BarChart) findViewById(R.id.chart);
        // All three setup calls need barChart, so they must come after findViewById. They run
        // before any data exists.
        initChart();
        initX();
        initY();
    }

    /**
     * Returns the largest getY() over all stored points. It starts at 0, so a null or empty map, or
     * points whose getY() values are all negative, return 0.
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
        // Both animations last 1000 ms and are started here, during construction.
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
        // Bars are filled with a gradient between two theme colours read from the context's
        // attributes.
        set.setGradientColor(
                UiHelper.getThemeColorFromContext(getContext(), R.attr.color_5),
                UiHelper.getThemeColorFromContext(getContext(), R.attr.color_3));
        set.setHighlightEnabled(false);
        // 高亮线 点击后产生的辅助线
        set.setHighLightColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_3));
        // Highlighting is off and its alpha is 0, so a tap on a bar draws no highlight.
        set.setHighLightAlpha(0);
        set.setBarShadowColor(getResources().getColor(R.color.grey_2));
        set.setDrawValues(true);
        set.setValueTextColor(getResources().getColor(R.color.grey_4));
        set.setValueTextSize(9);
        // Each bar's value is drawn as text, formatted by AppUtils.formatTwoDecimals.
        set.setValueFormatter(new ValueFormatter() {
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
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(UiHelper.getCompatColor(getContext(), R.color.transparent));
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(UiHelper.getCompatColor(getContext(), R.color.grey_4));
        xAxis.setTextSize(9);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Maps an axis value to its label. For example, a value of 2.0 with 5 labels
                // returns labelList.get(2). Otherwise the list and the index are logged and the
                // default formatter's text is returned.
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
        xAxis.setDrawGridLines(false);
        xAxis.setGridLineWidth(1);
        xAxis.setGridColor(UiHelper.getCompatColor(getContext(), R.color.grey_0));
        xAxis.enableGridDashedLine(10, 10, 0);
    }

    private void initY() {
        YAxis right = barChart.getAxisRight();
        right.setEnabled(false);
        YAxis left = barChart.getAxisLeft();
        left.setDrawAxisLine(false);
        left.setAxisLineWidth(1f);
        left.setAxisLineColor(UiHelper.getCompatColor(getContext(), R.color.transparent));
        left.setDrawLabels(true);
        left.setTextColor(UiHelper.getCompatColor(getContext(), R.color.grey_2));
        left.setTextSize(8);
        // A granularity of 1 keeps the spacing between y labels at 1 or more.
        left.setGranularity(1.f);
        left.setDrawGridLines(true);
        left.setGridLineWidth(1);
        left.setGridColor(getResources().getColor(R.color.grey_0));
        left.enableGridDashedLine(10, 10, 0);
        // Keeps zero as the axis minimum, so bar heights are measured from zero.
        left.setStartAtZero(true);
    }

    /**
     * 添加新的数据
     */
    public void addBarData(String title, List<LabelValue> labelValueList) {
        // A null list changes nothing. An empty list still adds an empty series under the title.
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
            // The x value is the index i, which the x-axis formatter uses to look up labelList.
            pointList.add(new BarEntry(i, (labelValueList.get(i).getValue())));
            if (!isLabelListLoad) {
                labelList.add(label);
            }
        }
        // The series is stored for getMaxY and then turned into a chart set; nothing is drawn
        // until invalidate().
        this.pointListMap.put(title, pointList);
        loadDataLine(title, pointList);
    }

    /**
     * 加载并刷新数据
     */
    @Override
    public void invalidate() {
        // This overrides View.invalidate(), so any invalidate call rebuilds the chart data.
        // With no data set yet, only the view itself is invalidated. Only dataSets.get(0) goes
        // into the chart.
        if (dataSets == null || dataSets.isEmpty()) {
            super.invalidate();
            return;
        }
        // A new BarData is built on each call around the first set only. A bar width of 0.7
        // x-units leaves a 0.3 gap between bars spaced 1 apart.
        barData = new BarData(dataSets.get(0));
        barData.setBarWidth(0.7f);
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
        // Only the stored lists are cleared. Since invalidate() with no sets only invalidates the
        // view, the chart keeps its last BarData until new data is added and invalidate() runs.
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
