/*
 * Stores a start time, an end time and a count, all zero until set; nothing here checks that end
 * follows start or derives a duration.
 */
package app.core.model;

public class TimeCounter {
    private long startTime ;
    private int count ;
    private long endTime ;
    public TimeCounter(){ }

    public long getStartTime() {
        return startTime;
    }

    public int getCount() {
        return count;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
