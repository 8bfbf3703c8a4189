/*
 * Shared keys and values for the statistics maps built when an ad is shown or clicked: the API key
 * holds the action, either ACTION_SHOW or ACTION_CLICK.
 */
package com.drarorix.business.constant;

/**
 * Keys and values of the ad show/click statistics.
 */
public class StaticsConstants {
    public static final String API = "api";
    public static final String ACTION_SHOW = "ad_show";
    public static final String ACTION_CLICK = "ad_click";
    public static final String EVENT_NAME = "event_name";
    public static final String AD_ID = "ad_id";
    public static final String AD_FIRM = "ad_firm";
}
