/*
 * Holds one banner entry on top of the name and type inherited from BaseItem: a title, a link url,
 * a target, a list of LabelValue parts and a sort order.
 */
package app.core.model;

import java.util.List;

public class BannerItem extends BaseItem {
    private String url;
    private String target;
    private String title;
    private List<LabelValue> parts;
    private int sortOrder;

    /**
     * The no-argument constructor stamps type 4, which sets banners apart from the text, image,
     * video and audio items; setType can still overwrite it afterwards.
     */
    public BannerItem() {
        type = 4;
    }

    public List<LabelValue> getParts() {
        return parts;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getTarget() {
        return target;
    }

    public void setParts(List<LabelValue> list) {
        parts = list;
    }

    public void setSortOrder(int n) {
        sortOrder = n;
    }

    public void setTitle(String string) {
        title = string;
    }

    public void setUrl(String string) {
        url = string;
    }

    public void setTarget(String string) {
        target = string;
    }

}
