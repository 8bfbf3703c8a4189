package app.feature.calendar.holiday;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvetro.list.model.HolidayEntry;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.net.ApiClient;
import app.net.ApiService2;
import app.util.DateUtils;
import app.util.Logger;
import io.reactivex.schedulers.Schedulers;
import toast.JsonUtils;

/**
 * Statutory holidays and make-up work days for the calendar views. The server's list
 * (api/holiday/{year}) is cached in preferences and read into a day → type map.
 * Type 0 = ordinary day, 1 = work day ("班"), anything else = rest day ("休").
 */
public class HolidayUtils {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_WORK = 1;

    private static final String PREFS = "holiday_cache";
    private static final String KEY_PREFIX = "holiday_";

    private static final Map<Long, Integer> DAYS = new HashMap<>();
    private static SharedPreferences prefs;

    /**
     * Loads the cached lists of last, this and next year.
     */
    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int y = year - 1; y <= year + 1; y++) {
            apply(prefs.getString(KEY_PREFIX + y, null));
        }
    }

    /**
     * Fetches this year's and next year's lists in the background and caches them.
     */
    public static void refresh() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        fetch(String.valueOf(year));
        fetch(String.valueOf(year + 1));
    }

    private static void fetch(final String year) {
        try {
            ApiClient.getInstance().getService(ApiService2.class)
                    .getHoliday(year, 0)
                    .subscribeOn(Schedulers.io())
                    .subscribe(json -> {
                        if (apply(json) && prefs != null) {
                            prefs.edit().putString(KEY_PREFIX + year, json).apply();
                        }
                    }, error -> Logger.d("holiday " + year + ": " + error.getMessage()));
        } catch (Exception e) {
            // The client is not set up (ApiClient.init not run yet).
            Logger.d("holiday " + year + ": " + e);
        }
    }

    private static boolean apply(String json) {
        if (json == null || json.isEmpty()) {
            return false;
        }
        HolidayEntry entry = JsonUtils.fromJson(json, HolidayEntry.class);
        if (entry == null || entry.getWorkAndRestDays() == null) {
            return false;
        }
        synchronized (DAYS) {
            for (HolidayEntry.WorkAndRestDay day : entry.getWorkAndRestDays()) {
                DAYS.put(DateUtils.getDayStartMillis(day.getTargetDate()), day.getType());
            }
        }
        return true;
    }

    /**
     * The holiday type of the day holding this moment.
     */
    public static int getHolidayType(long millis) {
        synchronized (DAYS) {
            Integer type = DAYS.get(DateUtils.getDayStartMillis(millis));
            return type == null ? TYPE_NONE : type;
        }
    }
}
