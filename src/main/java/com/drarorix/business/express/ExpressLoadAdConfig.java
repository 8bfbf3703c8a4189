package com.drarorix.business.express;

/**
 * What an ad loader needs for one ad id.
 */
public class ExpressLoadAdConfig {
    public String codeId;
    /** Time-out of the load, from the server config ("requestTime"). */
    public int requestTime;
    public int adDownloadType;

    public static class Builder {
        private final ExpressLoadAdConfig config = new ExpressLoadAdConfig();

        public Builder setCodeId(String codeId) {
            config.codeId = codeId;
            return this;
        }

        public Builder setRequestTime(int requestTime) {
            config.requestTime = requestTime;
            return this;
        }

        public ExpressLoadAdConfig build() {
            return config;
        }
    }
}
