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
}
