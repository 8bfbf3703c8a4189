/*
 * Immutable login settings assembled through a fluent Builder. create() returns a Builder, each
 * setter stores one value and returns the same Builder for chaining, and build() copies the values
 * into final fields. UI settings live in a separate UiBuilder that is passed in whole through
 * setUiBuilder. Unset strings stay null, unset UI ints stay 0, and QQ login starts enabled.
 */
package com.login.base.repository;

public class BeeLoginConfigure {

    public static Builder create() {
        return new Builder();
    }

    private final String appName;
    private final String httpKey;
    private final String packageName;
    private final String qqAppId;
    private final UiBuilder uiBuilder;
    private final String wxAppId;

    /**
     * Only Builder.build reaches this constructor. The strings are copied by reference, and the
     * UiBuilder object is shared, so later changes to that UiBuilder are visible through
     * getUiBuilder.
     */
    private BeeLoginConfigure(Builder builder) {
        this.wxAppId = builder.wxAppId;
        this.qqAppId = builder.qqAppId;
        this.httpKey = builder.httpKey;
        this.packageName = builder.packageName;
        this.appName = builder.appName;
        this.uiBuilder = builder.uiBuilder;
    }

    public String getAppName() {
        return appName;
    }

    public String getHttpKey() {
        return httpKey;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public UiBuilder getUiBuilder() {
        return uiBuilder;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public static class Builder {
        private String appName;
        private String httpKey;
        private String packageName;
        private String qqAppId;
        private UiBuilder uiBuilder;
        private String wxAppId;

        /**
         * Performs no validation and can be called repeatedly; each call makes a new instance from
         * the Builder's current values.
         */
        public BeeLoginConfigure build() {
            return new BeeLoginConfigure(this);
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setHttpKey(String httpKey) {
            this.httpKey = httpKey;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setQqAppId(String qqAppId) {
            this.qqAppId = qqAppId;
            return this;
        }

        public Builder setUiBuilder(UiBuilder uiBuilder) {
            this.uiBuilder = uiBuilder;
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

    }

    /**
     * Resource ids and a color value for the login screens. UiModel treats 0 in any int field as
     * unset and substitutes its own default.
     */
    public static class UiBuilder {

        public static UiBuilder create() {
            return new UiBuilder();
        }

        private int appIcon;
        private int loginBackgroundResId;
        private int mainColor;
        private int phoneLoginBtnBgResId;
        private int privacyCheckBoxResId;
        /**
         * Starts true, and disableQQLogin is the only way to change it, so once disabled it cannot
         * be turned back on through this class.
         */
        private boolean supportQQLogin = true;

        /**
         * Private, so instances come only from create().
         */
        private UiBuilder() {

        }

        public UiBuilder disableQQLogin() {
            this.supportQQLogin = false;
            return this;
        }

        public int getAppIcon() {
            return appIcon;
        }

        public int getLoginBackgroundResId() {
            return loginBackgroundResId;
        }

        public int getMainColor() {
            return mainColor;
        }

        public int getPhoneLoginBtnBgResId() {
            return phoneLoginBtnBgResId;
        }

        public int getPrivacyCheckBoxResId() {
            return privacyCheckBoxResId;
        }

        public boolean isSupportQQLogin() {
            return supportQQLogin;
        }

        public UiBuilder setAppIcon(int appIcon) {
            this.appIcon = appIcon;
            return this;
        }

        public UiBuilder setLoginBackgroundResId(int loginBackgroundResId) {
            this.loginBackgroundResId = loginBackgroundResId;
            return this;
        }

        public UiBuilder setMainColor(int mainColor) {
            this.mainColor = mainColor;
            return this;
        }

        public UiBuilder setPhoneLoginBtnBgResId(int phoneLoginBtnBgResId) {
            this.phoneLoginBtnBgResId = phoneLoginBtnBgResId;
            return this;
        }

        public UiBuilder setPrivacyCheckBoxResId(int privacyCheckBoxResId) {
            this.privacyCheckBoxResId = privacyCheckBoxResId;
            return this;
        }

    }

}
