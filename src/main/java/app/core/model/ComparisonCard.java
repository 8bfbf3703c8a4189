/*
 * Holds the two halves of a comparison card on top of whatever BaseItem carries, and each field is
 * a String returned exactly as its setter stored it. Nothing is parsed, so a rate or a colour is
 * not checked for format here. The left and right fields are symmetric, and any side that was
 * never set reads back as null.
 */
package app.core.model;

/**
 * A weekly-report card comparing two figures side by side (modelType 2): each side has a title,
 * content, an explanation, a rate and a background colour ("#rrggbb").
 */
public class ComparisonCard extends BaseItem {
    private String leftTitle;
    private String leftContent;
    private String leftDataExplain;
    /**
     * Kept as text rather than a number, so whatever formatting the caller set, such as a percent
     * sign, comes back unchanged.
     */
    private String leftDataRate;
    /**
     * The setter does not check the "#rrggbb" form; whatever string is stored reaches the code
     * that turns it into a colour.
     */
    private String leftBackColor;
    /**
     * Right-side fields mirror the left ones one for one.
     */
    private String rightTitle;
    private String rightContent;
    private String rightDataExplain;
    private String rightDataRate;
    private String rightBackColor;

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public String getLeftContent() {
        return leftContent;
    }

    public void setLeftContent(String leftContent) {
        this.leftContent = leftContent;
    }

    public String getLeftDataExplain() {
        return leftDataExplain;
    }

    public void setLeftDataExplain(String leftDataExplain) {
        this.leftDataExplain = leftDataExplain;
    }

    public String getLeftDataRate() {
        return leftDataRate;
    }

    public void setLeftDataRate(String leftDataRate) {
        this.leftDataRate = leftDataRate;
    }

    public String getLeftBackColor() {
        return leftBackColor;
    }

    public void setLeftBackColor(String leftBackColor) {
        this.leftBackColor = leftBackColor;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public String getRightContent() {
        return rightContent;
    }

    public void setRightContent(String rightContent) {
        this.rightContent = rightContent;
    }

    public String getRightDataExplain() {
        return rightDataExplain;
    }

    public void setRightDataExplain(String rightDataExplain) {
        this.rightDataExplain = rightDataExplain;
    }

    public String getRightDataRate() {
        return rightDataRate;
    }

    public void setRightDataRate(String rightDataRate) {
        this.rightDataRate = rightDataRate;
    }

    public String getRightBackColor() {
        return rightBackColor;
    }

    public void setRightBackColor(String rightBackColor) {
        this.rightBackColor = rightBackColor;
    }
}
