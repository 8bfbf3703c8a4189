/*
 * Wraps a RadarChart inflated from widget_radar_chart, with the web, the hidden legend, the hidden
 * Y axis and the X-axis labels configured once in the constructor. addRadarData turns LabelValue
 * pairs into a styled RadarDataSet and records the spoke labels, and invalidate then wraps that
 * set in RadarData and draws it. The X-axis formatter reads labelList, so the labels from the
 * first series after a reset name every spoke. resetData clears the set, the labels and the flag
 * together.
 */
package com.melvetro.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.core.model.LabelValue;
import app.util.AppUtils;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class RadarChartView extends RelativeLayout
{
    private RadarChart radarChart;
    private RadarData radarData;
    private RadarDataSet radarDataSet;
    /**
     * Spoke labels indexed by entry position. They are collected only from the first addRadarData
     * call after construction or resetData.
     */
    private ArrayList<String> labelList;
    /**
     * True once labelList has been filled, so later series reuse the first series' labels instead
     * of appending duplicates.
     */
    private boolean isLabelListLoad;

    public RadarChartView(Context context, AttributeSet att)
    {
        super(context, att);
        inflate(context, R.layout.widget_radar_chart, this);
        radarChart = (RadarChart) findViewById(R.id.chart);
        initChart();
    }

    private void initChart()
    {
        radarChart.setRotationAngle(0);
        radarChart.setRotationEnabled(false);
        radarChart.animateY(1400, Easing.EaseInCubic);
        radarChart.setHighlightPerTapEnabled(false); // 设置点击选择图

        Description description = new Description();
        description.setEnabled(false);
        description.setTextColor(UiHelper.getCompatColor(this.getContext(), R.color.grey_2));
        radarChart.setDescription(description);

        radarChart.setDrawWeb(true);
        radarChart.setWebLineWidth(1);
        radarChart.setWebColor(UiHelper.getCompatColor(this.getContext(), R.color.grey_1));
        radarChart.setWebLineWidthInner(1);
        radarChart.setWebColorInner(UiHelper.getCompatColor(this.getContext(), R.color.grey_1));

        Legend l = radarChart.getLegend();
        l.setEnabled(false);
        l.setTextColor(UiHelper.getCompatColor(this.getContext(), R.color.grey_5));
        l.setTextSize(12);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);

        YAxis yAxis = radarChart.getYAxis();
        yAxis.setEnabled(false);
        // The axis is hidden, but its minimum of 0 still anchors the scale at the chart centre.
        yAxis.setAxisMinimum(0f);
        yAxis.setLabelCount(5);
        yAxis.setDrawLabels(true);

        XAxis xAxis = radarChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_6));
        xAxis.setTextSize(12);
        // Maps an axis position to its stored label. With 5 labels, value 2.0 returns
        // labelList.get(2), while 5.0 or any value when labelList is null falls back to the
        // default formatting.
        xAxis.setValueFormatter(new ValueFormatter()
        {
            @Override
            public String getFormattedValue(float value)
            {
                if (labelList == null || labelList.size() <= value)
                    return super.getFormattedValue(value);
                return labelList.get((int) value);
            }
        });
    }

    private void initDataLine(RadarDataSet dataSet)
    {
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        // One theme colour serves as both the outline and, at alpha 80, the fill.
        dataSet.setColors(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_5));
        dataSet.setDrawFilled(true);
        dataSet.setFillAlpha(80);
        dataSet.setHighlightEnabled(false);
        dataSet.setValueTextColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_5));
        dataSet.setValueTextSize(12f);
        dataSet.setLineWidth(2f);
        dataSet.setDrawValues(true);
        // These later calls override the value colour and size set above, so values are drawn in
        // grey_4 at size 9.
        dataSet.setValueTextColor(getResources().getColor(R.color.grey_4));
        dataSet.setValueTextSize(9f);
        dataSet.setValueFormatter(new ValueFormatter()
        {
            @Override
            public String getFormattedValue(float value)
            {
                // Each value is formatted to two decimals by AppUtils.
                return AppUtils.formatTwoDecimals(value);
            }
        });
    }

    /**
     * A null list returns early. Each LabelValue becomes a RadarEntry in list order, and on the
     * first call after a reset its label is also appended to labelList. For example, calling with
     * labels A, B, C and then with D, E, F leaves the axis showing A, B, C, while only the second
     * series is drawn, because each load replaces the set.
     */
    public void addRadarData(String lineName, List<LabelValue> labelValueList)
    {
        if (null == labelValueList)
            return;

        if (null == labelList)
            labelList = new ArrayList<String>();

        ArrayList<RadarEntry> dataList = new ArrayList<>();
        for (int i = 0; i < labelValueList.size(); i++)
        {
            String label = labelValueList.get(i).getLabel();
            dataList.add(new RadarEntry(labelValueList.get(i).getValue(), label));
            if (!isLabelListLoad)
                labelList.add(label);
        }
        if (!isLabelListLoad)
            isLabelListLoad = true;
        loadDataLine(lineName, dataList);
    }

    /**
     * This replaces View.invalidate without calling super. It rebuilds chart data from
     * radarDataSet and redraws the chart. It does nothing unless a series has been loaded since the
     * last resetData, which sets radarDataSet to null.
     */
    @Override
    public void invalidate()
    {
        if (radarDataSet == null)
            return;
        radarData = new RadarData(radarDataSet);
        // RadarData.setDrawValues(false) applies to every set it holds, overriding the true set in
        // initDataLine, so values are not drawn.
        radarData.setDrawValues(false);
        radarData.setValueTextColor(UiHelper.getCompatColor(this.getContext(), R.color.grey_2));
        radarData.setValueTextSize(10f);
        radarChart.setData(radarData);
        radarChart.invalidate(); // 刷新绘制
    }

    public void loadDataLine(String lineName, ArrayList<RadarEntry> dataLine)
    {
        // Replaces any earlier set, and the chart shows the new set only after invalidate.
        radarDataSet = new RadarDataSet(dataLine, lineName);
        initDataLine(radarDataSet);
    }

    /**
     * Clears labelList in place and resets isLabelListLoad, so the next addRadarData records
     * labels afresh. The chart keeps its last RadarData until the next successful invalidate.
     */
    public void resetData()
    {
        if (null != labelList)
            labelList.clear();
        if (null != radarDataSet)
        {
            radarDataSet.clear();
            radarDataSet = null;
        }
        isLabelListLoad = false;
    }
}
