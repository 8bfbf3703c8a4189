package com.melvetro.list.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import app.core.model.ContentItem;
import app.core.model.DistinctRepeatId;
import app.core.model.LabelValue;

import java.util.List;

@Dao
public interface TaskDao {

    /**
     * With REPLACE, a row that clashes on its primary key or on a unique constraint is deleted and
     * the new one is inserted, so this call both adds new tasks and overwrites stored ones.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTask(Task task);

    /**
     * Rows are matched by the primary key of each passed Task. The result is the number of rows
     * changed, so 0 means none of the given tasks existed; an empty varargs call changes nothing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateTasks(Task... tasks);

    /**
     * Not scoped to one user: it returns every row whose userId is anything but the string '0',
     * flagged isDeleting rows included. Rows still held under '0' appear here only after
     * updateUser has moved them.
     */
    @Query("SELECT * FROM table_task WHERE userId !='0'")
    List<Task> queryAllTasksOfUser();

    /**
     * Matches the string taskId column, not the numeric id. It stamps updateLocalTime as current
     * whole Unix seconds times 1000, so 1234 s becomes 1234000 ms and the last three digits are
     * always 000.
     */
    @Query("UPDATE table_task SET status = :str2 , updateLocalTime = strftime('%s','now')*1000 WHERE userId = :userId and taskId = :str")
    void updateTaskStatus(String userId,String str,String str2);

    /**
     * Same as the three-argument form, but anchor is written in the same statement, so status and
     * anchor change together; querySyncTaskMaxAnchor later reads the largest anchor among 'sync'
     * rows.
     */
    @Query("UPDATE table_task SET status = :str2 , anchor = :i2, updateLocalTime = strftime('%s','now')*1000 WHERE userId = :userId and taskId = :str")
    void updateTaskStatus(String userId,String str,String str2,int i2);

    /**
     * Reassigns every row held under userId '0' to newUserId and leaves rows of other users
     * untouched. A second call finds no '0' rows unless newUserId is itself '0'.
     */
    @Query("UPDATE table_task SET userId = :newUserId WHERE userId = '0' ")
    void updateUser(String newUserId);

    /**
     * Matches the numeric id rather than taskId and leaves updateLocalTime, status and anchor as
     * they were.
     */
    @Query("UPDATE table_task SET taskSort = :f WHERE userId = :userId and id = :i2")
    void changeNewSort(String userId,int i2,float f);

    @Query("UPDATE table_task SET reminderTime = 0, todoTime = :j, reminderTime = :j2, taskSort = :f, status = :str , anchor = :i3 WHERE userId = :userId and id = :i2")
    void changeNewSortAndTodoTime(String userId,int i2,long j,long j2,float f, String str,int i3);

