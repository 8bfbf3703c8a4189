/*
 * Owns one lazily built TitleParserLib that every parse shares, and converts the parser's JSON
 * output into a ParserDate. fillFromJson reads, in order, the repeat flag, the recognized strings,
 * the start and due dates, the reminders and the all-day flag. A missing key or malformed date
 * throws inside the try, is printed, and stops the filling. Fields after the failing one keep the
 * values the object already had.
 */
package app.date.parser;

import android.text.TextUtils;

import com.melvetro.date.parser.ParserDate;
import com.ticktick.task.utils.TitleParserLib;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserDateHelper {

    private static volatile ParserDateHelper instance;

    private TitleParserLib titleParser;

    private ParserDateHelper() {
        titleParser = new TitleParserLib();
    }

    public static ParserDateHelper getInstance() {

        if (instance == null) {
            synchronized (ParserDateHelper.class) {
                if (instance == null) {
                    instance = new ParserDateHelper();

                }
            }
        }
        return instance;
    }

    public TitleParserLib getTitleParser() {
        return titleParser;
    }

    public void fillFromJson(ParserDate parserDateInfo, String json) {

        // A null target or empty JSON returns without touching the object.
        if (parserDateInfo == null || TextUtils.isEmpty(json)) {
            return;
        }

        try {

            JSONObject parserJsonObj = new JSONObject(json);

            // getString throws when the key is absent, which aborts every later field. An empty
            // string is stored as null.
            String repeatFlag = parserJsonObj.getString("repeatFlag");

            if (TextUtils.isEmpty(repeatFlag)) {
                parserDateInfo.setRepeatFlag(null);
            } else {
                parserDateInfo.setRepeatFlag(repeatFlag);
            }

            JSONArray jsonRecognizeArray = parserJsonObj.getJSONArray("recognizeStrings");

            List<String> recognizeStrings = new ArrayList<>();

            for (int i = 0; i < jsonRecognizeArray.length(); i++) {
                recognizeStrings.add(jsonRecognizeArray.getString(i));
            }
            // The list is passed in one call after the loop, so a failure partway through the
            // array adds none of the strings.
            parserDateInfo.addRecognizeString(recognizeStrings);

            String startDateTmp = parserJsonObj.getString("startDate");
            if (TextUtils.isEmpty(startDateTmp)) {
                parserDateInfo.setStartDate(null);
            } else {
                // A new formatter is created for each date, so no formatter state is shared
                // between calls. A value that does not match DATE_FORMAT throws ParseException,
                // and the due date, reminders and all-day flag are then skipped.
                parserDateInfo.setStartDate(new SimpleDateFormat(DateParser.DATE_FORMAT, Locale.CHINA).parse(startDateTmp));
            }
            String dueDateTmp = parserJsonObj.getString("dueDate");
            if (TextUtils.isEmpty(dueDateTmp)) {
                parserDateInfo.setDueDate(null);
            } else {
                parserDateInfo.setDueDate(new SimpleDateFormat(DateParser.DATE_FORMAT, Locale.CHINA).parse(dueDateTmp));
            }

            JSONArray jsonReminderArray = parserJsonObj.getJSONArray("reminder");

            // Collecting into a set drops duplicate reminder strings and does not keep the JSON
            // order.
            Set<String> reminderTmp = new HashSet<>();

            for (int i = 0; i < jsonReminderArray.length(); i++) {
                reminderTmp.add(jsonReminderArray.getString(i));
            }

            parserDateInfo.setReminders(reminderTmp);
            // optBoolean returns false when isAllDay is missing, so unlike the keys above, its
            // absence does not abort the filling.
            parserDateInfo.setAllDay(parserJsonObj.optBoolean("isAllDay"));
        } catch (Exception e) {
            // The exception is printed and swallowed, so the caller still receives the partly
            // filled object.
            e.printStackTrace();
        }

    }

}
