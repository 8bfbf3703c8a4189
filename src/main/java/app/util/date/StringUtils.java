package app.util.date;

public class StringUtils {
    /**
     * 判断是否是空字符(null、空格)串
     *
     * @param str
     * @return
     */

    public static boolean isBlank(String str) {
        // trim() strips spaces and control characters, so whitespace-only strings count as blank.
        return (str == null || str.trim().length() == 0);

    }

    /**
     * True when every argument is non-null and non-empty (and at least one is given).
     */
    public static boolean isNotEmpty(String... strs) {
        if (strs == null || strs.length == 0) {
            return false;
        }
        for (String str : strs) {
            if (str == null || str.length() == 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValid(String str) {
        return isNotEmpty(str);
    }
}
