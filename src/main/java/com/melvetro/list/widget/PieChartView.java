/*
 * Wraps a PieChart inflated from widget_pie_chart, which the constructor configures once: no
 * rotation, no tap highlight, no slice labels, a hole and a centred bottom legend. addPieData or
 * loadDataLine builds and styles a PieDataSet but draws nothing, and invalidate then wraps that
 * set in PieData and hands it to the chart. Each load replaces the previous set, so the chart
 * shows one series at a time. resetData drops the set, and invalidate does nothing until new data
 * is loaded.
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
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

public class PieChartView extends RelativeLayout
{
    private PieChart pieChart;
    private PieData pieData;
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
        // Angle 0 with rotation disabled keeps the first slice at a fixed start position that the
        // user cannot drag.
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);
        pieChart.animateY(1400, Easing.EaseInCubic);
        pieChart.setHighlightPerTapEnabled(false); // 设置点击选中
        pieChart.setDrawEntryLabels(false); // 设置是否绘制入口描述
        pieChart.setEntryLabelColor(UiHelper.getCompatColor(this.getContext(), R.color.grey_2));
        pieChart.setEntryLabelTextSize(12);
        pieChart.setDrawCenterText(false); // 设置绘制中间文字
        pieChart.setCenterText("");
        pieChart.setCenterTextColor(UiHelper.getCompatColor(this.getContext(), R.color.grey_2));
        pieChart.setCenterTextSize(14);
        // The radii are percentages of the chart radius: the hole covers 40%, and a translucent
        // ring extends it out to 55%.
        pieChart.setTransparentCircleRadius(55f);
        pieChart.setTransparentCircleAlpha(105);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(40f);

        // The description is disabled, so no corner text is drawn; its colour only matters if it
        // is enabled later.
        Description description = new Description();
        description.setEnabled(false);
        description.setTextColor(UiHelper.getCompatColor(this.getContext(), R.color.grey_2));
        pieChart.setDescription(description);

        Legend l = pieChart.getLegend();
        l.setEnabled(true);
        l.setTextColor(UiHelper.getCompatColor(this.getContext(), R.color.grey_5));
        l.setTextSize(12);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
    }

    private void initDataLine(PieDataSet dataSet)
    {
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        // There are six colours, and slices take them in order by index, so a seventh slice
        // repeats the first colour.
        dataSet.setColors(UiHelper.getCompatColor(this.getContext(), R.color.marrs_green_5),
                UiHelper.getCompatColor(this.getContext(), R.color.orange_5),
                UiHelper.getCompatColor(this.getContext(), R.color.classics_blue_4),
                UiHelper.getCompatColor(this.getContext(), R.color.red_5),
                UiHelper.getCompatColor(this.getContext(), R.color.zblue_5),
                UiHelper.getCompatColor(this.getContext(), R.color.pink_5));
        dataSet.setSliceSpace(0f);
        dataSet.setHighlightEnabled(false);
        dataSet.setValueLineWidth(0f);
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLineColor(UiHelper.getThemeColorFromContext(this.getContext(), R.attr.color_3));
        // Value labels are positioned outside the slices, attached by the value lines configured
        // above.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE); // 设置标签的位置
        dataSet.setValueTextColor(UiHelper.getThemeColorFromContext(this.getContext(), R.attr.color_5));
        dataSet.setValueTextSize(10f);
    }

    /**
     * Turns each LabelValue into a PieEntry, in list order, with its value as the slice size and
     * its label as the legend text. A null list returns early and leaves the current set in place.
     * An empty list still replaces the set with an empty one.
     */
    public void addPieData(String lineName, List<LabelValue> labelValueList)
    {
        if (null == labelValueList)
            return;
        ArrayList<PieEntry> dataList = new ArrayList<>();
        for (int i=0; i<labelValueList.size(); i++)
            dataList.add(new PieEntry(labelValueList.get(i).getValue(), labelValueList.get(i).getLabel()));
        loadDataLine(lineName, dataList);
    }

    /**
     * This replaces View.invalidate without calling super. It rebuilds the chart data from
     * pieDataSet and redraws the chart. It does nothing unless loadDataLine or addPieData has run
     * since the last resetData, which leaves pieDataSet null.
     */
    @Override
    public void invalidate()
    {
        if (pieDataSet == null)
            return;
        pieData = new PieData(pieDataSet);
        // Value drawing is switched off for the whole PieData here.
        pieData.setDrawValues(false);
        pieData.setValueTextColor(UiHelper.getCompatColor(this.getContext(), R.color.grey_2));
        pieData.setValueTextSize(10f);
        pieChart.setData(pieData);
        pieChart.invalidate(); // 刷新绘制
    }

    public void loadDataLine(String lineName, ArrayList<PieEntry> dataLine)
    {
        // Replaces any earlier set, but the chart keeps drawing its old data until invalidate
        // runs.
        pieDataSet = new PieDataSet(dataLine, lineName);
        initDataLine(pieDataSet);
    }

    /**
     * Only the pending data set is cleared. The chart itself keeps its last PieData until the next
     * successful invalidate.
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
