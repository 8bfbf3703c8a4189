package com.drarorix.business.entity;

import c.m.b.a.JsonField;

public class VitroConfig {
    @JsonField("config")
    public VitroConfigItem config;

    @JsonField("switch")
    public VitroConfigSwitch configSwitch;

    public static final class VitroConfigItem {

        @JsonField("vitroUrl")
        public String feedUrl;

        /**
         * Boxed, so this and lockScreenInterval can be null, unlike the primitive
         * vitroSilenceTime.
         */
        @JsonField("adShowNum")
        public Integer adShowNum;

        @JsonField("lockScreenInterval")
        public Long lockScreenInterval;

        @JsonField("vitroSilenceTime")
        public int vitroSilenceTime;
    }

    /**
     * Every switch starts false, so a flag the response does not set stays off.
     */
    public static final class VitroConfigSwitch {
        @JsonField("showVitroCharge")
        public boolean showVitroCharge = false;

        @JsonField("showVitroClip")
        public boolean showVitroClip = false;

        @JsonField("showVitroPackages")
        public boolean showVitroPackages = false;

        @JsonField("showVitroTemperature")
        public boolean showVitroTemperature = false;

        @JsonField("showVitroLockScreen")
        public boolean showVitroLockScreen = false;

        @JsonField("vitroInfoScreen")
        public boolean vitroInfoScreen = false;

        @JsonField("vitroCp")
        public boolean vitroCp = false;
    }
}
