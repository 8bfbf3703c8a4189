/*
 * Reports the outcome of a task operation as a taskId, a version number and a succeed flag that
 * starts false.
 */
package app.core.model;

public class TaskResult {
    private String taskId;
    private int version;
    private boolean succeed = false;

    public TaskResult() {
    }

    public String getTaskId() {
        return taskId;
    }

    public int getVersion() {
        return version;
    }

    public boolean getSucceed() {
        return succeed;
    }

    public void setSucceed(boolean b) {
        succeed = b;
    }

    public void setTaskId(String s) {
        taskId = s;
    }

    public void setVersion(int n) {
        version = n;
    }

    /**
     * Prints one line framed by newlines and quotes only taskId, so a null id prints as 'null'.
     */
    @Override
    public String toString() {
        return "\ntaskId='" + taskId + '\'' +
                ", succeed=" + succeed +
                ", version=" + version +
                '\n';
    }

    /**
     * Sets all three fields in one step, in the order taskId, version, succeed.
     */
    public TaskResult(String taskId, int version, boolean succeed) {
        this.taskId = taskId;
        this.version = version;
        this.succeed = succeed;
    }
}
