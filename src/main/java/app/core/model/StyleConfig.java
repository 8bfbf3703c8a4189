/*
 * Plain holder with no logic for two unrelated field groups: text styling (font family, style and
 * colour as strings, top margin, text size and gravity) and article fields.
 */
package app.core.model;

public class StyleConfig {
    /**
     * The font fields are free strings; nothing here checks that fontColor parses as a colour.
     */
    private String fontFamily ;
    private String fontStyle ;
    private String fontColor ;
    private int marginTop ;
    /**
     * textSize starts at 75 and gravity at 0; the unit and meaning of these ints are left to the
     * code that reads them.
     */
    private int textSize = 75 ;
    private int gravity = 0 ;
    // A school article (SchoolListRequest): id, title, subtitle, page url, priority, views.
    private int id;
    private String title;
    private String subTitle;
    private String url;
    private int priority;
    private int pvFromApp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The getter is getSubtitle but the setter is setSubTitle; both use subTitle, so search for
     * both spellings.
     */
    public String getSubtitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * pvFromApp is stored as given; nothing here increments it.
     */
    public int getPvFromApp() {
        return pvFromApp;
    }

    public void setPvFromApp(int pvFromApp) {
        this.pvFromApp = pvFromApp;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getGravity() {
        return gravity;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }
}
