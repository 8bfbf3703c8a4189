/*
 * Holds one page of LoveComment results together with the total count, page number, page size, a
 * message and a timestamp, plus three boolean flags. Every member is a plain field access, and
 * nothing here checks that pageNo or pageSize agree with the list or with total.
 */
package app.core.model;

import java.util.List;

public class PagedResult {
    private int total;
    private String message;
    private int pageSize;
    private int pageNo;
    private long timestamp;
    /**
     * setList stores the given reference without copying it, so later changes through either
     * reference show up in both.
     */
    private List<LoveComment> list;
    /**
     * ready, expanded and selected are set to false explicitly, which matches the Java default;
     * they change only through their setters.
     */
    private boolean ready = false;
    private boolean expanded = false;
    private boolean selected = false;

    public PagedResult() {
    }

    public int getTotal() {
        return total;
    }

    public String getMessage() {
        return message;
    }

    public int getPageNo() {
        return pageNo;
    }

    public List<LoveComment> getList() {
        return list;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean getReady() {
        return ready;
    }

    public boolean getExpanded() {
        return expanded;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setReady(boolean b) {
        ready = b;
    }

    public void setTotal(int n) {
        total = n;
    }

    public void setMessage(String string) {
        message = string;
    }

    public void setPageNo(int n) {
        pageNo = n;
    }

    public void setList(List<LoveComment> list) {
        this.list = list;
    }

    public void setExpanded(boolean b) {
        expanded = b;
    }

    public void setSelected(boolean b) {
        selected = b;
    }

    public void setTimestamp(long l) {
        timestamp = l;
    }

    public void setPageSize(int n) {
        pageSize = n;
    }
}
