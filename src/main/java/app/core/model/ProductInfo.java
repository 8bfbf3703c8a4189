/*
 * Holds a logo URL, a level and a brand name; the URL and name start with fixed default text and
 * the level at 0 until setters replace them.
 */
package app.core.model;

public class ProductInfo {
    private String logoUrl = "http://cdn.example/BONEW_2.png";
    private int level ;
    private String brandName = "品牌定制笔记本" ;

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getLevel() {
        return level;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
