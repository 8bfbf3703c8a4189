package com.melvetro.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.core.model.LabelValue;
import app.util.UiHelper;
import c.l.b.a.b.b_2;
import c.l.b.a.e.c_2;
import c.l.b.a.f.t;
import c.l.b.a.f.u;

import com.melvetro.list.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

public class PieChartView extends RelativeLayout
{
    private PieChart pieChart;
    private t pieData;
    private PieDataSet pieDataSet;

    public PieChartView(Context context, AttributeSet att)
    {
        super(context, att);
        inflate(context, R.layout.widget_pie_chart, this);
        pieChart = (PieChart) findViewById(R.id.chart);
        initChart();
    }

    private void initChart()
    {
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);
        pieChart.n(1400, b_2.e);
        pieChart.setHighlightPerTapEnabled(false); // 设置点击选中
        pieChart.setDrawEntryLabels(false); // 设置是否绘制入口描述
        pieChart.setEntryLabelColor(UiHelper.getCompatColor(this.getContext(), R.color.grey_2));
        pieChart.setEntryLabelTextSize(12);
        pieChart.setDrawCenterText(false); // 设置绘制中间文字
        pieChart.setCenterText("");
        pieChart.setCenterTextColor(UiHelper.getCompatColor(this.getContext(), R.color.grey_2));
        pieChart.setCenterTextSize(14);
        // Both radii are percentages of the pie radius, so a translucent ring shows between 40%
        // and 55%.
        pieChart.setTransparentCircleRadius(55f);
        pieChart.setTransparentCircleAlpha(105);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(40f);

        c_2 description = new c_2();
        description.g(false);
        description.h(UiHelper.getCompatColor(this.getContext(), R.color.grey_2));
        pieChart.setDescription(description);

        Legend l = pieChart.getLegend();
        l.g(true);
        l.h(UiHelper.getCompatColor(this.getContext(), R.color.grey_5));
        l.i(12);
        l.Y(Legend.LegendHorizontalAlignment.CENTER);
        l.c0(Legend.LegendVerticalAlignment.BOTTOM);
    }

    private void initDataLine(PieDataSet dataSet)
    {
        dataSet.k(YAxis.AxisDependency.LEFT);

        dataSet.A1(UiHelper.getCompatColor(this.getContext(), R.color.marrs_green_5),
                UiHelper.getCompatColor(this.getContext(), R.color.orange_5),
                UiHelper.getCompatColor(this.getContext(), R.color.classics_blue_4),
                UiHelper.getCompatColor(this.getContext(), R.color.red_5),
                UiHelper.getCompatColor(this.getContext(), R.color.zblue_5),
                UiHelper.getCompatColor(this.getContext(), R.color.pink_5));
        dataSet.V1(0f);
        dataSet.b(false);
        dataSet.c2(0f);
        dataSet.Z1(80f);
        dataSet.X1(UiHelper.getThemeColorFromContext(this.getContext(), R.attr.color_3));
        dataSet.e2(PieDataSet.ValuePosition.OUTSIDE_SLICE); // 设置标签的位置
        dataSet.O(UiHelper.getThemeColorFromContext(this.getContext(), R.attr.color_5));
        dataSet.y0(10f);
    }

    /**
     * A null list is ignored and the previous series stays. Each call replaces the whole data set,
     * so only the latest series is drawn. Call invalidate() afterwards to show it.
     */
    public void addPieData(String lineName, List<LabelValue> labelValueList)
    {
        if (null == labelValueList)
            return;
        ArrayList<u> dataList = new ArrayList<>();
        // Each entry keeps the order of labelValueList; an empty list gives a pie with no slices.
        for (int i=0; i<labelValueList.size(); i++)
            dataList.add(new u(labelValueList.get(i).getValue(), labelValueList.get(i).getLabel()));
        loadDataLine(lineName, dataList);
    }

    /**
     * This replaces View.invalidate without calling super. It rebuilds the chart data from
     * pieDataSet and redraws the chart. It needs loadDataLine or addPieData to have run since the
     * last resetData, which leaves pieDataSet null.
     */
    @Override
    public void invalidate()
    {
        pieData = new t(pieDataSet);
        pieData.J(false);
        pieData.M(UiHelper.getCompatColor(this.getContext(), R.color.grey_2));
        pieData.O(10f);
        pieChart.setData(pieData);
        pieChart.invalidate(); // 刷新绘制
    }

    public void loadDataLine(String lineName, ArrayList<u> dataLine)
    {
        pieDataSet = new PieDataSet(dataLine, lineName);
        initDataLine(pieDataSet);
    }

    /**
     * Clears the current series. The chart keeps showing the old data until new data is loaded and
     * invalidate() runs.
     */
    public void resetData()
    {
        if (pieDataSet != null)
        {
            pieDataSet.clear();
            pieDataSet = null;
        }
    }
}
