/*
 * Stores six independent earned flags, each paired with a condition string, and computes or checks
 * nothing. Each setter stores its argument as given. Each flag has two getters that read the same
 * field, so hasVip and isVip, or hasNight and isNightOn, can never disagree. A badge whose setters
 * are never called reads as not earned, with a null condition text.
 */
package app.core.model;

/**
 * The six badges of a user (vip, time, focus, tomato, inspiration, night): whether each is
 * earned and the text of its condition. The screens read the flag as hasX or isXOn (isVip)
 * and the condition as getXText.
 */
public class Badge {
    /**
     * Boolean fields start false, so any badge not set explicitly counts as not earned.
     */
    private boolean badgeVip;
    private boolean badgeTime;
    private boolean badgeFocus;
    private boolean badgeTomato;
    private boolean badgeInspiration;
    private boolean badgeNight;
    /**
     * Condition texts start null; getXText returns null until the matching setBadgeConditionX
     * runs, so a screen displaying them must cope with null.
     */
    private String badgeConditionVip;
    private String badgeConditionTime;
    private String badgeConditionFocus;
    private String badgeConditionTomato;
    private String badgeConditionInspiration;
    private String badgeConditionNight;

    public void setBadgeVip(boolean badgeVip) {
        this.badgeVip = badgeVip;
    }

    public void setBadgeConditionVip(String badgeConditionVip) {
        this.badgeConditionVip = badgeConditionVip;
    }

    public boolean hasVip() {
        return badgeVip;
    }

    /**
     * Reads the same field as hasVip, so either name gives the same answer.
     */
    public boolean isVip() {
        return badgeVip;
    }

    public String getVipText() {
        return badgeConditionVip;
    }

    public void setBadgeTime(boolean badgeTime) {
        this.badgeTime = badgeTime;
    }

    public void setBadgeConditionTime(String badgeConditionTime) {
        this.badgeConditionTime = badgeConditionTime;
    }

    public boolean hasTime() {
        return badgeTime;
    }

    /**
     * Returns badgeTime just like hasTime. Time, focus, tomato, inspiration and night all use this
     * has/isOn pair; vip alone uses isVip.
     */
    public boolean isTimeOn() {
        return badgeTime;
    }

    public String getTimeText() {
        return badgeConditionTime;
    }

    public void setBadgeFocus(boolean badgeFocus) {
        this.badgeFocus = badgeFocus;
    }

    public void setBadgeConditionFocus(String badgeConditionFocus) {
        this.badgeConditionFocus = badgeConditionFocus;
    }

    public boolean hasFocus() {
        return badgeFocus;
    }

    public boolean isFocusOn() {
        return badgeFocus;
    }

    public String getFocusText() {
        return badgeConditionFocus;
    }

    public void setBadgeTomato(boolean badgeTomato) {
        this.badgeTomato = badgeTomato;
    }

    public void setBadgeConditionTomato(String badgeConditionTomato) {
        this.badgeConditionTomato = badgeConditionTomato;
    }

    public boolean hasTomato() {
        return badgeTomato;
    }

    public boolean isTomatoOn() {
        return badgeTomato;
    }

    public String getTomatoText() {
        return badgeConditionTomato;
    }

    public void setBadgeInspiration(boolean badgeInspiration) {
        this.badgeInspiration = badgeInspiration;
    }

    public void setBadgeConditionInspiration(String badgeConditionInspiration) {
        this.badgeConditionInspiration = badgeConditionInspiration;
    }

    public boolean hasInspiration() {
        return badgeInspiration;
    }

    public boolean isInspirationOn() {
        return badgeInspiration;
    }

    public String getInspirationText() {
        return badgeConditionInspiration;
    }

    /**
     * Setting a flag leaves its condition text untouched, since the two are stored and read
     * separately.
     */
    public void setBadgeNight(boolean badgeNight) {
        this.badgeNight = badgeNight;
    }

    public void setBadgeConditionNight(String badgeConditionNight) {
        this.badgeConditionNight = badgeConditionNight;
    }

    public boolean hasNight() {
        return badgeNight;
    }

    public boolean isNightOn() {
        return badgeNight;
    }

    public String getNightText() {
        return badgeConditionNight;
    }
}
