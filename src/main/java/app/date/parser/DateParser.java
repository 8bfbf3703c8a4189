/*
 * Parses a task title for date information. It passes the title and the current time, as a
 * formatted string, to the shared title parser and converts the returned JSON into a ParserDate.
 * parse fixes the clock to now, turns all-day handling on and sets the CHINA locale's language
 * code, then defers to parseTitle. parseTitle subscribes to a Flowable with no scheduler, so
 * parsing and the callback both run on the calling thread before it returns. The setters forward
 * options to the helper's single parser, so they affect every later parse.
 */
package app.date.parser;

import android.text.TextUtils;

import com.melvetro.date.parser.ParserDate;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;
import io.reactivex.annotations.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.reactivestreams.Subscription;

public class DateParser {

    /**
     * This pattern is shared with ParserDateHelper for the time sent to the parser and the dates
     * read back. It has no zone field, so both sides use the device's default time zone.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public static void parse(final String title, ParseCallback callback) {
        // Locale.CHINA makes the digits and separators independent of the device locale.
        String currentTime = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date());
        parseTitle(title, currentTime, true, Locale.CHINA.getLanguage(), callback);
    }

    public static void parseTitle(final String title, final String currentTime, final boolean isUseAllDay, final String lang, final ParseCallback callback) {
        Flowable.create(new FlowableOnSubscribe<ParserDate>() {
                   @Override
                   public void subscribe(@NonNull FlowableEmitter<ParserDate> e) throws Exception {
                       // A null or empty result still produces a ParserDate with its default
                       // values, so onResult fires once for each parse that does not throw.
                       String parserResult = ParserDateHelper.getInstance().getTitleParser()
                               .parseTitle(title, currentTime, isUseAllDay, lang);
                       ParserDate parserDate = new ParserDate();
                       if (!TextUtils.isEmpty(parserResult)) {
                           ParserDateHelper.getInstance().fillFromJson(parserDate, parserResult);
                       }
                       e.onNext(parserDate);
                       e.onComplete();

                   }
               }, BackpressureStrategy.ERROR)
                .subscribe(new FlowableSubscriber<ParserDate>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        // Everything is requested up front, and only one item is ever emitted, so
                        // the ERROR backpressure strategy never triggers.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(ParserDate o) {
                        // With a null callback the parse still runs, and its result is discarded.
                        if (callback != null) {
                            callback.onResult(o);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    public static void setCustomizeHour2(int earlier, int morning, int noon, int afternoon, int evening, int night, int lateNight, int midnight) {
        // The parser is a process-wide singleton, so these eight hour values apply to every later
        // parse.
        ParserDateHelper.getInstance().getTitleParser().setCustomizeHour(earlier, morning, noon, afternoon, evening, night, lateNight, midnight);
    }

    public static void setDefaultStartDay2(int startDay) {
        ParserDateHelper.getInstance().getTitleParser().setDefaultStartDay(startDay);
    }

    public static void setHolidayDay2(String holiday) {
        ParserDateHelper.getInstance().getTitleParser().setHolidayDay(holiday);
    }

    public static void setIs24DateFormat2(boolean is24) {
        ParserDateHelper.getInstance().getTitleParser().setIs24DateFormat(is24);
    }

    public static void setIsUsOrUkDateFormat2(boolean isUsOrUk) {
        ParserDateHelper.getInstance().getTitleParser().setIsUsOrUkDateFormat(isUsOrUk);
    }
}
