/*
 * Data holder for chart results, with no logic. One group holds generic point lists (seriesA, B,
 * C, E, H) plus a count, a min/max pair and two scale factors; a second group holds totals,
 * completion rates and named point lists. Each list is a LabelValue list stored by reference, so a
 * caller that changes the list after setting it changes what readers see.
 */
package app.core.model;

import java.util.List;

public class ChartData {
    /**
     * The series fields are public, so code can read or replace them directly without the getters;
     * all are null until assigned.
     */
    public List<LabelValue> seriesA;
    public List<LabelValue> seriesB;
    public List<LabelValue> seriesC;
    /**
     * count is a plain stored number; nothing here keeps it equal to the size of any series.
     */
    private int count ;
    public List<LabelValue> seriesE;
    /**
     * minValue and maxValue are stored as given, with no check that min does not exceed max; both
     * start at 0.
     */
    private int  minValue;
    private int  maxValue;
    public List<LabelValue> seriesH;
    /**
     * Scale factors start at 0f rather than 1f, so a reader multiplying by them gets 0 until
     * setScaleX or setScaleY runs.
     */
    private float scaleX;
    private float scaleY;

    public List<LabelValue> getSeriesB() {
        return seriesB;
    }

    public List<LabelValue> getSeriesC() {
        return seriesC;
    }

    public int getCount() {
        return count;
    }

    public List<LabelValue> getSeriesE() {
        return seriesE;
    }

    public List<LabelValue> getSeriesA() {
        return seriesA;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public List<LabelValue> getSeriesH() {
        return seriesH;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /**
     * Keeps the caller's list object itself; no copy is made, and null is accepted.
     */
    public void setSeriesB(List<LabelValue> seriesB) {
        this.seriesB = seriesB;
    }

    public void setSeriesC(List<LabelValue> seriesC) {
        this.seriesC = seriesC;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSeriesE(List<LabelValue> seriesE) {
        this.seriesE = seriesE;
    }

    public void setSeriesA(List<LabelValue> seriesA) {
        this.seriesA = seriesA;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setSeriesH(List<LabelValue> seriesH) {
        this.seriesH = seriesH;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }


    // The chart summary of todoList/getChartData, as GetChartDataRequest fills it and
    // ChartFragment shows it: totals, completion rates, and one point list per chart.
    private int completeTaskNum;
    /**
     * Each total starts at 0 and is stored as given; none is derived from the point lists below.
     */
    private int focusTomatoNum;
    private int snowAll;
    /**
     * Completion rates are floats stored exactly as set: nothing here clamps them or fixes whether
     * they run 0 to 1 or 0 to 100.
     */
    private float taskCompletePercent;
    private float taskCompletePercentRecent30;
    /**
     * The five named lists start null, so a reader must handle a missing list as well as an empty
     * one.
     */
    private List<LabelValue> snowTendencyList;
    private List<LabelValue> comTaskTendencyList;
    private List<LabelValue> focTomatoTendencyList;
    private List<LabelValue> bestWorkDayList;
    private List<LabelValue> focusTimeList;

    public int getCompleteTaskNum() {
        return completeTaskNum;
    }

    public void setCompleteTaskNum(int completeTaskNum) {
        this.completeTaskNum = completeTaskNum;
    }

    public int getFocusTomatoNum() {
        return focusTomatoNum;
    }

    public void setFocusTomatoNum(int focusTomatoNum) {
        this.focusTomatoNum = focusTomatoNum;
    }

    public int getSnowAll() {
        return snowAll;
    }

    public void setSnowAll(int snowAll) {
        this.snowAll = snowAll;
    }

    public float getTaskCompletePercent() {
        return taskCompletePercent;
    }

    public void setTaskCompletePercent(float taskCompletePercent) {
        this.taskCompletePercent = taskCompletePercent;
    }

    public float getTaskCompletePercentRecent30() {
        return taskCompletePercentRecent30;
    }

    public void setTaskCompletePercentRecent30(float taskCompletePercentRecent30) {
        this.taskCompletePercentRecent30 = taskCompletePercentRecent30;
    }

    public List<LabelValue> getSnowTendencyList() {
        return snowTendencyList;
    }

    public void setSnowTendencyList(List<LabelValue> snowTendencyList) {
        this.snowTendencyList = snowTendencyList;
    }

    public List<LabelValue> getComTaskTendencyList() {
        return comTaskTendencyList;
    }

    public void setComTaskTendencyList(List<LabelValue> comTaskTendencyList) {
        this.comTaskTendencyList = comTaskTendencyList;
    }

    public List<LabelValue> getFocTomatoTendencyList() {
        return focTomatoTendencyList;
    }

    public void setFocTomatoTendencyList(List<LabelValue> focTomatoTendencyList) {
        this.focTomatoTendencyList = focTomatoTendencyList;
    }

    public List<LabelValue> getBestWorkDayList() {
        return bestWorkDayList;
    }

    public void setBestWorkDayList(List<LabelValue> bestWorkDayList) {
        this.bestWorkDayList = bestWorkDayList;
    }

    public List<LabelValue> getFocusTimeList() {
        return focusTimeList;
    }

    public void setFocusTimeList(List<LabelValue> focusTimeList) {
        this.focusTimeList = focusTimeList;
    }
}