    /**
     * Matches standbyInt1 against i2 and, unlike most reads here, also returns rows flagged
     * isDeleting.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and standbyInt1 = :i2")
    List<Task> queryTasksByCategoryId(String userId,int i2);

    /**
     * Also returns rows flagged isDeleting, in no defined order.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and tagId = :i2")
    List<Task> queryTasksByTagId(String userId,int i2);

    @Query("SELECT * FROM table_task WHERE userId = :userId and todoTime = :j and isDeleting = 0")
    List<Task> queryTasksByTodoTime(String userId,long j);

    @Query("SELECT * FROM table_task WHERE userId = :userId and date(todoTime/1000, 'unixepoch', 'localtime') = :str and isDeleting = 0 ORDER BY taskSort ASC")
    List<Task> queryTasksByDate(String userId,String str);

    @Query("SELECT * FROM table_task WHERE userId = :userId and todoTime >= :j and todoTime < :j2 and isDeleting = 0 ORDER BY taskSort ASC")
    List<Task> queryTasksByDate(String userId,long j,long j2);

    /**
     * Same range, sorted first and then cut to i2 rows; SQLite treats a negative limit as no
     * limit.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and todoTime >= :j and todoTime < :j2 and isDeleting = 0 ORDER BY taskSort ASC limit :i2")
    List<Task> queryTasksByDate_Limit(String userId,long j,long j2,int i2);

    /**
     * Local-day form that drops completed rows and orders by taskSort only.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and date(todoTime/1000, 'unixepoch', 'localtime') = :str and isDeleting = 0 and isComplete = 0 ORDER BY taskSort ASC")
    List<Task> queryTasksByDate_unCom(String userId,String str);

    /**
     * Sorting by isComplete first puts incomplete rows (0) before completed ones (1), each group
     * by ascending taskSort. For example, sorts 3 (done), 1 and 2 come back as 1, 2, 3.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and todoTime >= :j and todoTime < :j2 and isDeleting = 0 ORDER BY isComplete, taskSort ASC")
    List<Task> queryTasksByDate_ComBot(String userId,long j,long j2);

    /**
     * Same ordering, with the day chosen by local-day string as in
     * queryTasksByDate(String,String).
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and date(todoTime/1000, 'unixepoch', 'localtime') = :str and isDeleting = 0 ORDER BY isComplete, taskSort ASC")
    List<Task> queryTasksByDate_ComBot(String userId,String str);

    /**
     * Adds tagId equality; a null tagId matches nothing, because '=' with NULL is never true in
     * SQL.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and date(todoTime/1000, 'unixepoch', 'localtime') = :str and isDeleting = 0 and tagId = :tagId ORDER BY isComplete, taskSort ASC")
    List<Task> queryTasksByDate_ComBot(String userId,String str,String tagId);

    /**
     * The incomplete-first sort runs before the limit, so with i2 = 5 and eight incomplete rows,
     * no completed row is returned.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and todoTime >= :j and todoTime < :j2 and isDeleting = 0 ORDER BY isComplete, taskSort ASC limit :i2")
    List<Task> queryTasksByDate_ComBot_Limit(String userId,long j,long j2,int i2);

    /**
     * isComplete = 0 already filters, so ordering by isComplete has no effect and rows come back
     * by taskSort alone.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and date(todoTime/1000, 'unixepoch', 'localtime') = :str and isDeleting = 0 and isComplete = 0 ORDER BY isComplete, taskSort ASC")
    List<Task> queryTasksByDate_ComBot_unCom(String userId,String str);

    @Query("SELECT * FROM table_task WHERE userId = :userId and date(todoTime/1000, 'unixepoch', 'localtime') = :str and isDeleting = 0 and isComplete = 0 and tagId = :tagId ORDER BY isComplete, taskSort ASC")
    List<Task> queryTasksByDate_ComBot_unCom(String userId,String str,String tagId);

    /**
     * Descending mirror of queryTasksByDate(String,String): highest taskSort first.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and date(todoTime/1000, 'unixepoch', 'localtime') = :str and isDeleting = 0 ORDER BY taskSort DESC")
    List<Task> queryTasksByDateDESC(String userId,String str);

    @Query("SELECT * FROM table_task WHERE userId = :userId and todoTime >= :j and todoTime < :j2 and isDeleting = 0 ORDER BY taskSort DESC")
    List<Task> queryTasksByDateDESC(String userId,long j,long j2);

    /**
     * The limit applies after the descending sort, so it keeps the i2 rows with the largest
     * taskSort.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and todoTime >= :j and todoTime < :j2 and isDeleting = 0 ORDER BY taskSort DESC limit :i2")
    List<Task> queryTasksByDateDESC_Limit(String userId,long j,long j2,int i2);

    @Query("SELECT * FROM table_task WHERE userId = :userId and date(todoTime/1000, 'unixepoch', 'localtime') = :str and isDeleting = 0 and isComplete = 0 ORDER BY taskSort DESC")
    List<Task> queryTasksByDateDESC_unCom(String userId,String str);

    /**
     * DESC binds only to taskSort, and isComplete still sorts ascending. Incomplete rows therefore
     * still come first, and within each group taskSort runs from high to low.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and todoTime >= :j and todoTime < :j2 and isDeleting = 0 ORDER BY isComplete, taskSort DESC")
    List<Task> queryTasksByDateDESC_ComBot(String userId,long j,long j2);

    @Query("SELECT * FROM table_task WHERE userId = :userId and date(todoTime/1000, 'unixepoch', 'localtime') = :str and isDeleting = 0 ORDER BY isComplete, taskSort DESC")
    List<Task> queryTasksByDateDESC_ComBot(String userId,String str);

    /**
     * The limit follows the mixed sort, so incomplete rows fill the first slots.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and todoTime >= :j and todoTime < :j2 and isDeleting = 0 ORDER BY isComplete, taskSort DESC limit :i2")
    List<Task> queryTasksByDateDESC_ComBot_Limit(String userId,long j,long j2,int i2);

    @Query("SELECT * FROM table_task WHERE userId = :userId and date(todoTime/1000, 'unixepoch', 'localtime') = :str and isDeleting = 0 and isComplete = 0 ORDER BY isComplete, taskSort DESC")
    List<Task> queryTasksByDateDESC_ComBot_unCom(String userId,String str);

    /**
     * Returns taskSort of the top row for that local day, counting completed rows but not
     * isDeleting ones. When the day has no row, Room gives 0 for the primitive int.
     */
    @Query("SELECT taskSort FROM table_task WHERE userId = :userId and date(todoTime/1000, 'unixepoch', 'localtime') = :str and isDeleting = 0 ORDER BY taskSort DESC LIMIT 1")
    int queryTaskMaxSortByDate(String userId,String str);

