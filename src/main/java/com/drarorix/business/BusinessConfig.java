/*
 * Holds the ad SDK's set-up values, filled through the nested Builder's chained setters and
 * returned by build. Every field is public and mutable. Any value never set stays null, or 0 for
 * firstLaunchTime.
 */
package com.drarorix.business;

/**
 * Set-up of the ad SDK (BusinessSdk.init): vendor app ids, app name, channel, http keys, ids.
 */
public class BusinessConfig {
    public String csjAppId;
    public String gdtAppId;
    public String ksAppId;
    public String groMoreAppId;
    public String appName;
    public String channel;
    public String httpKey;
    public String staticsHttpKey;
    /**
     * A long with no unit stated here; it stays 0 when setFirstLaunchTime is never called.
     */
    public long firstLaunchTime;
    public String imei;
    public String androidId;

    public static class Builder {
        /**
         * The Builder fills this object directly from the start, and build returns the same object
         * rather than a copy. Setters called after build still change the config already handed
         * out, so each config needs its own Builder.
         */
        private final BusinessConfig config = new BusinessConfig();

        public Builder setCsjAppId(String csjAppId) {
            config.csjAppId = csjAppId;
            return this;
        }

        public Builder setGdtAppId(String gdtAppId) {
            config.gdtAppId = gdtAppId;
            return this;
        }

        public Builder setKsAppId(String ksAppId) {
            config.ksAppId = ksAppId;
            return this;
        }

        public Builder setGroMoreAppId(String groMoreAppId) {
            config.groMoreAppId = groMoreAppId;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setHttpKey(String httpKey) {
            config.httpKey = httpKey;
            return this;
        }

        public Builder setStaticsHttpKey(String staticsHttpKey) {
            config.staticsHttpKey = staticsHttpKey;
            return this;
        }

        public Builder setFirstLaunchTime(long firstLaunchTime) {
            config.firstLaunchTime = firstLaunchTime;
            return this;
        }

        public Builder setImei(String imei) {
            config.imei = imei;
            return this;
        }

        public Builder setAndroidId(String androidId) {
            config.androidId = androidId;
            return this;
        }

        public BusinessConfig build() {
            return config;
        }
    }
}
