/*
 * Holds one text entry on top of the name and type from BaseItem: a title, a subtitle, an icon, a
 * url, a target and a sort order.
 */
package app.core.model;

public class TextItem extends BaseItem {
    private String title;
    private String icon;
    private String url;
    private String target;
    private String subtitle;
    private int sortOrder;

    /**
     * Presets type 1, which differs from the values the image, banner, video and audio items set;
     * setType can still change it afterwards.
     */
    public TextItem() {
        type = 1;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getTarget() {
        return target;
    }

    public String getIcon() {
        return icon;
    }

    public void setTitle(String string) {
        title = string;
    }

    public void setSubtitle(String string) {
        subtitle = string;
    }

    public void setUrl(String string) {
        url = string;
    }

    public void setSortOrder(int n) {
        sortOrder = n;
    }

    public void setTarget(String string) {
        target = string;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
