/*
 * Bag of display and promotion settings with a getter and setter for each of its 31 fields and no
 * logic. Most strings start null, but the video URL and promo text start with fixed defaults.
 * Three flags, five ints and the timestamp also have explicit starting values, while the seven
 * transform floats start at 0.
 */
package app.core.model;

public class Settings2 {
    private String title;
    private String subtitle;
    private String imageUrl;
    private String remark;
    private String author;
    private String hint;
    private String note;
    private String summary;
    private String footer;
    private String label;
    private String caption;
    /**
     * The default video URL stays in place until setVideoUrl replaces it; passing null clears it.
     */
    private String videoUrl = "http://media.example/999.mp4";
    private String tagOne;
    private String tagTwo;
    /**
     * promoText starts with a fixed default; its size setting, promoTextSize, starts at 24, with
     * no unit fixed in this class.
     */
    private String promoText = "限时2.8折优惠狂欢";
    /**
     * A new instance reports enabled false, visible true and active true.
     */
    private boolean enabled = false ;
    private boolean visible = true ;
    private boolean active = true ;
    /**
     * maxCount 15, paddingLeft 20, paddingTop 40 and columns 1 are plain defaults; the setters
     * accept any int, including 0 or negatives.
     */
    private int maxCount = 15 ;
    private int paddingLeft = 20 ;
    private int paddingTop = 40 ;
    private int columns = 1 ;
    private int promoTextSize = 24 ;
    /**
     * These floats start at 0, not at the identity value 1 for scale and alpha; applied unchanged
     * to an Android View, a scale of 0 gives no size and an alpha of 0 gives full transparency.
     */
    private float scaleX ;
    private float scaleY ;
    private float translateX ;
    private float translateY ;
    private float rotation ;
    private float alpha ;
    private float elevation ;
    /**
     * timestamp is 0L until setTimestamp runs; no code here fills it with the current time.
     */
    private long timestamp = 0L ;

    /**
     * Getters return stored values as they are, with no fallback when a string is null.
     */
    public String getPromoText() {
        return promoText;
    }

    public int getPromoTextSize() {
        return promoTextSize;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Written on one line but behaves like every other setter: it stores the argument unchanged.
     */
    public void setTitle(String title) {this.title = title; }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Flags are independent: setting enabled does not change visible or active.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
    }

    /**
     * Padding values carry no unit in this class; callers decide whether they are pixels or dp.
     */
    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    /**
     * columns is stored as given; nothing prevents 0.
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setTagOne(String tagOne) {
        this.tagOne = tagOne;
    }

    public void setTagTwo(String tagTwo) {
        this.tagTwo = tagTwo;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPromoText(String promoText) {
        this.promoText = promoText;
    }

    public void setPromoTextSize(int promoTextSize) {
        this.promoTextSize = promoTextSize;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getAuthor() {
        return author;
    }

    public String getHint() {
        return hint;
    }

    public String getNote() {
        return note;
    }

    public String getSummary() {
        return summary;
    }

    public String getFooter() {
        return footer;
    }

    public String getLabel() {
        return label;
    }

    public String getCaption() {
        return caption;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public float getRotation() {
        return rotation;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getElevation() {
        return elevation;
    }


    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getColumns() {
        return columns;
    }

    public String getTagOne() {
        return tagOne;
    }

    public String getTagTwo() {
        return tagTwo;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
