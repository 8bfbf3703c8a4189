/*
 * A BaseItem carrying a description string; its constructor sets the inherited type field to 88.
 */
package app.core.model;

public class TaskItem extends BaseItem  {
    private String description ;
    public TaskItem(){
        type = 88 ;
    }
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
