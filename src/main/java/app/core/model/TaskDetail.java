/*
 * Holds a task's display and file details: title, description, image url, count, enabled flag,
 * size, path, creation time, category and status. Each field has a plain setter and getter with no
 * checks between them.
 */
package app.core.model;

public class TaskDetail {
    private String title;
    private String description;
    private String imageUrl;
    private int count;
    private boolean enabled;
    /**
     * size and createdTime are longs, while count, category and status are ints; none of them is
     * range-checked.
     */
    private long size;
    private String path;
    private long createdTime;
    /**
     * This field is written by setCategory but read back through getType, so there is no
     * getCategory to look for.
     */
    private int category;
    private int status;

    public TaskDetail() {
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCount() {
        return count;
    }

    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public int getType() {
        return category;
    }

    public int getStatus() {
        return status;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setTitle(String string) {
        title = string;
    }

    public void setDescription(String string) {
        description = string;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }


    public void setImageUrl(String string) {
        imageUrl = string;
    }

    public void setCount(int n) {
        count = n;
    }

    public void setSize(long n) {
        size = n;
    }

    public void setPath(String string) {
        path = string;
    }

    public void setCreatedTime(long l) {
        createdTime = l;
    }

    public void setCategory(int n) {
        category = n;
    }

    public void setStatus(int n) {
        status = n;
    }
}
