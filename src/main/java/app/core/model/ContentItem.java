/*
 * Pairs a content string with a float count and a repeatId, all public, and prints them in
 * toString as one line framed by newlines.
 */
package app.core.model;

public class ContentItem {
    public String content;
    public float count;
    public String repeatId;

    public ContentItem() {
    }

    public String getContent() {
        return content;
    }

    public float getCount() {
        return count;
    }

    public String getRepeatId() {
        return repeatId;
    }

    public void setContent(String string) {
        content = string;
    }

    public void setCount(float f) {
        count = f;
    }

    public void setRepeatId(String string) {
        repeatId = string;
    }

    /**
     * Output starts and ends with a newline, so a list of these prints one item per line; content
     * is quoted and repeatId is not, and null fields print as null.
     */
    @Override
    public String toString() {
        return "\ncontent='" + content + '\'' +
                ", count=" + count +
                ", repeatId=" + repeatId +
                '\n';
    }

    /**
     * Takes repeatId first, then content and count.
     */
    public ContentItem(String repeatId, String content, float count) {
        this.repeatId = repeatId;
        this.content = content;
        this.count = count;
    }
}
