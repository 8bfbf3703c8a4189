/*
 * Record of one task with a getter and setter for each of its 19 fields and no other logic except
 * toString, which prints every field on one line. Times are longs starting at 0L, the delete and
 * complete flags start false, and strings stay null until set.
 */
package app.core.model;

public class ServerTask {

    /**
     * id is an int while taskId is a separate String; the two are set independently and nothing
     * ties one to the other.
     */
    private int id ;
    private String userId ;
    private String taskId ;
    private long createTime = 0L ;
    private int version ;
    private long syncTime = 0L ;
    /**
     * delete and complete are read through isDelete and isComplete, and toString labels them
     * isDelete and isComplete.
     */
    private boolean delete = false ;
    private long todoTime = 0L ;
    private boolean complete = false ;
    private int snowAdd ;
    private String taskContent ;
    private String taskDescribe ;
    private int snowAssess ;
    /**
     * reminderTime has no explicit initializer but also starts at 0L, the Java default.
     */
    private long reminderTime ;
    /**
     * The three standby strings and standbyInt1 are not interpreted in this class; whatever a
     * caller stores is returned unchanged.
     */
    private String standbyStr1 ;
    private String standbyStr2 ;
    private String standbyStr3 ;
    private int standbyInt1 ;
    /**
     * taskSort is a float, so an order value such as 1.5 can be stored between whole numbers.
     */
    private float taskSort ;

    public void setStandbyInt1(int standbyInt1) {
        this.standbyInt1 = standbyInt1;
    }

    public void setStandbyStr1(String standbyStr1) {
        this.standbyStr1 = standbyStr1;
    }

    public void setStandbyStr2(String standbyStr2) {
        this.standbyStr2 = standbyStr2;
    }

    public void setStandbyStr3(String standbyStr3) {
        this.standbyStr3 = standbyStr3;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public void setTaskDescribe(String taskDescribe) {
        this.taskDescribe = taskDescribe;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }


    public void setTaskSort(float taskSort) {
        this.taskSort = taskSort;
    }

    public void setTodoTime(long todoTime) {
        this.todoTime = todoTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * version is stored as given; nothing here increments it when other fields change.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public long getReminderTime() {
        return reminderTime;
    }

    public int getSnowAdd() {
        return snowAdd;
    }

    public int getSnowAssess() {
        return snowAssess;
    }

    public int getStandbyInt1() {
        return standbyInt1;
    }

    public String getStandbyStr1() {
        return standbyStr1;
    }

    public String getStandbyStr2() {
        return standbyStr2;
    }

    public String getStandbyStr3() {
        return standbyStr3;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public String getTaskDescribe() {
        return taskDescribe;
    }

    public String getTaskId() {
        return taskId;
    }

    public float getTaskSort() {
        return taskSort;
    }

    public long getTodoTime() {
        return todoTime;
    }

    public String getUserId() {
        return userId;
    }

    public int getVersion() {
        return version;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    @Override
    public String toString() {
        // Unset strings print as null. standbyInt1 and taskSort are wrapped in single quotes like
        // the strings, e.g. standbyInt1='0', taskSort='1.5'.
        return "ServerTask{" +
                "id=" + id +
                ", userId=" + userId +
                ", taskId='" + taskId +
                "', createTime=" + createTime +
                ", version=" + version +
                ", syncTime=" + syncTime +
                ", isDelete=" + delete +
                ", todoTime=" + todoTime +
                ", isComplete=" + complete +
                ", snowAdd=" + snowAdd +
                ", taskContent='" + taskContent +
                "', taskDescribe='" + taskDescribe +
                "', snowAssess=" + snowAssess +
                ", reminderTime=" + reminderTime +
                ", standbyStr1='" + standbyStr1 +
                "', standbyStr2='" + standbyStr2 +
                "', standbyStr3='" + standbyStr3 +
                "', standbyInt1='" + standbyInt1 +
                "', taskSort='" + taskSort +
                "'}";
    }

    /**
     * createTime and syncTime are separate longs; neither setter touches the other.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReminderTime(long reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setSnowAdd(int snowAdd) {
        this.snowAdd = snowAdd;
    }

    public void setSnowAssess(int snowAssess) {
        this.snowAssess = snowAssess;
    }
}
