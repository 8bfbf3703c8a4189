package com.melvetro.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.core.model.LabelValue;
import app.util.UiHelper;
import c.l.b.a.e.b_2;
import c.l.b.a.e.c_2;
import c.l.b.a.f.g_2;
import c.l.b.a.f.p;
import c.l.b.a.f.q;
import c.l.b.a.g.l_2;

import com.melvetro.list.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Series are queued with addLineData and drawn only when invalidate() is called. X labels come
 * from the first series added after construction or reset.
 */
public class LineChartView extends RelativeLayout {
    
    private List<LineDataSet> dataSets;
    private ArrayList<String> labelList;
    private LinkedHashMap<String, ArrayList<p>> pointListMap;
    private LineChart lineChart;
    private ChartMakerView chartMakerView;
    private boolean isLabelListLoad;
    private q lineData;
    
    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_line_chart, this);
        
        lineChart = findViewById(R.id.chart);
        initChart();
        initX();
        initY();
    }
    
    /**
     * Starts at 0, so a null or empty map, or only negative values, yields 0.
     */
    private float getMaxY() {
        float max = 0;
        if (pointListMap != null) {
            for (Map.Entry<String, ArrayList<p>> entry : pointListMap.entrySet()) {
                ArrayList<p> points = entry.getValue();
                for (g_2 point : points) {
                    if (point.e() > max) {
                        max = point.e();
                    }
                }
            }
        }
        
        return max;
    }
    
    /**
     * Starts at 100, so the result never exceeds 100; a null or empty map yields 100.
     */
    private float getMinY() {
        float min = 100;
        if (pointListMap != null) {
            for (Map.Entry<String, ArrayList<p>> entry : pointListMap.entrySet()) {
                ArrayList<p> points = entry.getValue();
                for (g_2 point : points) {
                    if (point.e() < min) {
                        min = point.e();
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
        lineChart.m(1500);
        lineChart.setNoDataText("No Data");
        lineChart.setNoDataTextColor(UiHelper.getCompatColor(getContext(), R.color.grey_1));
        
        c_2 description = new c_2();
        description.g(false);
        description.h(getResources().getColor(R.color.grey_2));
        lineChart.setDescription(description);
        
        b_2 legend = lineChart.getLegend();
        legend.g(false);
        legend.h(UiHelper.getCompatColor(getContext(), R.color.transparent));
        legend.i(10f);
    
        // Built here because addLineData later hands its label list to this marker.
        chartMakerView = new ChartMakerView(getContext(), R.layout.widget_makerview);
        lineChart.setMarker(chartMakerView);
    }
    
    private void initDataLine(LineDataSet dataSet) {
        dataSet.k(YAxis.AxisDependency.LEFT);
        dataSet.f2(2f);
        dataSet.x1(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_5));
        dataSet.b(true);
        dataSet.S1(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_3));
        dataSet.w2(true);
        dataSet.m2(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_5));
        dataSet.s2(2.5f);
        dataSet.v2(false);
        dataSet.r2(1f);
        dataSet.q2(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_5));
        dataSet.p0(true);
        dataSet.e2(getContext().getDrawable(R.drawable.green_chart_gradient));
        dataSet.y2(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.b1(false);
        dataSet.O(getResources().getColor(R.color.grey_4));
        dataSet.y0(10f);
    }
    
    private void initX() {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.A0(XAxis.XAxisPosition.BOTTOM);
        xAxis.g0(true);
        xAxis.a0(1f);
        xAxis.Y(UiHelper.getCompatColor(getContext(), R.color.transparent));
        xAxis.j0(true);
        xAxis.h(UiHelper.getCompatColor(getContext(), R.color.grey_4));
        xAxis.i(9f);
        xAxis.y0(true);
        xAxis.u0(new l_2() {
            @Override
            public String getFormattedValue(float v) {
                // A missing list or an index outside it gets an empty label. The cast truncates,
                // so 2.7 shows label 2 and -0.5 shows label 0.
                if (labelList == null || labelList.size() <= v || v <= -1) {
                    return "";
                }
                return labelList.get((int) v);
            }
        });
        xAxis.h0(false);
        xAxis.p0(1f);
        xAxis.n0(UiHelper.getCompatColor(getContext(), R.color.grey_0));
        xAxis.r(10f, 10f, 0f);
    }
    
    private void initY() {
        lineChart.getAxisRight().g(false);
        YAxis lAxis = lineChart.getAxisLeft();
        lAxis.g0(true);
        lAxis.a0(1f);
        lAxis.Y(UiHelper.getCompatColor(getContext(), R.color.transparent));
        lAxis.j0(true);
        lAxis.h(UiHelper.getCompatColor(getContext(), R.color.grey_2));
        
        lAxis.i(8f);
        lAxis.l0(1f);
        
        lAxis.h0(true);
        lAxis.p0(1f);
        lAxis.n0(getResources().getColor(R.color.grey_0));
        lAxis.r(10f, 10f, 0f);
    }
    
    /**
     * A null list is ignored. Point x values are list positions 0, 1, 2 and so on. Labels are
     * stored only from the first series since the last reset, and later series are drawn against
     * them by position.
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
            
            ArrayList<p> points = new ArrayList<>();
            for(int i = 0;i < averagePrices.size();i++) {
                String label = averagePrices.get(i).getLabel();
                points.add(new p(i, averagePrices.get(i).getValue()));
                if (!isLabelListLoad) {
                    labelList.add(label);
                }
            }
            // A repeated name replaces its points here but still appends another data set below.
            pointListMap.put(name, points);
            
            if (!isLabelListLoad) {
                chartMakerView.setKeyList(labelList);
                lineChart.setMarker(chartMakerView);
                isLabelListLoad = true;
            }
            loadDataLine(name, points);
        }
    }
    
    /**
     * Requires labelList and dataSets to exist, which addLineData sets up before calling this.
     */
    public void loadDataLine(String label, ArrayList<p> points) {
        LineDataSet dataSet = new LineDataSet(points, label);
        initDataLine(dataSet);
        // Applied only for fewer than 7 labels; with 4 labels this passes 3.
        if (labelList.size() < 7) {
            lineChart.getXAxis().r0(labelList.size() - 1, false);
        }
        dataSets.add(dataSet);
        float minY = getMinY();
        // True only when every stored point is at least 10, or when there are no points, since the
        // minimum then stays 100.
        lineChart.getAxisLeft().U0(minY >= 10);
    }
    
    @Override
    public void invalidate() {
        if (dataSets != null) {
            chartMakerView.setPointListMap(pointListMap);
            lineData = new q(dataSets.get(0));
            lineChart.setData(lineData);
            lineChart.invalidate(); // refresh
        }
    }
    
    /**
     * Empties the collections but keeps them. The chart keeps showing old data until invalidate(),
     * and the next series loads the labels again.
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
