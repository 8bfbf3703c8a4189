/*
 * Wraps one shared Gson for writing objects and for reading single objects or typed lists. Read
 * failures are printed and come back as null, so every caller must check for null. parseJson and
 * fromJsonList only forward to the other two readers.
 */
package toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson (de)serialisation. Reading bad JSON gives null instead of throwing.
 */
public class JsonUtils {

    /**
     * Gson instances are thread-safe, so one instance serves all calls.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /**
     * A JSON array of clazz items as a list.
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
        try {
            // getParameterized builds the List<clazz> type at runtime. Passing plain List.class
            // instead would give untyped map items in place of clazz objects.
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        return fromJsonArray(json, clazz);
    }
}
