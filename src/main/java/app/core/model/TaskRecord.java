/*
 * Holds the editable fields of one task record. These are texts such as title, content, remark,
 * note and tag; timing values startTime, createdTime, deadline and duration; the flags finished
 * and repeated; and ints for priority, mode, slot, stage, level, count and sortOrder. It is a
 * mutable bean with a getter and setter per field, no validation and no derived values.
 */
package app.core.model;

public class TaskRecord {
    private String title;
    private String content;
    private String remark;
    /**
     * finished starts false and changes only through setFinished.
     */
    private boolean finished = false;
    /**
     * startTime, createdTime and deadline are longs with no unit fixed here; nothing checks that
     * deadline comes after startTime.
     */
    private long startTime;
    private boolean repeated;
    private String location;
    private int priority;
    private long createdTime;
    /**
     * category is a String here, unlike the int category that TaskDetail keeps.
     */
    private String category;
    /**
     * selectedIndex starts at -1 rather than the int default of 0, so a fresh record can be told
     * apart from one whose index was set to 0.
     */
    private int selectedIndex = -1;
    /**
     * mode, slot, stage and level are set to 0 explicitly, which matches the Java default.
     */
    private int mode=0;
    /**
     * duration is an int with no unit and no range check.
     */
    private int duration;
    private String owner;
    private int sortOrder;
    private int slot=0;
    private int stage=0;
    private int level=0;
    private String tag;
    private int count;
    private String note;
    // The account's user name (GetDetailUserRequest, SimpleUserRequest).
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    /**
     * deadline and color are declared after the userName accessors but are ordinary fields like
     * the rest, each with its own getter and setter below.
     */
    private long deadline;
    private String color;

    public TaskRecord() {
    }

    public void setContent(String string) {
        content = string;
    }

    public void setRemark(String string) {
        remark = string;
    }

    public void setRepeated(boolean b) {
        repeated = b;
    }

    public void setLocation(String string) {
        location = string;
    }

    public void setPriority(int n) {
        priority = n;
    }

    public void setCreatedTime(long l) {
        createdTime = l;
    }

    public void setCategory(String string) {
        category = string;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setMode(int n) {
        mode = n;
    }

    public void setDuration(int n) {
        duration = n;
    }

    public void setOwner(String string) {
        owner = string;
    }

    public void setSortOrder(int n) {
        sortOrder = n;
    }

    public void setSlot(int n) {
        slot = n;
    }

    public void setStage(int n) {
        stage = n;
    }

    public void setLevel(int n) {
        level = n;
    }

    public void setTag(String string) {
        tag = string;
    }

    public void setCount(int n) {
        count = n;
    }

    public void setNote(String string) {
        note = string;
    }

    public void setDeadline(long l) {
        deadline = l;
    }

    public void setColor(String string) {
        color = string;
    }

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getContent() {
        return content;
    }

    public String getRemark() {
        return remark;
    }

    public String getLocation() {
        return location;
    }

    public int getPriority() {
        return priority;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getCategory() {
        return category;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getMode() {
        return mode;
    }

    public int getDuration() {
        return duration;
    }

    public String getOwner() {
        return owner;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getSlot() {
        return slot;
    }

    public int getStage() {
        return stage;
    }

    public int getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public int getCount() {
        return count;
    }

    public String getNote() {
        return note;
    }

    public long getDeadline() {
        return deadline;
    }

    public String getColor() {
        return color;
    }

    public boolean getFinished() {
        return finished;
    }

    public boolean getRepeated() {
        return repeated;
    }

    public void setTitle(String string) {
        title = string;
    }

    public void setFinished(boolean b) {
        finished = b;
    }

    public void setStartTime(long l) {
        startTime = l;
    }
}
