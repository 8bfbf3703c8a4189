/*
 * Gson-mapped configuration split into a settings block under "config" and a feature switch block
 * under "switch"; either block stays null when its key is absent from the JSON.
 */
package com.drarorix.business.entity;

import com.google.gson.annotations.SerializedName;

public class VitroConfig {
    @SerializedName("config")
    public VitroConfigItem config;

    @SerializedName("switch")
    public VitroConfigSwitch configSwitch;

    public static final class VitroConfigItem {

        @SerializedName("vitroUrl")
        public String feedUrl;

        /**
         * adShowNum and lockScreenInterval are boxed, so each stays null when its key is missing,
         * while vitroSilenceTime falls back to 0.
         */
        @SerializedName("adShowNum")
        public Integer adShowNum;

        @SerializedName("lockScreenInterval")
        public Long lockScreenInterval;

        @SerializedName("vitroSilenceTime")
        public int vitroSilenceTime;
    }

    public static final class VitroConfigSwitch {
        /**
         * Each switch starts false, so a key missing from the JSON leaves that feature off.
         */
        @SerializedName("showVitroCharge")
        public boolean showVitroCharge = false;

        @SerializedName("showVitroClip")
        public boolean showVitroClip = false;

        @SerializedName("showVitroPackages")
        public boolean showVitroPackages = false;

        @SerializedName("showVitroTemperature")
        public boolean showVitroTemperature = false;

        @SerializedName("showVitroLockScreen")
        public boolean showVitroLockScreen = false;

        @SerializedName("vitroInfoScreen")
        public boolean vitroInfoScreen = false;

        @SerializedName("vitroCp")
        public boolean vitroCp = false;
    }
}
