/*
 * Settings holder with no logic: an on/off flag, a width and height, a colour kept both as a name
 * and as an int value, and a font name.
 */
package app.core.model;

public class DisplayConfig {
    /**
     * enabled starts false, sizes at 0 and strings at null until set.
     */
    private boolean enabled ;
    private int width ;
    private int height ;
    /**
     * colorName and colorValue are set separately; nothing keeps them describing the same colour.
     */
    private String colorName ;
    private int colorValue ;
    private String fontName ;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getColorName() {
        return colorName;
    }

    public int getColorValue() {
        return colorValue;
    }

    public String getFontName() {
        return fontName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }
}