    /**
     * Same filters with ascending order, so it yields the smallest taskSort, and 0 when the day is
     * empty.
     */
    @Query("SELECT taskSort FROM table_task WHERE userId = :userId and date(todoTime/1000, 'unixepoch', 'localtime') = :str and isDeleting = 0 ORDER BY taskSort ASC LIMIT 1")
    int queryTaskMinSortByDate(String userId,String str);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime >= :j and todoTime < :j2 ORDER BY todoTime, isComplete, taskSort ASC")
    List<Task> queryTasksRecently(String userId,long j,long j2);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime >= :j and todoTime < :j2 and standbyInt1 = :i2 ORDER BY todoTime, taskSort ASC")
    List<Task> queryTasksRecently(String userId,long j,long j2, int i2);

    /**
     * Only incomplete rows in the half-open range, so the isComplete sort key is constant.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime >= :j and todoTime < :j2 and isComplete = 0 ORDER BY todoTime, isComplete, taskSort ASC")
    List<Task> queryTasksRecentlyNoCom(String userId,long j,long j2);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime >= :j and todoTime < :j2 and standbyInt1 = :i2 and isComplete = 0 ORDER BY todoTime, taskSort ASC")
    List<Task> queryTasksRecently_noCom(String userId,long j,long j2,int i2);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime = 0 ORDER BY isComplete, taskSort ASC")
    List<Task> queryTasksRecentlyNoDate(String userId);

    /**
     * With i2 = 0 this returns the same rows in the same order as
     * queryTasksNoDateNoCategory(String).
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime = 0 and standbyInt1 = :i2 ORDER BY isComplete, taskSort ASC")
    List<Task> queryTasksRecentlyNoDate(String userId,int i2);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime = 0 and standbyInt1 = :i2 and tagId=:tagId ORDER BY isComplete, taskSort ASC")
    List<Task> queryTasksRecentlyNoDate(String userId,int i2,String tagId);

    /**
     * Filters on tagId while accepting any standbyInt1.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime = 0 and tagId=:tagId ORDER BY isComplete, taskSort ASC")
    List<Task> queryTasksRecentlyNoDate(String userId,String tagId);

    /**
     * Keeps only incomplete rows, so ordering reduces to taskSort.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and isComplete = 0 and todoTime = 0 ORDER BY isComplete, taskSort ASC")
    List<Task> queryTasksRecentlyNoDate_hideCom(String userId);

    /**
     * With i2 = 0 this matches queryTasksNoDateNoCategory_hideCom(String) row for row.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and isComplete = 0 and todoTime = 0 and standbyInt1 = :i2 ORDER BY isComplete, taskSort ASC")
    List<Task> queryTasksRecentlyNoDate_hideCom(String userId,int i2);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and isComplete = 0 and todoTime = 0 and standbyInt1 = :i2 and tagId=:tagId ORDER BY isComplete, taskSort ASC")
    List<Task> queryTasksRecentlyNoDate_hideCom(String userId,int i2,String tagId);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and isComplete = 0 and todoTime = 0 and tagId=:tagId ORDER BY isComplete, taskSort ASC")
    List<Task> queryTasksRecentlyNoDate_hideCom(String userId,String tagId);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime >= :j and todoTime < :j2 ORDER BY todoTime, taskSort DESC")
    List<Task> queryTasksThisMonth(String userId,long j,long j2);

    /**
     * Completed rows only, same range and ordering.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and isComplete = 1 and todoTime >= :j and todoTime < :j2 ORDER BY todoTime, taskSort DESC")
    List<Task> queryTasksThisMonthCom(String userId,long j,long j2);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and isComplete = 0 and todoTime >= :j and todoTime < :j2 ORDER BY todoTime, taskSort DESC")
    List<Task> queryTasksThisMonthUnCom(String userId,long j,long j2);

    /**
     * Incomplete rows within the range that also match tagId.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and isComplete = 0 and todoTime >= :j and todoTime < :j2 and tagId = :tagId ORDER BY todoTime, taskSort DESC")
    List<Task> queryTasksThisMonthUnCom(String userId,long j,long j2,String tagId);

    /**
     * Same statement as queryUncompleteTaskByDate: incomplete, undeleted rows of one local day, in
     * no defined order.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and date(todoTime/1000, 'unixepoch', 'localtime') = :str and isComplete = 0 and isDeleting = 0")
    List<Task> queryUncompleteTaskListByDate(String userId,String str);

    @Query("SELECT * FROM table_task WHERE userId = :userId and date(todoTime/1000, 'unixepoch', 'localtime') = :str and isComplete = 0 and isDeleting = 0")
    List<Task> queryUncompleteTaskByDate(String userId,String str);

    /**
     * Spans all dates and keeps incomplete, undeleted rows whose reminderTime is above 0, so rows
     * holding 0 are left out.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and isComplete = 0 and reminderTime > 0")
    List<Task> queryTaskHaveReminder(String userId);

    /**
     * Completed rows whose updateLocalTime is at or after timeMills, newest first, at most limit
     * rows. Only the taskId-based updateTaskStatus forms stamp updateLocalTime, so a row completed
     * through updateIsCompleteById keeps its older stamp.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and isComplete = 1 and updateLocalTime >= :timeMills ORDER BY updateLocalTime DESC limit :limit")
    List<Task> queryCompleteTasks(String userId,long timeMills,int limit);

    /**
     * The single-column updates from here on match the numeric id and leave updateLocalTime,
     * status and anchor unchanged.
     */
    @Query("UPDATE table_task SET reminderTime = :j WHERE userId = :userId and id = :i2")
    void updateReminderTimeById(String userId,int i2,long j);

