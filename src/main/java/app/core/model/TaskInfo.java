/*
 * Plain holder with no logic for two field groups: task attributes (priority, order, category,
 * deadline, note, type, score and the selected and pinned flags) and a snow record. Every field
 * stays at its Java default until set; selected and pinned are also set to false explicitly.
 */
package app.core.model;

public class TaskInfo {

    private int priority ;
    private int order ;
    private String category ;
    /**
     * deadline is a long starting at 0L; no unit or empty marker is fixed here.
     */
    private long deadline ;
    private String note ;
    private int type ;
    private int score ;
    /**
     * selected and pinned are independent flags; setting one never changes the other or the order
     * value.
     */
    private boolean selected = false ;
    private boolean pinned = false ;

    public int getPriority() {
        return priority;
    }

    public int getOrder() {
        return order;
    }

    public String getCategory() {
        return category;
    }

    public long getDeadline() {
        return deadline;
    }

    public String getNote() {
        return note;
    }

    public int getScore() {
        return score;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getType() {
        return type;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setScore(int score) {
        this.score = score;
    }


    // A snow record (todoList snow notes, SnowNotesListRequest; shown by SnowRecordAdapter):
    // "notes" is the snow count gained (or spent, below 0) at "time".
    private int id;
    private int userId;
    /**
     * vipDouble and headDouble are only stored flags; nothing in this class doubles the notes
     * value.
     */
    private boolean vipDouble;
    private boolean headDouble;
    private String taskId;
    /**
     * taskId and tomatoId are separate strings, each null until set.
     */
    private String tomatoId;
    private int notes;
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isVipDouble() {
        return vipDouble;
    }

    public void setVipDouble(boolean vipDouble) {
        this.vipDouble = vipDouble;
    }

    public boolean isHeadDouble() {
        return headDouble;
    }

    public void setHeadDouble(boolean headDouble) {
        this.headDouble = headDouble;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTomatoId() {
        return tomatoId;
    }

    public void setTomatoId(String tomatoId) {
        this.tomatoId = tomatoId;
    }

    /**
     * The getter is getSnowCount but the setter is setNotes; both work on notes, a plain int that
     * holds negatives as readily as positives.
     */
    public int getSnowCount() {
        return notes;
    }

    public void setNotes(int notes) {
        this.notes = notes;
    }

    /**
     * time is a long starting at 0L, changed only through setTime.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
