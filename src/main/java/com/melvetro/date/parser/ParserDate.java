/*
 * Holds the result of parsing a date from text: due and start dates, an all-day flag, a repeat
 * flag, reminder strings and the pieces of text that were recognized. The parser side fills it
 * through the setters and adders. isAvailable reports a usable result only once at least one
 * recognized string has been added. Reminders live in a HashSet, so adding the same reminder twice
 * keeps one copy.
 */
package com.melvetro.date.parser;

import app.common.base.util.ListUtils;

import com.drarorix.df.keep.INoProguard;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ParserDate implements INoProguard {
    private Date dueDate;
    private boolean isAllDay;
    private List<String> recognizeStrings = new ArrayList<>();
    private Set<String> reminders = new HashSet<>();// 提醒
    private String repeatFlag;
    private Date startDate;

    public ParserDate() {
    }

    /**
     * Builds a new instance carrying repeatFlag, startDate, reminders and recognized strings,
     * while dueDate and isAllDay keep their defaults of null and false. The start Date object is
     * the same reference as the source's, not a new Date.
     */
    public static ParserDate copyParseDueDate(ParserDate parseDueDate) {
        ParserDate parseDueDate1 = new ParserDate();
        parseDueDate1.repeatFlag = parseDueDate.repeatFlag;
        parseDueDate1.setStartDate(parseDueDate.startDate);
        // A new set, so addReminder or clearReminders on the copy does not affect the source.
        parseDueDate1.reminders = new HashSet<>(parseDueDate.reminders);
        parseDueDate1.recognizeStrings = new ArrayList<>(parseDueDate.recognizeStrings);
        return parseDueDate1;
    }

    public void addRecognizeString(String str) {
        this.recognizeStrings.add(str);
    }

    public void addReminder(String reminder) {
        reminders.add(reminder);
    }

    public void clearReminders() {
        this.reminders.clear();
    }

    public Date getDueDate() {
        return this.dueDate;
    }

    /**
     * Returns the live list, so whatever a caller adds or removes also changes what isAvailable
     * reports.
     */
    public List<String> getRecognizeStrings() {
        return this.recognizeStrings;
    }

    public Set<String> getReminders() {
        return reminders;
    }

    public String getRepeatFlag() {
        return this.repeatFlag;
    }

    public Date getStartDate() {
        return this.startDate;
    }

    @Override
    public boolean isAvailable() {
        return ListUtils.isNotEmpty(this.recognizeStrings);
    }

    public boolean isAllDay() {
        return this.isAllDay;
    }

    public void setAllDay(boolean b) {
        this.isAllDay = b;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    /**
     * Copies the given set, so later changes to the caller's set do not reach this object; a null
     * argument throws NullPointerException from the HashSet constructor.
     */
    public void setReminders(Set<String> set) {
        this.reminders = new HashSet<>(set);
    }

    public void setRepeatFlag(String repeatFlag) {
        this.repeatFlag = repeatFlag;
    }

    public void setStartDate(Date date) {
        this.startDate = date;
    }

    @Override
    public String toString() {
        return "ParserDate{dueDate=" + this.dueDate + ", isAllDay=" + this.isAllDay + ", recognizeStrings=" + this.recognizeStrings + ", reminders=" + this.reminders + ", repeatFlag='" + this.repeatFlag + '\'' + ", startDate=" + this.startDate + '}';
    }

    public void addRecognizeString(List<String> list) {
        this.recognizeStrings.addAll(list);
    }
}
