package com.drarorix.business.express.selfrender;

/**
 * What an ad loader needs for one self-render ad id.
 */
public class SelfRenderLoadAdConfig {
    public String codeId;
    /** Time-out of the load, from the server config ("requestTime"). */
    public int requestTime;

    public static class Builder {
        private final SelfRenderLoadAdConfig config = new SelfRenderLoadAdConfig();

        public Builder setCodeId(String codeId) {
            config.codeId = codeId;
            return this;
        }

        public Builder setRequestTime(int requestTime) {
            config.requestTime = requestTime;
            return this;
        }

        public SelfRenderLoadAdConfig build() {
            return config;
        }
    }
}
