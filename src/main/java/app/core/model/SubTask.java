/*
 * One checklist entry: a completion flag and a content string, both public fields, settable
 * through either constructor or the setters.
 */
package app.core.model;

public class SubTask {
    public boolean complete;
    public String  subtaskContent;
    public SubTask(){}

    public String getSubtaskContent() {
        return subtaskContent;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setSubtaskContent(String subtaskContent) {
        this.subtaskContent = subtaskContent;
    }

    @Override
    public String toString() {
        // Output ends with a newline so a list of subtasks prints one per line.
        return "SubTask{" +
                "isComplete=" + complete +
                ", subtaskContent='" + subtaskContent + "}\n";
    }

    public SubTask(boolean complete, String subtaskContent){
        this.complete = complete;
        this.subtaskContent = subtaskContent;
    }
}
