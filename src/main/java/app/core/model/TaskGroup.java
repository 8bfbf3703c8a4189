/*
 * Groups a list of Integer ids and a list of TaskItem2 entries under an int groupType.
 */
package app.core.model;

import java.util.List;

public class TaskGroup {
    public List<Integer> ids;
    public List<TaskItem2> items;
    public int groupType;

    /**
     * Stores both lists by reference; nothing ties ids to items by position or length, so callers
     * must keep the two lists consistent.
     */
    public TaskGroup(List<Integer> ids, List<TaskItem2> items, int groupType) {
        this.ids = ids;
        this.items = items;
        this.groupType = groupType;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public List<TaskItem2> getItems() {
        return items;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public void setItems(List<TaskItem2> items) {
        this.items = items;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