    @Query("UPDATE table_task SET todoTime = :j WHERE userId = :userId and id = :i2")
    void updateTodoTimeById(String userId,int i2, long j);

    /**
     * Room binds the boolean as 1 or 0, matching the isComplete = 0/1 filters used elsewhere.
     */
    @Query("UPDATE table_task SET isComplete = :z WHERE userId = :userId and id = :i2")
    void updateIsCompleteById(String userId,int i2, boolean z);

    /**
     * Sets the flag that most reads filter on. The row stays in the table and still shows in
     * queryAllTasksOfUser, queryTasksByCategoryId, queryTasksByTagId, queryNeedSyncTask and the id
     * lookups.
     */
    @Query("UPDATE table_task SET isDeleting = :z WHERE userId = :userId and id = :i2")
    void updateIsDeletingById(String userId,int i2, boolean z);

    @Query("UPDATE table_task SET taskContent = :str WHERE userId = :userId and id = :i2")
    void updateContentById(String userId,int i2, String str);

    /**
     * standbyStr2 is one of the three columns that searchTaskByLike scans.
     */
    @Query("UPDATE table_task SET standbyStr2 = :str WHERE userId = :userId and id = :i2")
    void updateSubTask(String userId,int i2, String str);

    @Query("UPDATE table_task SET taskDescribe = :str WHERE userId = :userId and id = :i2")
    void updateDescribeById(String userId,int i2, String str);

    /**
     * snowAssess is summed per day by queryCompleteSnowSumPerDay.
     */
    @Query("UPDATE table_task SET snowAssess = :i3 WHERE userId = :userId and id = :i2")
    void updateSnowAssessById(String userId,int i2, int i3);

    /**
     * '==' is SQLite's alias for '='. No row yields an empty list, and isDeleting rows are
     * included.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and id == :i2")
    List<Task> queryTaskById(String userId,int i2);

    /**
     * Looks up by the string taskId; a missing taskId gives an empty list, not null.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and taskId == :str")
    List<Task> queryTaskByTaskId(String userId,String str);

    /**
     * Writes standbyStr2 and isComplete in one statement, so the two never diverge between
     * separate writes.
     */
    @Query("UPDATE table_task SET standbyStr2 = :str, isComplete = :z WHERE userId = :userId and id = :i2")
    void updateSubTaskCom(String userId,int i2, String str, boolean z);

    /**
     * Deletes every row of every user, not only one userId.
     */
    @Query("DELETE FROM table_task")
    void clearTable();


    //搜索作关键词检索
    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and (taskContent like '%' || :str || '%' or taskDescribe like '%' || :str || '%'  or standbyStr2 like '%' || :str || '%') ORDER BY todoTime DESC")
    List<Task> searchTaskByLike(String userId,String str);


    /**
     * Counts the day's undeleted rows, completed ones included; an empty day gives 0.
     */
    @Query("SELECT count(*) FROM table_task WHERE userId = :userId and date(todoTime/1000, 'unixepoch', 'localtime') = :str and isDeleting = 0")
    int queryTaskCountByDate(String userId,String str);

    /**
     * Largest anchor among rows whose status is exactly 'sync', isDeleting rows included; 0 when
     * there are none.
     */
    @Query("SELECT anchor FROM table_task WHERE userId = :userId and status = 'sync' ORDER BY anchor DESC LIMIT 1")
    int querySyncTaskMaxAnchor(String userId);


//    统计月份所有的数量
    @Query("SELECT count(*) FROM table_task WHERE userId = :userId and datetime(createLocalTime/1000, 'unixepoch', 'localtime') >= datetime('now','localtime','start of month') and datetime(createLocalTime/1000, 'unixepoch', 'localtime') < datetime('now','localtime','start of month','+1 month')")
    int queryCurrentMouthSyncNum(String userId);

