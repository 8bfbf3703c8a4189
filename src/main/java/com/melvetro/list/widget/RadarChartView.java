package com.melvetro.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.core.model.LabelValue;
import app.util.AppUtils;
import app.util.UiHelper;
import c.l.b.a.b.b_2;
import c.l.b.a.e.c_2;
import c.l.b.a.f.v;
import c.l.b.a.f.w;
import c.l.b.a.f.x;
import c.l.b.a.g.l_2;

import com.melvetro.list.R;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class RadarChartView extends RelativeLayout
{
    private RadarChart radarChart;
    private v radarData;
    private w radarDataSet;
    private ArrayList<String> labelList;
    /**
     * True once the first addRadarData call after construction or resetData has filled labelList.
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
        radarChart.n(1400, b_2.e);
        radarChart.setHighlightPerTapEnabled(false); // 设置点击选择图

        c_2 description = new c_2();
        description.g(false);
        description.h(UiHelper.getCompatColor(this.getContext(), R.color.grey_2));
        radarChart.setDescription(description);

        radarChart.setDrawWeb(true);
        radarChart.setWebLineWidth(1);
        radarChart.setWebColor(UiHelper.getCompatColor(this.getContext(), R.color.grey_1));
        radarChart.setWebLineWidthInner(1);
        radarChart.setWebColorInner(UiHelper.getCompatColor(this.getContext(), R.color.grey_1));

        Legend l = radarChart.getLegend();
        l.g(false);
        l.h(UiHelper.getCompatColor(this.getContext(), R.color.grey_5));
        l.i(12);
        l.Y(Legend.LegendHorizontalAlignment.CENTER);
        l.c0(Legend.LegendVerticalAlignment.BOTTOM);

        YAxis yAxis = radarChart.getYAxis();
        yAxis.g(false);
        yAxis.e0(0f);
        yAxis.q0(5);
        yAxis.j0(true);

        XAxis xAxis = radarChart.getXAxis();
        xAxis.j0(true);
        xAxis.h(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_6));
        xAxis.i(12);
        xAxis.u0(new l_2()
        {
            @Override
            public String getFormattedValue(float value)
            {
                // value is an axis index. Indexes at or past the label count fall back to the
                // default text; e.g. with 3 labels, 0 to 2 map to labels and 3 does not.
                if (labelList == null || labelList.size() <= value)
                    return super.getFormattedValue(value);
                return labelList.get((int) value);
            }
        });
    }

    private void initDataLine(w dataSet)
    {
        dataSet.k(YAxis.AxisDependency.LEFT);
        dataSet.A1(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_5));
        dataSet.p0(true);
        dataSet.c2(80);
        dataSet.b(false);
        dataSet.O(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_5));
        dataSet.y0(12f);
        dataSet.f2(2f);
        dataSet.b1(true);
        dataSet.O(getResources().getColor(R.color.grey_4));
        dataSet.y0(9f);
        dataSet.r0(new l_2()
        {
            @Override
            public String getFormattedValue(float value)
            {
                return AppUtils.formatTwoDecimals(value);
            }
        });
    }

    /**
     * Labels come only from the first call after construction or resetData; later series must list
     * their labels in the same order. Each call replaces the data set, so only the latest series
     * is drawn, under the labels of the first.
     */
    public void addRadarData(String lineName, List<LabelValue> labelValueList)
    {
        // A null list changes nothing and does not lock the labels.
        if (null == labelValueList)
            return;

        if (null == labelList)
            labelList = new ArrayList<String>();

        ArrayList<x> dataList = new ArrayList<>();
        for (int i = 0; i < labelValueList.size(); i++)
        {
            String label = labelValueList.get(i).getLabel();
            dataList.add(new x(labelValueList.get(i).getValue(), label));
            if (!isLabelListLoad)
                labelList.add(label);
        }
        // Set even for an empty list, so an empty first call leaves the axis without labels until
        // resetData.
        if (!isLabelListLoad)
            isLabelListLoad = true;
        loadDataLine(lineName, dataList);
    }

    /**
     * This replaces View.invalidate without calling super. It rebuilds chart data from
     * radarDataSet and redraws the chart. It needs a series loaded since the last resetData, which
     * sets radarDataSet to null.
     */
    @Override
    public void invalidate()
    {
        radarData = new v(radarDataSet);
        radarData.J(false);
        radarData.M(UiHelper.getCompatColor(this.getContext(), R.color.grey_2));
        radarData.O(10f);
        radarChart.setData(radarData);
        radarChart.invalidate(); // 刷新绘制
    }

    public void loadDataLine(String lineName, ArrayList<x> dataLine)
    {
        radarDataSet = new w(dataLine, lineName);
        initDataLine(radarDataSet);
    }

    /**
     * Clears the labels and the series and allows the next addRadarData to load new labels. The
     * chart is not redrawn here.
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
