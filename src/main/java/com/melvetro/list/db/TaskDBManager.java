/*
 * Keeps the local store of tasks, tags, repeat rules, sync records and calendar reminders behind
 * one lazily built singleton, with in-memory caches of tags and repeat rules that are loaded when
 * it is built. Many public methods queue their work on ThreadPool and hand results back through an
 * Android Handler message whose what is the caller's type code, so callers read results in
 * handleMessage rather than from a return value. Each write to a task row sets a status of add,
 * update, delete or sync and an anchor, usually the user's current maximum anchor plus one. The
 * three sync steps (sync1DataHandle, sync2DataHandle with sync2GetNeedTaskList, and
 * sync3DataHandle) use that status, the anchor and the stored maxVersion to decide what to pull
 * and what to push. A repeat group is expanded into one task row per occurrence, linked by the
 * repeat id kept in standbyStr1. A task with a reminder gets an alarm through ReminderReceiver, a
 * system calendar event and a row in the local calendar event table.
 */
package com.melvetro.list.db;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melvetro.list.model.CalendarScheme;
import com.melvetro.list.model.MonthListTask;
import com.melvetro.list.model.RepeatRule;
import com.melvetro.list.moudle.me.sync.ServerSyncRecord;
import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.widget.TodoChromeMenu;
import lib.framework.app.constant.Constants;
import app.calendar.list.TagActionListener;
import toast.JsonUtils;
import app.util.Logger;
import com.common.core.utils.BeanValidator;
import app.common.base.util.ListUtils;
import app.core.AppGlobals;
import app.core.PreferenceStore;
import app.backup.sync.BackUpManager;
import app.sync.model.SyncRecordConverter;
import app.core.model.ContentItem;
import app.core.model.DateInfo;
import app.core.model.DistinctRepeatId;
import app.core.model.LabelValue;
import app.core.model.ProgressCounter;
import app.core.model.ServerTask;
import com.todo.base.model.SyncRecordHelper;
import app.core.model.TaskItem2;
import app.core.model.TaskResult;
import sync.service.LocalDataSyncService;
import app.util.AppUtils;
import app.util.CalendarReminder;
import app.util.DateUtils;
import com.todo.base.util.LunarUtils;
import app.util.SubtaskUtils;
import app.util.ReminderReceiver;
import com.worker.pool.ThreadPool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class TaskDBManager {
    /**
     * Log tag used for the debug line in init.
     */
    private static final String TAG = "TaskDBManager";

    /**
     * Single database handle from which every DAO call in this class is made; it is built from the
     * application context.
     */
    private AppDatabase appDatabase;
    /**
     * Repeat rules keyed by repeat id, wrapped as a synchronized map because worker threads write
     * it through insertRepeatRule. getRepeatRuleById reads only this map and never the table, so a
     * rule is visible only after init or insertRepeatRule has put it here; clearAllTable and
     * deleteDataInNoLogin empty it together with the table.
     */
    private Map<String, RepeatRule> mRepeatRuleMap;
    /**
     * Cached tags mirroring the tag table. CopyOnWriteArrayList iterators work on a snapshot, so
     * getTagById and clearAllTable can loop over it while ThreadPool work appends through
     * insertNewTag. Duplicate checks use contains, that is Tag.equals.
     */
    private List<Tag> mTagList;
    /**
     * One optional listener; it is told of tags added through insertNewTag or insertTagFromServer
     * and of each cached tag removed by clearAllTable. It may be null at any time.
     */
    private TagActionListener mTagChangeListener;

    /**
     * Volatile so that the unlocked first check in instance() sees either null or a fully built
     * manager.
     */
    private static volatile TaskDBManager sTaskDBManager = null;

    /**
     * Rewrites the user column of the sync record, task, calendar event and tomato tables to
     * userId, then asks BackUpManager for a batch backup. The tag and repeat rule tables are left
     * as they are. Runs on a ThreadPool thread through transferNoLoginDataToUser.
     */
    private void updateUserForAllRecords(String userId) {
        appDatabase.syncRecordDao().updateUser(userId);
        appDatabase.taskDao().updateUser(userId);
        appDatabase.calenderEventDao().updateUser(userId);
        appDatabase.tomatoDao().updateUser(userId);
        BackUpManager.INSTANCE.batchBackUpSuspend();
    }

    /**
     * The caches are created before init fills them. init runs its database reads on whichever
     * thread first calls instance(); any exception it throws is printed and swallowed, leaving the
     * caches holding whatever was loaded before the failure.
     */
    private TaskDBManager() {
        appDatabase = AppDatabase.getInstance(AppGlobals.appContext);
        mRepeatRuleMap = Collections.synchronizedMap(new LinkedHashMap<>());
        mTagList = new CopyOnWriteArrayList<>();
        try {
            init();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking: only the first callers take the lock, and only one of them builds
     * the manager and runs init.
     */
    public static TaskDBManager instance() {
        if (sTaskDBManager == null) {
            synchronized (PreferenceStore.class) {
                if (sTaskDBManager == null) {
                    sTaskDBManager = new TaskDBManager();
                }
            }
        }
        return sTaskDBManager;
    }

    /**
     * Fills the tag cache from the table, or seeds the five default tags when the table is empty.
     * It then loads every repeat rule into mRepeatRuleMap. On the first launch it also queues
     * three starter tasks.
     */
    private void init() {
        List<Tag> tagList = appDatabase.tagDao().getAllTag();
        Logger.logDebug(TAG, "tagList size:" + (tagList != null ? tagList.size() : 0));
        // isNotEmpty false covers both a null and an empty list, so either way the defaults are
        // created and written.
        if (!ListUtils.isNotEmpty(tagList)) {
            //创建默认标签
            createDefaultTag();
        } else {
            mTagList.addAll(tagList);
        }

        // Rules are keyed by getRepeatId, the same id stored in standbyStr1 of each occurrence
        // row.
        List<RepeatRule> repeatRuleList = appDatabase.repeatRuleDao().getAllRepeatRule();
        if (ListUtils.isNotEmpty(repeatRuleList)) {
            for (RepeatRule rule : repeatRuleList) {
                if (rule == null) return;
                mRepeatRuleMap.put(rule.getRepeatId(), rule);
            }
        }

        //默认数据
        if (!PreferenceStore.getInstance().getBooleanOrFalse("list_default_data")) {
            // The flag is written before the starter tasks are queued, so a later launch never
            // adds them again, even when a queued insert does not complete.
            PreferenceStore.getInstance().putBoolean2("list_default_data", true);
            //添加事件
            addTask(null, 0, "点击右下角+，添加代办", "", System.currentTimeMillis(), 0L, 2, "", 0, "", getTagById("tag_1"), false);
            addTask(null, 0, "智能识别时间，准点提醒", "", System.currentTimeMillis(), 0L, 2, "", 0, "", getTagById("tag_1"), false);
            addTask(null, 0, "分享给微信好友，提醒他去完成", "", System.currentTimeMillis(), 0L, 2, "", 0, "", getTagById("tag_1"), false);
        }
    }

    /**
     * Replaces the whole tag cache with five fixed tags and writes each one that BeanValidator
     * accepts to the tag table. A tag that fails validation stays in the cache but is not stored.
     */
    private void createDefaultTag() {
        if (mTagList != null) mTagList.clear();
        else mTagList = new CopyOnWriteArrayList<>();
        // Creation times are in seconds, and each tag gets one more than the one before it, so the
        // five have distinct creation times in list order, for example t, t+1 … t+4.
        long createTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        mTagList.add(new Tag("工作任务", createTime).setOutTagId("tag_0"));
        mTagList.add(new Tag("个人备忘", createTime + 1).setOutTagId("tag_1"));
        mTagList.add(new Tag("学习安排", createTime + 2).setOutTagId("tag_2"));
        mTagList.add(new Tag("心愿清单", createTime + 3).setOutTagId("tag_3"));
        mTagList.add(new Tag("生日提醒", createTime + 4).setOutTagId("tag_4"));
        for (Tag tag: mTagList) {
            if (BeanValidator.isValid(tag)) {
                appDatabase.tagDao().insertTag(tag);
            }
        }
    }


    /**
     * Synchronous pass-through to the sync record DAO; it and the record methods below run on the
     * caller's thread.
     */
    public void insertRecord(SyncRecord syncRecord) {
        appDatabase.syncRecordDao().insertRecord(syncRecord);
    }

    public void updateSycnRecord(SyncRecord syncRecord) {
        appDatabase.syncRecordDao().updateRecord(syncRecord);
    }

    public List<SyncRecord> getSyncRecordById(String userId, String schId) {
        return appDatabase.syncRecordDao().getRecord(userId, schId);
    }

    public void deleteRecord(String userId, String recordId) {
        appDatabase.syncRecordDao().deleteRecord(userId, recordId);
    }

    /**
     * Count of the user's sync records the DAO reports as not yet synced; the next method narrows
     * the same count to one record id.
     */
    public int countRecordsUnSyncSuc(String userId) {
        return appDatabase.syncRecordDao().countOfUnSync(userId);
    }

    public int countRecordsUnSyncSucById(String userId, String recordId) {
        return appDatabase.syncRecordDao().countOfUnSync(userId, recordId);
    }

    /**
     * 批量将未登录时候的数据user变更为登录用户的user
     */
    public void transferNoLoginDataToUser(String user) {
        ThreadPool.execute(() -> updateUserForAllRecords(user));
    }

    /**
     * Synchronous full reset. It empties all six tables and the repeat rule cache and notifies the
     * fragment with an empty id. It then reports each cached tag as deleted, to the listener and
     * through notifyTagUpdate, while mTagList still holds the old tags. Last, createDefaultTag
     * clears the cache and writes the five defaults again, so the tag table is never left empty
     * afterwards.
     */
    public void clearAllTable() {
        appDatabase.syncRecordDao().clearTable();
        appDatabase.taskDao().clearTable();
        appDatabase.tagDao().clearTable();
        appDatabase.repeatRuleDao().clearTable();
        mRepeatRuleMap.clear();
        appDatabase.calenderEventDao().clearTable();
        appDatabase.tomatoDao().clearTable();
        LocalDataSyncService.INSTANCE.notifyFragment("");
        for (Tag tag: mTagList) {
            if (tag == null) {
                continue;
            }
            if (mTagChangeListener != null) {
                mTagChangeListener.onTagDeleted(tag);
            }
            LocalDataSyncService.INSTANCE.notifyTagUpdate(tag.getTagId());
        }
        // Must run after the loop: createDefaultTag clears mTagList, and the notifications need
        // the old tag ids.
        createDefaultTag();
    }

    /**
     * Deletes the sync records kept while logged out, then soft-deletes every task that
     * queryAllTasksOfUser returns, and clears all repeat rules. Each deleteTask call is queued
     * with type -1, which sends no message and skips the backup delete, so the rows are marked
     * deleted after this method has returned, while the rule table and cache are cleared at once.
     */
    public void deleteDataInNoLogin() {
        appDatabase.syncRecordDao().deleteDataInNoLogin();
        for (Task task : appDatabase.taskDao().queryAllTasksOfUser()) {
            deleteTask(null, -1, task);
        }
        appDatabase.repeatRuleDao().clearTable();
        mRepeatRuleMap.clear();
    }


    /**
     * 将同步记录中的单个事件写入本地表
     */
    public void addTaskOfRecord(String taskId, String taskContent, String taskDescribe, long todoTime, long reminderTime, int snowAssess, String subTaskStr,
                                int category, String attachUrl, Tag tag, boolean isComplete, boolean isLunar) {
        String userId = UserHelper.getUserId();
        long createTime = System.currentTimeMillis();
        // The new row's anchor is one above the highest anchor the user has now.
        int anchor = appDatabase.taskDao().queryMaxAnchor(userId);
        boolean isSetTop = PreferenceStore.getInstance().getBooleanOrFalse("set_new_task_top2");
        //查询对应日期内的最小序号
        int minSort = appDatabase.taskDao().queryTaskMinSortByDate(userId, DateUtils.formatIsoDate(todoTime));
        //查询对应日期内的最大序号
        int maxSort = appDatabase.taskDao().queryTaskMaxSortByDate(userId, DateUtils.formatIsoDate(todoTime));
        Task task = new Task();
        if (tag != null)  task.setTagId(tag.getTagId());
        task.setUserId(userId);
        task.setTaskId(taskId);
        task.setCreateLocalTime(createTime);
        task.setStatus("add");
        task.setComplete(isComplete);
        // Places the task within its date. With set_new_task_top2 on it takes half the date's
        // smallest sort, for example minSort 300 gives 150, or 500 when minSort is 0; otherwise it
        // goes after the largest sort by a random step from AppUtils.randomInt(80, 150), for
        // example maxSort 1000 gives about 1080 to 1150.
        if (isSetTop) {
            task.setTaskSort(minSort == 0 ? 500 : minSort / 2);
        } else {
            task.setTaskSort(maxSort + AppUtils.randomInt(80, 150));
        }
        anchor = anchor + 1;
        task.setAnchor(anchor);
        task.setUpdateLocalTime(createTime);
        task.setTodoTime(todoTime);
        task.setTaskContent(taskContent);
        task.setTaskDescribe(taskDescribe);
        task.setSnowAssess(snowAssess);
        task.setReminderTime(reminderTime);
        // standbyBoolean1 holds the lunar flag for the task.
        task.setStandbyBoolean1(isLunar);
        // Spare columns carry extra data: standbyStr2 the subtask text, standbyStr3 the attachment
        // URL and standbyInt1 the category. Each is set only for a non-empty or positive value, so
        // otherwise the Task default stays.
        if (!TextUtils.isEmpty(subTaskStr)) {
            task.setStandbyStr2(subTaskStr);
        }
        if (!TextUtils.isEmpty(attachUrl)) {
            task.setStandbyStr3(attachUrl);
        }
        if (category > 0) {
            task.setStandbyInt1(category);
        }
        appDatabase.taskDao().insertTask(task);
        Logger.logInfo(getClass(), "添加新事件 " + DateUtils.formatIsoDate(todoTime) + " " + taskContent);
        // Only a positive reminder time leads to an alarm and a calendar event; 0 means no
        // reminder.
        if (task.getReminderTime() > 0) {
            calendarReminderAdd(userId, task);
        }
        // A tag not yet cached is added to the cache and the tag table; a null or invalid tag is
        // ignored.
        insertNewTag(tag);
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    public void setTagChangeListener(TagActionListener tagChangeListener) {
        mTagChangeListener = tagChangeListener;
    }

    public void clearTagChangeListener() {
        mTagChangeListener = null;
    }

    /**
     * Convenience overload that always records the new task for sync (needRecord true).
     */
    public void addTask(Handler handler, int type, String taskContent, String taskDescribe, long todoTime, long reminderTime, int snowAssess,
                        String subTaskStr, int category, String attachUrl, Tag tag, boolean isLunar) {
        addTask(handler, type, taskContent, taskDescribe, todoTime, reminderTime, snowAssess, subTaskStr, category, attachUrl, tag, true, isLunar);
    }

    /**
     * Queues the insert of one new non-repeating task. A fresh task id comes from
     * AppUtils.buildTidId, and sort and anchor follow the same rules as addTaskOfRecord. When a
     * handler is given it receives what = type with the new task id as obj.
     */
    public void addTask(final Handler handler, final int type, String taskContent, String taskDescribe, long todoTime, long reminderTime, int snowAssess,
                        String subTaskStr, int category, String attachUrl, Tag tag, boolean needRecord, boolean isLunar) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                long createTime = System.currentTimeMillis();
                int anchor = appDatabase.taskDao().queryMaxAnchor(userId);
                boolean isSetTop = PreferenceStore.getInstance().getBooleanOrFalse("set_new_task_top2");
                //查询对应日期内的最小序号
                int minSort = appDatabase.taskDao().queryTaskMinSortByDate(userId, DateUtils.formatIsoDate(todoTime));
                //查询对应日期内的最大序号
                int maxSort = appDatabase.taskDao().queryTaskMaxSortByDate(userId, DateUtils.formatIsoDate(todoTime));
                Task task = new Task();
                if (tag != null) task.setTagId(tag.getTagId());
                task.setUserId(userId);
                // A new id is built here, while addTaskOfRecord keeps the server's id.
                task.setTaskId(AppUtils.buildTidId(userId));
                task.setCreateLocalTime(createTime);
                task.setStatus("add");
                if (isSetTop) {
                    task.setTaskSort(minSort == 0 ? 500 : minSort / 2);
                } else {
                    task.setTaskSort(maxSort + AppUtils.randomInt(80, 150));
                }
                anchor = anchor + 1;
                task.setAnchor(anchor);
                task.setUpdateLocalTime(createTime);
                task.setTodoTime(todoTime);
                task.setTaskContent(taskContent);
                task.setTaskDescribe(taskDescribe);
                task.setSnowAssess(snowAssess);
                task.setReminderTime(reminderTime);
                if (!TextUtils.isEmpty(subTaskStr)) {
                    task.setStandbyStr2(subTaskStr);
                }
                if (!TextUtils.isEmpty(attachUrl)) {
                    task.setStandbyStr3(attachUrl);
                }
                if (category > 0) {
                    task.setStandbyInt1(category);
                }
                task.setStandbyBoolean1(isLunar);
                appDatabase.taskDao().insertTask(task);
                Logger.logInfo(TaskDBManager.this.getClass(), "添加新事件 " + DateUtils.formatIsoDate(todoTime) + " " + taskContent);
                // The message is sent right after the insert, before the calendar event, tag and
                // sync record are written, so a receiver can read the row but must not count on
                // the rest.
                if (handler != null) {
                    handler.obtainMessage(type, task.getTaskId()).sendToTarget();
                }
                if (task.getReminderTime() > 0) {
                    calendarReminderAdd(userId, task);
                }
                insertNewTag(tag);
                // When needRecord is true, SyncRecordHelper records the task so it can be pushed.
                if (needRecord) {
                    SyncRecordHelper.INSTANCE.recordTask(task);
                }
            }
        });
    }

    /**
     * Queues the creation of a repeat group. A new repeat id is built, every occurrence is
     * inserted through addRepeatTask on the same worker, and only then is an empty message sent
     * and the group recorded once through recordRepeatTask with a final argument of false.
     */
    public void addTask(final Handler handler, final int type, String taskContent, String taskDescribe, long todoTime, long reminderTime, int snowAssess,
                        RepeatRule repeatRule, String subTaskStr, int category, String attachUrl, Tag tag, boolean isLunar) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The same id becomes the repeat rule's key and the standbyStr1 of every
                // occurrence row.
                String repeatId = AppUtils.buildRepeatId(UserHelper.getUserId());
                addRepeatTask(repeatId, taskContent, taskDescribe, todoTime, reminderTime, snowAssess, repeatRule,
                        subTaskStr, category, attachUrl, tag, isLunar);
                if (handler != null) {
                    handler.sendEmptyMessage(type);
                }
                // tag is null when no tag was chosen; the group is then recorded without one.
                SyncRecordHelper.INSTANCE.recordRepeatTask(UserHelper.getUserId(), repeatId, taskContent, taskDescribe, todoTime, reminderTime, snowAssess,
                        tag != null ? tag.getTagId() : null, subTaskStr, isLunar, false);
            }
        });
    }

    /**
     * Adds a tag to the cache and then the table, unless it fails BeanValidator or an equal tag is
     * already cached. The listener is told before the insert, with false as the second argument
     * where insertTagFromServer passes true. It runs on whatever thread called its caller, often a
     * ThreadPool worker.
     */
    private void insertNewTag(Tag tag) {
        if (!BeanValidator.isValid(tag)) {
            return;
        }
        if (mTagList.contains(tag)) {
            return;
        }
        mTagList.add(tag);
        if (mTagChangeListener != null) {
            mTagChangeListener.onTagToggled(tag, false);
        }
        appDatabase.tagDao().insertTag(tag);

    }

    /**
     * 添加重复性事件
     */
    public void addRepeatTask(String repeatId, String taskContent, String taskDescribe, long todoTime, long reminderTime, int snowAssess,
                              RepeatRule repeatRule, String subTaskStr, int category, String attachUrl, Tag tag, boolean isLunar) {
        int freq = repeatRule.getFreq();

        // The rule is stored before any occurrence; if repeatId is already cached the cached rule
        // is kept and this one is not saved.
        insertRepeatRule(repeatId, repeatRule);

//        freq的取值如下
//        0 连续天数 (count)
//        1 每周的固定日期
//        2 每月的固定日期
//        3 每年的固定日期
//        4 艾宾浩斯记忆曲线

        int count = repeatRule.getCount();
        Logger.logInfo(getClass(), "添加重复事件, freq = " + freq + " , count = " + count);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(todoTime);
        if (freq == 0) {
            //代表按天添加count次
            for (int i = 0; i < count; i++) {
                addRepeatTask(calendar.getTimeInMillis(), taskContent, taskDescribe, snowAssess, reminderTime, repeatId, subTaskStr,
                        category, attachUrl, tag, isLunar);
                Logger.logInfo(getClass(), "添加重复事件 " + DateUtils.formatDateTime(calendar.getTimeInMillis()));
                calendar.add(Calendar.DATE, 1);
            }
        } else if (freq == 1) {
            Logger.logInfo(getClass(), "添加重复事件, todoTime = " + DateUtils.formatDateTime(calendar.getTimeInMillis()));
            //按周重复
            while (count > 0) {
                // Each pass scans seven consecutive days and adds a task on every day whose
                // weekday flag is set (1 is Monday to 7 is Sunday). With count 2, Monday and
                // Wednesday set and a Wednesday start, days 0, 5, 7 and 12 are added: four tasks.
                // With no flag set, nothing is added and the loop still ends after count weeks.
                for (int i = 0; i < 7; i++) {
                    if ((DateUtils.getWeekdayNumber(calendar.getTimeInMillis()) == 1 && repeatRule.isWeekly_mo()) ||
                            (DateUtils.getWeekdayNumber(calendar.getTimeInMillis()) == 2 && repeatRule.isWeekly_tu()) ||
                            (DateUtils.getWeekdayNumber(calendar.getTimeInMillis()) == 3 && repeatRule.isWeekly_we()) ||
                            (DateUtils.getWeekdayNumber(calendar.getTimeInMillis()) == 4 && repeatRule.isWeekly_th()) ||
                            (DateUtils.getWeekdayNumber(calendar.getTimeInMillis()) == 5 && repeatRule.isWeekly_fr()) ||
                            (DateUtils.getWeekdayNumber(calendar.getTimeInMillis()) == 6 && repeatRule.isWeekly_sa()) ||
                            (DateUtils.getWeekdayNumber(calendar.getTimeInMillis()) == 7 && repeatRule.isWeekly_su())) {

                        addRepeatTask(calendar.getTimeInMillis(), taskContent, taskDescribe, snowAssess, reminderTime, repeatId, subTaskStr,
                                category, attachUrl, tag, isLunar);
                        Logger.logInfo(getClass(), "添加重复事件 " + DateUtils.formatDateTime(calendar.getTimeInMillis()));
                    }
                    calendar.add(Calendar.DATE, 1);
                }
                count--;
            }
        } else if (freq == 2) {
            // Day of the month to repeat on; count decreases only when a task is added, so months
            // without that day are skipped and not counted.
            int monthly_num = repeatRule.getMonthly_num();
            Logger.logInfo(getClass(), "添加重复事件 每个月第" + monthly_num + "天");

            //按月重复monthly_mo
            while (count > 0) {
                Calendar calendarMonth = Calendar.getInstance();
                calendarMonth.setTimeInMillis(calendar.getTimeInMillis());
                // Example with monthly_num 31, count 3, starting on January 31: February has 28 or
                // 29 days and is skipped, April has 30 and is skipped, so the tasks fall on
                // January 31, March 31 and May 31.
                int maxDate = calendarMonth.getActualMaximum(Calendar.DATE);
                if (monthly_num <= maxDate) {
                    calendarMonth.set(Calendar.DAY_OF_MONTH, monthly_num);

                    addRepeatTask(calendarMonth.getTimeInMillis(), taskContent, taskDescribe, snowAssess, reminderTime, repeatId, subTaskStr,
                            category, attachUrl, tag, isLunar);
                    Logger.logInfo(getClass(), "添加重复事件 " + DateUtils.formatDateTime(calendarMonth.getTimeInMillis()));
                    count--;
                }
                // Only the month of calendar is used, so when adding a month clamps its day
                // (January 31 to February 28) nothing is lost.
                calendar.add(Calendar.MONTH, 1);
            }
        } else if (freq == 3) {
            //按年重复yearly_mo
            if (repeatRule.isLunar()) {
                //农历纪年
                Calendar calendarYear = Calendar.getInstance();
                calendarYear.setTimeInMillis(repeatRule.getYearly_date());
                ProgressCounter counter = LunarUtils.solarToLunar(new DateInfo(
                        calendarYear.get(Calendar.YEAR),
                        calendarYear.get(Calendar.MONTH) + 1,
                        calendarYear.get(Calendar.DAY_OF_MONTH)
                ));
                Logger.logInfo(getClass(), "DateSelectDialog 农历日期 " + counter.progress + "-" + counter.count + "-" + counter.max + "-" + counter.finished + "  农历名称 ：");
                while (count > 0) {
                    DateInfo newInfo = LunarUtils.lunarToSolar(counter);
                    Logger.logInfo(getClass(), "DateSelectDialog 农历：" + counter.progress + "-" + counter.count + "-" + counter.max + " 转换为公历：" + newInfo.year + "-" + newInfo.month + "-" + newInfo.day);
                    addRepeatTask(newInfo.toMillis(), taskContent, taskDescribe, snowAssess, reminderTime, repeatId, subTaskStr, category, attachUrl, tag, isLunar);
                    Logger.logInfo(getClass(), "添加重复事件 " + DateUtils.formatDateTime(newInfo.toMillis()));
                    // addProgress(1) advances the counter before the next pass converts it back to
                    // solar.
                    counter.addProgress(1);
                    count--;
                }
            } else {
                //公历纪年
                Calendar calendarYear = Calendar.getInstance();
                calendarYear.setTimeInMillis(repeatRule.getYearly_date());
                while (count > 0) {
                    Calendar calendarObj = Calendar.getInstance();
                    calendarObj.setTimeInMillis(calendar.getTimeInMillis());

                    if (calendarYear.get(Calendar.MONTH) < calendarObj.get(Calendar.MONTH) ||
                            (calendarYear.get(Calendar.MONTH) == calendarObj.get(Calendar.MONTH) && calendarYear.get(Calendar.DAY_OF_MONTH) < calendarObj.get(Calendar.DAY_OF_MONTH))) {
                        //这年没有想要的这一天
                        Logger.logInfo(getClass(), "添加重复事件 这年没有想要的这一天");
                        calendar.set(Calendar.MONTH, 0);
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        calendar.add(Calendar.YEAR, 1);
                        continue;
                    }

                    // Calendar is lenient by default, so a February 29 rule set on a non-leap year
                    // resolves to March 1.
                    calendarObj.set(Calendar.MONTH, calendarYear.get(Calendar.MONTH));
                    calendarObj.set(Calendar.DAY_OF_MONTH, calendarYear.get(Calendar.DAY_OF_MONTH));

                    addRepeatTask(calendarObj.getTimeInMillis(), taskContent, taskDescribe, snowAssess, reminderTime, repeatId, subTaskStr,
                            category, attachUrl, tag, isLunar);
                    Logger.logInfo(getClass(), "添加重复事件 " + DateUtils.formatDateTime(calendarObj.getTimeInMillis()));
                    count--;
                    calendar.add(Calendar.YEAR, 1);
                }
            }
        } else if (freq == 4) {
            //艾宾浩斯记忆曲线
            int dayCount = 0;
            int recordCount = 0;
            while (count > 0) {
                if (dayCount == 0 || dayCount == 1 || dayCount == 2 || dayCount == 4 || dayCount == 7 || dayCount == 15) {
                    addRepeatTask(calendar.getTimeInMillis(), taskContent, taskDescribe, snowAssess, reminderTime, repeatId, subTaskStr,
                            category, attachUrl, tag, isLunar);
                    Logger.logInfo(getClass(), "添加重复事件 艾宾浩斯 " + DateUtils.formatDateTime(calendar.getTimeInMillis()));
                    count--;
                    dayCount++;
                    calendar.add(Calendar.DATE, 1);
                } else if (dayCount > 15) {
                    recordCount++;
                    if (recordCount == 15) {
                        addRepeatTask(calendar.getTimeInMillis(), taskContent, taskDescribe, snowAssess, reminderTime, repeatId, subTaskStr,
                                category, attachUrl, tag, isLunar);
                        Logger.logInfo(getClass(), "添加重复事件 艾宾浩斯 " + DateUtils.formatDateTime(calendar.getTimeInMillis()));
                        count--;
                        recordCount = 0;
                        dayCount++;
                        calendar.add(Calendar.DATE, 1);
                    } else {
                        dayCount++;
                        calendar.add(Calendar.DATE, 1);
                    }
                } else {
                    dayCount++;
                    calendar.add(Calendar.DATE, 1);
                }

            }
        }
    }

    /**
     * No-op for an empty repeat id, a null rule or an id already cached, so the first rule stored
     * for an id stays. Otherwise it writes repeatId into the caller's rule object and then caches
     * and inserts that same object.
     */
    private void insertRepeatRule(String repeatId, RepeatRule repeatRule) {
        if (TextUtils.isEmpty(repeatId)) {
            return;
        }
        if (repeatRule == null) {
            return;
        }
        if (mRepeatRuleMap.containsKey(repeatId)) {
            return;
        }
        repeatRule.setRepeatId(repeatId);
        mRepeatRuleMap.put(repeatId, repeatRule);
        appDatabase.repeatRuleDao().insertRule(repeatRule);
    }

    /**
     * 添加重复事件
     */
    private void addRepeatTask(long todoTime, String taskContent, String taskDescribe, int snowAssess, long reminderTime, String repeatId,
                               String subTaskStr, int category, String attachUrl, Tag tag, boolean isLunar) {
        String userId = UserHelper.getUserId();

        long createTime = Calendar.getInstance().getTimeInMillis();
        int anchor = appDatabase.taskDao().queryMaxAnchor(userId);
        boolean isSetTop = PreferenceStore.getInstance().getBooleanOrFalse("set_new_task_top2");
        //查询对应日期内的最小序号
        int minSort = appDatabase.taskDao().queryTaskMinSortByDate(userId, DateUtils.formatIsoDate(todoTime));
        //查询对应日期内的最大序号
        int maxSort = appDatabase.taskDao().queryTaskMaxSortByDate(userId, DateUtils.formatIsoDate(todoTime));
        Task task = new Task();
        task.setUserId(userId);
        task.setTaskId(AppUtils.buildTidId(userId));
        task.setCreateLocalTime(createTime);
        task.setStatus("add");
        if (isSetTop) {
            task.setTaskSort(minSort == 0 ? 500 : minSort / 2);
        } else {
            task.setTaskSort(maxSort + AppUtils.randomInt(80, 150));
        }
        if (tag != null) task.setTagId(tag.getTagId());
        anchor = anchor + 1;
        task.setAnchor(anchor);
        task.setUpdateLocalTime(createTime);
        task.setTodoTime(todoTime);
        task.setTaskContent(taskContent);
        task.setTaskDescribe(taskDescribe);
        task.setSnowAssess(snowAssess);
        SyncRecordHelper helper = SyncRecordHelper.INSTANCE;
        task.setComplete(helper.isRepeatComplete(repeatId, todoTime));
        if (reminderTime > 0) {
            // The stored reminder takes this occurrence's date with the time of day of
            // reminderTime, for example 08:30 given on the 3rd becomes 08:30 on the 12th for the
            // 12th's occurrence.
            task.setReminderTime(DateUtils.combineDateAndTime(todoTime, reminderTime));
        }
        // Subtasks recorded for this very occurrence win over the subtask text passed in.
        String subTaskList = helper.getRepeatSubTaskStr(repeatId, todoTime);
        if (!TextUtils.isEmpty(subTaskList)) {
            task.setStandbyStr2(subTaskList);
        } else if (!TextUtils.isEmpty(subTaskStr)) {
            task.setStandbyStr2(subTaskStr);
        }
        if (!TextUtils.isEmpty(attachUrl)) {
            task.setStandbyStr3(attachUrl);
        }
        if (category > 0) {
            task.setStandbyInt1(category);
        }
        task.setStandbyStr1(repeatId);
        task.setStandbyBoolean1(isLunar);
        appDatabase.taskDao().insertTask(task);
        Logger.logInfo(getClass(), "添加新事件 " + DateUtils.formatIsoDate(todoTime) + " " + taskContent);
        if (task.getReminderTime() > 0) {
            calendarReminderAdd(userId, task);
        }

        insertNewTag(tag);
    }

    /**
     * Queues a query for the box list and posts it as obj. The preference
     * set_box_show_have_category_no_date_task, read with a default of true, picks the
     * _missCategory query over the plain one. handler must not be null.
     */
    public void queryTaskListInBox(final Handler handler, final int type) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                List<Task> taskList;
                if (PreferenceStore.getInstance().getBooleanOrTrue("set_box_show_have_category_no_date_task")) {
                    taskList = appDatabase.taskDao().queryTasksInBox_missCategory(userId);
                }else {
                    taskList = appDatabase.taskDao().queryTasksInBox(userId);
                }
                handler.obtainMessage(type, taskList).sendToTarget();
            }
        });
    }

    /**
     * 选中日期得到的任务列表
     */
    public void queryTasksBySelectDate(Handler handler, int type, long selectTime, boolean needCom, int typeTemp, String tagId) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(type, needCom ? 1 : 0, 0, queryTasksBySelectDate2(selectTime, false, typeTemp, tagId)).sendToTarget();
            }
        });
    }

    /**
     * Same as the four-argument form with an empty tag id, which means no tag filter.
     */
    public List<Task> queryTasksBySelectDate2(final long selectTime, final boolean isGetComplete, int type) {
        return queryTasksBySelectDate2(selectTime, isGetComplete, type, "");
    }

    /**
     * Tasks dated on selectTime's day, optionally with completed ones and with system calendar
     * entries appended. isGetComplete picks which setting decides on completed tasks, the widget
     * one when true and the in-app one when false, and type 3 always includes them. For example
     * isGetComplete false, set_show_complete_task off and type 1 take the _unCom query. A tagId of
     * "all" or empty means no tag filter.
     */
    public List<Task> queryTasksBySelectDate2(final long selectTime, final boolean isGetComplete, int type, String tagId) {
        String userId = UserHelper.getUserId();
        boolean widgetComTask = PreferenceStore.getInstance().getBooleanOrTrue("set_show_complete_task_in_widget");
        boolean isTodayComTask = PreferenceStore.getInstance().getBooleanOrTrue("set_show_complete_task");
        List<Task> list;
        if ((isGetComplete && widgetComTask) || (!isGetComplete && isTodayComTask) ||
                type == 3) {
            if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                list = appDatabase.taskDao().queryTasksByDate_ComBot(userId, DateUtils.formatIsoDate(selectTime));
            } else {
                list = appDatabase.taskDao().queryTasksByDate_ComBot(userId, DateUtils.formatIsoDate(selectTime), tagId);
            }

        } else {
            if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                list = appDatabase.taskDao().queryTasksByDate_ComBot_unCom(userId, DateUtils.formatIsoDate(selectTime));
            } else {
                list = appDatabase.taskDao().queryTasksByDate_ComBot_unCom(userId, DateUtils.formatIsoDate(selectTime), tagId);
            }
        }

        //加载系统日历事件
        boolean isCalendarOpen = PreferenceStore.getInstance().getBooleanOrFalse("calendar_subscribe_open");
        // System events are appended only when the subscription preference is on, calendar
        // permission is granted and type is 0, 1 or 3. They cover the whole day from its start to
        // the start of the next and become Task objects that are never stored.
        if (isCalendarOpen && AppUtils.hasCalendarPermission(AppGlobals.appContext)
                && (type == 0 || type == 1 || type == 3)) {
            long startTime = DateUtils.getDayStartMillis(selectTime);
            List<CalenderEvent> systemCalendarEvents = getSystemCalendar(startTime, DateUtils.addDays(startTime, 1));
            list.addAll(transCalenderToTask(systemCalendarEvents, startTime));
        }
        return list;
    }

    /**
     * Builds display-only month entries, one per event, all dated selectTime. snowAssess -1 marks
     * them as system calendar entries, and a null list gives an empty result.
     */
    public List<MonthListTask> transCalenderToMonthListTask(List<CalenderEvent> events, long selectTime) {
        List<MonthListTask> list = new ArrayList<>();
        if (events == null) {
            return list;
        }
        for (CalenderEvent event: events) {
            MonthListTask task = new MonthListTask();
            task.setTodoTime(selectTime);
            task.setTaskContent(event.getTaskContent());
            task.setTaskDescribe(event.getTaskDescribe());
            task.setSnowAssess(-1);
            list.add(task);
        }
        return list;
    }

    /**
     * 用于详情页日历分组查看事件
     */
    public List<Task> transCalenderToTask(List<CalenderEvent> events, long selectTime) {
        List<Task> list = new ArrayList<>();
        if (events == null) {
            return list;
        }
        String userId = UserHelper.getUserId();

        for (CalenderEvent event: events) {
            Task task = new Task();
            task.setId(0);
            task.setTaskId(event.getEventId());
            task.setUserId(userId);
            task.setTodoTime(selectTime);
            task.setTaskContent(event.getTaskContent());
            task.setTaskDescribe(event.getTaskDescribe());
            task.setStandbyStr5(event.getOwnerAccount());
            task.setStandbyInt5(event.getCalendarColor());
            list.add(task);
        }
        return list;
    }

    /**
     * Builds one scheme per calendar cell and posts them as a map keyed by each cell's toString.
     * Dates come from stepping one day at a time from the first cell, so the cells are taken as
     * consecutive days, the count given by the list size. A null list returns without a message,
     * and tagId "all" or empty means no tag filter.
     */
    public void queryTasksCalendarByDate(Handler handler, int type, List<com.melvetro.list.widget.calendarview.Calendar> calendarList, boolean isSetCalendar, boolean calendarSubscribe, String tagId) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (calendarList == null) return;
                String userId = UserHelper.getUserId();
                long firstTime = calendarList.get(0).getTimeInMillis();
                long lastTime = calendarList.get(calendarList.size() - 1).getTimeInMillis();
                // The range runs from the start of the first cell's day to the end of the last
                // cell's day, so each count and task query covers every cell.
                long todoTimeStart = DateUtils.getDayStartMillis(firstTime);
                long todoTimeEnd = DateUtils.getDayEndMillis(lastTime);

                List<Task> tasks_bzc;
                List<LabelValue> listNum;
                List<LabelValue> listNumCom;
                if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                    listNum = appDatabase.taskDao().queryTaskNumPerDay(userId, todoTimeStart, todoTimeEnd);
                    listNumCom = appDatabase.taskDao().queryTaskCompleteNumPerDay(userId, todoTimeStart, todoTimeEnd);
                    tasks_bzc = appDatabase.taskDao().queryTasksThisMonth(userId, todoTimeStart, todoTimeEnd);

                } else {
                    listNum = appDatabase.taskDao().queryTaskNumPerDay(userId, todoTimeStart, todoTimeEnd, tagId);
                    listNumCom = appDatabase.taskDao().queryTaskCompleteNumPerDay(userId, todoTimeStart, todoTimeEnd, tagId);
                    tasks_bzc = appDatabase.taskDao().queryTasksThisMonth(userId, todoTimeStart, todoTimeEnd, tagId);
                }
                Map<String, com.melvetro.list.widget.calendarview.Calendar> schemeMap = new HashMap<>();
                java.util.Calendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(firstTime);
                for (int i = 0; i < calendarList.size(); i++) {
                    String date = DateUtils.formatIsoDate(calendar.getTimeInMillis());
                    // The day's total and completed counts are found by matching the ISO date
                    // label; a day with no label stays at 0.
                    float all = 0;
                    for (int j = 0; j < listNum.size(); j++) {
                        if (date.equals(listNum.get(j).getLabel())) {
                            all = listNum.get(j).getValue();
                            break;
                        }
                    }
                    float com = 0;
                    for (int j = 0; j < listNumCom.size(); j++) {
                        if (date.equals(listNumCom.get(j).getLabel())) {
                            com = listNumCom.get(j).getValue();
                            break;
                        }
                    }
                    List<MonthListTask> mlTaskList = null;
                    if (isSetCalendar) {
                        // Walks backwards so remove(k) does not shift entries not yet visited.
                        // Each matched task is cloned into the day's list and removed, so later
                        // days scan fewer tasks.
                        for (int k = (tasks_bzc.size() - 1); k >= 0; k--) {
                            if (DateUtils.isSameDay(calendar.getTimeInMillis(), tasks_bzc.get(k).getTodoTime())) {
                                if (mlTaskList == null) {
                                    mlTaskList = new ArrayList<>();
                                }
                                mlTaskList.add(new MonthListTask().cloneTask(tasks_bzc.get(k)));
                                tasks_bzc.remove(k);
                            }
                        }

                        //加载系统日历事件
                        boolean isCalendarOpen = PreferenceStore.getInstance().getBooleanOrFalse("calendar_subscribe_open");
                        // calendarSubscribe is the caller's switch, and it still needs the
                        // subscription preference and calendar permission; the system events are
                        // read one day at a time.
                        if (calendarSubscribe && isCalendarOpen && AppUtils.hasCalendarPermission(AppGlobals.appContext)) {
                            long startTime = DateUtils.getDayStartMillis(calendar.getTimeInMillis());
                            List<CalenderEvent> calendarEventList = getSystemCalendar(startTime, DateUtils.addDays(startTime, 1));
                            List<MonthListTask> systemCalendars = transCalenderToMonthListTask(calendarEventList, startTime);
                            if (systemCalendars != null && systemCalendars.size() > 0) {
                                if (mlTaskList == null) {
                                    mlTaskList = new ArrayList<>();
                                }
                                mlTaskList.addAll(systemCalendars);
                            }
                        }
                    }
                    com.melvetro.list.widget.calendarview.Calendar calendarObj = new com.melvetro.list.widget.calendarview.Calendar();
                    calendarObj.setYear(calendar.get(java.util.Calendar.YEAR));
                    calendarObj.setMonth((calendar.get(java.util.Calendar.MONTH) + 1));
                    calendarObj.setDay(calendar.get(java.util.Calendar.DAY_OF_MONTH));

                    float percent;
                    // Completion percentage of the day, for example 3 of 4 done gives 75; a day
                    // without tasks gets -1 instead of dividing by zero.
                    if (all > 0) {
                        percent = (com / all) * 100;
                    } else {
                        percent = -1;
                    }

                    CalendarScheme entity = new CalendarScheme();
                    entity.setDay(calendar.getTimeInMillis());
                    entity.setPercent(percent);
                    entity.setTaskContentList(mlTaskList);

                    // The scheme travels as a JSON string on the cell, holding the day, the
                    // percentage and the day's entries, which stay null when the day has none.
                    calendarObj.setScheme(JSON.toJSONString(entity));
                    schemeMap.put(calendarObj.toString(), calendarObj);

                    calendar.add(java.util.Calendar.DAY_OF_MONTH, 1);
                }

                handler.obtainMessage(type, schemeMap).sendToTarget();
            }
        });
    }

    /**
     * Builds the seven-day chart data: one LabelValue per day from the first cell's date, taking
     * the per-day sum from queryCompleteSnowSumPerDay or 0 when that day has no row. The list must
     * have at least seven cells, since index 6 gives the end of the range, and the result always
     * holds seven entries in date order.
     */
    public void queryTasksChartSelectDate(Handler handler, int type, List<com.melvetro.list.widget.calendarview.Calendar> calendarList) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                long firstTime = calendarList.get(0).getTimeInMillis();
                long lastTime = calendarList.get(6).getTimeInMillis();
                long todoTimeStart = DateUtils.getDayStartMillis(firstTime);
                long todoTimeEnd = DateUtils.getDayEndMillis(lastTime);

                List<LabelValue> listNumCom = appDatabase.taskDao().queryCompleteSnowSumPerDay(userId, todoTimeStart, todoTimeEnd);

                List<LabelValue> mList0 = new ArrayList<>();
                java.util.Calendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(firstTime);
                for (int i = 0; i < 7; i++) {
                    String date = DateUtils.formatIsoDate(calendar.getTimeInMillis());
                    boolean hasData = false;
                    for (int j = 0; j < listNumCom.size(); j++) {
                        if (date.equals(listNumCom.get(j).getLabel())) {
                            mList0.add(listNumCom.get(j));
                            hasData = true;
                            break;
                        }
                    }
                    if (!hasData) {
                        LabelValue labelValue = new LabelValue();
                        labelValue.setLabel(date);
                        labelValue.setValue(0);
                        mList0.add(labelValue);
                    }

                    calendar.add(java.util.Calendar.DAY_OF_MONTH, 1);
                }

                handler.obtainMessage(type, mList0).sendToTarget();
            }
        });
    }

    /**
     * Non-widget form: completed tasks follow the in-app setting.
     */
    public void queryTasksRecently(Handler handler, int type, boolean isAsc, String tagId) {
        queryTasksRecently(handler, type, isAsc, false, tagId);
    }


    /**
     * Queues queryTasksRecently2 and posts its list; arg1 carries isAsc back as 1 or 0, and the
     * order itself is left to the receiver.
     */
    public void queryTasksRecently(Handler handler, int type, boolean isAsc, boolean isWidget, String tagId) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(type, isAsc ? 1 : 0, 0, queryTasksRecently2(isWidget, tagId)).sendToTarget();
            }
        });
    }

    /**
     * The watch list: the unfinished tasks of the recent window (today on, same scope as the recent
     * list), at most 30, as a JSON array of TaskItem2.
     */
    public void queryTasksForWatch(Handler handler, int type) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                // The recent window is today plus the configured scope (default 30) plus 3 days,
                // the same bounds queryTasksRecently2 uses.
                int intervalDays = PreferenceStore.getInstance().getIntOrDefault("set_next_schedule_show_scope", 30);
                long today = System.currentTimeMillis();
                long startDay = DateUtils.getDayStartMillis(today);
                long endDay = DateUtils.getDayStartMillis(DateUtils.addDays(today, intervalDays + 3));
                // The DAO is asked for at most 30 rows, and the reply is the JSON text of their
                // TaskItem2 form.
                List<Task> tasks = appDatabase.taskDao().queryTasksRecentlyForHM(userId, startDay, endDay, 30);
                handler.obtainMessage(type, JSON.toJSONString(transWatchTask(tasks))).sendToTarget();
            }
        });
    }

    /**
     * Builds the recent list in four parts: dated tasks from today to the end of the window, with
     * each repeat group cut to its first repeatMaxShow occurrences (default 2), overdue tasks from
     * the last 30 days put in front, and no-date tasks appended when enabled. The list mode picks
     * the query family: modes 0 and 1 the plain queries, mode 2 the _none_category queries, and
     * any other mode the plain queries narrowed by the category mode preference. tagId "all" or
     * empty means no tag filter.
     */
    public List<Task> queryTasksRecently2(boolean isWidget, String tagId) {
        String userId = UserHelper.getUserId();
        boolean widgetComTask = PreferenceStore.getInstance().getBooleanOrTrue("set_show_complete_task_in_widget");
        boolean isTodayComTask = PreferenceStore.getInstance().getBooleanOrTrue("set_show_complete_task");
        int intervalDays = PreferenceStore.getInstance().getIntOrDefault("set_next_schedule_show_scope", 30);
        int repeatMaxShow = PreferenceStore.getInstance().getIntOrDefault("set_repeat_task_show_max_num", 2);
        long today = System.currentTimeMillis();
        long startDay = DateUtils.getDayStartMillis(today);
        // Start of the day that lies scope + 3 days ahead; with the default scope of 30 the window
        // ends at the start of the 33rd day from today.
        long endDay = DateUtils.getDayStartMillis(DateUtils.addDays(today, intervalDays + 3));
        // Overdue tasks are taken from the start of the day 30 days ago up to the start of today.
        long recentOverMonth = DateUtils.getDayStartMillis(DateUtils.addDays(today, -30));
        List<Task> tasks;
        List<Task> repeatList;
        List<Task> repeatListTemp;
        List<DistinctRepeatId> repeatRules;

        Task tempTask;
        Task tempTask2;
        int listViewMode = PreferenceStore.getInstance().getInt("bee_list_view_mode_20201021");

        // A stored mode of 0 or less falls into case 0.
        switch (listViewMode > 0 ? listViewMode : 0) {
            case 0:
            case 1:
                // Widget calls follow the widget setting and in-app calls the in-app one; both
                // default to showing completed tasks.
                if ((isWidget && widgetComTask) || (!isWidget && isTodayComTask)) {
                    //未来时间 set_show_complete_task
                    if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                        tasks = appDatabase.taskDao().queryTasksRecently(userId, startDay, endDay);
                    } else {
                        tasks = appDatabase.taskDao().queryTasksRecently(userId, startDay, endDay, tagId);
                    }
                } else {
                    if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                        tasks = appDatabase.taskDao().queryTasksRecentlyNoCom(userId, startDay, endDay);
                    } else {
                        tasks = appDatabase.taskDao().queryTasksRecentlyNoCom(userId, startDay, endDay, tagId);
                    }
                }
                if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                    // One entry per repeat id with an occurrence in the window; each id is then
                    // asked for at most repeatMaxShow of its occurrences.
                    repeatRules = appDatabase.taskDao().queryRecently_distinctRepeatId(userId, startDay, endDay);
                } else {
                    repeatRules = appDatabase.taskDao().queryRecently_distinctRepeatId(userId, startDay, endDay, tagId);
                }
                repeatList = new ArrayList<>();
                for (int i = 0; i < repeatRules.size(); i++) {
                    if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                        repeatListTemp = appDatabase.taskDao().queryTaskRecently_byRepeatId(userId, startDay, endDay, repeatRules.get(i).getRepeatId(), repeatMaxShow);
                    } else {
                        repeatListTemp = appDatabase.taskDao().queryTaskRecently_byRepeatId(userId, startDay, endDay, repeatRules.get(i).getRepeatId(), repeatMaxShow, tagId);
                    }

                    if (repeatListTemp != null) {
                        for (int k = 0; k < repeatListTemp.size(); k++) {
                            // Caps each group at repeatMaxShow even if the DAO returns more rows.
                            if (k >= repeatMaxShow) break;
                            repeatList.add(repeatListTemp.get(k));
                        }
                    }
                }
                //过滤多余重复事件
                for (int j = (tasks.size() - 1); j >= 0; j--) {
                    tempTask = tasks.get(j);
                    if (!TextUtils.isEmpty(tempTask.getStandbyStr1()) && !tempTask.getStandbyStr1().equals("null")) {
                        boolean hasRepeatItem = false;
                        for (int h = 0; h < repeatList.size(); h++) {
                            tempTask2 = repeatList.get(h);
                            if (tempTask2.getId() == tempTask.getId()) {
                                hasRepeatItem = true;
                                break;
                            }
                        }
                        if (!hasRepeatItem) {
                            tasks.remove(j);
                        }
                    }
                }
                if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                    // Overdue tasks go in at index 0, so they come before the dated ones in the
                    // order the DAO returns them.
                    tasks.addAll(0, appDatabase.taskDao().queryTasksRecently_overdue(userId, recentOverMonth, startDay));
                } else {
                    tasks.addAll(0, appDatabase.taskDao().queryTasksRecently_overdue(userId, recentOverMonth, startDay, tagId));
                }
                // No-date tasks are shown when set_no_date_task_show is on;
                // set_no_date_com_task_show then decides whether completed ones are included. Both
                // default to true.
                if (PreferenceStore.getInstance().getBooleanOrTrue("set_no_date_task_show")) {
                    if (PreferenceStore.getInstance().getBooleanOrTrue("set_no_date_com_task_show")) {
                        if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                            tasks.addAll(appDatabase.taskDao().queryTasksRecentlyNoDate(userId));
                        } else {
                            tasks.addAll(appDatabase.taskDao().queryTasksRecentlyNoDate(userId, tagId));
                        }
                    } else {
                        if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                            tasks.addAll(appDatabase.taskDao().queryTasksRecentlyNoDate_hideCom(userId));
                        } else {
                            tasks.addAll(appDatabase.taskDao().queryTasksRecentlyNoDate_hideCom(userId, tagId));
                        }
                    }
                }
                break;
            case 2:
                // Same steps as modes 0 and 1, but every query is the _none_category variant and
                // the no-date part uses queryTasksNoDateNoCategory.
                if ((isWidget && widgetComTask) || (!isWidget && isTodayComTask)) {
                    //未来时间 set_show_complete_task
                    if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                        tasks = appDatabase.taskDao().queryTasksRecently_none_category(userId, startDay, endDay);
                    } else {
                        tasks = appDatabase.taskDao().queryTasksRecently_none_category(userId, startDay, endDay, tagId);
                    }
                } else {
                    if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                        tasks = appDatabase.taskDao().queryTasksRecently_none_category_noCom(userId, startDay, endDay);
                    } else {
                        tasks = appDatabase.taskDao().queryTasksRecently_none_category_noCom(userId, startDay, endDay, tagId);
                    }
                }

                if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                    repeatRules = appDatabase.taskDao().queryRecently_distinctRepeatId_none_category(userId, startDay, endDay);
                } else {
                    repeatRules = appDatabase.taskDao().queryRecently_distinctRepeatId_none_category(userId, startDay, endDay, tagId);
                }
                repeatList = new ArrayList<>();
                for (int i = 0; i < repeatRules.size(); i++) {
                    if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                        repeatListTemp = appDatabase.taskDao().queryTaskRecently_byRepeatId_none_category(userId, startDay, endDay, repeatRules.get(i).getRepeatId(), repeatMaxShow);
                    } else {
                        repeatListTemp = appDatabase.taskDao().queryTaskRecently_byRepeatId_none_category(userId, startDay, endDay, repeatRules.get(i).getRepeatId(), repeatMaxShow, tagId);
                    }

                    if (repeatListTemp != null) {
                        for (int k = 0; k < repeatListTemp.size(); k++) {
                            if (k >= repeatMaxShow) break;
                            repeatList.add(repeatListTemp.get(k));
                        }
                    }
                }
                //过滤多余重复事件
                for (int j = (tasks.size() - 1); j >= 0; j--) {
                    tempTask = tasks.get(j);
                    if (!TextUtils.isEmpty(tempTask.getStandbyStr1()) && !tempTask.getStandbyStr1().equals("null")) {
                        boolean hasRepeatItem = false;
                        for (int h = 0; h < repeatList.size(); h++) {
                            tempTask2 = repeatList.get(h);
                            if (tempTask2.getId() == tempTask.getId()) {
                                hasRepeatItem = true;
                                break;
                            }
                        }
                        if (!hasRepeatItem) {
                            tasks.remove(j);
                        }
                    }
                }
                if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                    tasks.addAll(0, appDatabase.taskDao().queryTasksRecently_overdue_none_category(userId, recentOverMonth, startDay));
                } else {
                    tasks.addAll(0, appDatabase.taskDao().queryTasksRecently_overdue_none_category(userId, recentOverMonth, startDay, tagId));
                }
                if (PreferenceStore.getInstance().getBooleanOrTrue("set_no_date_task_show")) {
                    if (PreferenceStore.getInstance().getBooleanOrTrue("set_no_date_com_task_show")) {
                        if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                            tasks.addAll(appDatabase.taskDao().queryTasksNoDateNoCategory(userId));
                        } else {
                            tasks.addAll(appDatabase.taskDao().queryTasksNoDateNoCategory(userId, tagId));
                        }
                    } else {
                        if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                            tasks.addAll(appDatabase.taskDao().queryTasksNoDateNoCategory_hideCom(userId));
                        } else {
                            tasks.addAll(appDatabase.taskDao().queryTasksNoDateNoCategory_hideCom(userId, tagId));
                        }
                    }
                }
                break;
            default:
                // The category mode is read only here and passed to every query of this branch.
                int listViewCategoryMode = PreferenceStore.getInstance().getInt("category_list_mode_2020217");
                if ((isWidget && widgetComTask) || (!isWidget && isTodayComTask)) {
                    //未来时间 set_show_complete_task
                    if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                        tasks = appDatabase.taskDao().queryTasksRecently(userId, startDay, endDay, listViewCategoryMode);
                    } else {
                        tasks = appDatabase.taskDao().queryTasksRecently(userId, startDay, endDay, listViewCategoryMode, tagId);
                    }
                } else {
                    if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                        tasks = appDatabase.taskDao().queryTasksRecently_noCom(userId, startDay, endDay, listViewCategoryMode);
                    } else {
                        tasks = appDatabase.taskDao().queryTasksRecently_noCom(userId, startDay, endDay, listViewCategoryMode, tagId);
                    }
                }

                if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                    repeatRules = appDatabase.taskDao().queryRecently_distinctRepeatId(userId, startDay, endDay, listViewCategoryMode);
                } else {
                    repeatRules = appDatabase.taskDao().queryRecently_distinctRepeatId(userId, startDay, endDay, listViewCategoryMode, tagId);
                }
                repeatList = new ArrayList<>();
                for (int i = 0; i < repeatRules.size(); i++) {
                    if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                        repeatListTemp = appDatabase.taskDao().queryTaskRecently_byRepeatId(userId, startDay, endDay, listViewCategoryMode, repeatRules.get(i).getRepeatId(), repeatMaxShow);
                    } else {
                        repeatListTemp = appDatabase.taskDao().queryTaskRecently_byRepeatId(userId, startDay, endDay, listViewCategoryMode, repeatRules.get(i).getRepeatId(), repeatMaxShow, tagId);
                    }
                    if (repeatListTemp != null) {
                        for (int k = 0; k < repeatListTemp.size(); k++) {
                            if (k >= repeatMaxShow) break;
                            repeatList.add(repeatListTemp.get(k));
                        }
                    }
                }
                //过滤多余重复事件
                for (int j = (tasks.size() - 1); j >= 0; j--) {
                    tempTask = tasks.get(j);
                    if (!TextUtils.isEmpty(tempTask.getStandbyStr1()) && !tempTask.getStandbyStr1().equals("null")) {
                        boolean hasRepeatItem = false;
                        for (int h = 0; h < repeatList.size(); h++) {
                            tempTask2 = repeatList.get(h);
                            if (tempTask2.getId() == tempTask.getId()) {
                                hasRepeatItem = true;
                                break;
                            }
                        }
                        if (!hasRepeatItem) {
                            tasks.remove(j);
                        }
                    }
                }
                if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                    tasks.addAll(0, appDatabase.taskDao().queryTasksRecently_overdue(userId, recentOverMonth, startDay, listViewCategoryMode));
                } else {
                    tasks.addAll(0, appDatabase.taskDao().queryTasksRecently_overdue(userId, recentOverMonth, startDay, listViewCategoryMode, tagId));
                }
                if (PreferenceStore.getInstance().getBooleanOrTrue("set_no_date_task_show")) {
                    if (PreferenceStore.getInstance().getBooleanOrTrue("set_no_date_com_task_show")) {
                        if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                            tasks.addAll(appDatabase.taskDao().queryTasksRecentlyNoDate(userId, listViewCategoryMode));
                        } else {
                            tasks.addAll(appDatabase.taskDao().queryTasksRecentlyNoDate(userId, listViewCategoryMode, tagId));
                        }
                    } else {
                        if (TextUtils.equals(tagId, "all") || TextUtils.isEmpty(tagId)) {
                            tasks.addAll(appDatabase.taskDao().queryTasksRecentlyNoDate_hideCom(userId, listViewCategoryMode));
                        } else {
                            tasks.addAll(appDatabase.taskDao().queryTasksRecentlyNoDate_hideCom(userId, listViewCategoryMode, tagId));
                        }
                    }
                }
                break;
        }
        return tasks;
    }

    /**
     * Wraps each task in a TaskItem2 through bindTask, keeping order; a null list gives an empty
     * one.
     */
    private List<TaskItem2> transWatchTask(List<Task> tasks) {
        List<TaskItem2> taskList = new ArrayList<>();
        if (tasks == null) {
            return taskList;
        }
        for (int i = 0; i < tasks.size(); i++) {
            TaskItem2 taskItem2 = new TaskItem2();
            taskItem2.bindTask(tasks.get(i));
            taskList.add(taskItem2);
        }
        return taskList;
    }


    /**
     * Queues the move of yesterday's uncompleted tasks to now. It stores the current time as
     * move_today_tip_date and posts the number of tasks moved as obj.
     */
    public void moveYesterdayUnComTaskToToday(final Handler handler, final int type) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                long time = new Date().getTime();
                List<Task> moveList = appDatabase.taskDao().queryUncompleteTaskListByDate(userId, DateUtils.formatIsoDate(DateUtils.addDays(time, -1)));
                List<Task> todayList = appDatabase.taskDao().queryUncompleteTaskListByDate(userId, DateUtils.formatIsoDate(time));
                int moveNum = moveYesterdayUnComTaskToToday(userId, time, moveList, todayList);

                PreferenceStore.getInstance().putLong2("move_today_tip_date", time);
                handler.obtainMessage(type, moveNum).sendToTarget();
            }
        });
    }

    /**
     * Same as the overload above, but moves the list the caller passes, for example one built by
     * queryYesterdayUnComTaskList, against today's uncompleted tasks.
     */
    public void moveYesterdayUnComTaskToToday(final Handler handler, final int type, List<Task> moveList) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                long time = new Date().getTime();
                List<Task> todayList = appDatabase.taskDao().queryUncompleteTaskListByDate(userId, DateUtils.formatIsoDate(time));
                int moveNum = moveYesterdayUnComTaskToToday(userId, time, moveList, todayList);

                PreferenceStore.getInstance().putLong2("move_today_tip_date", time);
                handler.obtainMessage(type, moveNum).sendToTarget();
            }
        });
    }

    private int moveYesterdayUnComTaskToToday(String userId, long time, List<Task> moveList, List<Task> todayList) {
        int moveNum = 0;
        if (moveList.size() > 0) {
            boolean isRepeat;
            for (int i = 0; i < moveList.size(); i++) {
                isRepeat = false;
                Task moveTask = moveList.get(i);

                if (todayList != null && todayList.size() > 0 &&
                        !TextUtils.isEmpty(moveTask.getStandbyStr1()) && !moveTask.getStandbyStr1().equals("null")) {
                    for (int k = 0; k < todayList.size(); k++) {
                        Task task = todayList.get(k);
                        if (!TextUtils.isEmpty(task.getStandbyStr1()) && !task.getStandbyStr1().equals("null")) {
                            if (moveTask.getStandbyStr1().equals(task.getStandbyStr1())) {
                                //当前项与今天已有事件重复，跳过
                                isRepeat = true;
                                break;
                            }
                        }
                    }
                }

                if (isRepeat) {
                    continue;
                }
                moveNum++;
                moveTask.setTodoTime(time);
                if (moveTask.getReminderTime() > 0) {
                    // The reminder keeps its time of day but moves to today, in the row as well
                    // as in the calendar event updated below.
                    moveTask.setReminderTime(DateUtils.combineDateAndTime(time, moveTask.getReminderTime()));
                }
                // The row is written first, and the maximum anchor is read after that write.
                appDatabase.taskDao().updateTasks(moveTask);
                int anchor = appDatabase.taskDao().queryMaxAnchor(userId);
                // A task already synced gets a new anchor one above the current maximum; a task
                // not yet synced keeps its own anchor. Its status becomes update either way.
                appDatabase.taskDao().updateTaskStatus(userId, moveTask.getTaskId(), "update", moveTask.isStatusSync() ? anchor + 1 : moveTask.getAnchor());
                Logger.logInfo(getClass(), "【更新事件】moveToday maxAnchor " + anchor);
                // calendarReminderUpdate adds the event when none exists, so a moved task always
                // ends with one.
                if (moveTask.getReminderTime() > 0) {
                    calendarReminderUpdate(userId, moveTask);
                }
            }
        }

        Logger.logInfo(getClass(), "moveToday moveNum = " + moveNum);
        return moveNum;
    }

    /**
     * Counts the tasks the move would shift, applying the same repeat-group skip, but changes no
     * row. The tip date is stored only when yesterday had no uncompleted task; the count is posted
     * as obj.
     */
    public void queryYesterdayUnComTaskNum(final Handler handler, final int type) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                long time = new Date().getTime();
                List<Task> moveList = appDatabase.taskDao().queryUncompleteTaskByDate(userId, DateUtils.formatIsoDate(DateUtils.addDays(time, -1)));
                List<Task> todayList = appDatabase.taskDao().queryUncompleteTaskByDate(userId, DateUtils.formatIsoDate(time));

                int moveNum = 0;
                if (moveList != null && moveList.size() == 0) {
                    Logger.logInfo(TaskDBManager.this.getClass(), "moveToday queryYesterdayUnComTaskNum = " + 0);
                    PreferenceStore.getInstance().putLong2("move_today_tip_date", time);
                    handler.obtainMessage(type, moveNum).sendToTarget();
                    return;
                }

                boolean isRepeat;

                for (int i = 0; i < moveList.size(); i++) {
                    isRepeat = false;
                    Task moveTask = moveList.get(i);
                    // A task without a repeat id, or a day with no uncompleted task today, is
                    // counted without any comparison.
                    if (todayList == null || todayList.size() <= 0 || TextUtils.isEmpty(moveTask.getStandbyStr1()) || moveTask.getStandbyStr1().equals("null")) {
                        moveNum++;
                        continue;
                    }
                    for (int k = 0; k < todayList.size(); k++) {
                        Task task = todayList.get(k);
                        if (TextUtils.isEmpty(task.getStandbyStr1()) || task.getStandbyStr1().equals("null")) {
                            continue;
                        }
                        if (moveTask.getStandbyStr1().equals(task.getStandbyStr1())) {
                            //当前项与今天已有事件重复，跳过
                            isRepeat = true;
                            break;
                        }
                    }
                    if (isRepeat) {
                        continue;
                    }
                    moveNum++;
                }

                Logger.logInfo(TaskDBManager.this.getClass(), "moveToday moveNum = " + moveNum);
                handler.obtainMessage(type, moveNum).sendToTarget();
            }
        });
    }
    /**
     * Returns yesterday's uncompleted tasks that would move, as a list under the same repeat-group
     * skip, without changing rows. An empty yesterday also stores the tip date and posts an empty
     * list.
     */
    public void queryYesterdayUnComTaskList(final Handler handler, final int type) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                long time = new Date().getTime();
                List<Task> moveList = new ArrayList<>();
                List<Task> yesDayList = appDatabase.taskDao().queryUncompleteTaskByDate(userId, DateUtils.formatIsoDate(DateUtils.addDays(time, -1)));
                List<Task> todayList = appDatabase.taskDao().queryUncompleteTaskByDate(userId, DateUtils.formatIsoDate(time));

                boolean isRepeat;
                if (yesDayList != null && yesDayList.size() == 0) {
                    Logger.logInfo(TaskDBManager.this.getClass(), "moveToday queryYesterdayUnComTaskNum = " + 0);
                    PreferenceStore.getInstance().putLong2("move_today_tip_date", time);
                    handler.obtainMessage(type, moveList).sendToTarget();
                    return;
                }

                for (int i = 0; i < yesDayList.size(); i++) {
                    isRepeat = false;
                    if (todayList != null && todayList.size() > 0 && !TextUtils.isEmpty(yesDayList.get(i).getStandbyStr1()) && !yesDayList.get(i).getStandbyStr1().equals("null")) {
                        for (int k = 0; k < todayList.size(); k++) {

                            if (!TextUtils.isEmpty(todayList.get(k).getStandbyStr1()) && !todayList.get(k).getStandbyStr1().equals("null")) {
                                if (yesDayList.get(i).getStandbyStr1().equals(todayList.get(k).getStandbyStr1())) {
                                    //当前项与今天已有事件重复，跳过
                                    isRepeat = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (isRepeat) {
                        continue;
                    }
                    moveList.add(yesDayList.get(i));
                }

                Logger.logInfo(TaskDBManager.this.getClass(), "moveToday moveList = " + moveList.toString());
                handler.obtainMessage(type, moveList).sendToTarget();
            }
        });
    }

    /**
     * Moves every task in oldCategoryId to newCategoryId, marking each as updated for sync. The
     * posted result is the sum of updated rows, for example 4 tasks give 4. handler may be null.
     */
    public void updateTasksCategoryId(Handler handler, final int type, int oldCategoryId, int newCategoryId) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                List<Task> repeatList = appDatabase.taskDao().queryTasksByCategoryId(userId, oldCategoryId);
                int result = 0;
                for (int i = 0; i < repeatList.size(); i++) {
                    Task task = repeatList.get(i);
                    task.setStandbyInt1(newCategoryId);
                    result +=  appDatabase.taskDao().updateTasks(task);
                    Logger.logInfo(TaskDBManager.this.getClass(), "updateTasksCategoryId task " + task.toString());
                    appDatabase.taskDao().updateTaskStatus(userId, task.getTaskId(), "update", task.isStatusSync() ? appDatabase.taskDao().queryMaxAnchor(userId) + 1 : task.getAnchor());
                }
                Logger.logInfo(TaskDBManager.this.getClass(), "updateTasksCategoryId result " + result);

                if (handler != null) {
                    handler.obtainMessage(type, result).sendToTarget();
                }
            }
        });
    }


    /**
     * Turns a single task into a repeat group. It queues a soft delete of the task (type -1, so
     * that call skips the backup delete), removes the task's backup schedule here instead, and
     * queues a repeat-group addTask. The group starts at the start of the task's day and keeps its
     * content, reminder, priority, subtasks, category, attachment and cached tag.
     */
    public void updateTaskAndSetRepeat(Handler handler, int type, Task task, RepeatRule repeatRule, boolean needCalendarUpdate, boolean isLunar) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                deleteTask(null, -1, task);
                BackUpManager.INSTANCE.deleteSchedule(task.getTaskId());
                addTask(handler, type, task.getTaskContent(), task.getTaskDescribe(), DateUtils.getDayStartMillis(task.getTodoTime()), task.getReminderTime(), task.getSnowAssess(), repeatRule,
                        task.getStandbyStr2(), task.getStandbyInt1(), task.getStandbyStr3(), getTagById(task.getTagId()), isLunar);
            }
        });
    }

    /**
     * Runs on the caller's thread (the pull's worker), like addTaskOfRecord: the occurrences are
     * stored under the current user before the login moves that user's rows on.
     */
    public void updateTaskAndSetRepeatFromServer(SyncRecord syncRecord) {
        // The server schedule id becomes the repeat id, repeat_cycle is parsed as the RepeatRule,
        // and the start is the start of day_value's day. Category is 0 and the attachment empty.
        addRepeatTask(syncRecord.getSchId(), syncRecord.getName(), syncRecord.getLis_description(), DateUtils.getDayStartMillis(syncRecord.getDay_value()), syncRecord.getRemind_time(), syncRecord.getLis_priority(),
                JsonUtils.parseJson(syncRecord.getRepeat_cycle(), RepeatRule.class), syncRecord.getSubTaskStr(), 0, "", getTagById(syncRecord.getTag()),
                !TextUtils.equals(syncRecord.getDay_type(), "1"));
    }

    /**
     * Queues a full-row update of the task, marks it as updated for sync and posts the number of
     * rows changed as obj. It then updates the calendar event when asked and records the task for
     * sync. handler must not be null, and the message goes out before the calendar and sync record
     * work.
     */
    public void updateTask(Handler handler, int type, Task task, boolean needCalendarUpdate) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                int result = appDatabase.taskDao().updateTasks(task);
                Logger.logInfo(TaskDBManager.this.getClass(), "updateTask result " + result);
                Logger.logInfo(TaskDBManager.this.getClass(), "updateTask task " + task.toString());
                appDatabase.taskDao().updateTaskStatus(userId, task.getTaskId(), "update", task.isStatusSync() ? appDatabase.taskDao().queryMaxAnchor(userId) + 1 : task.getAnchor());
                Logger.logInfo(TaskDBManager.this.getClass(), "【更新事件】事件内容变更，更新状态为update");
                handler.obtainMessage(type, result).sendToTarget();
                if (needCalendarUpdate) {
                    calendarReminderUpdate(userId, task);
                }
                SyncRecordHelper.INSTANCE.recordTask(task);
            }
        });
    }

    /**
     * Queues a soft delete of every occurrence of the repeat group standbyStr1 and then removes
     * its backup schedule. needComPlete picks the three-argument query with false over the plain
     * one. Each occurrence is marked deleting, gets status delete, and loses its alarm and
     * calendar event. handler must not be null.
     */
    public void deleteRepeatTasks(Handler handler, int type, String standbyStr1, boolean needComPlete) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                List<Task> repeatList;

                if (needComPlete) {
                    repeatList = appDatabase.taskDao().queryRepeatTasks(userId, standbyStr1, false);
                } else {
                    repeatList = appDatabase.taskDao().queryRepeatTasks(userId, standbyStr1);
                }
                for (int i = 0; i < repeatList.size(); i++) {
                    Task task = repeatList.get(i);
                    appDatabase.taskDao().updateIsDeletingById(userId, task.getId(), true);
                    appDatabase.taskDao().updateTaskStatus(userId, task.getTaskId(), "delete", task.isStatusSync() ? appDatabase.taskDao().queryMaxAnchor(userId) + 1 : task.getAnchor());
                    Logger.logInfo(TaskDBManager.this.getClass(), "【删除重复事件】进行逻辑删除，更新状态为delete  " + task.getId() + "  calendarReminderDelete ReminderTime = " + task.getReminderTime());
                    if (task.getReminderTime() > 0) {
                        // Zeroed only on the in-memory object; the calendar entry is found by task
                        // id.
                        task.setReminderTime(0);
                        calendarReminderDelete(userId, task);
                    }
                }
                handler.sendEmptyMessage(type);
                BackUpManager.INSTANCE.deleteSchedule(standbyStr1);
            }
        });
    }

    /**
     * Queues a soft delete: the row is flagged deleting and given status delete, so sync can push
     * the delete. The reminder and calendar event are removed. handler may be null; type -1 also
     * skips BackUpManager.deleteSchedule, which internal callers such as deleteDataInNoLogin use.
     */
    public void deleteTask(Handler handler, int type, Task task) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                appDatabase.taskDao().updateIsDeletingById(userId, task.getId(), true);
                appDatabase.taskDao().updateTaskStatus(userId, task.getTaskId(), "delete", task.isStatusSync() ? appDatabase.taskDao().queryMaxAnchor(userId) + 1 : task.getAnchor());
                Logger.logInfo(TaskDBManager.this.getClass(), "【删除事件】进行逻辑删除，更新状态为delete");
                if (handler != null) {
                    handler.sendEmptyMessage(type);
                }
                if (task.getReminderTime() > 0) {
                    task.setReminderTime(0);
                    calendarReminderDelete(userId, task);
                }
                if (type != -1) {
                    BackUpManager.INSTANCE.deleteSchedule(task.getTaskId());
                }
            }
        });
    }

    /**
     * Queues a change of the completion flag of the task with row id id, marking it as updated for
     * sync. It does not notify BackUpManager, unlike updateIsCompleteByTaskId. An empty message
     * follows even when no row matched.
     */
    public void updateIsCompleteById(Handler handler, int type, int id, boolean iscomplete) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                List<Task> list = appDatabase.taskDao().queryTaskById(userId, id);
                if (list != null && list.size() > 0) {
                    Task task = list.get(0);
                    appDatabase.taskDao().updateIsCompleteById(userId, task.getId(), iscomplete);
                    appDatabase.taskDao().updateTaskStatus(userId, task.getTaskId(), "update", task.isStatusSync() ? appDatabase.taskDao().queryMaxAnchor(userId) + 1 : task.getAnchor());
                    Logger.logInfo(TaskDBManager.this.getClass(), "【更新事件】isComplete变更，更新状态为update");
                }
                if (handler != null) {
                    handler.sendEmptyMessage(type);
                }
            }
        });
    }

    public void updateIsCompleteByTaskId(Handler handler, int type, String taskId, boolean iscomplete) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                List<Task> list = appDatabase.taskDao().queryTaskByTaskId(userId, taskId);
                if (list != null && list.size() > 0) {
                    Task task = list.get(0);
                    appDatabase.taskDao().updateIsCompleteById(userId, task.getId(), iscomplete);
                    appDatabase.taskDao().updateTaskStatus(userId, task.getTaskId(), "update", task.isStatusSync() ? appDatabase.taskDao().queryMaxAnchor(userId) + 1 : task.getAnchor());
                    Logger.logInfo(TaskDBManager.this.getClass(), "【更新事件】isComplete变更，更新状态为update");
                    if (!TextUtils.isEmpty(task.getStandbyStr1())) {
                        BackUpManager.INSTANCE.finishSchedule(task.getStandbyStr1(), iscomplete, task.getTodoTime());
                    } else {
                        BackUpManager.INSTANCE.finishSchedule(task.getTaskId(), iscomplete, task.getTodoTime());
                    }
                }
                if (handler != null) {
                    handler.sendEmptyMessage(type);
                }
            }
        });
    }

    public void updateSubTask(Handler handler, int type, String taskId, String subId, boolean iscomplete) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                List<Task> list = appDatabase.taskDao().queryTaskByTaskId(userId, taskId);
                if (list != null && list.size() > 0) {
                    Task task = list.get(0);
                    appDatabase.taskDao().updateSubTaskCom(userId, task.getId(), subId, iscomplete);
                    appDatabase.taskDao().updateTaskStatus(userId, task.getTaskId(), "update", task.isStatusSync() ? appDatabase.taskDao().queryMaxAnchor(userId) + 1 : task.getAnchor());
                    if (TextUtils.isEmpty(task.getStandbyStr1())) {
                        BackUpManager.INSTANCE.updateSubTask(task.getTaskId(), subId, task.getTodoTime(), iscomplete);
                    } else {
                        BackUpManager.INSTANCE.updateSubTask(task.getStandbyStr1(), subId, task.getTodoTime(), iscomplete);
                    }
                    Logger.logInfo(TaskDBManager.this.getClass(), "【更新事件】子任务变更，更新状态为update");
                }
                if (handler != null) {
                    handler.sendEmptyMessage(type);
                }
            }
        });
    }

    /**
     * Synchronous. It builds a Tag from a server tag, taking the tag id from getSortId. It returns
     * early when an equal tag is already cached; otherwise the tag is cached, the listener is told
     * with true, and the tag is inserted.
     */
    public void insertTagFromServer(SyncRecord.SyncTag tag) {
        if (tag == null) {
            return;
        }

        Tag tagNew = new Tag(tag.getName(), tag.getCtime());
        tagNew.setTagId(tag.getSortId());
        if (mTagList.contains(tagNew)) {
            return;
        }
        mTagList.add(tagNew);
        if (mTagChangeListener != null) {
            mTagChangeListener.onTagToggled(tagNew, true);
        }
        appDatabase.tagDao().insertTag(tagNew);
    }

    /**
     * A new list on each call, so callers may change it without touching the cache; the Tag
     * objects themselves are shared.
     */
    public List<Tag> getAllTag() {
        return new ArrayList<>(mTagList);
    }

    /**
     * Synchronous import of one server record: it converts the record, stores it as a FROM_SERVER
     * sync record, then writes either one task or the expanded repeat group. Nothing happens for a
     * null input or a failed conversion. Last, listeners of the record's tag are notified.
     */
    public void parseAndInsertUserTask(ServerSyncRecord serverSyncRecord) {
        Logger.logInfo("服务端数据解析：开始" + serverSyncRecord);
        if (serverSyncRecord == null) {
            return;
        }

        SyncRecord syncRecord = SyncRecordConverter.INSTANCE.convertToLocal(serverSyncRecord);
        Logger.logInfo("服务端数据解析：转换 syncRecord:" + syncRecord);
        if (syncRecord == null) {
            return;
        }
        syncRecord.setAction(Constants.SyncAction.FROM_SERVER);
        // The record is stored with the FROM_SERVER action before the task rows are written, under
        // the same user as those rows (the login moves both to the account), so the lookups of
        // SyncRecordHelper below find it.
        syncRecord.setUuid(UserHelper.getUserId());
        TaskDBManager.instance().insertRecord(syncRecord);

        // An empty repeat_cycle marks a single task; any other value is parsed as a repeat rule.
        if (TextUtils.isEmpty(syncRecord.getRepeat_cycle())) {
            // day_type "1" means not lunar. A finish item with status 1 marks the single task as
            // complete.
            addTaskOfRecord(syncRecord.getSchId(), syncRecord.getName(), syncRecord.getLis_description(), syncRecord.getDay_value(),
                    syncRecord.getRemind_time(), syncRecord.getLis_priority(), SubtaskUtils.toSyncSubtaskMarkdown(syncRecord.getSubTaskStr()),
                    0, "", TaskDBManager.instance().getTagById(syncRecord.getTag()), SyncRecordHelper.INSTANCE.isFinished(syncRecord.getFinishItemStr()),
                    !TextUtils.equals(syncRecord.getDay_type(), "1"));
        } else {
            // The finish items are recorded before the group is expanded, so the private
            // addRepeatTask finds them through isRepeatComplete and creates the finished days as
            // complete.
            SyncRecordHelper.INSTANCE.recordFinishItem(syncRecord.getSchId(), syncRecord.getFinishItemStr());
            updateTaskAndSetRepeatFromServer(syncRecord);
        }
        LocalDataSyncService.INSTANCE.notifyTagUpdate(syncRecord.getTag());
    }

    /**
     * Step one of sync: the local high-water mark is the larger of the stored maxVersion and the
     * highest anchor among synced rows. The message carries the server's maxVersion as arg1 and
     * that mark as arg2, for example 120 and 100, which means new data waits on the server.
     */
    public void sync1DataHandle(Handler handler, int handlerType, int maxVersion) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                int dbMaxAnchor = appDatabase.taskDao().querySyncTaskMaxAnchor(userId);

                int localSaveMaxVersion = PreferenceStore.getInstance().getInt("maxVersion");
                int maxAnchor = Math.max(localSaveMaxVersion, dbMaxAnchor);
                Logger.logInfo(TaskDBManager.class, "【同步流程1】本地已同步的最大标记值 数据库查询得anchor = " + dbMaxAnchor + "   SharedPre存储得localSaveMaxVersion = " + localSaveMaxVersion + "  maxAnchor取大值");
                Logger.logInfo(TaskDBManager.class, "【同步流程1】从服务器取得 maxVersion = " + maxVersion + "   maxAnchor = " + maxAnchor + "  (maxVersion > maxAnchor 则需从服务器拉取新数据)");
                handler.obtainMessage(handlerType, maxVersion, maxAnchor).sendToTarget();
            }
        });
    }

    /**
     * Step two of sync merges pulled tasks one by one. A task missing locally is inserted;
     * otherwise local update time and server sync time are compared in whole seconds. An empty
     * message follows once every task has been handled.
     */
    public void sync2DataHandle(Handler handler, int handlerType, List<ServerTask> serverTaskList) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                //一次迭代同步流程2
                String userId = UserHelper.getUserId();
                for (int i = 0; i < serverTaskList.size(); i++) {
                    List<Task> yesterList = appDatabase.taskDao().queryTaskByTaskId(userId, serverTaskList.get(i).getTaskId());
                    Task localTask = null;
                    if (yesterList != null && yesterList.size() > 0) {
                        localTask = yesterList.get(0);
                    }

                    if (localTask == null) {
                        //本地没有该事件，为新数据，直接插入
                        Logger.logInfo(TaskDBManager.this.getClass(), "【同步流程2】服务器新事件插表 " + serverTaskList.get(i).getTaskContent());
                        insertTaskFromServer(userId, serverTaskList.get(i));
                    } else {
                        int compareTag;
                        //比较updateTime, if localUpdate > serverUpdate,compareTag = 1，即本地的更新，为最新的数据
                        if (localTask.getUpdateLocalTime() / 1000 > serverTaskList.get(i).getSyncTime() / 1000) {
                            //本地更新，为最新数据
                            compareTag = 1;
                        } else if (localTask.getUpdateLocalTime() / 1000 == serverTaskList.get(i).getSyncTime() / 1000) {
                            //服务器和本地相同，同步过的
                            compareTag = 0;
                        } else {
                            //服务器更新，为最新数据
                            compareTag = -1;
                        }

                        if (compareTag < 0) {
                            //服务器更新，覆盖本地数据
                            Logger.logInfo(TaskDBManager.this.getClass(), "【同步流程2】服务器事件合并，服务器的为最新，覆盖本地  " + serverTaskList.get(i).getTaskContent());
                            updateTaskFromServer(userId, localTask, serverTaskList.get(i));
                        } else if (compareTag == 0) {
                            //时间相等，已同步，不管
                            Logger.logInfo(TaskDBManager.this.getClass(), "【同步流程2】服务器事件合并，已同步  " + serverTaskList.get(i).getTaskContent());
                        } else {
                            //本地更新，为最新数据，需要提交服务器
                            Logger.logInfo(TaskDBManager.this.getClass(), "【同步流程2】服务器事件合并，本地为最新，等待提交  " + serverTaskList.get(i).getTaskContent());
                        }
                    }
                }
                handler.sendEmptyMessage(handlerType);
            }
        });
    }

    /**
     * Inserts a server task as a synced row, with a new anchor one above the current maximum and
     * the server's user id, ids, sort and times. The server object's description is reset to ""
     * when it is empty or the text "null". The largest version seen is kept through
     * saveMaxVersion.
     */
    private void insertTaskFromServer(String userId, ServerTask serverTask) {
        int anchor = appDatabase.taskDao().queryMaxAnchor(userId);
        appDatabase.taskDao().queryTaskMaxSortByDate(userId, DateUtils.formatIsoDate(serverTask.getTodoTime()));
        ServerTask task = serverTask;
        Task localTask = new Task();
        localTask.setUserId(task.getUserId());
        localTask.setTaskId(task.getTaskId());
        localTask.setCreateLocalTime(task.getCreateTime());
        localTask.setStatus("sync");
        localTask.setTaskSort(task.getTaskSort());
        localTask.setCreateServerTime(task.getCreateTime());
        anchor = anchor + 1;
        localTask.setAnchor(anchor);
        localTask.setSyncLocalTime(task.getSyncTime());
        localTask.setUpdateLocalTime(task.getSyncTime());
        localTask.setDeleting(task.isDelete());
        localTask.setTodoTime(task.getTodoTime());
        localTask.setComplete(task.isComplete());
        localTask.setTaskContent(task.getTaskContent());
        if (TextUtils.isEmpty(serverTask.getTaskDescribe()) || serverTask.getTaskDescribe().equals("null")) {
            serverTask.setTaskDescribe("");
        }
        localTask.setTaskDescribe(task.getTaskDescribe());
        localTask.setSnowAssess(task.getSnowAssess());
        localTask.setReminderTime(task.getReminderTime());
        // An alarm and calendar event are created only for a reminder still in the future on a
        // task neither deleted nor complete, and only with calendar permission. They are built
        // from the fields copied so far, before the row itself is inserted.
        if (task.getReminderTime() > System.currentTimeMillis() && !task.isDelete() && !task.isComplete() && AppUtils.hasCalendarPermission(AppGlobals.appContext)) {
            calendarReminderAdd(userId, localTask);
        }
        localTask.setStandbyStr1(task.getStandbyStr1());
        localTask.setStandbyStr2(task.getStandbyStr2());
        localTask.setStandbyStr3(task.getStandbyStr3());
        localTask.setStandbyInt1(task.getStandbyInt1());
        appDatabase.taskDao().insertTask(localTask);
        saveMaxVersion(task.getVersion());
    }

    /**
     * Overwrites the local row with the server's fields and status sync. The reminder is then
     * reconciled: a server delete or a reminder removed on the server deletes the event, a new one
     * adds it, and a changed time updates it. Equal times leave the calendar alone. The row is
     * then written and the version saved.
     */
    private void updateTaskFromServer(String userId, Task localTask, ServerTask serverTask) {
        localTask.setCreateServerTime(serverTask.getCreateTime());
        localTask.setSyncLocalTime(serverTask.getSyncTime());
        localTask.setUpdateLocalTime(serverTask.getSyncTime());
        localTask.setStatus("sync");
        localTask.setDeleting(serverTask.isDelete());
        localTask.setTodoTime(serverTask.getTodoTime());
        localTask.setComplete(serverTask.isComplete());
        localTask.setTaskContent(serverTask.getTaskContent());
        localTask.setTaskSort(serverTask.getTaskSort());
        if (TextUtils.isEmpty(serverTask.getTaskDescribe()) || serverTask.getTaskDescribe().equals("null")) {
            serverTask.setTaskDescribe("");
        }
        localTask.setTaskDescribe(serverTask.getTaskDescribe());
        localTask.setSnowAssess(serverTask.getSnowAssess());
        localTask.setStandbyStr1(serverTask.getStandbyStr1());
        localTask.setStandbyStr2(serverTask.getStandbyStr2());
        localTask.setStandbyStr3(serverTask.getStandbyStr3());
        localTask.setStandbyInt1(serverTask.getStandbyInt1());
        //根据本地与服务器的提醒时间同步日历提醒
        if (localTask.getReminderTime() > 0 && serverTask.isDelete()) {
            localTask.setReminderTime(serverTask.getReminderTime());
            calendarReminderDelete(userId, localTask);
        } else if (localTask.getReminderTime() > 0 && serverTask.getReminderTime() == 0) {
            localTask.setReminderTime(serverTask.getReminderTime());
            if (AppUtils.hasCalendarPermission(AppGlobals.appContext)) {
                calendarReminderDelete(userId, localTask);
            }
        } else if (localTask.getReminderTime() == 0 && serverTask.getReminderTime() > 0) {
            localTask.setReminderTime(serverTask.getReminderTime());
            if (AppUtils.hasCalendarPermission(AppGlobals.appContext)) {
                calendarReminderAdd(userId, localTask);
            }
        } else if (localTask.getReminderTime() > 0 && serverTask.getReminderTime() > 0 && localTask.getReminderTime() != serverTask.getReminderTime()) {
            localTask.setReminderTime(serverTask.getReminderTime());
            if (AppUtils.hasCalendarPermission(AppGlobals.appContext)) {
                calendarReminderUpdate(userId, localTask);
            }
        }
        appDatabase.taskDao().updateTasks(localTask);
        saveMaxVersion(serverTask.getVersion());
    }

    /**
     * 数据库服务端数据0、1、2合并完成后
     * List:需要上传的本地最新数据  --->  同步状态提交表，进行下一次同步流程
     */
    public void sync2GetNeedTaskList(Handler handler, int handlerType) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                List<Task> taskList = appDatabase.taskDao().queryNeedSyncTask(userId);
                int syncItemSize = taskList.size();

                String jsonBackUp = null;
                if (syncItemSize > 0) {
                    jsonBackUp =  JSON.toJSONString(taskList);
                }
                if (syncItemSize > 0) {
                    Logger.logInfo(TaskDBManager.this.getClass(), "【同步流程3】检索本地，获得需要同步的" + syncItemSize + "条事件，并转换为StringJson上传");
                }
                handler.obtainMessage(handlerType, jsonBackUp).sendToTarget();
            }
        });
    }

    /**
     * 最后同步服务器成功后，对ok的Anchor保存
     */
    public void sync3DataHandle(List<TaskResult> syncResultList) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                //上传完成后 3
                String userId = UserHelper.getUserId();
                Logger.logInfo(TaskDBManager.this.getClass(), "【同步流程3】推送给服务器后，处理同步的结果 syncResultList = " + syncResultList.toString() + " 并将同步成功的task状态置为sync");
                for (int i = 0; i < syncResultList.size(); i++) {
                    if (syncResultList.get(i).getSucceed()) {
                        appDatabase.taskDao().updateTaskStatus(userId, syncResultList.get(i).getTaskId(), "sync");
                        saveMaxVersion(syncResultList.get(i).getVersion());
                    }
                }
            }
        });
    }

    /**
     * Only raises the stored maxVersion, for example stored 100 and version 90 leave it unchanged,
     * while 105 replaces it.
     */
    private void saveMaxVersion(int version) {
        if (version > PreferenceStore.getInstance().getInt("maxVersion")) {
            PreferenceStore.getInstance().putInt2("maxVersion", version);
            Logger.logInfo(getClass(), "【同步流程】更新maxVersion = " + version);
        }
    }

    /**
     * Uses the same preference and default as queryTaskListInBox, so the count matches the list
     * shown.
     */
    public void queryBoxTaskNum(Handler handler, int type) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                int boxTaskNum;
                if (PreferenceStore.getInstance().getBooleanOrTrue("set_box_show_have_category_no_date_task")) {
                    boxTaskNum = appDatabase.taskDao().queryTasksInBoxNum_missCategory(userId);
                } else {
                    boxTaskNum = appDatabase.taskDao().queryTasksInBoxNum(userId);
                }
                handler.obtainMessage(type, boxTaskNum).sendToTarget();
            }
        });
    }

    /**
     * scope 0 counts across all the user's tasks; any other value uses the current-month query.
     */
    public void querySyncTaskNum(final Handler handler, final int type, int scope) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                int syncStatusNum;
                if (scope == 0) {
                    syncStatusNum = appDatabase.taskDao().querySyncNum(userId);
                } else {
                    syncStatusNum = appDatabase.taskDao().querySyncNumCurrentMonth(userId);
                }

                Logger.logInfo(TodoChromeMenu.class, "loadSyncData syncNum = " + syncStatusNum);
                handler.obtainMessage(type, syncStatusNum).sendToTarget();
            }
        });
    }

    /**
     * Completed tasks from the last 30 days, counted from now and not from the start of the day,
     * capped at 300 rows.
     */
    public void queryCompleteTasks(Handler handler, int type) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                List<Task> list = appDatabase.taskDao().queryCompleteTasks(userId, DateUtils.addDays(System.currentTimeMillis(), -30), 300);
                Logger.logErrorClass(TaskDBManager.this.getClass(), "查询已完成事件列表 " + list.size() + "个");
                handler.obtainMessage(type, list).sendToTarget();
            }
        });
    }

    /**
     * Completes the tasks with the given row ids. Ids of missing, deleted or already complete
     * tasks are skipped, so repeating a request changes nothing. No calendar or backup call is
     * made, and handler may be null.
     */
    public void completeTaskFromHM(Handler handler, int type, List<Integer> ids) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                List<Task> list;
                for (int i = 0; i < ids.size(); i++) {
                    list = appDatabase.taskDao().queryTaskById(userId, ids.get(i));
                    if (list != null && list.size() > 0) {
                        if (list.get(0).isDeleting() || list.get(0).isComplete()) {
                            continue;
                        }
                        appDatabase.taskDao().updateIsCompleteById(userId, list.get(0).getId(), true);
                        appDatabase.taskDao().updateTaskStatus(userId, list.get(0).getTaskId(), "update", list.get(0).isStatusSync() ? appDatabase.taskDao().queryMaxAnchor(userId) + 1 : list.get(0).getAnchor());
                        Logger.logInfo(TaskDBManager.this.getClass(), "【更新事件FromHM】isComplete变更，更新状态为update");
                    }
                }
                if (handler != null) {
                    handler.sendEmptyMessage(type);
                }
            }
        });
    }

    public void changeNewSort(Handler handler, int type, Task task, long todoTime, float aimSort) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                appDatabase.taskDao().changeNewSortAndTodoTime(userId, task.getId(), todoTime, task.getReminderTime(), aimSort, "update", task.isStatusSync() ? appDatabase.taskDao().queryMaxAnchor(userId) + 1 : task.getAnchor());
                Logger.logInfo(TaskDBManager.this.getClass(), "changeNewSort aimSort = " + aimSort);
                if (task.getReminderTime() > 0) {
                    calendarReminderUpdate(userId, task);
                }
                handler.sendEmptyMessage(type);
            }
        });
    }

    public void copyTask(Handler handler, int type, Task task, long todoTime) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                long createTime = System.currentTimeMillis();
                int anchor = appDatabase.taskDao().queryMaxAnchor(userId);
                boolean isSetTop = PreferenceStore.getInstance().getBooleanOrFalse("set_new_task_top2");
                //查询对应日期内的最小序号
                long targetTime = todoTime > 0 ? DateUtils.getDayStartMillis(todoTime) : task.getTodoTime();
                int minSort = appDatabase.taskDao().queryTaskMinSortByDate(userId, DateUtils.formatIsoDate(targetTime));
                //查询对应日期内的最大序号
                int maxSort = appDatabase.taskDao().queryTaskMaxSortByDate(userId, DateUtils.formatIsoDate(targetTime));
                Task copy = new Task();
                copy.setUserId(userId);
                copy.setTaskId(AppUtils.buildTidId(userId));
                copy.setCreateLocalTime(createTime);
                copy.setStatus("add");
                if (isSetTop) {
                    copy.setTaskSort(minSort == 0 ? 500 : minSort / 2);
                } else {
                    copy.setTaskSort(maxSort + AppUtils.randomInt(80, 150));
                }
                anchor = anchor + 1;
                copy.setAnchor(anchor);
                copy.setUpdateLocalTime(createTime);
                if (todoTime > 0) {
                    //复制到指定日期
                    copy.setTodoTime(DateUtils.getDayStartMillis(todoTime));
                    copy.setTaskContent(task.getTaskContent());
                } else {
                    copy.setTodoTime(task.getTodoTime());
                    copy.setTaskContent(task.getTaskContent() + " 副本");
                }
                copy.setTaskDescribe(task.getTaskDescribe());
                copy.setSnowAssess(task.getSnowAssess());
                copy.setStandbyStr2(task.getStandbyStr2());
                copy.setStandbyStr3(task.getStandbyStr3());
                copy.setStandbyInt1(task.getStandbyInt1());
                appDatabase.taskDao().insertTask(copy);
                Logger.logInfo(TaskDBManager.this.getClass(), "创建事件副本 " + DateUtils.formatIsoDate(copy.getTodoTime()) + " " + copy.getTaskContent());
                handler.sendEmptyMessage(type);
            }
        });
    }

    /**
     * The keyword goes to the DAO search unchanged; the matching list is posted as obj.
     */
    public void searchTaskByLike(final Handler handler, final int type, final String keyword) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                List<Task> list = appDatabase.taskDao().searchTaskByLike(userId, keyword);
                handler.obtainMessage(type, list).sendToTarget();
            }
        });
    }

    /**
     * Queued form of the synchronous queryRepeatTasks below; the group's rows are posted as obj.
     */
    public void queryRepeatTasks(final Handler handler, final int type, final String standbyStr1) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                List<Task> list = queryRepeatTasks(userId, standbyStr1);
                Logger.logInfo(TaskDBManager.this.getClass(), "查询重复组事件列表 " + list.size() + "个  repeatId = " + standbyStr1);
                handler.obtainMessage(type, list).sendToTarget();
            }
        });
    }

    public List<Task> queryRepeatTasks(String userId, String standbyStr1) {
        return appDatabase.taskDao().queryRepeatTasks(userId, standbyStr1);
    }

    /**
     * Lists repeat groups and removes each one with no uncompleted occurrence left, a group with
     * no rows included. It walks backwards so list.remove(i) is safe, and runs one query per
     * group.
     */
    public void queryRepeatGroup(final Handler handler, final int type) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                List<ContentItem> list = appDatabase.taskDao().queryRepeatGroup(userId);
                Logger.logInfo(TaskDBManager.this.getClass(), "查询重复事件组列表 " + list.size() + "个");
                Logger.logInfo(TaskDBManager.this.getClass(), "查询重复事件组列表 " + list.toString());
                List<Task> list2;
                boolean hasItem;
                for (int i = (list.size() - 1); i >= 0; i--) {
                    list2 = queryRepeatTasks(userId, list.get(i).getRepeatId());
                    hasItem = false;
                    for (int k = 0; k < list2.size(); k++) {
                        if (!list2.get(k).isComplete()) {
                            hasItem = true;
                            break;
                        }
                    }
                    if (!hasItem) {
                        list.remove(i);
                    }
                }
                handler.obtainMessage(type, list).sendToTarget();
            }
        });
    }

    /**
     * Looks in the cache only; it returns null for an empty id or an id not loaded.
     */
    public RepeatRule getRepeatRuleById(String repeatId) {
        if (TextUtils.isEmpty(repeatId)) {
            return null;
        }
        if (mRepeatRuleMap.isEmpty()) {
           return null;
        }
        if (mRepeatRuleMap.containsKey(repeatId)) {
            return mRepeatRuleMap.get(repeatId);
        }
        return null;
    }

    /**
     * Linear scan of the cached tags, skipping any that fail BeanValidator. It returns null for an
     * empty id or an empty cache.
     */
    public Tag getTagById(String tadId) {
        if (TextUtils.isEmpty(tadId)) {
            return null;
        }
        if (!ListUtils.isNotEmpty(mTagList)) {
            return null;
        }
        for (Tag tag: mTagList) {
            if (!BeanValidator.isValid(tag)) {
                continue;
            }
            if (TextUtils.equals(tag.getTagId(), tadId)) {
                return tag;
            }
        }
        return null;
    }

    /**
     * Posts the first task with this id, or null obj when none exists.
     */
    public void queryTaskByTaskId(final Handler handler, final int type, final String taskId) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                List<Task> list = appDatabase.taskDao().queryTaskByTaskId(userId, taskId);
                Task task = null;
                if (list != null && list.size() > 0) {
                    task = list.get(0);
                }
                handler.obtainMessage(type, task).sendToTarget();
            }
        });
    }

    /**
     * Copies content, description, priority, subtasks, attachment and category from currentTask to
     * every occurrence of its group. Only currentTask's own row takes its new date. Each other
     * occurrence's subtasks are passed through setAllSubtasksStatus with that occurrence's
     * completion flag. The reminder takes each row's own date with currentTask's time of day, or
     * is cleared when currentTask has none. The group is then recorded with a final argument of
     * true.
     */
    public void updateRepeatTasks(final Handler handler, final int type, final Task currentTask, boolean needClenderUpDate) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                List<Task> repeatList = appDatabase.taskDao().queryRepeatTasks(userId, currentTask.getStandbyStr1());
                int result = 0;
                for (int i = 0; i < repeatList.size(); i++) {
                    Task task = repeatList.get(i);
                    task.setTaskContent(currentTask.getTaskContent());
                    task.setTaskDescribe(currentTask.getTaskDescribe());
                    task.setSnowAssess(currentTask.getSnowAssess());
                    task.setStandbyStr2(currentTask.getStandbyStr2());
                    task.setStandbyStr3(currentTask.getStandbyStr3());
                    if (task.getId() != currentTask.getId()) {
                        task.setStandbyStr2(SubtaskUtils.setAllSubtasksStatus(task.getStandbyStr2(), task.isComplete()));
                    }
                    task.setStandbyInt1(currentTask.getStandbyInt1());
                    //只有事件本身需要自己设置新的待办日期
                    if (task.getId() == currentTask.getId()) {
                        task.setTodoTime(currentTask.getTodoTime());
                    }
                    if (currentTask.getReminderTime() > 0) {
                        task.setReminderTime(DateUtils.combineDateAndTime(task.getTodoTime(), currentTask.getReminderTime()));
                    }
                    else {
                        task.setReminderTime(0);
                    }
                        result = result + appDatabase.taskDao().updateTasks(task);
                    Logger.logInfo(TaskDBManager.this.getClass(), "updateRepeatTask task " + task.toString());
                    appDatabase.taskDao().updateTaskStatus(userId, task.getTaskId(), "update", task.isStatusSync() ? appDatabase.taskDao().queryMaxAnchor(userId) + 1 : task.getAnchor());
                    if (needClenderUpDate)  {
                        calendarReminderUpdate(userId, task);
                    }
                }
                Logger.logInfo(TaskDBManager.this.getClass(), "updateRepeatTask result " + result);
                handler.obtainMessage(type, result).sendToTarget();
                SyncRecordHelper.INSTANCE.recordRepeatTask(UserHelper.getUserId(), currentTask.getStandbyStr1(), currentTask.getTaskContent(),
                        currentTask.getTaskDescribe(), currentTask.getTodoTime(), currentTask.getReminderTime(), currentTask.getSnowAssess(),
                        currentTask.getTagId(), currentTask.getStandbyStr2(), currentTask.isStandbyBoolean1(), true);
            }
        });
    }


    /**
     * Reads system calendar events from timeStart up to timeEnd under the calendar name passed as
     * a literal, and logs them.
     */
    public List<CalenderEvent> getSystemCalendar(long timeStart, long timeEnd) {
        List<CalenderEvent> eventList = CalendarReminder.queryEventsInRange("当准清单", timeStart, timeEnd);
        Logger.logInfo(getClass(), "calendarReminderViewSys calenderEventList = " + eventList.toString());
        return eventList;
    }

    /**
     * Schedules the alarm and, when the task has no calendar event row yet, inserts a system event
     * with the reminder-minutes preference (default 5) and stores the returned event id locally. A
     * zero reminder or a deleting task does nothing. The alarm is scheduled again even when an
     * event row exists. Any exception is printed and swallowed.
     */
    private void calendarReminderAdd(String userId, Task task) {
        try {
            Logger.logInfo(getClass(), "calendarReminderAdd " + task.getTaskContent() + "  ReminderTime：" + DateUtils.formatDateTime(task.getReminderTime()));
            if (task.getReminderTime() == 0) {
                Logger.logInfo(getClass(), "calendarReminderAdd " + task.getTaskContent() + " 插入日历提醒失败，ReminderTime不能为0");
                return;
            }
            if (task.isDeleting()) {
                Logger.logInfo(getClass(), "calendarReminderAdd " + task.getTaskContent() + " 插入日历提醒失败，该事件已删除");
                return;
            }
            ReminderReceiver.schedule(AppGlobals.appContext, task);
            List<CalenderEvent> list_query = appDatabase.calenderEventDao().queryEventByTaskId(userId, task.getTaskId());
            if (list_query != null && list_query.size() > 0) {
                Logger.logInfo(getClass(), "calendarReminderAdd " + task.getTaskContent() + " 插入日历提醒失败，该事件已存在于日历事件表");
                return;
            }
            CalenderEvent calenderEvent = new CalenderEvent(userId, task.getTaskId(), task.getTaskContent(),
                    task.getTaskDescribe(), task.getReminderTime(), task.getReminderTime(), PreferenceStore.getInstance().getIntOrDefault("task_reminder_minutes", 5));
            String eventId = CalendarReminder.insertEvent(calenderEvent);
            // An empty event id means the system calendar insert did not succeed, so no local row
            // is stored.
            if (TextUtils.isEmpty(eventId)) {
                Logger.logInfo(getClass(), "calendarReminderAdd " + task.getTaskContent() + " 插入日历提醒失败，系统日历操作错误");
                return;
            }

            //插入到本地表
            calenderEvent.setEventId(eventId);
            appDatabase.calenderEventDao().insertCalenderEvent(calenderEvent);
            Logger.logInfo(getClass(), "calendarReminderAdd " + task.getTaskContent() + " 插入日历提醒成功~");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the alarm, deletes the local event rows of the task, then deletes the system event
     * whose id the first row held. Any exception is printed and swallowed.
     */
    private void calendarReminderDelete(String userId, Task task) {
        try {
            Logger.logInfo(getClass(), "calendarReminderDelete " + task.getTaskContent() + "  ReminderTime：" + DateUtils.formatDateTime(task.getReminderTime()));
            ReminderReceiver.cancel(AppGlobals.appContext, task);
            List<CalenderEvent> list = appDatabase.calenderEventDao().queryEventByTaskId(userId, task.getTaskId());
            if (list != null && list.size() != 0) {
                appDatabase.calenderEventDao().deleteEventByTaskId(userId, task.getTaskId());
                int result = CalendarReminder.deleteEvent(list.get(0).getEventId());
                if (result > 0) {
                    Logger.logInfo(getClass(), "calendarReminderDelete " + task.getTaskContent() + " 删除日历提醒成功~");
                } else {
                    Logger.logInfo(getClass(), "calendarReminderDelete " + task.getTaskContent() + " 删除日历提醒失败，系统日历操作错误");
                }
            } else {
                Logger.logInfo(getClass(), "calendarReminderDelete " + task.getTaskContent() + " 删除日历提醒失败，找不到该事件的日历提醒");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no event row for the task it falls back to calendarReminderAdd. Otherwise it
     * reschedules the alarm and copies content, description and reminder time into both the local
     * row and the system event. Any exception is printed and swallowed.
     */
    private void calendarReminderUpdate(String userId, Task task) {
        try {
            Logger.logInfo(getClass(), "calendarReminderUpdate " + task.getTaskContent() + "  ReminderTime：" + DateUtils.formatDateTime(task.getReminderTime()));
            List<CalenderEvent> list_query = appDatabase.calenderEventDao().queryEventByTaskId(userId, task.getTaskId());
            if (list_query == null || list_query.size() == 0) {
                Logger.logInfo(getClass(), "calendarReminderUpdate " + task.getTaskContent() + " 更新日历提醒失败，找不到该事件的日历提醒，开始插入>>>");
                calendarReminderAdd(userId, task);
            } else {
                ReminderReceiver.schedule(AppGlobals.appContext, task);
                CalenderEvent clderEvent = list_query.get(0);
                clderEvent.setTaskContent(task.getTaskContent());
                clderEvent.setTaskDescribe(task.getTaskDescribe());
                clderEvent.setStartTime(task.getReminderTime());
                clderEvent.setEndTime(task.getReminderTime());
                appDatabase.calenderEventDao().updateCalenderEvent(clderEvent);
                int result = CalendarReminder.updateEvent(clderEvent);
                if (result > 0) {
                    Logger.logInfo(getClass(), "calendarReminderUpdate " + task.getTaskContent() + " 更新日历提醒成功~");
                } else {
                    Logger.logInfo(getClass(), "calendarReminderUpdate " + task.getTaskContent() + " 更新日历提醒失败，系统日历操作错误");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重建所有带提醒事件的日历提醒
     */
    public void calendarReminderCorrect(Handler handler, int type) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                //计划表加要删除全部 ，再重新添加
                String userId = UserHelper.getUserId();
                // Every event is cleared before every task that has a reminder is added again. The
                // clearing runs here, on this thread: queued on the pool it could run after the
                // re-adds and wipe them.
                appDatabase.calenderEventDao().deleteAllEventByUserId(userId);
                CalendarReminder.deleteAllEvents();

                // Every task of the user that has a reminder gets its event built again through
                // calendarReminderAdd, which skips deleting tasks and zero reminders. handler must
                // not be null.
                List<Task> list_query_all = appDatabase.taskDao().queryTaskHaveReminder(userId);
                if (list_query_all == null || list_query_all.size() == 0) {
                    Logger.logInfo(TaskDBManager.this.getClass(), "calendarReminderCorrect 校正日历提醒  查询到待校正事件 为空");
                    handler.sendEmptyMessage(type);
                    return;
                }
                for (int i = 0; i < list_query_all.size(); i++) {
                    calendarReminderAdd(userId, list_query_all.get(i));
                }
                Logger.logInfo(TaskDBManager.this.getClass(), "calendarReminderCorrect 校正日历提醒  数量 = " + list_query_all.size());
                handler.sendEmptyMessage(type);
            }
        });
    }

    /**
     * Queues removal of the user's local event rows and of every system event. Nothing is added
     * back; the count of removed system events is only logged.
     */
    public void calendarReminderViewRestore() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                appDatabase.calenderEventDao().deleteAllEventByUserId(userId);
                int result = CalendarReminder.deleteAllEvents();
                Logger.logInfo(TaskDBManager.this.getClass(), "calendarReminderViewRestore 删除所有日历事件  row = " + result);
            }
        });
    }

    /**
     * Queues a read of the user's local event rows, only to log them.
     */
    public void calendarReminderViewDatabase() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                List<CalenderEvent> list_query_all = appDatabase.calenderEventDao().queryAllLocalEvents(userId);
                Logger.logInfo(TaskDBManager.this.getClass(), "calendarReminderViewDatabase calenderEventList = " + list_query_all.toString());
            }
        });
    }
}
