package app.core.model;

/**
 * Setters store values as given: no range check on volume, time or repeat. alarmRepeat starts at
 * 0.
 */
public class AlarmInfo {
    private int alarmType ;
    private String alarmTitle;
    private String alarmContent;
    private long alarmTime;
    private float alarmVolume;
    private int alarmRepeat = 0 ;

    public String getAlarmTitle() {
        return alarmTitle;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getAlarmContent() {
        return alarmContent;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public float getAlarmVolume() {
        return alarmVolume;
    }

    public int getAlarmRepeat() {
        return alarmRepeat;
    }

    public void setAlarmTitle(String alarmTitle) {
        this.alarmTitle = alarmTitle;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setAlarmContent(String alarmContent) {
        this.alarmContent = alarmContent;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setAlarmVolume(float alarmVolume) {
        this.alarmVolume = alarmVolume;
    }

    public void setAlarmRepeat(int alarmRepeat) {
        this.alarmRepeat = alarmRepeat;
    }

}
