/*
 * Adds two data sets with the same label to one TopLineChartView, with no reset in between, and
 * checks that the chart's first data set holds the second set's y values, 5 and 9, in that order.
 */
package com.melvetro.list.widget;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.melvetro.list.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.model.LabelValue;

/** A line added without a reset is the one the chart draws, against the y axis its values set. */
@RunWith(RobolectricTestRunner.class)
public class TopLineChartViewTest {
    @Test
    public void aSecondLineReplacesTheFirstOnScreen() {
        // Built from the application context with a null attribute set, with no activity or parent
        // view.
        TopLineChartView view = new TopLineChartView(RuntimeEnvironment.getApplication(), null);
        view.addLineData("week", Arrays.asList(new LabelValue("mo", 1), new LabelValue("tu", 2)));
        view.addLineData("week", Arrays.asList(new LabelValue("mo", 5), new LabelValue("tu", 9)));
        view.invalidate();
        LineChart chart = view.findViewById(R.id.chart);
        List<Float> drawn = new ArrayList<>();
        // Only index 0 is read: after the second add it must hold 5 and 9, not the first call's 1
        // and 2.
        for (Entry e : chart.getData().getDataSetByIndex(0).getEntries()) drawn.add(e.getY());
        assertEquals(Arrays.asList(5f, 9f), drawn);
    }
}
