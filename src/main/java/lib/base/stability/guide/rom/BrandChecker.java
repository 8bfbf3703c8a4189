package lib.base.stability.guide.rom;

import android.os.Build;

/**
 * Tells the phone maker apart (Build.BRAND / MANUFACTURER) for the stability guide.
 */
public class BrandChecker {

    private static boolean is(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.BRAND) || name.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuawei() {
        return is("huawei", "honor");
    }

    public static boolean isXiaomi() {
        return is("xiaomi", "redmi", "mi");
    }

    public static boolean isOppo() {
        return is("oppo", "realme", "oneplus");
    }

    public static boolean isVivo() {
        return is("vivo", "iqoo");
    }

    /**
     * The step-by-step guide pages exist for these four makers; other phones get the system
     * settings screens.
     */
    public static boolean isGuideEnabled() {
        return isHuawei() || isXiaomi() || isOppo() || isVivo();
    }

    /**
     * The maker code the guide pages take as "?mode=".
     */
    public static String getMode() {
        if (isHuawei()) {
            return "huawei";
        } else if (isXiaomi()) {
            return "xiaomi";
        } else if (isOppo()) {
            return "oppo";
        } else if (isVivo()) {
            return "vivo";
        }
        return "other";
    }
}
