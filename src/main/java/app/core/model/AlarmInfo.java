/*
 * Plain data holder with no logic. One set of fields describes an alarm (type, title, content,
 * time, volume, repeat) and a second set describes a task category; each field is reached only
 * through its getter and setter. Nothing links the two sets, so filling one leaves the other at
 * Java defaults (0, 0L, 0f or null).
 */
package app.core.model;

public class AlarmInfo {
    private int alarmType ;
    private String alarmTitle;
    private String alarmContent;
    private long alarmTime;
    private float alarmVolume;
    /**
     * Starts at 0 explicitly; every other alarm field keeps its Java default until a setter runs.
     */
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


    // The task categories (the server's category list, cached in last_category_data_cache) are
    // held in this class too: id, owner, name, colour ("#rrggbb"), creation time and sort value.
    private int categoryId;
    private int userId;
    private String categoryName;
    private String categoryColor;
    private long createTime;
    private long listSort;

    /**
     * Returns the same categoryId as getCategoryId, so either name can be used; setCategoryId
     * changes both.
     */
    public int getId() {
        return categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Getter and setter names differ here: getName and setCategoryName both work on categoryName,
     * as getColor and setCategoryColor do on categoryColor.
     */
    public String getName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getColor() {
        return categoryColor;
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Converts the stored long to float, which holds whole numbers exactly only up to 16,777,216;
     * a sort value of 16,777,217 comes back as 16,777,216.0.
     */
    public float getSortValue() {
        return listSort;
    }

    public void setListSort(long listSort) {
        this.listSort = listSort;
    }
}
