/*
 * Maps the device's Build.BRAND to a per-manufacturer, ordered list of stability check keys. Each
 * constant decides in equalBrand whether a brand string belongs to it, comparing
 * case-insensitively against fixed names, and builds its own key list in getAppStabilityList.
 * getConfigure tests the constants in a fixed order and falls back to ONEPLUS when none matches,
 * so it returns a constant on every path. The keys are the same funcType strings that
 * AppStabilityFuncHelper turns into display items and settings jumps.
 */
package com.lanlelin.stability.main.brand;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public enum AppStabilityConfigure {
    HUAWEI {
        @Override public boolean equalBrand(String brand) {
            // Honor brands share the Huawei list; because matching ignores case, "HONOR" and
            // "Honor" both match here.
            return ignoreCaseEquals(brand, "huawei") || ignoreCaseEquals(brand, "honor");
        }

        @Override public List<String> getAppStabilityList() {
            // A fresh ArrayList is built on every call, so a caller can add to or remove from the
            // result without changing what later calls return.
            List<String> list = new ArrayList<>();
            list.add("app_stability_battery_optimizer");
            list.add("app_stability_auto_run");
            list.add("app_stability_background");
            list.add("app_stability_notification");
            list.add("app_stability_notice_lock");
            list.add("app_stability_notice_light");
            list.add("app_stability_notice_sleep_link");
            list.add("app_stability_notice_good");
            return list;
        }
    },
    XIAOMI {
        @Override public boolean equalBrand(String brand) {
            // "mi" is compared against the whole brand string, not used as a prefix, so only a
            // brand of exactly "mi" in any case matches it.
            return ignoreCaseEquals(brand, "Xiaomi") || ignoreCaseEquals(brand, "Redmi") || ignoreCaseEquals(brand, "mi");
        }

        @Override public List<String> getAppStabilityList() {
            List<String> list = new ArrayList<>();
            list.add("app_stability_battery_optimizer");
            list.add("app_stability_auto_run");
            list.add("app_stability_background");
            // Of all six lists, only this one includes the battery strategy key; the
            // opt-permission key appears only here and in VIVO.
            list.add("app_stability_notice_opt_permission");
            list.add("app_stability_notice_battery_strategy");
            list.add("app_stability_notification");
            list.add("app_stability_notice_lock");
            list.add("app_stability_notice_light");
            list.add("app_stability_notice_good");
            return list;
        }
    },
    OPPO {
        @Override public boolean equalBrand(String brand) {
            return ignoreCaseEquals(brand, "oppo");
        }

        @Override public List<String> getAppStabilityList() {
            List<String> list = new ArrayList<>();
            list.add("app_stability_battery_optimizer");
            list.add("app_stability_auto_run");
            list.add("app_stability_background");
            list.add("app_stability_notification");
            list.add("app_stability_notice_lock");
            list.add("app_stability_notice_light");
            list.add("app_stability_notice_good");
            return list;
        }
    },
    VIVO {
        @Override public boolean equalBrand(String brand) {
            return ignoreCaseEquals(brand, "vivo");
        }

        @Override public List<String> getAppStabilityList() {
            List<String> list = new ArrayList<>();
            list.add("app_stability_battery_optimizer");
            // The vivo list has no auto-run key and lists opt-permission in its second slot
            // instead.
            list.add("app_stability_notice_opt_permission");
            list.add("app_stability_background");
            list.add("app_stability_notification");
            list.add("app_stability_notice_lock");
            list.add("app_stability_notice_light");
            list.add("app_stability_notice_good");
            return list;
        }
    },
    ONEPLUS {
        @Override public boolean equalBrand(String brand) {
            return ignoreCaseEquals(brand, "oneplus");
        }

        @Override public List<String> getAppStabilityList() {
            List<String> list = new ArrayList<>();
            // ONEPLUS and MEIZU build identical lists, and ONEPLUS also serves every unmatched
            // brand through getConfigure.
            list.add("app_stability_battery_optimizer");
            list.add("app_stability_notification_ai");
            list.add("app_stability_sleep_net");
            list.add("app_stability_auto_run");
            list.add("app_stability_background");
            list.add("app_stability_background_dialog");
            list.add("app_stability_notice_good");
            return list;
        }
    },
    MEIZU {
        @Override public boolean equalBrand(String brand) {
            return ignoreCaseEquals(brand, "Meizu");
        }

        @Override public List<String> getAppStabilityList() {
            List<String> list = new ArrayList<>();
            list.add("app_stability_battery_optimizer");
            list.add("app_stability_notification_ai");
            list.add("app_stability_sleep_net");
            list.add("app_stability_auto_run");
            list.add("app_stability_background");
            list.add("app_stability_background_dialog");
            list.add("app_stability_notice_good");
            return list;
        }
    };

    /**
     * Null-tolerant case-insensitive comparison: a null first argument equals only a null second
     * argument, and equalsIgnoreCase returns false for a null second argument. Every caller passes
     * a literal as the second argument, so a null Build.BRAND matches no constant.
     */
    private static boolean ignoreCaseEquals(String str1, String str2) {
        if (str1 == null) {
            //noinspection StringEquality
            return str1 == str2;
        } else {
            return str1.equalsIgnoreCase(str2);
        }
    }

    /**
     * Returns true when the given brand string belongs to this manufacturer; a null brand never
     * matches.
     */
    public abstract boolean equalBrand(String brand);

    /**
     * Returns this manufacturer's funcType keys in the order they were added.
     */
    public abstract List<String> getAppStabilityList();

    /**
     * Tries the constants in this order and returns the first match. For example, Build.BRAND
     * "Redmi" fails HUAWEI, OPPO and VIVO, then matches XIAOMI; "samsung" matches nothing and gets
     * ONEPLUS.
     */
    public static AppStabilityConfigure getConfigure() {
        String brand = Build.BRAND;
        if (HUAWEI.equalBrand(brand)) {
            return HUAWEI;
        } else if (OPPO.equalBrand(brand)) {
            return OPPO;
        } else if (VIVO.equalBrand(brand)) {
            return VIVO;
        } else if (XIAOMI.equalBrand(brand)) {
            return XIAOMI;
        } else if (ONEPLUS.equalBrand(brand)) {
            return ONEPLUS;
        } else if (MEIZU.equalBrand(brand)) {
            return MEIZU;
        } else {
            // Unknown brands use the ONEPLUS configuration
            return ONEPLUS;
        }
    }
}
