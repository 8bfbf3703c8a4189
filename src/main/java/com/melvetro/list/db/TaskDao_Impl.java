/*
 * Maps table_task rows to Task objects and back, scoping every read and write to a userId string.
 * Whole tasks pass through the insertion and update adapters and the shared row converter. Single
 * columns change through cached prepared statements that bind the new values first, then userId,
 * then the row id or taskId. Every read acquires a pooled query, binds it, converts each row, and
 * in finally closes the cursor and releases the query. Most list queries skip rows with isDeleting
 * set and differ only in date filter, completion, standbyInt1, tagId, standbyStr1, ordering and
 * limit.
 */
package com.melvetro.list.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.core.model.LabelValue;
import app.core.model.ContentItem;
import app.core.model.DistinctRepeatId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hand-written in the style of Room 2.6.1's generated code, since AppDatabase_Impl is itself kept
 * hand-written and the Room compiler does not generate DAOs without generating the database.
 * Every write runs in its own transaction; reads run without one. Named parameters become ?
 * placeholders, bound in the order they appear in the SQL (a name used twice is bound twice).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TaskDao_Impl implements TaskDao {
    // The database that every adapter, statement and query runs against. Each write is wrapped in
    // beginTransaction and endTransaction on it, so a failure before setTransactionSuccessful
    // rolls the change back.
    private final RoomDatabase __db;

    // Writes a whole Task with INSERT OR REPLACE; only insertTask uses it.
    private final EntityInsertionAdapter<Task> __insertionAdapterOfTask;

    // Rewrites all 38 columns of the row whose id matches the Task's id; only updateTasks uses it.
    private final EntityDeletionOrUpdateAdapter<Task> __updateAdapterOfTask;

    // Used by the three-argument updateTaskStatus. A SharedSQLiteStatement hands out one cached
    // compiled statement and builds a new one only when another caller is still holding the cached
    // one.
    private final SharedSQLiteStatement __preparedStmtOfUpdateTaskStatus;

    // Used by the four-argument updateTaskStatus, which also writes anchor in the same UPDATE.
    private final SharedSQLiteStatement __preparedStmtOfUpdateTaskStatus_1;

    // Used by updateUser to move rows owned by '0' to a new user.
    private final SharedSQLiteStatement __preparedStmtOfUpdateUser;

    // Used by changeNewSort. Like every statement below it except clearTable, it finds the row by
    // userId plus the integer id rather than by taskId.
    private final SharedSQLiteStatement __preparedStmtOfChangeNewSort;

    // Used by changeNewSortAndTodoTime, which sets several scheduling and sync columns of one row
    // in a single UPDATE.
    private final SharedSQLiteStatement __preparedStmtOfChangeNewSortAndTodoTime;

    // Used by updateReminderTimeById; writes reminderTime only.
    private final SharedSQLiteStatement __preparedStmtOfUpdateReminderTimeById;

    private final SharedSQLiteStatement __preparedStmtOfUpdateTodoTimeById;

    // Used by updateIsCompleteById; writes the isComplete flag only, leaving updateLocalTime as it
    // was.
    private final SharedSQLiteStatement __preparedStmtOfUpdateIsCompleteById;

    // Used by updateIsDeletingById; the flag it writes is the one most list queries exclude with
    // isDeleting = 0.
    private final SharedSQLiteStatement __preparedStmtOfUpdateIsDeletingById;

    // Used by updateContentById; writes taskContent only.
    private final SharedSQLiteStatement __preparedStmtOfUpdateContentById;

    // Used by updateSubTask to write standbyStr2, one of the three columns searchTaskByLike
    // matches against.
    private final SharedSQLiteStatement __preparedStmtOfUpdateSubTask;

    // Used by updateDescribeById; writes taskDescribe only.
    private final SharedSQLiteStatement __preparedStmtOfUpdateDescribeById;

    // Used by updateSnowAssessById; writes the snowAssess value that the per-day sum queries add
    // up.
    private final SharedSQLiteStatement __preparedStmtOfUpdateSnowAssessById;

    // Used by updateSubTaskCom, which writes standbyStr2 and isComplete in one statement, so both
    // change or neither does.
    private final SharedSQLiteStatement __preparedStmtOfUpdateSubTaskCom;

    // Used by clearTable, whose DELETE has no WHERE clause and so removes the rows of every user.
    private final SharedSQLiteStatement __preparedStmtOfClearTable;

    // Builds the two adapters and sixteen prepared statements once per DAO instance. Here they
    // only supply SQL text and binding code; nothing touches the table until a DAO method runs.
    public TaskDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The insertion adapter used by insertTask; its SQL and bind code must list the same
        // columns in the same order.
        this.__insertionAdapterOfTask = new EntityInsertionAdapter<Task>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks a fresh rowid. Any
                // other id is stored as given, and under OR REPLACE an existing row with that id
                // is deleted and replaced. Example: a Task with id 0 becomes a new row, while one
                // with id 12 overwrites row 12 whole.
                return "INSERT OR REPLACE INTO `table_task` (`id`,`anchor`,`createLocalTime`,`createServerTime`,`isComplete`,`isDeleting`,`reminderTime`,`snowAssess`,`standbyBoolean1`,`standbyBoolean2`,`standbyBoolean3`,`standbyBoolean4`,`standbyBoolean5`,`standbyInt1`,`standbyInt2`,`standbyInt3`,`standbyInt4`,`standbyInt5`,`standbyLon4`,`standbyLong1`,`standbyLong2`,`standbyLong3`,`standbyLong5`,`standbyStr1`,`standbyStr2`,`standbyStr3`,`standbyStr4`,`standbyStr5`,`status`,`syncLocalTime`,`taskContent`,`taskDescribe`,`taskId`,`taskSort`,`todoTime`,`updateLocalTime`,`userId`,`tagId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Placeholders are positional. Bind index n fills the n-th column named in
            // createQuery, so adding or moving a column means renumbering every index after it
            // here and in the update adapter.
            @Override
            public void bind(SupportSQLiteStatement stmt, Task value) {
                // Binding id 0 here is what lets nullif in the SQL request a new key.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getAnchor());
                stmt.bindLong(3, value.getCreateLocalTime());
                stmt.bindLong(4, value.getCreateServerTime());
                // Booleans are stored as 1 or 0, and the row converter reads any nonzero integer
                // back as true.
                final int _tmpIsComplete = value.isComplete() ? 1 : 0;
                stmt.bindLong(5, _tmpIsComplete);
                final int _tmpIsDeleting = value.isDeleting() ? 1 : 0;
                stmt.bindLong(6, _tmpIsDeleting);
                stmt.bindLong(7, value.getReminderTime());
                stmt.bindLong(8, value.getSnowAssess());
                final int _tmpStandbyBoolean1 = value.isStandbyBoolean1() ? 1 : 0;
                stmt.bindLong(9, _tmpStandbyBoolean1);
                final int _tmpStandbyBoolean2 = value.isStandbyBoolean2() ? 1 : 0;
                stmt.bindLong(10, _tmpStandbyBoolean2);
                final int _tmpStandbyBoolean3 = value.isStandbyBoolean3() ? 1 : 0;
                stmt.bindLong(11, _tmpStandbyBoolean3);
                final int _tmpStandbyBoolean4 = value.isStandbyBoolean4() ? 1 : 0;
                stmt.bindLong(12, _tmpStandbyBoolean4);
                final int _tmpStandbyBoolean5 = value.isStandbyBoolean5() ? 1 : 0;
                stmt.bindLong(13, _tmpStandbyBoolean5);
                stmt.bindLong(14, value.getStandbyInt1());
                stmt.bindLong(15, value.getStandbyInt2());
                stmt.bindLong(16, value.getStandbyInt3());
                stmt.bindLong(17, value.getStandbyInt4());
                stmt.bindLong(18, value.getStandbyInt5());
                // Index 19 is standbyLon4, placed between standbyInt5 and standbyLong1 as the
                // column list orders it. The binding follows that list, not the numeric suffixes
                // of the names.
                stmt.bindLong(19, value.getStandbyLon4());
                stmt.bindLong(20, value.getStandbyLong1());
                stmt.bindLong(21, value.getStandbyLong2());
                stmt.bindLong(22, value.getStandbyLong3());
                stmt.bindLong(23, value.getStandbyLong5());
                // Each nullable string is bound as SQL NULL when the getter returns null; the
                // converter later restores NULL as null, not as an empty string.
                if (value.getStandbyStr1() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getStandbyStr1());
                }
                if (value.getStandbyStr2() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getStandbyStr2());
                }
                if (value.getStandbyStr3() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getStandbyStr3());
                }
                if (value.getStandbyStr4() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getStandbyStr4());
                }
                if (value.getStandbyStr5() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getStandbyStr5());
                }
                // A null status is stored as NULL. Such a row then matches neither status = 'sync'
                // nor status != 'sync', so querySyncTaskMaxAnchor and queryNeedSyncTask both skip
                // it.
                if (value.getStatus() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.getStatus());
                }
                stmt.bindLong(30, value.getSyncLocalTime());
                if (value.getTaskContent() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getTaskContent());
                }
                if (value.getTaskDescribe() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getTaskDescribe());
                }
                if (value.getTaskId() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.getTaskId());
                }
                // taskSort is a float bound as a double, so a value such as 1.5 keeps its fraction
                // and can sit between two whole-number sorts.
                stmt.bindDouble(34, value.getTaskSort());
                stmt.bindLong(35, value.getTodoTime());
                stmt.bindLong(36, value.getUpdateLocalTime());
                if (value.getUserId() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.getUserId());
                }
                // tagId is the last column of the list; the converter reads it by name, so its
                // position matters only for these binds.
                if (value.getTagId() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, value.getTagId());
                }
            }
        };
        // The update adapter behind updateTasks. It rewrites every column, so fields left at their
        // defaults in the Task overwrite what the row held.
        this.__updateAdapterOfTask = new EntityDeletionOrUpdateAdapter<Task>(__db) {
            @Override
            public String createQuery() {
                // id appears twice, once in SET and once in the WHERE clause as the 39th
                // placeholder. Both take getId, so the key itself never changes, and a Task whose
                // id has no row updates nothing.
                return "UPDATE OR REPLACE `table_task` SET `id` = ?,`anchor` = ?,`createLocalTime` = ?,`createServerTime` = ?,`isComplete` = ?,`isDeleting` = ?,`reminderTime` = ?,`snowAssess` = ?,`standbyBoolean1` = ?,`standbyBoolean2` = ?,`standbyBoolean3` = ?,`standbyBoolean4` = ?,`standbyBoolean5` = ?,`standbyInt1` = ?,`standbyInt2` = ?,`standbyInt3` = ?,`standbyInt4` = ?,`standbyInt5` = ?,`standbyLon4` = ?,`standbyLong1` = ?,`standbyLong2` = ?,`standbyLong3` = ?,`standbyLong5` = ?,`standbyStr1` = ?,`standbyStr2` = ?,`standbyStr3` = ?,`standbyStr4` = ?,`standbyStr5` = ?,`status` = ?,`syncLocalTime` = ?,`taskContent` = ?,`taskDescribe` = ?,`taskId` = ?,`taskSort` = ?,`todoTime` = ?,`updateLocalTime` = ?,`userId` = ?,`tagId` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Task value) {
                // Indexes 1 to 38 repeat the insert adapter's binding order exactly. The SET list
                // and these bind calls must be changed together with it.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getAnchor());
                stmt.bindLong(3, value.getCreateLocalTime());
                stmt.bindLong(4, value.getCreateServerTime());
                final int _tmpIsComplete = value.isComplete() ? 1 : 0;
                stmt.bindLong(5, _tmpIsComplete);
                final int _tmpIsDeleting = value.isDeleting() ? 1 : 0;
                stmt.bindLong(6, _tmpIsDeleting);
                stmt.bindLong(7, value.getReminderTime());
                stmt.bindLong(8, value.getSnowAssess());
                final int _tmpStandbyBoolean1 = value.isStandbyBoolean1() ? 1 : 0;
                stmt.bindLong(9, _tmpStandbyBoolean1);
                final int _tmpStandbyBoolean2 = value.isStandbyBoolean2() ? 1 : 0;
                stmt.bindLong(10, _tmpStandbyBoolean2);
                final int _tmpStandbyBoolean3 = value.isStandbyBoolean3() ? 1 : 0;
                stmt.bindLong(11, _tmpStandbyBoolean3);
                final int _tmpStandbyBoolean4 = value.isStandbyBoolean4() ? 1 : 0;
                stmt.bindLong(12, _tmpStandbyBoolean4);
                final int _tmpStandbyBoolean5 = value.isStandbyBoolean5() ? 1 : 0;
                stmt.bindLong(13, _tmpStandbyBoolean5);
                stmt.bindLong(14, value.getStandbyInt1());
                stmt.bindLong(15, value.getStandbyInt2());
                stmt.bindLong(16, value.getStandbyInt3());
                stmt.bindLong(17, value.getStandbyInt4());
                stmt.bindLong(18, value.getStandbyInt5());
                stmt.bindLong(19, value.getStandbyLon4());
                stmt.bindLong(20, value.getStandbyLong1());
                stmt.bindLong(21, value.getStandbyLong2());
                stmt.bindLong(22, value.getStandbyLong3());
                stmt.bindLong(23, value.getStandbyLong5());
                if (value.getStandbyStr1() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getStandbyStr1());
                }
                if (value.getStandbyStr2() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getStandbyStr2());
                }
                if (value.getStandbyStr3() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getStandbyStr3());
                }
                if (value.getStandbyStr4() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getStandbyStr4());
                }
                if (value.getStandbyStr5() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getStandbyStr5());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.getStatus());
                }
                stmt.bindLong(30, value.getSyncLocalTime());
                if (value.getTaskContent() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getTaskContent());
                }
                if (value.getTaskDescribe() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getTaskDescribe());
                }
                if (value.getTaskId() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.getTaskId());
                }
                stmt.bindDouble(34, value.getTaskSort());
                stmt.bindLong(35, value.getTodoTime());
                stmt.bindLong(36, value.getUpdateLocalTime());
                if (value.getUserId() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.getUserId());
                }
                if (value.getTagId() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, value.getTagId());
                }
                // Fills the WHERE id placeholder. Left unbound it would be NULL, and id = NULL
                // matches no row.
                stmt.bindLong(39, value.getId());
            }
        };
        // The three-argument updateTaskStatus statement.
        this.__preparedStmtOfUpdateTaskStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // strftime('%s','now') gives the current Unix time in whole seconds as text, and
                // multiplying by 1000 yields an integer in milliseconds. Example: s seconds is
                // stored as s * 1000, so the last three digits are always 000. queryCompleteTasks
                // filters and orders on this column.
                final String _query = "UPDATE table_task SET status = ? , updateLocalTime = strftime('%s','now')*1000 WHERE userId = ? and taskId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateTaskStatus_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Four placeholders in order: status, anchor, userId, taskId. The method binds
                // str2, i2, userId and str to them.
                final String _query = "UPDATE table_task SET status = ? , anchor = ?, updateLocalTime = strftime('%s','now')*1000 WHERE userId = ? and taskId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only rows still owned by '0' change. Calling it a second time with another id
                // finds no '0' rows left and changes nothing.
                final String _query = "UPDATE table_task SET userId = ? WHERE userId = '0' ";
                return _query;
            }
        };
        this.__preparedStmtOfChangeNewSort = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Sets taskSort for one row. Other rows keep their values, so reordering a list
                // takes one call per moved task.
                final String _query = "UPDATE table_task SET taskSort = ? WHERE userId = ? and id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfChangeNewSortAndTodoTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE table_task SET reminderTime = 0, todoTime = ?, reminderTime = ?, taskSort = ?, status = ? , anchor = ? WHERE userId = ? and id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateReminderTimeById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Three placeholders: the new reminderTime, then userId and id.
                final String _query = "UPDATE table_task SET reminderTime = ? WHERE userId = ? and id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateTodoTimeById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE table_task SET todoTime = ? WHERE userId = ? and id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateIsCompleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // isComplete is bound as 1 or 0 from the boolean argument.
                final String _query = "UPDATE table_task SET isComplete = ? WHERE userId = ? and id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateIsDeletingById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // isDeleting is bound as 1 or 0; setting it hides the row from every query that
                // adds isDeleting = 0, while the row stays in the table.
                final String _query = "UPDATE table_task SET isDeleting = ? WHERE userId = ? and id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateContentById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Replaces taskContent; a null argument stores NULL, which the LIKE search in
                // searchTaskByLike never matches.
                final String _query = "UPDATE table_task SET taskContent = ? WHERE userId = ? and id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateSubTask = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Replaces standbyStr2 only; updateSubTaskCom writes the same column together with
                // isComplete.
                final String _query = "UPDATE table_task SET standbyStr2 = ? WHERE userId = ? and id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateDescribeById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Replaces taskDescribe only.
                final String _query = "UPDATE table_task SET taskDescribe = ? WHERE userId = ? and id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateSnowAssessById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Replaces snowAssess only; the new value counts in the snow sums once the task is
                // complete and not deleted.
                final String _query = "UPDATE table_task SET snowAssess = ? WHERE userId = ? and id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateSubTaskCom = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Four placeholders in order: standbyStr2, isComplete, userId, id.
                final String _query = "UPDATE table_task SET standbyStr2 = ?, isComplete = ? WHERE userId = ? and id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so rows of all users, including those under '0', are removed.
                final String _query = "DELETE FROM table_task";
                return _query;
            }
        };
    }

    // Inserts or replaces one task inside its own transaction. The id the row receives is not
    // returned, so a Task inserted with id 0 still holds 0 in memory until it is read back.
    @Override
    public void insertTask(final Task task) {
        // Throws when called from inside a Room suspending transaction, so these blocking calls
        // have to run outside one.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTask.insert(task);
            // Marks the transaction for commit. If insert throws first, this line is skipped and
            // endTransaction rolls the insert back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Updates each given task by id in one transaction and returns how many rows changed. An empty
    // array returns 0, and a task whose id has no row adds 0. Example: three tasks with one
    // unknown id return 2.
    @Override
    public int updateTasks(final Task... tasks) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // handleMultiple runs the UPDATE once per element and sums the rows each changed; the
            // += onto 0 just returns that sum.
            _total += __updateAdapterOfTask.handleMultiple(tasks);
            __db.setTransactionSuccessful();
            // Returning inside try still runs the finally block, so the commit in endTransaction
            // happens before the caller sees the count.
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    // Returns every row whose userId is anything but '0', for all users at once and including
    // soft-deleted rows. Rows with a NULL userId are left out, because NULL != '0' is not true in
    // SQL.
    @Override
    public List<Task> queryAllTasksOfUser() {
        final String _sql = "SELECT * FROM table_task WHERE userId !='0'";
        // The second argument is the number of placeholders, 0 here because nothing is bound. The
        // query object comes from a shared pool and must be released, which the finally block
        // does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false reads the cursor directly instead of copying it into memory first, and null passes
        // no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getCount sizes the list up front; the loop then converts rows in cursor order, which
            // is unspecified here because the SQL has no ORDER BY.
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when a row conversion
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Sets status on the task matched by userId and taskId, and stamps updateLocalTime with the
    // current time. str is matched against taskId and str2 is written to status, so the bind order
    // differs from the parameter order. A taskId that matches no row changes nothing and raises no
    // error.
    @Override
    public void updateTaskStatus(final String userId, final String str, final String str2) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTaskStatus.acquire();
        int _argIndex = 1;
        // Index 1 is status in the SQL, so str2, the last parameter, is bound first.
        if (str2 == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, str2);
        }
        _argIndex = 2;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 3;
        // str goes to the taskId placeholder; a null str binds NULL and the UPDATE then matches no
        // row.
        if (str == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, str);
        }
        // The parameters are bound before the transaction opens; only the execution is inside it.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Hands the compiled statement back for reuse even when execution threw.
            __preparedStmtOfUpdateTaskStatus.release(_stmt);
        }
    }

    // Same as the three-argument form, but also writes i2 to anchor. The four placeholders take
    // str2, i2, userId and str, in that order.
    @Override
    public void updateTaskStatus(final String userId, final String str, final String str2, final int i2) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTaskStatus_1.acquire();
        int _argIndex = 1;
        if (str2 == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, str2);
        }
        _argIndex = 2;
        // anchor is bound as an integer from i2.
        _stmt.bindLong(_argIndex, i2);
        _argIndex = 3;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 4;
        if (str == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, str);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateTaskStatus_1.release(_stmt);
        }
    }

    // Moves every task owned by '0' to newUserId. A null newUserId binds NULL, and rows with a
    // NULL userId then match no userId = ? query in this DAO.
    @Override
    public void updateUser(final String newUserId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUser.acquire();
        int _argIndex = 1;
        if (newUserId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newUserId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateUser.release(_stmt);
        }
    }

    // Writes f to taskSort for the row with this userId and id i2. f is bound as a double, so the
    // float widens without loss.
    @Override
    public void changeNewSort(final String userId, final int i2, final float f) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfChangeNewSort.acquire();
        int _argIndex = 1;
        // The new sort value comes first because taskSort is the first placeholder; userId and the
        // id follow.
        _stmt.bindDouble(_argIndex, f);
        _argIndex = 2;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, i2);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfChangeNewSort.release(_stmt);
        }
    }

    @Override
    public void changeNewSortAndTodoTime(final String userId, final int i2, final long j, final long j2, final float f, final String str, final int i3) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfChangeNewSortAndTodoTime.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, j);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, j2);
        _argIndex = 3;
        _stmt.bindDouble(_argIndex, f);
        _argIndex = 4;
        if (str == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, str);
        }
        _argIndex = 5;
        // i3 fills the anchor placeholder, the last one in SET; userId and i2 then fill the WHERE
        // clause.
        _stmt.bindLong(_argIndex, i3);
        _argIndex = 6;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 7;
        _stmt.bindLong(_argIndex, i2);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfChangeNewSortAndTodoTime.release(_stmt);
        }
    }

    // Returns every task of userId whose standbyInt1 equals i2, including completed and
    // soft-deleted rows, in no stated order.
    @Override
    public List<Task> queryTasksByCategoryId(final String userId, final int i2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and standbyInt1 = ?";
        // Two placeholders, userId and standbyInt1; the pooled query must hold at least this many
        // bind slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, i2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Matches tagId against i2 bound as an integer. No completion or soft-delete filter applies,
    // and the order is unspecified.
    @Override
    public List<Task> queryTasksByTagId(final String userId, final int i2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and tagId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, i2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Task> queryTasksByTodoTime(final String userId, final long j) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and todoTime = ? and isDeleting = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Task> queryTasksByDate(final String userId, final String str) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and date(todoTime/1000, 'unixepoch', 'localtime') = ? and isDeleting = 0 ORDER BY taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Same result as the string form, but the window is the half-open millisecond range [j, j2).
    // With j2 = j + 86400000 it covers one 24-hour span, and a task at exactly j2 belongs to the
    // next span.
    @Override
    public List<Task> queryTasksByDate(final String userId, final long j, final long j2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and todoTime >= ? and todoTime < ? and isDeleting = 0 ORDER BY taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        // Both bounds are bound as longs in the order they appear in the SQL: j for >=, then j2
        // for <.
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Adds a LIMIT of i2 after ordering by taskSort, so the i2 lowest sorts come back. Per SQLite,
    // 0 returns an empty list and a negative i2 removes the limit.
    @Override
    public List<Task> queryTasksByDate_Limit(final String userId, final long j, final long j2, final int i2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and todoTime >= ? and todoTime < ? and isDeleting = 0 ORDER BY taskSort ASC limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        // The limit is the last placeholder, matching its place at the end of the SQL.
        _statement.bindLong(_argIndex, i2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Like queryTasksByDate(userId, str) but keeps only open tasks (isComplete = 0).
    @Override
    public List<Task> queryTasksByDate_unCom(final String userId, final String str) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and date(todoTime/1000, 'unixepoch', 'localtime') = ? and isDeleting = 0 and isComplete = 0 ORDER BY taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Orders by isComplete and then taskSort, so open tasks (0) come before completed ones (1),
    // each group by taskSort ascending. Example: open sort 3, done sort 1 and open sort 2 come
    // back as open 2, open 3, done 1.
    @Override
    public List<Task> queryTasksByDate_ComBot(final String userId, final long j, final long j2) {
        // ASC applies only to taskSort; isComplete sorts ascending by default as well.
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and todoTime >= ? and todoTime < ? and isDeleting = 0 ORDER BY isComplete, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The open-first ordering of the range form, filtered by local date string str instead of a
    // millisecond range.
    @Override
    public List<Task> queryTasksByDate_ComBot(final String userId, final String str) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and date(todoTime/1000, 'unixepoch', 'localtime') = ? and isDeleting = 0 ORDER BY isComplete, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Adds an exact tagId match. A null tagId binds NULL, and tagId = NULL matches no row.
    @Override
    public List<Task> queryTasksByDate_ComBot(final String userId, final String str, final String tagId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and date(todoTime/1000, 'unixepoch', 'localtime') = ? and isDeleting = 0 and tagId = ? ORDER BY isComplete, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        _argIndex = 3;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The limit counts completed rows too, but because open rows sort first, completed ones fill
    // only what is left. Example: with i2 = 5 and six open tasks, no completed task is returned.
    @Override
    public List<Task> queryTasksByDate_ComBot_Limit(final String userId, final long j, final long j2, final int i2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and todoTime >= ? and todoTime < ? and isDeleting = 0 ORDER BY isComplete, taskSort ASC limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        _statement.bindLong(_argIndex, i2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Since isComplete = 0 is filtered, the first ORDER BY key is the same for every row, and the
    // rows come back by taskSort alone.
    @Override
    public List<Task> queryTasksByDate_ComBot_unCom(final String userId, final String str) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and date(todoTime/1000, 'unixepoch', 'localtime') = ? and isDeleting = 0 and isComplete = 0 ORDER BY isComplete, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The open-only list of one local date, further narrowed to an exact tagId.
    @Override
    public List<Task> queryTasksByDate_ComBot_unCom(final String userId, final String str, final String tagId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and date(todoTime/1000, 'unixepoch', 'localtime') = ? and isDeleting = 0 and isComplete = 0 and tagId = ? ORDER BY isComplete, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        _argIndex = 3;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The reverse of queryTasksByDate(userId, str): the highest taskSort comes first.
    @Override
    public List<Task> queryTasksByDateDESC(final String userId, final String str) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and date(todoTime/1000, 'unixepoch', 'localtime') = ? and isDeleting = 0 ORDER BY taskSort DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Half-open range [j, j2), highest taskSort first.
    @Override
    public List<Task> queryTasksByDateDESC(final String userId, final long j, final long j2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and todoTime >= ? and todoTime < ? and isDeleting = 0 ORDER BY taskSort DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // With the descending order, the limit keeps the i2 highest sorts; a negative i2 removes the
    // limit.
    @Override
    public List<Task> queryTasksByDateDESC_Limit(final String userId, final long j, final long j2, final int i2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and todoTime >= ? and todoTime < ? and isDeleting = 0 ORDER BY taskSort DESC limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        _statement.bindLong(_argIndex, i2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Open tasks on local date str, highest taskSort first.
    @Override
    public List<Task> queryTasksByDateDESC_unCom(final String userId, final String str) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and date(todoTime/1000, 'unixepoch', 'localtime') = ? and isDeleting = 0 and isComplete = 0 ORDER BY taskSort DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // DESC applies only to taskSort, while isComplete still sorts ascending. Open tasks therefore
    // stay on top, each group with its highest sort first. Example: open 2, open 3 and done 1 come
    // back as open 3, open 2, done 1.
    @Override
    public List<Task> queryTasksByDateDESC_ComBot(final String userId, final long j, final long j2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and todoTime >= ? and todoTime < ? and isDeleting = 0 ORDER BY isComplete, taskSort DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The same mixed ordering, open first and taskSort descending, for local date str.
    @Override
    public List<Task> queryTasksByDateDESC_ComBot(final String userId, final String str) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and date(todoTime/1000, 'unixepoch', 'localtime') = ? and isDeleting = 0 ORDER BY isComplete, taskSort DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Open-first, descending-sort list cut to i2 rows; open rows fill the limit before any
    // completed row.
    @Override
    public List<Task> queryTasksByDateDESC_ComBot_Limit(final String userId, final long j, final long j2, final int i2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and todoTime >= ? and todoTime < ? and isDeleting = 0 ORDER BY isComplete, taskSort DESC limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        _statement.bindLong(_argIndex, i2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // With only open rows left, the result is simply taskSort descending for local date str.
    @Override
    public List<Task> queryTasksByDateDESC_ComBot_unCom(final String userId, final String str) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and date(todoTime/1000, 'unixepoch', 'localtime') = ? and isDeleting = 0 and isComplete = 0 ORDER BY isComplete, taskSort DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the highest taskSort among non-deleted tasks on local date str, read with getInt. A
    // date with no tasks returns 0, the same as a date whose top sort is 0.
    @Override
    public int queryTaskMaxSortByDate(final String userId, final String str) {
        final String _sql = "SELECT taskSort FROM table_task WHERE userId = ? and date(todoTime/1000, 'unixepoch', 'localtime') = ? and isDeleting = 0 ORDER BY taskSort DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // LIMIT 1 yields at most one row; when the date has no tasks there is no row, and the
            // else branch supplies 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the lowest taskSort on local date str by the ascending order with LIMIT 1. An empty
    // date returns 0, as in queryTaskMaxSortByDate.
    @Override
    public int queryTaskMinSortByDate(final String userId, final String str) {
        final String _sql = "SELECT taskSort FROM table_task WHERE userId = ? and date(todoTime/1000, 'unixepoch', 'localtime') = ? and isDeleting = 0 ORDER BY taskSort ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Task> queryTasksRecently(final String userId, final long j, final long j2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime >= ? and todoTime < ? ORDER BY todoTime, isComplete, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Task> queryTasksRecently(final String userId, final long j, final long j2, final int i2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime >= ? and todoTime < ? and standbyInt1 = ? ORDER BY todoTime, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        _statement.bindLong(_argIndex, i2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Task> queryTasksRecentlyNoCom(final String userId, final long j, final long j2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime >= ? and todoTime < ? and isComplete = 0 ORDER BY todoTime, isComplete, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Task> queryTasksRecently_noCom(final String userId, final long j, final long j2, final int i2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime >= ? and todoTime < ? and standbyInt1 = ? and isComplete = 0 ORDER BY todoTime, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        _statement.bindLong(_argIndex, i2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Task> queryTasksRecentlyNoDate(final String userId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime = 0 ORDER BY isComplete, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The undated list narrowed to standbyInt1 = i2, still open first.
    @Override
    public List<Task> queryTasksRecentlyNoDate(final String userId, final int i2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime = 0 and standbyInt1 = ? ORDER BY isComplete, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, i2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Undated tasks with standbyInt1 = i2 and an exact tagId; a null tagId matches nothing.
    @Override
    public List<Task> queryTasksRecentlyNoDate(final String userId, final int i2, final String tagId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime = 0 and standbyInt1 = ? and tagId=? ORDER BY isComplete, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, i2);
        _argIndex = 3;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Undated tasks with an exact tagId, open first and then by taskSort.
    @Override
    public List<Task> queryTasksRecentlyNoDate(final String userId, final String tagId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime = 0 and tagId=? ORDER BY isComplete, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Only open undated tasks; isComplete is constant after the filter, so the order is by
    // taskSort.
    @Override
    public List<Task> queryTasksRecentlyNoDate_hideCom(final String userId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and isComplete = 0 and todoTime = 0 ORDER BY isComplete, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Open undated tasks with standbyInt1 = i2, by taskSort.
    @Override
    public List<Task> queryTasksRecentlyNoDate_hideCom(final String userId, final int i2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and isComplete = 0 and todoTime = 0 and standbyInt1 = ? ORDER BY isComplete, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, i2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Open undated tasks narrowed by both standbyInt1 = i2 and tagId; the three placeholders are
    // userId, i2 and tagId in SQL order.
    @Override
    public List<Task> queryTasksRecentlyNoDate_hideCom(final String userId, final int i2, final String tagId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and isComplete = 0 and todoTime = 0 and standbyInt1 = ? and tagId=? ORDER BY isComplete, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, i2);
        _argIndex = 3;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Open undated tasks with an exact tagId, by taskSort.
    @Override
    public List<Task> queryTasksRecentlyNoDate_hideCom(final String userId, final String tagId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and isComplete = 0 and todoTime = 0 and tagId=? ORDER BY isComplete, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Task> queryTasksThisMonth(final String userId, final long j, final long j2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime >= ? and todoTime < ? ORDER BY todoTime, taskSort DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Completed tasks only (isComplete = 1) in [j, j2), same ordering as queryTasksThisMonth.
    @Override
    public List<Task> queryTasksThisMonthCom(final String userId, final long j, final long j2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and isComplete = 1 and todoTime >= ? and todoTime < ? ORDER BY todoTime, taskSort DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Task> queryTasksThisMonthUnCom(final String userId, final long j, final long j2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and isComplete = 0 and todoTime >= ? and todoTime < ? ORDER BY todoTime, taskSort DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Open tasks in [j, j2) with an exact tagId; the four placeholders are userId, j, j2 and
    // tagId.
    @Override
    public List<Task> queryTasksThisMonthUnCom(final String userId, final long j, final long j2, final String tagId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and isComplete = 0 and todoTime >= ? and todoTime < ? and tagId = ? ORDER BY todoTime, taskSort DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Open, non-deleted tasks on local date str, with no ordering; the SQL is the same as
    // queryUncompleteTaskByDate.
    @Override
    public List<Task> queryUncompleteTaskListByDate(final String userId, final String str) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and date(todoTime/1000, 'unixepoch', 'localtime') = ? and isComplete = 0 and isDeleting = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the same rows as queryUncompleteTaskListByDate, since both run the same SQL text
    // with the same bindings.
    @Override
    public List<Task> queryUncompleteTaskByDate(final String userId, final String str) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and date(todoTime/1000, 'unixepoch', 'localtime') = ? and isComplete = 0 and isDeleting = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Open, non-deleted tasks with any reminderTime above 0. There is no time bound, so reminders
    // already in the past are returned too. Setting reminderTime to 0 through
    // updateReminderTimeById drops a task from this list.
    @Override
    public List<Task> queryTaskHaveReminder(final String userId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and isComplete = 0 and reminderTime > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Completed, non-deleted tasks whose updateLocalTime is at or after timeMills, newest first,
    // at most limit rows. updateLocalTime changes through updateTaskStatus and full writes, not
    // through updateIsCompleteById.
    @Override
    public List<Task> queryCompleteTasks(final String userId, final long timeMills, final int limit) {
        // Ties in updateLocalTime, which the status statements store in whole seconds times 1000,
        // come back in no stated order.
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and isComplete = 1 and updateLocalTime >= ? ORDER BY updateLocalTime DESC limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, timeMills);
        _argIndex = 3;
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Writes j to reminderTime for the row with userId and id i2; j = 0 takes the task out of
    // queryTaskHaveReminder.
    @Override
    public void updateReminderTimeById(final String userId, final int i2, final long j) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReminderTimeById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, j);
        _argIndex = 2;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, i2);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateReminderTimeById.release(_stmt);
        }
    }

    @Override
    public void updateTodoTimeById(final String userId, final int i2, final long j) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTodoTimeById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, j);
        _argIndex = 2;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, i2);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateTodoTimeById.release(_stmt);
        }
    }

    // Writes z as 1 or 0 to isComplete. updateLocalTime is left unchanged, so queryCompleteTasks
    // still sees the row's previous stamp.
    @Override
    public void updateIsCompleteById(final String userId, final int i2, final boolean z) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsCompleteById.acquire();
        int _argIndex = 1;
        final int _tmp_1 = z ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        _argIndex = 2;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, i2);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateIsCompleteById.release(_stmt);
        }
    }

    // Sets or clears the soft-delete flag; the row stays in the table. Queries without an
    // isDeleting filter, such as queryTaskById, queryTaskByTaskId and queryNeedSyncTask, still
    // return it.
    @Override
    public void updateIsDeletingById(final String userId, final int i2, final boolean z) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsDeletingById.acquire();
        int _argIndex = 1;
        final int _tmp_1 = z ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        _argIndex = 2;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, i2);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateIsDeletingById.release(_stmt);
        }
    }

    // Writes str to taskContent for the row with userId and id i2. This is one of the three
    // columns searchTaskByLike matches against.
    @Override
    public void updateContentById(final String userId, final int i2, final String str) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContentById.acquire();
        int _argIndex = 1;
        if (str == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, str);
        }
        _argIndex = 2;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, i2);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateContentById.release(_stmt);
        }
    }

    // Writes str to standbyStr2 only. isComplete is untouched; updateSubTaskCom writes both
    // together.
    @Override
    public void updateSubTask(final String userId, final int i2, final String str) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSubTask.acquire();
        int _argIndex = 1;
        if (str == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, str);
        }
        _argIndex = 2;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, i2);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateSubTask.release(_stmt);
        }
    }

    // Writes str to taskDescribe for the row with userId and id i2.
    @Override
    public void updateDescribeById(final String userId, final int i2, final String str) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDescribeById.acquire();
        int _argIndex = 1;
        if (str == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, str);
        }
        _argIndex = 2;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, i2);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateDescribeById.release(_stmt);
        }
    }

    // Writes i3 to snowAssess. Note the order: the value i3 is bound first and the id i2 last,
    // following the SQL.
    @Override
    public void updateSnowAssessById(final String userId, final int i2, final int i3) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSnowAssessById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, i3);
        _argIndex = 2;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, i2);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateSnowAssessById.release(_stmt);
        }
    }

    // Returns a list of zero or one task, since id is the key. The userId must also match, and
    // soft-deleted rows are included.
    @Override
    public List<Task> queryTaskById(final String userId, final int i2) {
        // == is SQLite's alias for =, so this is a plain equality test on id.
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and id == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, i2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Looks up by taskId and userId, including soft-deleted rows. Nothing here makes taskId
    // unique, so the list may hold several rows.
    @Override
    public List<Task> queryTaskByTaskId(final String userId, final String str) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and taskId == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Writes standbyStr2 and the isComplete flag of one row in a single statement, so a failure
    // leaves neither changed.
    @Override
    public void updateSubTaskCom(final String userId, final int i2, final String str, final boolean z) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSubTaskCom.acquire();
        int _argIndex = 1;
        if (str == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, str);
        }
        _argIndex = 2;
        // z becomes 1 or 0 for the isComplete placeholder, the second in the SQL.
        final int _tmp_2 = z ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_2);
        _argIndex = 3;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, i2);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateSubTaskCom.release(_stmt);
        }
    }

    // Deletes all rows of all users in one transaction; the prepared statement has no parameters
    // to bind.
    @Override
    public void clearTable() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
        int _argIndex = 1;
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearTable.release(_stmt);
        }
    }

    @Override
    public List<Task> searchTaskByLike(final String userId, final String str) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and (taskContent like '%' || ? || '%' or taskDescribe like '%' || ? || '%'  or standbyStr2 like '%' || ? || '%') ORDER BY todoTime DESC";
        // Four placeholders: userId once, then the same str three times, once for each column
        // tested.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        _argIndex = 3;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        _argIndex = 4;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Counts non-deleted tasks on local date str; count(*) always returns one row, so a date with
    // no tasks gives 0 from the cursor itself.
    @Override
    public int queryTaskCountByDate(final String userId, final String str) {
        final String _sql = "SELECT count(*) FROM table_task WHERE userId = ? and date(todoTime/1000, 'unixepoch', 'localtime') = ? and isDeleting = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the largest anchor among rows whose status is exactly 'sync', or 0 when there are
    // none. Soft-deleted rows count.
    @Override
    public int querySyncTaskMaxAnchor(final String userId) {
        final String _sql = "SELECT anchor FROM table_task WHERE userId = ? and status = 'sync' ORDER BY anchor DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Counts tasks by createLocalTime within the current local calendar month, as SQLite's own
    // clock sees it rather than the caller's. Soft-deleted rows count too.
    @Override
    public int queryCurrentMouthSyncNum(final String userId) {
        // The window is half open: from midnight on the first of this month up to, but not
        // including, midnight on the first of the next, which 'start of month','+1 month' produces
        // for any day.
        final String _sql = "SELECT count(*) FROM table_task WHERE userId = ? and datetime(createLocalTime/1000, 'unixepoch', 'localtime') >= datetime('now','localtime','start of month') and datetime(createLocalTime/1000, 'unixepoch', 'localtime') < datetime('now','localtime','start of month','+1 month')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int querySyncNumCurrentMonth(final String userId) {
        final String _sql = "SELECT count(*) FROM table_task WHERE userId = ? and isDeleting = 0 and datetime(todoTime/1000, 'unixepoch', 'localtime') >= datetime('now','localtime','start of month') and datetime(todoTime/1000, 'unixepoch', 'localtime') < datetime('now','localtime','start of month','+1 month')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Counts all non-deleted tasks of userId, dated or not, complete or not.
    @Override
    public int querySyncNum(final String userId) {
        final String _sql = "SELECT count(*) FROM table_task WHERE userId = ? and isDeleting = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns max(anchor) over every row of userId, whatever its status or deletion flag.
    @Override
    public int queryMaxAnchor(final String userId) {
        final String _sql = "SELECT max(anchor) FROM table_task WHERE userId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // max() returns one row even for a user with no tasks, holding NULL, so moveToFirst
            // succeeds and the value comes from getInt on that NULL rather than from the else
            // branch.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Rows whose status is not exactly 'sync', by anchor ascending, including soft-deleted ones.
    // Rows with a NULL status are left out, since NULL != 'sync' is not true.
    @Override
    public List<Task> queryNeedSyncTask(final String userId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and status != 'sync' ORDER BY anchor ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // All non-deleted tasks of userId in no stated order, complete or not.
    @Override
    public List<Task> queryAllTasks(final String userId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Task> queryTaskRecently_byRepeatId(final String userId, final long j, final long j2, final int i2, final String str, final int i3) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and (todoTime >= ? and todoTime < ?) and standbyInt1 = ? and standbyStr1 = ? ORDER BY todoTime, taskSort ASC limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        _statement.bindLong(_argIndex, i2);
        _argIndex = 5;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        _argIndex = 6;
        // i3 is the limit; a negative value removes it, per SQLite.
        _statement.bindLong(_argIndex, i3);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The same repeat lookup with standbyInt1 fixed to 0 in the SQL, so only five values are
    // bound: userId, j, j2, str and the limit i2.
    @Override
    public List<Task> queryTaskRecently_byRepeatId_none_category(final String userId, final long j, final long j2, final String str, final int i2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and (todoTime >= ? and todoTime < ?) and standbyInt1 = 0 and standbyStr1 = ? ORDER BY todoTime, taskSort ASC limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        _argIndex = 5;
        _statement.bindLong(_argIndex, i2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The repeat lookup without any standbyInt1 filter: tasks in [j, j2) with standbyStr1 = str,
    // at most i2 rows.
    @Override
    public List<Task> queryTaskRecently_byRepeatId(final String userId, final long j, final long j2, final String str, final int i2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and (todoTime >= ? and todoTime < ?) and standbyStr1 = ? ORDER BY todoTime, taskSort ASC limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        _argIndex = 5;
        _statement.bindLong(_argIndex, i2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // One LabelValue per local date with at least one non-deleted task in the window, labelled
    // YYYY-MM-DD and valued by its task count. Days without tasks are absent, not zero. The upper
    // bound is inclusive (<= j2), unlike the list queries.
    @Override
    public List<LabelValue> queryTaskNumPerDay(final String userId, final long j, final long j2) {
        // Grouping and ordering use the same local-date expression, so labels come back in
        // ascending calendar order and each date appears once.
        final String _sql = "SELECT date(todoTime/1000, 'unixepoch', 'localtime') AS label, COUNT(*) AS value FROM table_task WHERE userId = ? and todoTime >= ? and todoTime <= ? and isDeleting = 0 GROUP BY date(todoTime/1000, 'unixepoch', 'localtime') ORDER BY date(todoTime/1000, 'unixepoch', 'localtime') ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The label and value aliases are looked up once before the loop; a renamed alias in
            // the SQL makes this throw.
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final List<LabelValue> _result = new ArrayList<LabelValue>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LabelValue _item;
                _item = new LabelValue();
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.setLabel(_tmpLabel);
                final float _tmpValue;
                // COUNT is an integer in SQLite, read with getFloat because LabelValue holds a
                // float value.
                _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
                _item.setValue(_tmpValue);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Per-day task counts narrowed to standbyInt1 = i2, with the window again inclusive at both
    // ends.
    @Override
    public List<LabelValue> queryTaskNumPerDay(final String userId, final long j, final long j2, final int i2) {
        final String _sql = "SELECT date(todoTime/1000, 'unixepoch', 'localtime') AS label, COUNT(*) AS value FROM table_task WHERE userId = ? and todoTime >= ? and todoTime <= ? and isDeleting = 0 and standbyInt1 = ? GROUP BY date(todoTime/1000, 'unixepoch', 'localtime') ORDER BY date(todoTime/1000, 'unixepoch', 'localtime') ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        _statement.bindLong(_argIndex, i2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final List<LabelValue> _result = new ArrayList<LabelValue>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LabelValue _item;
                _item = new LabelValue();
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.setLabel(_tmpLabel);
                final float _tmpValue;
                _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
                _item.setValue(_tmpValue);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Per-day counts of completed, non-deleted tasks from j onward, with no upper bound, so
    // future-dated completed tasks are counted too.
    @Override
    public List<LabelValue> queryCompleteNumPerDay(final String userId, final long j) {
        final String _sql = "SELECT date(todoTime/1000, 'unixepoch', 'localtime') AS label, COUNT(*) AS value FROM table_task WHERE userId = ? and todoTime >= ? and isComplete = 1 and isDeleting = 0 GROUP BY date(todoTime/1000, 'unixepoch', 'localtime') ORDER BY date(todoTime/1000, 'unixepoch', 'localtime') ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final List<LabelValue> _result = new ArrayList<LabelValue>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LabelValue _item;
                _item = new LabelValue();
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.setLabel(_tmpLabel);
                final float _tmpValue;
                _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
                _item.setValue(_tmpValue);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Per-day counts of completed tasks in [j, j2] with no isDeleting filter. Soft-deleted
    // completed tasks are counted here but not by queryTaskCompleteNumPerDay(userId, j, j2), which
    // is otherwise the same query.
    @Override
    public List<LabelValue> queryCompleteNumPerDay(final String userId, final long j, final long j2) {
        final String _sql = "SELECT date(todoTime/1000, 'unixepoch', 'localtime') AS label, COUNT(*) AS value FROM table_task WHERE userId = ? and todoTime >= ? and todoTime <= ? and isComplete = 1 GROUP BY date(todoTime/1000, 'unixepoch', 'localtime') ORDER BY date(todoTime/1000, 'unixepoch', 'localtime') ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final List<LabelValue> _result = new ArrayList<LabelValue>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LabelValue _item;
                _item = new LabelValue();
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.setLabel(_tmpLabel);
                final float _tmpValue;
                _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
                _item.setValue(_tmpValue);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Per local date, sums snowAssess over completed, non-deleted tasks in [j, j2]. Example: two
    // done tasks on one day with 3 and 5 give the value 8.
    @Override
    public List<LabelValue> queryCompleteSnowSumPerDay(final String userId, final long j, final long j2) {
        final String _sql = "SELECT date(todoTime/1000, 'unixepoch', 'localtime') AS label, SUM(snowAssess) AS value FROM table_task WHERE userId = ? and todoTime >= ? and todoTime <= ? and isComplete = 1 and isDeleting = 0 GROUP BY date(todoTime/1000, 'unixepoch', 'localtime') ORDER BY date(todoTime/1000, 'unixepoch', 'localtime') ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final List<LabelValue> _result = new ArrayList<LabelValue>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LabelValue _item;
                _item = new LabelValue();
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.setLabel(_tmpLabel);
                final float _tmpValue;
                // A group exists only when it has at least one row, so SUM is never NULL here and
                // getFloat reads a real total.
                _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
                _item.setValue(_tmpValue);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The snowAssess sums narrowed to standbyInt1 = i2.
    @Override
    public List<LabelValue> queryCompleteSnowSumPerDay(final String userId, final long j, final long j2, final int i2) {
        final String _sql = "SELECT date(todoTime/1000, 'unixepoch', 'localtime') AS label, SUM(snowAssess) AS value FROM table_task WHERE userId = ? and todoTime >= ? and todoTime <= ? and isComplete = 1 and isDeleting = 0 and standbyInt1 = ? GROUP BY date(todoTime/1000, 'unixepoch', 'localtime') ORDER BY date(todoTime/1000, 'unixepoch', 'localtime') ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        _statement.bindLong(_argIndex, i2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final List<LabelValue> _result = new ArrayList<LabelValue>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LabelValue _item;
                _item = new LabelValue();
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.setLabel(_tmpLabel);
                final float _tmpValue;
                _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
                _item.setValue(_tmpValue);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The repeat lookup with both standbyInt1 = i2 and tagId. Bind order follows the SQL, so tagId
    // is bound sixth and the limit i3 seventh, though i3 comes before tagId in the parameter list.
    @Override
    public List<Task> queryTaskRecently_byRepeatId(final String userId, final long j, final long j2, final int i2, final String str, final int i3, final String tagId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and (todoTime >= ? and todoTime < ?) and standbyInt1 = ? and standbyStr1 = ? and tagId=? ORDER BY todoTime, taskSort ASC limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        _statement.bindLong(_argIndex, i2);
        _argIndex = 5;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        _argIndex = 6;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        _argIndex = 7;
        _statement.bindLong(_argIndex, i3);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The repeat lookup with standbyInt1 fixed at 0 plus tagId; six placeholders, with the limit
    // i2 last even though tagId is the final parameter.
    @Override
    public List<Task> queryTaskRecently_byRepeatId_none_category(final String userId, final long j, final long j2, final String str, final int i2, final String tagId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and (todoTime >= ? and todoTime < ?) and standbyInt1 = 0 and standbyStr1 = ? and tagId=? ORDER BY todoTime, taskSort ASC limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        _argIndex = 5;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        _argIndex = 6;
        _statement.bindLong(_argIndex, i2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The repeat lookup by standbyStr1 and tagId only, with no standbyInt1 filter; the limit i2 is
    // bound last.
    @Override
    public List<Task> queryTaskRecently_byRepeatId(final String userId, final long j, final long j2, final String str, final int i2, final String tagId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and (todoTime >= ? and todoTime < ?) and standbyStr1 = ? and tagId=? ORDER BY todoTime, taskSort ASC limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        _argIndex = 5;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        _argIndex = 6;
        _statement.bindLong(_argIndex, i2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Per-day counts of completed, non-deleted tasks in [j, j2] with an exact tagId.
    @Override
    public List<LabelValue> queryTaskCompleteNumPerDay(final String userId, final long j, final long j2, final String tagId) {
        final String _sql = "SELECT date(todoTime/1000, 'unixepoch', 'localtime') AS label, COUNT(*) AS value FROM table_task WHERE userId = ? and todoTime >= ? and todoTime <= ? and isComplete = 1 and isDeleting = 0 and tagId=? GROUP BY date(todoTime/1000, 'unixepoch', 'localtime') ORDER BY date(todoTime/1000, 'unixepoch', 'localtime') ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final List<LabelValue> _result = new ArrayList<LabelValue>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LabelValue _item;
                _item = new LabelValue();
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.setLabel(_tmpLabel);
                final float _tmpValue;
                _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
                _item.setValue(_tmpValue);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Per-day counts of all non-deleted tasks in [j, j2] with an exact tagId.
    @Override
    public List<LabelValue> queryTaskNumPerDay(final String userId, final long j, final long j2, final String tagId) {
        final String _sql = "SELECT date(todoTime/1000, 'unixepoch', 'localtime') AS label, COUNT(*) AS value FROM table_task WHERE userId = ? and todoTime >= ? and todoTime <= ? and isDeleting = 0 and tagId=? GROUP BY date(todoTime/1000, 'unixepoch', 'localtime') ORDER BY date(todoTime/1000, 'unixepoch', 'localtime') ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final List<LabelValue> _result = new ArrayList<LabelValue>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LabelValue _item;
                _item = new LabelValue();
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.setLabel(_tmpLabel);
                final float _tmpValue;
                _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
                _item.setValue(_tmpValue);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Per-day counts of completed, non-deleted tasks in [j, j2] with standbyInt1 = i2.
    @Override
    public List<LabelValue> queryTaskCompleteNumPerDay(final String userId, final long j, final long j2, final int i2) {
        final String _sql = "SELECT date(todoTime/1000, 'unixepoch', 'localtime') AS label, COUNT(*) AS value FROM table_task WHERE userId = ? and todoTime >= ? and todoTime <= ? and isComplete = 1 and isDeleting = 0 and standbyInt1 = ? GROUP BY date(todoTime/1000, 'unixepoch', 'localtime') ORDER BY date(todoTime/1000, 'unixepoch', 'localtime') ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        _statement.bindLong(_argIndex, i2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final List<LabelValue> _result = new ArrayList<LabelValue>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LabelValue _item;
                _item = new LabelValue();
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.setLabel(_tmpLabel);
                final float _tmpValue;
                _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
                _item.setValue(_tmpValue);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Per-day counts of completed, non-deleted tasks in [j, j2]; the isDeleting filter is the only
    // difference from queryCompleteNumPerDay(userId, j, j2).
    @Override
    public List<LabelValue> queryTaskCompleteNumPerDay(final String userId, final long j, final long j2) {
        final String _sql = "SELECT date(todoTime/1000, 'unixepoch', 'localtime') AS label, COUNT(*) AS value FROM table_task WHERE userId = ? and todoTime >= ? and todoTime <= ? and isComplete = 1 and isDeleting = 0 GROUP BY date(todoTime/1000, 'unixepoch', 'localtime') ORDER BY date(todoTime/1000, 'unixepoch', 'localtime') ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final List<LabelValue> _result = new ArrayList<LabelValue>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LabelValue _item;
                _item = new LabelValue();
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.setLabel(_tmpLabel);
                final float _tmpValue;
                _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
                _item.setValue(_tmpValue);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Task> queryTasksThisMonth(final String userId, final long j, final long j2, final String tagId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime >= ? and todoTime < ? and tagId=? ORDER BY todoTime, taskSort DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Open, non-deleted, undated tasks with standbyInt1 = 0, newest created first by
    // createLocalTime. queryTasksInBoxNum counts the same rows.
    @Override
    public List<Task> queryTasksInBox(final String userId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and todoTime = 0 and standbyInt1 = 0 and isDeleting = 0 and isComplete = 0 ORDER BY createLocalTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The same list without the standbyInt1 = 0 condition, so undated open tasks with any
    // standbyInt1 are included.
    @Override
    public List<Task> queryTasksInBox_missCategory(final String userId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and todoTime = 0 and isDeleting = 0 and isComplete = 0 ORDER BY createLocalTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Counts exactly the rows queryTasksInBox returns, since the WHERE clauses are identical.
    @Override
    public int queryTasksInBoxNum(final String userId) {
        final String _sql = "SELECT count(*) FROM table_task WHERE userId = ? and todoTime = 0 and standbyInt1 = 0 and isDeleting = 0 and isComplete = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Counts the rows queryTasksInBox_missCategory returns; the result is never below
    // queryTasksInBoxNum, because its filter is looser.
    @Override
    public int queryTasksInBoxNum_missCategory(final String userId) {
        final String _sql = "SELECT count(*) FROM table_task WHERE userId = ? and todoTime = 0 and isDeleting = 0 and isComplete = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Undated tasks with standbyInt1 = 0 and an exact tagId, complete ones included but placed
    // after open ones.
    @Override
    public List<Task> queryTasksNoDateNoCategory(final String userId, final String tagId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and todoTime = 0 and standbyInt1 = 0 and isDeleting = 0 and tagId=? ORDER BY isComplete, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Undated tasks with standbyInt1 = 0, open first and then by taskSort. Unlike queryTasksInBox,
    // completed tasks are kept and the order is by taskSort, not creation time.
    @Override
    public List<Task> queryTasksNoDateNoCategory(final String userId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and todoTime = 0 and standbyInt1 = 0 and isDeleting = 0 ORDER BY isComplete, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Only open, undated tasks with standbyInt1 = 0 and an exact tagId, by taskSort.
    @Override
    public List<Task> queryTasksNoDateNoCategory_hideCom(final String userId, final String tagId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isComplete = 0 and todoTime = 0 and standbyInt1 = 0 and isDeleting = 0 and tagId=? ORDER BY isComplete, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Only open, undated tasks with standbyInt1 = 0, by taskSort; the same rows as queryTasksInBox
    // in a different order.
    @Override
    public List<Task> queryTasksNoDateNoCategory_hideCom(final String userId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isComplete = 0 and todoTime = 0 and standbyInt1 = 0 and isDeleting = 0 ORDER BY isComplete, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Task> queryTasksRecently(final String userId, final long j, final long j2, final String tagId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime >= ? and todoTime < ? and tagId=? ORDER BY todoTime, isComplete, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Tasks in [j, j2) with standbyInt1 = i2 and tagId; this ordering skips isComplete, so done
    // and open tasks interleave.
    @Override
    public List<Task> queryTasksRecently(final String userId, final long j, final long j2, final int i2, final String tagId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime >= ? and todoTime < ? and standbyInt1 = ? and tagId=? ORDER BY todoTime, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        _statement.bindLong(_argIndex, i2);
        _argIndex = 5;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Task> queryTasksRecentlyNoCom(final String userId, final long j, final long j2, final String tagId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime >= ? and todoTime < ? and isComplete = 0 and tagId=? ORDER BY todoTime, isComplete, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Open tasks in [j, j2) with standbyInt1 = i2 and tagId; five placeholders in the SQL order
    // userId, j, j2, i2, tagId.
    @Override
    public List<Task> queryTasksRecently_noCom(final String userId, final long j, final long j2, final int i2, final String tagId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime >= ? and todoTime < ? and standbyInt1 = ? and isComplete = 0 and tagId=? ORDER BY todoTime, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        _statement.bindLong(_argIndex, i2);
        _argIndex = 5;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Task> queryTasksRecently_none_category(final String userId, final long j, final long j2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime >= ? and todoTime < ? and standbyInt1 = 0 ORDER BY todoTime, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The standbyInt1 = 0 range list, further narrowed to an exact tagId.
    @Override
    public List<Task> queryTasksRecently_none_category(final String userId, final long j, final long j2, final String tagId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime >= ? and todoTime < ? and standbyInt1 = 0 and tagId=? ORDER BY todoTime, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Task> queryTasksRecently_none_category_noCom(final String userId, final long j, final long j2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime >= ? and todoTime < ? and standbyInt1 = 0 and isComplete = 0 ORDER BY todoTime, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Open tasks in [j, j2) with standbyInt1 = 0 and an exact tagId.
    @Override
    public List<Task> queryTasksRecently_none_category_noCom(final String userId, final long j, final long j2, final String tagId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime >= ? and todoTime < ? and standbyInt1 = 0 and isComplete = 0 and tagId=? ORDER BY todoTime, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Task> queryTasksRecentlyForHM(final String userId, final long j, final long j2, final int i2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime >= ? and todoTime < ? and isComplete = 0 ORDER BY todoTime, taskSort ASC limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        _statement.bindLong(_argIndex, i2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Task> queryTasksRecently_overdue_none_category(final String userId, final long j, final long j2) {
        // Both bounds are strict: > j and < j2.
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime > ? and todoTime < ? and isComplete = 0 and standbyInt1 = 0 ORDER BY todoTime, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The strict-window open list with standbyInt1 = 0, narrowed to an exact tagID; this parameter
    // keeps that spelling here.
    @Override
    public List<Task> queryTasksRecently_overdue_none_category(final String userId, final long j, final long j2, final String tagID) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime > ? and todoTime < ? and isComplete = 0 and standbyInt1 = 0 and tagId=? ORDER BY todoTime, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        if (tagID == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagID);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Task> queryTasksRecently_overdue(final String userId, final long j, final long j2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime > ? and todoTime < ? and isComplete = 0 ORDER BY todoTime, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The strict-window open list narrowed to standbyInt1 = i2.
    @Override
    public List<Task> queryTasksRecently_overdue(final String userId, final long j, final long j2, final int i2) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime > ? and todoTime < ? and isComplete = 0 and standbyInt1 = ? ORDER BY todoTime, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        _statement.bindLong(_argIndex, i2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The strict-window open list with standbyInt1 = i2 and tagId; five placeholders in SQL order.
    @Override
    public List<Task> queryTasksRecently_overdue(final String userId, final long j, final long j2, final int i2, final String tagId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime > ? and todoTime < ? and isComplete = 0 and standbyInt1 = ? and tagId=? ORDER BY todoTime, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        _statement.bindLong(_argIndex, i2);
        _argIndex = 5;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The strict-window open list with an exact tagId and any standbyInt1.
    @Override
    public List<Task> queryTasksRecently_overdue(final String userId, final long j, final long j2, final String tagId) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime > ? and todoTime < ? and isComplete = 0 and tagId=? ORDER BY todoTime, taskSort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // One ContentItem per distinct standbyStr1, with a row count, over non-deleted tasks. Both SQL
    // NULL and the literal text 'null' are excluded. Groups are ordered by createServerTime,
    // newest first.
    @Override
    public List<ContentItem> queryRepeatGroup(final String userId) {
        // taskContent and createServerTime are not aggregated, so per SQLite each comes from one
        // row of the group that the query does not choose. Rows of a group with differing content
        // may show any one of them.
        final String _sql = "SELECT DISTINCT standbyStr1 AS repeatId ,taskContent AS content, count(*) AS count FROM table_task WHERE userId = ? and isDeleting = 0 and standbyStr1 is not null and standbyStr1 != 'null' GROUP BY standbyStr1 ORDER BY createServerTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRepeatId = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatId");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final List<ContentItem> _result = new ArrayList<ContentItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContentItem _item;
                _item = new ContentItem();
                final String _tmpRepeatId;
                if (_cursor.isNull(_cursorIndexOfRepeatId)) {
                    _tmpRepeatId = null;
                } else {
                    _tmpRepeatId = _cursor.getString(_cursorIndexOfRepeatId);
                }
                _item.setRepeatId(_tmpRepeatId);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _item.setContent(_tmpContent);
                final float _tmpCount;
                // count(*) is read as a float to fit ContentItem's count field.
                _tmpCount = _cursor.getFloat(_cursorIndexOfCount);
                _item.setCount(_tmpCount);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Task> queryRepeatTasks(final String userId, final String str, final boolean z) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and isComplete = ? and standbyStr1 = ? ORDER BY todoTime ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        // z becomes 1 or 0 and is bound at the isComplete position, the second placeholder, ahead
        // of str.
        final int _tmp_2 = z ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp_2);
        _argIndex = 3;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Task> queryRepeatTasks(final String userId, final String str) {
        final String _sql = "SELECT * FROM table_task WHERE userId = ? and isDeleting = 0 and standbyStr1 = ? ORDER BY todoTime ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (str == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, str);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTask(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Each distinct standbyStr1 that has a non-deleted task in [j, j2), once, in no stated order;
    // NULL and the text 'null' are skipped.
    @Override
    public List<DistinctRepeatId> queryRecently_distinctRepeatId(final String userId, final long j, final long j2) {
        final String _sql = "SELECT distinct standbyStr1 AS repeatId FROM table_task WHERE userId = ? and isDeleting = 0 and (todoTime >= ? and todoTime < ?) and standbyStr1 is not null and standbyStr1 != 'null'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Only the repeatId alias is read, so the lookup happens once per query.
            final int _cursorIndexOfRepeatId = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatId");
            final List<DistinctRepeatId> _result = new ArrayList<DistinctRepeatId>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DistinctRepeatId _item;
                _item = new DistinctRepeatId();
                final String _tmpRepeatId;
                if (_cursor.isNull(_cursorIndexOfRepeatId)) {
                    _tmpRepeatId = null;
                } else {
                    _tmpRepeatId = _cursor.getString(_cursorIndexOfRepeatId);
                }
                _item.setRepeatId(_tmpRepeatId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Distinct standbyStr1 values in [j, j2) among tasks with standbyInt1 = i2.
    @Override
    public List<DistinctRepeatId> queryRecently_distinctRepeatId(final String userId, final long j, final long j2, final int i2) {
        final String _sql = "SELECT distinct standbyStr1 AS repeatId FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime >= ? and todoTime < ? and standbyInt1 = ? and standbyStr1 is not null and standbyStr1 != 'null'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        _statement.bindLong(_argIndex, i2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRepeatId = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatId");
            final List<DistinctRepeatId> _result = new ArrayList<DistinctRepeatId>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DistinctRepeatId _item;
                _item = new DistinctRepeatId();
                final String _tmpRepeatId;
                if (_cursor.isNull(_cursorIndexOfRepeatId)) {
                    _tmpRepeatId = null;
                } else {
                    _tmpRepeatId = _cursor.getString(_cursorIndexOfRepeatId);
                }
                _item.setRepeatId(_tmpRepeatId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Distinct standbyStr1 values in [j, j2) with standbyInt1 = i2 and an exact tagId.
    @Override
    public List<DistinctRepeatId> queryRecently_distinctRepeatId(final String userId, final long j, final long j2, final int i2, final String tagId) {
        final String _sql = "SELECT distinct standbyStr1 AS repeatId FROM table_task WHERE userId = ? and isDeleting = 0 and todoTime >= ? and todoTime < ? and standbyInt1 = ? and tagId=? and standbyStr1 is not null and standbyStr1 != 'null'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        _statement.bindLong(_argIndex, i2);
        _argIndex = 5;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRepeatId = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatId");
            final List<DistinctRepeatId> _result = new ArrayList<DistinctRepeatId>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DistinctRepeatId _item;
                _item = new DistinctRepeatId();
                final String _tmpRepeatId;
                if (_cursor.isNull(_cursorIndexOfRepeatId)) {
                    _tmpRepeatId = null;
                } else {
                    _tmpRepeatId = _cursor.getString(_cursorIndexOfRepeatId);
                }
                _item.setRepeatId(_tmpRepeatId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Distinct standbyStr1 values in [j, j2) with an exact tagId and any standbyInt1.
    @Override
    public List<DistinctRepeatId> queryRecently_distinctRepeatId(final String userId, final long j, final long j2, final String tagId) {
        final String _sql = "SELECT distinct standbyStr1 AS repeatId FROM table_task WHERE userId = ? and isDeleting = 0 and (todoTime >= ? and todoTime < ?) and tagId=? and standbyStr1 is not null and standbyStr1 != 'null'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRepeatId = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatId");
            final List<DistinctRepeatId> _result = new ArrayList<DistinctRepeatId>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DistinctRepeatId _item;
                _item = new DistinctRepeatId();
                final String _tmpRepeatId;
                if (_cursor.isNull(_cursorIndexOfRepeatId)) {
                    _tmpRepeatId = null;
                } else {
                    _tmpRepeatId = _cursor.getString(_cursorIndexOfRepeatId);
                }
                _item.setRepeatId(_tmpRepeatId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Distinct standbyStr1 values in [j, j2) among tasks with standbyInt1 = 0.
    @Override
    public List<DistinctRepeatId> queryRecently_distinctRepeatId_none_category(final String userId, final long j, final long j2) {
        final String _sql = "SELECT distinct standbyStr1 AS repeatId FROM table_task WHERE userId = ? and isDeleting = 0 and (todoTime >= ? and todoTime < ?) and standbyInt1 = 0 and standbyStr1 is not null and standbyStr1 != 'null'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRepeatId = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatId");
            final List<DistinctRepeatId> _result = new ArrayList<DistinctRepeatId>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DistinctRepeatId _item;
                _item = new DistinctRepeatId();
                final String _tmpRepeatId;
                if (_cursor.isNull(_cursorIndexOfRepeatId)) {
                    _tmpRepeatId = null;
                } else {
                    _tmpRepeatId = _cursor.getString(_cursorIndexOfRepeatId);
                }
                _item.setRepeatId(_tmpRepeatId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Distinct standbyStr1 values in [j, j2) with standbyInt1 = 0 and an exact tagId.
    @Override
    public List<DistinctRepeatId> queryRecently_distinctRepeatId_none_category(final String userId, final long j, final long j2, final String tagId) {
        final String _sql = "SELECT distinct standbyStr1 AS repeatId FROM table_task WHERE userId = ? and isDeleting = 0 and (todoTime >= ? and todoTime < ?) and standbyInt1 = 0 and tagId=? and standbyStr1 is not null and standbyStr1 != 'null'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, j);
        _argIndex = 3;
        _statement.bindLong(_argIndex, j2);
        _argIndex = 4;
        if (tagId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tagId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRepeatId = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatId");
            final List<DistinctRepeatId> _result = new ArrayList<DistinctRepeatId>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DistinctRepeatId _item;
                _item = new DistinctRepeatId();
                final String _tmpRepeatId;
                if (_cursor.isNull(_cursorIndexOfRepeatId)) {
                    _tmpRepeatId = null;
                } else {
                    _tmpRepeatId = _cursor.getString(_cursorIndexOfRepeatId);
                }
                _item.setRepeatId(_tmpRepeatId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reads the current row into a new Task. Columns are found by name, so the column order of
     * SELECT * does not matter; a missing column throws.
     */
    private Task __entityCursorConverter_comMelvetroListDbTask(Cursor _cursor) {
        // The column indexes are looked up again on each call, once per row, because the converter
        // receives only the cursor.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfAnchor = CursorUtil.getColumnIndexOrThrow(_cursor, "anchor");
        final int _cursorIndexOfCreateLocalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createLocalTime");
        final int _cursorIndexOfCreateServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createServerTime");
        final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
        final int _cursorIndexOfIsDeleting = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleting");
        final int _cursorIndexOfReminderTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderTime");
        final int _cursorIndexOfSnowAssess = CursorUtil.getColumnIndexOrThrow(_cursor, "snowAssess");
        final int _cursorIndexOfStandbyBoolean1 = CursorUtil.getColumnIndexOrThrow(_cursor, "standbyBoolean1");
        final int _cursorIndexOfStandbyBoolean2 = CursorUtil.getColumnIndexOrThrow(_cursor, "standbyBoolean2");
        final int _cursorIndexOfStandbyBoolean3 = CursorUtil.getColumnIndexOrThrow(_cursor, "standbyBoolean3");
        final int _cursorIndexOfStandbyBoolean4 = CursorUtil.getColumnIndexOrThrow(_cursor, "standbyBoolean4");
        final int _cursorIndexOfStandbyBoolean5 = CursorUtil.getColumnIndexOrThrow(_cursor, "standbyBoolean5");
        final int _cursorIndexOfStandbyInt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "standbyInt1");
        final int _cursorIndexOfStandbyInt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "standbyInt2");
        final int _cursorIndexOfStandbyInt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "standbyInt3");
        final int _cursorIndexOfStandbyInt4 = CursorUtil.getColumnIndexOrThrow(_cursor, "standbyInt4");
        final int _cursorIndexOfStandbyInt5 = CursorUtil.getColumnIndexOrThrow(_cursor, "standbyInt5");
        final int _cursorIndexOfStandbyLon4 = CursorUtil.getColumnIndexOrThrow(_cursor, "standbyLon4");
        final int _cursorIndexOfStandbyLong1 = CursorUtil.getColumnIndexOrThrow(_cursor, "standbyLong1");
        final int _cursorIndexOfStandbyLong2 = CursorUtil.getColumnIndexOrThrow(_cursor, "standbyLong2");
        final int _cursorIndexOfStandbyLong3 = CursorUtil.getColumnIndexOrThrow(_cursor, "standbyLong3");
        final int _cursorIndexOfStandbyLong5 = CursorUtil.getColumnIndexOrThrow(_cursor, "standbyLong5");
        final int _cursorIndexOfStandbyStr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "standbyStr1");
        final int _cursorIndexOfStandbyStr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "standbyStr2");
        final int _cursorIndexOfStandbyStr3 = CursorUtil.getColumnIndexOrThrow(_cursor, "standbyStr3");
        final int _cursorIndexOfStandbyStr4 = CursorUtil.getColumnIndexOrThrow(_cursor, "standbyStr4");
        final int _cursorIndexOfStandbyStr5 = CursorUtil.getColumnIndexOrThrow(_cursor, "standbyStr5");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfSyncLocalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "syncLocalTime");
        final int _cursorIndexOfTaskContent = CursorUtil.getColumnIndexOrThrow(_cursor, "taskContent");
        final int _cursorIndexOfTaskDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "taskDescribe");
        final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
        final int _cursorIndexOfTaskSort = CursorUtil.getColumnIndexOrThrow(_cursor, "taskSort");
        final int _cursorIndexOfTodoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "todoTime");
        final int _cursorIndexOfUpdateLocalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateLocalTime");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
        final Task _item;
        _item = new Task();
        final int _tmpId;
        // The key is read as an int, matching the int id that the adapters bind with bindLong.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpAnchor;
        _tmpAnchor = _cursor.getInt(_cursorIndexOfAnchor);
        _item.setAnchor(_tmpAnchor);
        final long _tmpCreateLocalTime;
        _tmpCreateLocalTime = _cursor.getLong(_cursorIndexOfCreateLocalTime);
        _item.setCreateLocalTime(_tmpCreateLocalTime);
        final long _tmpCreateServerTime;
        _tmpCreateServerTime = _cursor.getLong(_cursorIndexOfCreateServerTime);
        _item.setCreateServerTime(_tmpCreateServerTime);
        final boolean _tmpIsComplete;
        final int _tmpIsComplete_1;
        _tmpIsComplete_1 = _cursor.getInt(_cursorIndexOfIsComplete);
        // Any nonzero integer counts as true, so a stored 2 also reads back as complete.
        _tmpIsComplete = _tmpIsComplete_1 != 0;
        _item.setComplete(_tmpIsComplete);
        final boolean _tmpIsDeleting;
        final int _tmpIsDeleting_1;
        _tmpIsDeleting_1 = _cursor.getInt(_cursorIndexOfIsDeleting);
        _tmpIsDeleting = _tmpIsDeleting_1 != 0;
        _item.setDeleting(_tmpIsDeleting);
        final long _tmpReminderTime;
        _tmpReminderTime = _cursor.getLong(_cursorIndexOfReminderTime);
        _item.setReminderTime(_tmpReminderTime);
        final int _tmpSnowAssess;
        _tmpSnowAssess = _cursor.getInt(_cursorIndexOfSnowAssess);
        _item.setSnowAssess(_tmpSnowAssess);
        final boolean _tmpStandbyBoolean1;
        final int _tmpStandbyBoolean1_1;
        _tmpStandbyBoolean1_1 = _cursor.getInt(_cursorIndexOfStandbyBoolean1);
        _tmpStandbyBoolean1 = _tmpStandbyBoolean1_1 != 0;
        _item.setStandbyBoolean1(_tmpStandbyBoolean1);
        final boolean _tmpStandbyBoolean2;
        final int _tmpStandbyBoolean2_1;
        _tmpStandbyBoolean2_1 = _cursor.getInt(_cursorIndexOfStandbyBoolean2);
        _tmpStandbyBoolean2 = _tmpStandbyBoolean2_1 != 0;
        _item.setStandbyBoolean2(_tmpStandbyBoolean2);
        final boolean _tmpStandbyBoolean3;
        final int _tmpStandbyBoolean3_1;
        _tmpStandbyBoolean3_1 = _cursor.getInt(_cursorIndexOfStandbyBoolean3);
        _tmpStandbyBoolean3 = _tmpStandbyBoolean3_1 != 0;
        _item.setStandbyBoolean3(_tmpStandbyBoolean3);
        final boolean _tmpStandbyBoolean4;
        final int _tmpStandbyBoolean4_1;
        _tmpStandbyBoolean4_1 = _cursor.getInt(_cursorIndexOfStandbyBoolean4);
        _tmpStandbyBoolean4 = _tmpStandbyBoolean4_1 != 0;
        _item.setStandbyBoolean4(_tmpStandbyBoolean4);
        final boolean _tmpStandbyBoolean5;
        final int _tmpStandbyBoolean5_1;
        _tmpStandbyBoolean5_1 = _cursor.getInt(_cursorIndexOfStandbyBoolean5);
        _tmpStandbyBoolean5 = _tmpStandbyBoolean5_1 != 0;
        _item.setStandbyBoolean5(_tmpStandbyBoolean5);
        final int _tmpStandbyInt1;
        _tmpStandbyInt1 = _cursor.getInt(_cursorIndexOfStandbyInt1);
        _item.setStandbyInt1(_tmpStandbyInt1);
        final int _tmpStandbyInt2;
        _tmpStandbyInt2 = _cursor.getInt(_cursorIndexOfStandbyInt2);
        _item.setStandbyInt2(_tmpStandbyInt2);
        final int _tmpStandbyInt3;
        _tmpStandbyInt3 = _cursor.getInt(_cursorIndexOfStandbyInt3);
        _item.setStandbyInt3(_tmpStandbyInt3);
        final int _tmpStandbyInt4;
        _tmpStandbyInt4 = _cursor.getInt(_cursorIndexOfStandbyInt4);
        _item.setStandbyInt4(_tmpStandbyInt4);
        final int _tmpStandbyInt5;
        _tmpStandbyInt5 = _cursor.getInt(_cursorIndexOfStandbyInt5);
        _item.setStandbyInt5(_tmpStandbyInt5);
        final long _tmpStandbyLon4;
        _tmpStandbyLon4 = _cursor.getLong(_cursorIndexOfStandbyLon4);
        _item.setStandbyLon4(_tmpStandbyLon4);
        final long _tmpStandbyLong1;
        _tmpStandbyLong1 = _cursor.getLong(_cursorIndexOfStandbyLong1);
        _item.setStandbyLong1(_tmpStandbyLong1);
        final long _tmpStandbyLong2;
        _tmpStandbyLong2 = _cursor.getLong(_cursorIndexOfStandbyLong2);
        _item.setStandbyLong2(_tmpStandbyLong2);
        final long _tmpStandbyLong3;
        _tmpStandbyLong3 = _cursor.getLong(_cursorIndexOfStandbyLong3);
        _item.setStandbyLong3(_tmpStandbyLong3);
        final long _tmpStandbyLong5;
        _tmpStandbyLong5 = _cursor.getLong(_cursorIndexOfStandbyLong5);
        _item.setStandbyLong5(_tmpStandbyLong5);
        final String _tmpStandbyStr1;
        // A NULL column becomes a null field rather than an empty string, matching how the
        // adapters store null strings.
        if (_cursor.isNull(_cursorIndexOfStandbyStr1)) {
            _tmpStandbyStr1 = null;
        } else {
            _tmpStandbyStr1 = _cursor.getString(_cursorIndexOfStandbyStr1);
        }
        _item.setStandbyStr1(_tmpStandbyStr1);
        final String _tmpStandbyStr2;
        if (_cursor.isNull(_cursorIndexOfStandbyStr2)) {
            _tmpStandbyStr2 = null;
        } else {
            _tmpStandbyStr2 = _cursor.getString(_cursorIndexOfStandbyStr2);
        }
        _item.setStandbyStr2(_tmpStandbyStr2);
        final String _tmpStandbyStr3;
        if (_cursor.isNull(_cursorIndexOfStandbyStr3)) {
            _tmpStandbyStr3 = null;
        } else {
            _tmpStandbyStr3 = _cursor.getString(_cursorIndexOfStandbyStr3);
        }
        _item.setStandbyStr3(_tmpStandbyStr3);
        final String _tmpStandbyStr4;
        if (_cursor.isNull(_cursorIndexOfStandbyStr4)) {
            _tmpStandbyStr4 = null;
        } else {
            _tmpStandbyStr4 = _cursor.getString(_cursorIndexOfStandbyStr4);
        }
        _item.setStandbyStr4(_tmpStandbyStr4);
        final String _tmpStandbyStr5;
        if (_cursor.isNull(_cursorIndexOfStandbyStr5)) {
            _tmpStandbyStr5 = null;
        } else {
            _tmpStandbyStr5 = _cursor.getString(_cursorIndexOfStandbyStr5);
        }
        _item.setStandbyStr5(_tmpStandbyStr5);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
            _tmpStatus = null;
        } else {
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final long _tmpSyncLocalTime;
        _tmpSyncLocalTime = _cursor.getLong(_cursorIndexOfSyncLocalTime);
        _item.setSyncLocalTime(_tmpSyncLocalTime);
        final String _tmpTaskContent;
        if (_cursor.isNull(_cursorIndexOfTaskContent)) {
            _tmpTaskContent = null;
        } else {
            _tmpTaskContent = _cursor.getString(_cursorIndexOfTaskContent);
        }
        _item.setTaskContent(_tmpTaskContent);
        final String _tmpTaskDescribe;
        if (_cursor.isNull(_cursorIndexOfTaskDescribe)) {
            _tmpTaskDescribe = null;
        } else {
            _tmpTaskDescribe = _cursor.getString(_cursorIndexOfTaskDescribe);
        }
        _item.setTaskDescribe(_tmpTaskDescribe);
        final String _tmpTaskId;
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
            _tmpTaskId = null;
        } else {
            _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        }
        _item.setTaskId(_tmpTaskId);
        final float _tmpTaskSort;
        // taskSort is read with getFloat, so a fractional sort such as 1.5 written by
        // changeNewSort comes back unchanged.
        _tmpTaskSort = _cursor.getFloat(_cursorIndexOfTaskSort);
        _item.setTaskSort(_tmpTaskSort);
        final long _tmpTodoTime;
        _tmpTodoTime = _cursor.getLong(_cursorIndexOfTodoTime);
        _item.setTodoTime(_tmpTodoTime);
        final long _tmpUpdateLocalTime;
        _tmpUpdateLocalTime = _cursor.getLong(_cursorIndexOfUpdateLocalTime);
        _item.setUpdateLocalTime(_tmpUpdateLocalTime);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
        } else {
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpTagId;
        if (_cursor.isNull(_cursorIndexOfTagId)) {
            _tmpTagId = null;
        } else {
            _tmpTagId = _cursor.getString(_cursorIndexOfTagId);
        }
        _item.setTagId(_tmpTagId);
        // Every column listed in the adapters' SQL has been copied onto the new Task before it is
        // returned.
        return _item;
    }

    /**
     * No type converters are needed: every stored field maps directly to an SQLite integer, real or
     * text column.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
