/*
 * Marker popup for an MPAndroidChart chart. When a point is highlighted it shows that x position's
 * label from keyList followed by every series' y value at the same index. setKeyList and
 * setPointListMap must both be called before any highlight, because refreshContent reads both
 * without null checks. getOffset places the popup above the point and shifts it left near the
 * right edge so it stays on screen.
 */
package com.melvetro.list.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import app.util.Logger;

import com.melvetro.list.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChartMakerView extends MarkerView {

    private Entry entry;
    private ArrayList<String> keyList;
    /**
     * Series keyed by name; LinkedHashMap keeps insertion order, so values appear in the order the
     * series were added.
     */
    private LinkedHashMap<String, ArrayList<Entry>> pointListMap;
    private MPPointF mpPointFend;
    private MPPointF mpPointF;
    /**
     * Shows up to two decimals and drops trailing zeros, e.g. 3.456 becomes "3.46" and 2.0 becomes
     * "2".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.##");
    private TextView tvContent;

    public ChartMakerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.maker_text);
    }

    @Override
    public MPPointF getOffset() {
        // For the last two x positions, e.g. x 5 or 6 when keyList holds 7 labels, the popup is
        // shifted left by its full width instead of half; in both cases it is raised 1.2 times its
        // height.
        if (entry != null && keyList != null && (entry.getX() == keyList.size() - 1 || entry.getX() == keyList.size() - 2)) {
            // Both offsets are built once from the size at that moment and reused afterwards, so
            // later size changes are not reflected.
            if (mpPointFend == null)
                mpPointFend = new MPPointF(-getWidth(), (float) (-getHeight() * 1.2));
            return mpPointFend;
        } else {
            if (mpPointF == null)
                mpPointF = new MPPointF(-getWidth() / 2, (float) (-getHeight() * 1.2));
            return mpPointF;
        }
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        final String s = e.toString();
        Logger.logInfo(ChartMakerView.class, "refreshContent e = " + s);
        // Stored so the next getOffset call can tell whether this point is near the right edge.
        entry = e;
        // x is used as a list index, e.g. x 3.0 picks keyList.get(3), so x values have to be whole
        // numbers inside the label range.
        String content = keyList.get((int) e.getX());
        for (Map.Entry<String, ArrayList<Entry>> r : pointListMap.entrySet()) {
            final ArrayList<Entry> pl = r.getValue();
            // Takes the value at index x from each series; a series with fewer than x+1 points
            // adds nothing. For example, label "Mon" with series values 1.5 and 2 gives "Mon  1.5
            // 2".
            for (int i = 0; i < pl.size(); i++) {
                if(i == (int)e.getX()){
                    content += "  " + decimalFormat.format(pl.get(i).getY());
                    break;
                }
            }
        }
        tvContent.setText(content);

        // Called after setText so the base class measures and lays out the marker with the new
        // text.
        super.refreshContent(e, highlight);
    }


    public void setKeyList(ArrayList<String> keyList) {
        this.keyList = keyList;
    }


    public void setPointListMap(LinkedHashMap<String, ArrayList<Entry>> pointListMap) {
        this.pointListMap = pointListMap;
    }
}
