/*
 * Static helpers taking a context, directory or list; as shown, each method body is empty and
 * returns at once.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.util.List;

public class FileUtils {

    public static void prepare() {

    }

    public static void deleteFiles(Context ctx, File dir, String[] extensions) {


    }

    public static <T> void addItems(List<T> lists, String url, Context ctx) {
    }
}
