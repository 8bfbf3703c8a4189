/*
 * Mutable year, month (1 to 12) and day triple that converts through java.util.Calendar.
 */
package app.core.model;

import java.util.Calendar;

public class DateInfo {
    public int year ;
    public int month ;
    public int day ;

    public DateInfo(){}

    public void addDays(int days){
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() zeroes the time of day, and month - 1 maps to Calendar's zero-based months; add
        // then rolls over, e.g. 2024-01-31 plus 1 gives 2024-02-01.
        c.set(year, (month - 1), day);
        c.add(Calendar.DAY_OF_MONTH, days);
        this.year = c.get(Calendar.YEAR);
        this.month = c.get(Calendar.MONTH) + 1;
        this.day = c.get(Calendar.DAY_OF_MONTH);
    }
    public long toMillis(){
        Calendar c = Calendar.getInstance();
        // No clear() here, so the result keeps the current hour, minute, second and millisecond.
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, (month - 1));
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTimeInMillis();
    }
    public DateInfo(int year, int month, int day){
        this.day = day ;
        this.month = month ;
        this.year = year ;
    }
}