    @Query("SELECT count(*) FROM table_task WHERE userId = :userId and isDeleting = 0 and datetime(todoTime/1000, 'unixepoch', 'localtime') >= datetime('now','localtime','start of month') and datetime(todoTime/1000, 'unixepoch', 'localtime') < datetime('now','localtime','start of month','+1 month')")
    int querySyncNumCurrentMonth(String userId);

    /**
     * Counts all undeleted rows of the user, whatever their date or state.
     */
    @Query("SELECT count(*) FROM table_task WHERE userId = :userId and isDeleting = 0")
    int querySyncNum(String userId);

    //==========================同步===================================

    @Query("SELECT max(anchor) FROM table_task WHERE userId = :userId")
    int queryMaxAnchor(String userId);

    /**
     * status != 'sync' also skips rows whose status is NULL, since a comparison with NULL is not
     * true. Rows come back by ascending anchor, and isDeleting rows are included.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and status != 'sync' ORDER BY anchor ASC")
    List<Task> queryNeedSyncTask(String userId);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0")
    List<Task> queryAllTasks(String userId);


    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and (todoTime >= :j and todoTime < :j2) and standbyInt1 = :i2 and standbyStr1 = :str ORDER BY todoTime, taskSort ASC limit :i3")
    List<Task> queryTaskRecently_byRepeatId(String userId, long j, long j2, int i2, String str, int i3);

    /**
     * standbyInt1 is fixed to 0 in the SQL, so i2 in this method is the row limit, not a
     * standbyInt1 value as in the overload above.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and (todoTime >= :j and todoTime < :j2) and standbyInt1 = 0 and standbyStr1 = :str ORDER BY todoTime, taskSort ASC limit :i2")
    List<Task> queryTaskRecently_byRepeatId_none_category(String userId, long j, long j2, String str, int i2);

    /**
     * Any standbyInt1, with the same half-open range and limit handling.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and (todoTime >= :j and todoTime < :j2) and standbyStr1 = :str ORDER BY todoTime, taskSort ASC limit :i2")
    List<Task> queryTaskRecently_byRepeatId(String userId, long j, long j2, String str, int i2);


    @Query("SELECT date(todoTime/1000, 'unixepoch', 'localtime') AS label, COUNT(*) AS value FROM table_task WHERE userId = :userId and todoTime >= :j and todoTime <= :j2 and isDeleting = 0 GROUP BY date(todoTime/1000, 'unixepoch', 'localtime') ORDER BY date(todoTime/1000, 'unixepoch', 'localtime') ASC")
    List<LabelValue> queryTaskNumPerDay(String userId,long j, long j2);

    /**
     * Same per-day count, limited to standbyInt1 = i2.
     */
    @Query("SELECT date(todoTime/1000, 'unixepoch', 'localtime') AS label, COUNT(*) AS value FROM table_task WHERE userId = :userId and todoTime >= :j and todoTime <= :j2 and isDeleting = 0 and standbyInt1 = :i2 GROUP BY date(todoTime/1000, 'unixepoch', 'localtime') ORDER BY date(todoTime/1000, 'unixepoch', 'localtime') ASC")
    List<LabelValue> queryTaskNumPerDay(String userId,long j, long j2,int i2);

    /**
     * Finished, undeleted tasks from j on are counted, grouped by local day.
     */
    @Query("SELECT date(todoTime/1000, 'unixepoch', 'localtime') AS label, COUNT(*) AS value FROM table_task WHERE userId = :userId and todoTime >= :j and isComplete = 1 and isDeleting = 0 GROUP BY date(todoTime/1000, 'unixepoch', 'localtime') ORDER BY date(todoTime/1000, 'unixepoch', 'localtime') ASC")
    List<LabelValue> queryCompleteNumPerDay(String userId,long j);

    /**
     * Counts completed rows per day without the isDeleting filter, so flagged rows count, unlike
     * queryTaskCompleteNumPerDay(String,long,long).
     */
    @Query("SELECT date(todoTime/1000, 'unixepoch', 'localtime') AS label, COUNT(*) AS value FROM table_task WHERE userId = :userId and todoTime >= :j and todoTime <= :j2 and isComplete = 1 GROUP BY date(todoTime/1000, 'unixepoch', 'localtime') ORDER BY date(todoTime/1000, 'unixepoch', 'localtime') ASC")
    List<LabelValue> queryCompleteNumPerDay(String userId,long j, long j2);

