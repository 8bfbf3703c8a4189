package app.core.model;

/**
 * textSize starts at 75 and gravity at 0. The font fields stay null until set, and fontColor is
 * kept as a string.
 */
public class StyleConfig {
    private String fontFamily ;
    private String fontStyle ;
    private String fontColor ;
    private int marginTop ;
    private int textSize = 75 ;
    private int gravity = 0 ;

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
