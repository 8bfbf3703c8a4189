/*
 * Wraps a line chart that plots one or more named series against shared text labels on the x axis,
 * with a tap marker that gets the labels and the points. Callers add each series with addLineData,
 * which turns its label/value pairs into points keyed by index, stores them by name and appends a
 * styled data set; the first series after a reset also supplies the x labels. Nothing is drawn
 * until invalidate() rebuilds the chart data from all collected sets. resetData empties the
 * labels, points and sets so a new round of series can be added, and invalidate() must follow to
 * redraw.
 */
package com.melvetro.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.core.model.LabelValue;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BaseEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LineChartView extends RelativeLayout {
    
    /**
     * Styled sets in the order they were added; created by the first addLineData and turned into
     * the chart's LineData on each invalidate().
     */
    private List<LineDataSet> dataSets;
    /**
     * X labels by index, filled only from the series added first after a reset and read by the x
     * axis formatter.
     */
    private ArrayList<String> labelList;
    /**
     * Points per series name in insertion order, scanned for the y range and handed to the marker.
     */
    private LinkedHashMap<String, ArrayList<Entry>> pointListMap;
    private LineChart lineChart;
    private ChartMakerView chartMakerView;
    /**
     * True once labelList has been filled from a series, so later series reuse the same labels;
     * cleared by resetData.
     */
    private boolean isLabelListLoad;
    private LineData lineData;
    
    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_line_chart, this);
        
        // The chart must be found before the init steps below, as they all configure it.
        lineChart = findViewById(R.id.chart);
        initChart();
        initX();
        initY();
    }
    
    private float getMaxY() {
        // Starts at 0, so if every value is negative, or there are no points, the result is 0.
        float max = 0;
        if (pointListMap != null) {
            for (Map.Entry<String, ArrayList<Entry>> entry : pointListMap.entrySet()) {
                ArrayList<Entry> points = entry.getValue();
                for (BaseEntry point : points) {
                    if (point.getY() > max) {
                        max = point.getY();
                    }
                }
            }
        }
        
        return max;
    }
    
    private float getMinY() {
        // Starts at 100, so the result never exceeds 100: values 120 and 150 give 100, values 12
        // and 40 give 12, and an empty or null map also gives 100.
        float min = 100;
        if (pointListMap != null) {
            for (Map.Entry<String, ArrayList<Entry>> entry : pointListMap.entrySet()) {
                ArrayList<Entry> points = entry.getValue();
                for (BaseEntry point : points) {
                    if (point.getY() < min) {
                        min = point.getY();
                    }
                }
            }
        }
        
        return min;
    }
    
    private void initChart() {
        lineChart.setGridBackgroundColor(UiHelper.getCompatColor(getContext(), R.color.transparent));
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setHighlightPerTapEnabled(true);
        lineChart.animateY(1500);
        lineChart.setNoDataText("No Data");
        lineChart.setNoDataTextColor(UiHelper.getCompatColor(getContext(), R.color.grey_1));
        
        Description description = new Description();
        description.setEnabled(false);
        description.setTextColor(getResources().getColor(R.color.grey_2));
        lineChart.setDescription(description);
        
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        legend.setTextColor(UiHelper.getCompatColor(getContext(), R.color.transparent));
        legend.setTextSize(10f);
    
        // The marker is set here with no keys; addLineData sets its key list and attaches it again
        // once labels exist.
        chartMakerView = new ChartMakerView(getContext(), R.layout.widget_makerview);
        lineChart.setMarker(chartMakerView);
    }
    
    /**
     * Gives every series the same left-axis line, point and fill styling, with a smoothed curve
     * and no value text.
     */
    private void initDataLine(LineDataSet dataSet) {
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setLineWidth(2f);
        dataSet.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_5));
        dataSet.setHighlightEnabled(true);
        dataSet.setHighLightColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_3));
        dataSet.setDrawCircles(true);
        dataSet.setCircleColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_5));
        dataSet.setCircleRadius(2.5f);
        dataSet.setDrawCircleHole(false);
        dataSet.setCircleHoleRadius(1f);
        dataSet.setCircleHoleColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_5));
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(getContext().getDrawable(R.drawable.green_chart_gradient));
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setDrawValues(false);
        dataSet.setValueTextColor(getResources().getColor(R.color.grey_4));
        dataSet.setValueTextSize(10f);
    }
    
    private void initX() {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(UiHelper.getCompatColor(getContext(), R.color.transparent));
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(UiHelper.getCompatColor(getContext(), R.color.grey_4));
        xAxis.setTextSize(9f);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                // Values past the last label or at or below -1 show nothing; others are cast to
                // int, so 2.0 gives label 2 and -0.5 falls to label 0.
                if (labelList == null || labelList.size() <= v || v <= -1) {
                    return "";
                }
                return labelList.get((int) v);
            }
        });
        xAxis.setDrawGridLines(false);
        xAxis.setGridLineWidth(1f);
        xAxis.setGridColor(UiHelper.getCompatColor(getContext(), R.color.grey_0));
        xAxis.enableGridDashedLine(10f, 10f, 0f);
    }
    
    private void initY() {
        lineChart.getAxisRight().setEnabled(false);
        YAxis lAxis = lineChart.getAxisLeft();
        lAxis.setDrawAxisLine(true);
        lAxis.setAxisLineWidth(1f);
        lAxis.setAxisLineColor(UiHelper.getCompatColor(getContext(), R.color.transparent));
        lAxis.setDrawLabels(true);
        lAxis.setTextColor(UiHelper.getCompatColor(getContext(), R.color.grey_2));
        
        lAxis.setTextSize(8f);
        lAxis.setGranularity(1f);
        
        lAxis.setDrawGridLines(true);
        lAxis.setGridLineWidth(1f);
        lAxis.setGridColor(getResources().getColor(R.color.grey_0));
        lAxis.enableGridDashedLine(10f, 10f, 0f);
    }
    
    /**
     * Each value becomes a point whose x is its position in the list, so all series line up on the
     * same label indices; a null list is ignored.
     */
    public void addLineData(String name, List<LabelValue> averagePrices){
        if (averagePrices != null) {
            if (labelList == null) {
                labelList = new ArrayList<>();
            }
            
            if (pointListMap == null) {
                pointListMap = new LinkedHashMap<>();
            }
            
            if (dataSets == null) {
                dataSets = new ArrayList<>();
            }
            
            ArrayList<Entry> points = new ArrayList<>();
            for(int i = 0;i < averagePrices.size();i++) {
                String label = averagePrices.get(i).getLabel();
                points.add(new Entry(i, averagePrices.get(i).getValue()));
                // Only the first series after a reset adds labels, so later series must follow the
                // same order and length to match them.
                if (!isLabelListLoad) {
                    labelList.add(label);
                }
            }
            pointListMap.put(name, points);
            
            // The marker receives the label list once, after it is fully filled by the first
            // series.
            if (!isLabelListLoad) {
                chartMakerView.setKeyList(labelList);
                lineChart.setMarker(chartMakerView);
                isLabelListLoad = true;
            }
            loadDataLine(name, points);
        }
    }
    
    /**
     * Relies on labelList and dataSets, which addLineData creates, so the first call must come
     * through addLineData.
     */
    public void loadDataLine(String label, ArrayList<Entry> points) {
        LineDataSet dataSet = new LineDataSet(points, label);
        initDataLine(dataSet);
        // With under 7 labels, asks for one fewer label count than labels, e.g. 5 labels give 4,
        // without forcing it.
        if (labelList.size() < 7) {
            lineChart.getXAxis().setLabelCount(labelList.size() - 1, false);
        }
        dataSets.add(dataSet);
        // The y axis starts at zero only when the smallest value so far is at least 10, e.g. a
        // minimum of 12 starts at zero and a minimum of 5 does not.
        float minY = getMinY();
        lineChart.getAxisLeft().setStartAtZero(minY >= 10);
    }
    
    @Override
    public void invalidate() {
        super.invalidate();
        if (dataSets != null) {
            chartMakerView.setPointListMap(pointListMap);
            lineData = new LineData(dataSets.toArray(new LineDataSet[0]));
            lineChart.setData(lineData);
            lineChart.invalidate(); // refresh
        }
    }
    
    /**
     * Empties the collected data but does not redraw; call invalidate() afterwards so the chart
     * drops the old sets.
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
        
        isLabelListLoad = false;
    }
}