    /**
     * Sums snowAssess of completed, undeleted rows per local day over the inclusive range.
     */
    @Query("SELECT date(todoTime/1000, 'unixepoch', 'localtime') AS label, SUM(snowAssess) AS value FROM table_task WHERE userId = :userId and todoTime >= :j and todoTime <= :j2 and isComplete = 1 and isDeleting = 0 GROUP BY date(todoTime/1000, 'unixepoch', 'localtime') ORDER BY date(todoTime/1000, 'unixepoch', 'localtime') ASC")
    List<LabelValue> queryCompleteSnowSumPerDay(String userId,long j, long j2);

    @Query("SELECT date(todoTime/1000, 'unixepoch', 'localtime') AS label, SUM(snowAssess) AS value FROM table_task WHERE userId = :userId and todoTime >= :j and todoTime <= :j2 and isComplete = 1 and isDeleting = 0 and standbyInt1 = :i2 GROUP BY date(todoTime/1000, 'unixepoch', 'localtime') ORDER BY date(todoTime/1000, 'unixepoch', 'localtime') ASC")
    List<LabelValue> queryCompleteSnowSumPerDay(String userId,long j, long j2,int i2);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and (todoTime >= :j and todoTime < :j2) and standbyInt1 = :i2 and standbyStr1 = :str and tagId=:tagId ORDER BY todoTime, taskSort ASC limit :i3")
    List<Task> queryTaskRecently_byRepeatId(String userId, long j, long j2, int i2, String str, int i3,String tagId);


    /**
     * As in the other none_category form, i2 is the row limit.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and (todoTime >= :j and todoTime < :j2) and standbyInt1 = 0 and standbyStr1 = :str and tagId=:tagId ORDER BY todoTime, taskSort ASC limit :i2")
    List<Task> queryTaskRecently_byRepeatId_none_category(String userId, long j, long j2, String str, int i2,String tagId);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and (todoTime >= :j and todoTime < :j2) and standbyStr1 = :str and tagId=:tagId ORDER BY todoTime, taskSort ASC limit :i2")
    List<Task> queryTaskRecently_byRepeatId(String userId, long j, long j2, String str, int i2,String tagId);


    @Query("SELECT date(todoTime/1000, 'unixepoch', 'localtime') AS label, COUNT(*) AS value FROM table_task WHERE userId = :userId and todoTime >= :j and todoTime <= :j2 and isComplete = 1 and isDeleting = 0 and tagId=:tagId GROUP BY date(todoTime/1000, 'unixepoch', 'localtime') ORDER BY date(todoTime/1000, 'unixepoch', 'localtime') ASC")
    List<LabelValue> queryTaskCompleteNumPerDay(String userId,long j, long j2,String tagId);

    @Query("SELECT date(todoTime/1000, 'unixepoch', 'localtime') AS label, COUNT(*) AS value FROM table_task WHERE userId = :userId and todoTime >= :j and todoTime <= :j2 and isDeleting = 0 and tagId=:tagId GROUP BY date(todoTime/1000, 'unixepoch', 'localtime') ORDER BY date(todoTime/1000, 'unixepoch', 'localtime') ASC")
    List<LabelValue> queryTaskNumPerDay(String userId,long j, long j2,String tagId);

    @Query("SELECT date(todoTime/1000, 'unixepoch', 'localtime') AS label, COUNT(*) AS value FROM table_task WHERE userId = :userId and todoTime >= :j and todoTime <= :j2 and isComplete = 1 and isDeleting = 0 and standbyInt1 = :i2 GROUP BY date(todoTime/1000, 'unixepoch', 'localtime') ORDER BY date(todoTime/1000, 'unixepoch', 'localtime') ASC")
    List<LabelValue> queryTaskCompleteNumPerDay(String userId, long j, long j2, int i2);

    /**
     * Same per-day completed count as queryCompleteNumPerDay(String,long,long), but it skips
     * isDeleting rows.
     */
    @Query("SELECT date(todoTime/1000, 'unixepoch', 'localtime') AS label, COUNT(*) AS value FROM table_task WHERE userId = :userId and todoTime >= :j and todoTime <= :j2 and isComplete = 1 and isDeleting = 0 GROUP BY date(todoTime/1000, 'unixepoch', 'localtime') ORDER BY date(todoTime/1000, 'unixepoch', 'localtime') ASC")
    List<LabelValue> queryTaskCompleteNumPerDay(String userId, long j, long j2);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime >= :j and todoTime < :j2 and tagId=:tagId ORDER BY todoTime, taskSort DESC")
    List<Task> queryTasksThisMonth(String userId, long j, long j2,String tagId);

    @Query("SELECT * FROM table_task WHERE userId = :userId and todoTime = 0 and standbyInt1 = 0 and isDeleting = 0 and isComplete = 0 ORDER BY createLocalTime DESC")
    List<Task> queryTasksInBox(String userId);

