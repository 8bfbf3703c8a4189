package app.common.base.util;

import java.util.Collection;
import java.util.List;

public class ListUtils {

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isValidIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    /**
     * The first item, or null for a null or empty list. The list is left unchanged.
     */
    public static <T> T getFirst(List<T> list) {
        return isNotEmpty(list) ? list.get(0) : null;
    }
}
