/*
 * Carries out each CalenderEventDao operation against table_calender_event on the given
 * RoomDatabase. Writes bind their arguments into a prepared statement and run it inside a
 * transaction. That transaction is marked successful only after the statement returns and is ended
 * in a finally block, so a throwing statement leaves nothing committed. Reads bind into a pooled
 * RoomSQLiteQuery, walk the cursor and rebuild each row as a CalenderEvent through its no-arg
 * constructor and setters. Every method first asserts that no suspending transaction is running,
 * and every acquired statement, query and cursor is released in finally.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CalenderEventDao_Impl implements CalenderEventDao {
    /**
     * The single database handed in at construction; every adapter and shared statement below is
     * bound to it.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<CalenderEvent> __insertionAdapterOfCalenderEvent;

    private final EntityDeletionOrUpdateAdapter<CalenderEvent> __updateAdapterOfCalenderEvent;

    /**
     * Each SharedSQLiteStatement holds one fixed SQL text and hands out a statement on acquire;
     * every acquire below is paired with a release in a finally block, so the statement goes back
     * for reuse even when execution throws.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearTable;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllEventByUserId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteEventByTaskId;

    private final SharedSQLiteStatement __preparedStmtOfUpdateEventByTaskId;

    private final SharedSQLiteStatement __preparedStmtOfUpdateUser;

    /**
     * Builds every adapter and shared statement once; the SQL strings fixed here must stay in step
     * with the queries declared on CalenderEventDao.
     */
    public CalenderEventDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCalenderEvent = new EntityInsertionAdapter<CalenderEvent>(__db) {
            @Override
            public String createQuery() {
                // Placeholders follow the column list: 1 id, 2 endTime, 3 eventId, 4 minutes, 5
                // startTime, 6 taskContent, 7 taskDescribe, 8 taskId, 9 userId, and bind must use
                // the same order. nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a
                // fresh key; an id of 7 that already exists makes INSERT OR REPLACE swap out row
                // 7. ownerAccount and calendarColor are absent because they are not columns.
                return "INSERT OR REPLACE INTO `table_calender_event` (`id`,`endTime`,`eventId`,`minutes`,`startTime`,`taskContent`,`taskDescribe`,`taskId`,`userId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CalenderEvent value) {
                // The id is always bound, even when 0; the nullif in the query decides whether it
                // becomes NULL.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getEndTime());
                // A null string is bound as SQL NULL explicitly; the same pattern repeats for
                // every String column.
                if (value.getEventId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getEventId());
                }
                stmt.bindLong(4, value.getMinutes());
                stmt.bindLong(5, value.getStartTime());
                if (value.getTaskContent() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTaskContent());
                }
                if (value.getTaskDescribe() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getTaskDescribe());
                }
                if (value.getTaskId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTaskId());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getUserId());
                }
            }
        };
        this.__updateAdapterOfCalenderEvent = new EntityDeletionOrUpdateAdapter<CalenderEvent>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched by primary key only, through the tenth placeholder, and every
                // stored column including id is rewritten from the entity; an entity whose id
                // matches no row changes nothing and counts as 0.
                return "UPDATE OR REPLACE `table_calender_event` SET `id` = ?,`endTime` = ?,`eventId` = ?,`minutes` = ?,`startTime` = ?,`taskContent` = ?,`taskDescribe` = ?,`taskId` = ?,`userId` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CalenderEvent value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getEndTime());
                if (value.getEventId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getEventId());
                }
                stmt.bindLong(4, value.getMinutes());
                stmt.bindLong(5, value.getStartTime());
                if (value.getTaskContent() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTaskContent());
                }
                if (value.getTaskDescribe() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getTaskDescribe());
                }
                if (value.getTaskId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTaskId());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getUserId());
                }
                // Index 10 feeds the WHERE clause, so the id is bound twice: once as the new value
                // and once as the key to find.
                stmt.bindLong(10, value.getId());
            }
        };
        this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM table_calender_event";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllEventByUserId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM table_calender_event WHERE userId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteEventByTaskId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM table_calender_event WHERE userId = ? and taskId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateEventByTaskId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE table_calender_event SET taskContent = ? , taskDescribe = ?, startTime = ?, endTime = ?, minutes = ? WHERE userId = ? and taskId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only rows whose userId is the literal text '0' are moved to the new user; rows
                // with any other userId are untouched.
                final String _query = "UPDATE table_calender_event SET userId = ? WHERE userId = '0' ";
                return _query;
            }
        };
    }

    @Override
    public void insertCalenderEvent(CalenderEvent event) {
        // Guards against running this blocking call inside one of Room's suspending transactions.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCalenderEvent.insert(event);
            // Marked successful only after insert returns; if it throws, endTransaction in finally
            // rolls the insert back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateCalenderEvent(CalenderEvent... event) {
        __db.assertNotSuspendingTransaction();
        // handleMultiple runs the update once per entity and sums the changed rows: for three
        // events of which two exist in the table, the result is 2; an empty array returns 0.
        int _total = 0;
        __db.beginTransaction();
        try {
            _total +=__updateAdapterOfCalenderEvent.handleMultiple(event);
            __db.setTransactionSuccessful();
            // Returning inside try still runs finally, so the transaction is ended and committed
            // before the count reaches the caller.
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearTable() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction begins and released after it ends, inside finally, so
        // the statement returns to its holder even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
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
    public void deleteAllEventByUserId(String userId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEventByUserId.acquire();
        int _argIndex = 1;
        // A null userId is bound as SQL NULL, and since userId = NULL is never true in SQL, the
        // delete then removes no rows.
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllEventByUserId.release(_stmt);
        }
    }

    @Override
    public void deleteEventByTaskId(String userId, String taskId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEventByTaskId.acquire();
        int _argIndex = 1;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        // The second placeholder is taskId; both conditions must hold for a row to be deleted.
        _argIndex = 2;
        if (taskId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, taskId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteEventByTaskId.release(_stmt);
        }
    }

    @Override
    public void updateEventByTaskId(int userId, String taskId, String taskContent,
                                    String taskDescribe, long startTime, long endTime, long minutes) {
        __db.assertNotSuspendingTransaction();
        // Placeholders are bound in SQL order, not parameter order: the SET values taskContent,
        // taskDescribe, startTime, endTime and minutes take 1 to 5, then the WHERE values userId
        // and taskId take 6 and 7.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEventByTaskId.acquire();
        int _argIndex = 1;
        if (taskContent == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, taskContent);
        }
        _argIndex = 2;
        if (taskDescribe == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, taskDescribe);
        }
        _argIndex = 3;
        // startTime, endTime and minutes are primitives and bind without a null branch.
        _stmt.bindLong(_argIndex, startTime);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, endTime);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, minutes);
        _argIndex = 6;
        // userId arrives as an int and is bound as an integer, unlike the string binding used for
        // userId everywhere else in this class.
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 7;
        if (taskId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, taskId);
        }
        __db.beginTransaction();
        try {
            // The count of changed rows is dropped, so a caller cannot tell whether any row
            // matched userId and taskId.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateEventByTaskId.release(_stmt);
        }
    }

    @Override
    public void updateUser(String newUser) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUser.acquire();
        int _argIndex = 1;
        // A null newUser sets userId to NULL on every row that had '0'.
        if (newUser == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newUser);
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

    /**
     * Binds userId into a pooled query sized for one argument, runs it, and copies every row into
     * a new list; the cursor is closed and the query released in finally whatever happens.
     */
    @Override
    public List<CalenderEvent> queryAllLocalEvents(String userId) {
        final String _sql = "SELECT * FROM table_calender_event WHERE userId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        // false asks for no copy of the cursor and null gives no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name once before the loop, so the order SELECT * returns
            // them in does not matter; a missing column throws before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
            final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfTaskContent = CursorUtil.getColumnIndexOrThrow(_cursor, "taskContent");
            final int _cursorIndexOfTaskDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "taskDescribe");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            // Sized from the row count; with no matching rows the list is empty, never null.
            final List<CalenderEvent> _result = new ArrayList<CalenderEvent>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CalenderEvent _item;
                // A fresh object per row: minutes starts at 5 but is overwritten below, while
                // ownerAccount and calendarColor stay null and 0.
                _item = new CalenderEvent();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.setEndTime(_tmpEndTime);
                final String _tmpEventId;
                // Checked with isNull so a stored NULL comes back as a null field; the same check
                // guards each String column.
                if (_cursor.isNull(_cursorIndexOfEventId)) {
                    _tmpEventId = null;
                } else {
                    _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                }
                _item.setEventId(_tmpEventId);
                final long _tmpMinutes;
                _tmpMinutes = _cursor.getLong(_cursorIndexOfMinutes);
                _item.setMinutes(_tmpMinutes);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.setStartTime(_tmpStartTime);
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
                final String _tmpUserId;
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                }
                _item.setUserId(_tmpUserId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query happen even if mapping throws, such as on
            // a missing column.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CalenderEvent> queryEventByTaskId(String userId, String taskId) {
        final String _sql = "SELECT * FROM table_calender_event WHERE userId = ? and taskId = ?";
        // Same flow as queryAllLocalEvents, but the pooled query has two argument slots, userId
        // first and taskId second; a null for either matches no row, so the list comes back empty.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (taskId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, taskId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
            final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfTaskContent = CursorUtil.getColumnIndexOrThrow(_cursor, "taskContent");
            final int _cursorIndexOfTaskDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "taskDescribe");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            // The mapping below repeats queryAllLocalEvents column for column; a change to the
            // entity's columns must be made in both loops and in both adapters.
            final List<CalenderEvent> _result = new ArrayList<CalenderEvent>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CalenderEvent _item;
                _item = new CalenderEvent();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.setEndTime(_tmpEndTime);
                final String _tmpEventId;
                if (_cursor.isNull(_cursorIndexOfEventId)) {
                    _tmpEventId = null;
                } else {
                    _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                }
                _item.setEventId(_tmpEventId);
                final long _tmpMinutes;
                _tmpMinutes = _cursor.getLong(_cursorIndexOfMinutes);
                _item.setMinutes(_tmpMinutes);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.setStartTime(_tmpStartTime);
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
                final String _tmpUserId;
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                }
                _item.setUserId(_tmpUserId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an empty list because every column maps to a primitive or String and needs no type
     * converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