    /**
     * Drops the standbyInt1 condition, so rows with any standbyInt1 value are listed.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and todoTime = 0 and isDeleting = 0 and isComplete = 0 ORDER BY createLocalTime DESC")
    List<Task> queryTasksInBox_missCategory(String userId);

    /**
     * Same WHERE as queryTasksInBox, so the count equals that list's size.
     */
    @Query("SELECT count(*) FROM table_task WHERE userId = :userId and todoTime = 0 and standbyInt1 = 0 and isDeleting = 0 and isComplete = 0")
    int queryTasksInBoxNum(String userId);

    /**
     * Same WHERE as queryTasksInBox_missCategory.
     */
    @Query("SELECT count(*) FROM table_task WHERE userId = :userId and todoTime = 0 and isDeleting = 0 and isComplete = 0")
    int queryTasksInBoxNum_missCategory(String userId);

    /**
     * Unlike queryTasksInBox, completed rows are kept and listed after the incomplete ones.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and todoTime = 0 and standbyInt1 = 0 and isDeleting = 0 and tagId=:tagId ORDER BY isComplete, taskSort ASC")
    List<Task> queryTasksNoDateNoCategory(String userId,String tagId);

    @Query("SELECT * FROM table_task WHERE userId = :userId and todoTime = 0 and standbyInt1 = 0 and isDeleting = 0 ORDER BY isComplete, taskSort ASC")
    List<Task> queryTasksNoDateNoCategory(String userId);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isComplete = 0 and todoTime = 0 and standbyInt1 = 0 and isDeleting = 0 and tagId=:tagId ORDER BY isComplete, taskSort ASC")
    List<Task> queryTasksNoDateNoCategory_hideCom(String userId,String tagId);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isComplete = 0 and todoTime = 0 and standbyInt1 = 0 and isDeleting = 0 ORDER BY isComplete, taskSort ASC")
    List<Task> queryTasksNoDateNoCategory_hideCom(String userId);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime >= :j and todoTime < :j2 and tagId=:tagId ORDER BY todoTime, isComplete, taskSort ASC")
    List<Task> queryTasksRecently(String userId,long j,long j2,String tagId);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime >= :j and todoTime < :j2 and standbyInt1 = :i2 and tagId=:tagId ORDER BY todoTime, taskSort ASC")
    List<Task> queryTasksRecently(String userId,long j,long j2, int i2,String tagId);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime >= :j and todoTime < :j2 and isComplete = 0 and tagId=:tagId ORDER BY todoTime, isComplete, taskSort ASC")
    List<Task> queryTasksRecentlyNoCom(String userId,long j,long j2,String tagId);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime >= :j and todoTime < :j2 and standbyInt1 = :i2 and isComplete = 0 and tagId=:tagId ORDER BY todoTime, taskSort ASC")
    List<Task> queryTasksRecently_noCom(String userId,long j,long j2,int i2,String tagId);

    /**
     * standbyInt1 = 0 is fixed in the SQL, with both completion states sorted only by time and
     * taskSort.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime >= :j and todoTime < :j2 and standbyInt1 = 0 ORDER BY todoTime, taskSort ASC")
    List<Task> queryTasksRecently_none_category(String userId, long j, long j2);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime >= :j and todoTime < :j2 and standbyInt1 = 0 and tagId=:tagId ORDER BY todoTime, taskSort ASC")
    List<Task> queryTasksRecently_none_category(String userId, long j, long j2,String tagId);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime >= :j and todoTime < :j2 and standbyInt1 = 0 and isComplete = 0 ORDER BY todoTime, taskSort ASC")
    List<Task> queryTasksRecently_none_category_noCom(String userId, long j, long j2);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime >= :j and todoTime < :j2 and standbyInt1 = 0 and isComplete = 0 and tagId=:tagId ORDER BY todoTime, taskSort ASC")
    List<Task> queryTasksRecently_none_category_noCom(String userId, long j, long j2,String tagId);

    /**
     * Incomplete rows in the half-open range, ordered by time, then taskSort, cut to i2 rows.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime >= :j and todoTime < :j2 and isComplete = 0 ORDER BY todoTime, taskSort ASC limit :i2")
    List<Task> queryTasksRecentlyForHM(String userId, long j, long j2,int i2);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime > :j and todoTime < :j2 and isComplete = 0 and standbyInt1 = 0 ORDER BY todoTime, taskSort ASC")
    List<Task> queryTasksRecently_overdue_none_category(String userId, long j, long j2);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime > :j and todoTime < :j2 and isComplete = 0 and standbyInt1 = 0 and tagId=:tagID ORDER BY todoTime, taskSort ASC")
    List<Task> queryTasksRecently_overdue_none_category(String userId, long j, long j2,String tagID);

    /**
     * Same exclusive lower bound, without the standbyInt1 condition.
     */
    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime > :j and todoTime < :j2 and isComplete = 0 ORDER BY todoTime, taskSort ASC")
    List<Task> queryTasksRecently_overdue(String userId, long j, long j2);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime > :j and todoTime < :j2 and isComplete = 0 and standbyInt1 = :i2 ORDER BY todoTime, taskSort ASC")
    List<Task> queryTasksRecently_overdue(String userId, long j, long j2, int i2);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime > :j and todoTime < :j2 and isComplete = 0 and standbyInt1 = :i2 and tagId=:tagId ORDER BY todoTime, taskSort ASC")
    List<Task> queryTasksRecently_overdue(String userId, long j, long j2, int i2,String tagId);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime > :j and todoTime < :j2 and isComplete = 0 and tagId=:tagId ORDER BY todoTime, taskSort ASC")
    List<Task> queryTasksRecently_overdue(String userId, long j, long j2,String tagId);

    /**
     * Groups by standbyStr1 and excludes both SQL NULL and the literal text 'null'; count is the
     * number of undeleted rows sharing that value. taskContent and createServerTime are bare
     * columns in an aggregate, so SQLite takes them from some row of each group.
     */
    @Query("SELECT DISTINCT standbyStr1 AS repeatId ,taskContent AS content, count(*) AS count FROM table_task WHERE userId = :userId and isDeleting = 0 and standbyStr1 is not null and standbyStr1 != 'null' GROUP BY standbyStr1 ORDER BY createServerTime DESC")
    List<ContentItem> queryRepeatGroup(String userId);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and isComplete = :z and standbyStr1 = :str ORDER BY todoTime ASC")
    List<Task> queryRepeatTasks(String userId, String str, boolean z);

    @Query("SELECT * FROM table_task WHERE userId = :userId and isDeleting = 0 and standbyStr1 = :str ORDER BY todoTime ASC")
    List<Task> queryRepeatTasks(String userId, String str);

//    重复区间的重复id放这
    @Query("SELECT distinct standbyStr1 AS repeatId FROM table_task WHERE userId = :userId and isDeleting = 0 and (todoTime >= :j and todoTime < :j2) and standbyStr1 is not null and standbyStr1 != 'null'")
    List<DistinctRepeatId> queryRecently_distinctRepeatId(String userId, long j, long j2);

    /**
     * DISTINCT returns each standbyStr1 once even when several rows in the range share it; the
     * repeatId alias maps it into DistinctRepeatId.
     */
    @Query("SELECT distinct standbyStr1 AS repeatId FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime >= :j and todoTime < :j2 and standbyInt1 = :i2 and standbyStr1 is not null and standbyStr1 != 'null'")
    List<DistinctRepeatId> queryRecently_distinctRepeatId(String userId, long j, long j2, int i2);

    @Query("SELECT distinct standbyStr1 AS repeatId FROM table_task WHERE userId = :userId and isDeleting = 0 and todoTime >= :j and todoTime < :j2 and standbyInt1 = :i2 and tagId=:tagId and standbyStr1 is not null and standbyStr1 != 'null'")
    List<DistinctRepeatId> queryRecently_distinctRepeatId(String userId,long j,long j2,int i2,String tagId);

    @Query("SELECT distinct standbyStr1 AS repeatId FROM table_task WHERE userId = :userId and isDeleting = 0 and (todoTime >= :j and todoTime < :j2) and tagId=:tagId and standbyStr1 is not null and standbyStr1 != 'null'")
    List<DistinctRepeatId> queryRecently_distinctRepeatId(String userId,long j,long j2,String tagId);

    /**
     * Fixes standbyInt1 to 0 and otherwise applies the same range and null checks.
     */
    @Query("SELECT distinct standbyStr1 AS repeatId FROM table_task WHERE userId = :userId and isDeleting = 0 and (todoTime >= :j and todoTime < :j2) and standbyInt1 = 0 and standbyStr1 is not null and standbyStr1 != 'null'")
    List<DistinctRepeatId> queryRecently_distinctRepeatId_none_category(String userId,long j,long j2);

    @Query("SELECT distinct standbyStr1 AS repeatId FROM table_task WHERE userId = :userId and isDeleting = 0 and (todoTime >= :j and todoTime < :j2) and standbyInt1 = 0 and tagId=:tagId and standbyStr1 is not null and standbyStr1 != 'null'")
    List<DistinctRepeatId> queryRecently_distinctRepeatId_none_category(String userId,long j,long j2,String tagId);
}
