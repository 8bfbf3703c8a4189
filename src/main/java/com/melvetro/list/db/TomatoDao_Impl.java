/*
 * Stores and reads Tomato rows in table_tomato through a RoomDatabase. The constructor builds one
 * insertion adapter and three shared statements, and each write method acquires its statement,
 * binds it, runs it inside a transaction and releases it. Read methods build a RoomSQLiteQuery,
 * bind arguments by position and run it through DBUtil.query. Each row then becomes a Tomato
 * through one private converter, or a LabelValue, or a single count. Every DAO method first
 * asserts it is not inside a suspending transaction, and each cursor and acquired statement is
 * closed or released in a finally block, even when the query throws.
 */
package com.melvetro.list.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.core.model.LabelValue;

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
public final class TomatoDao_Impl implements TomatoDao {
    // Shared by every method; all transactions, cursors and prepared statements come from this
    // database.
    private final RoomDatabase __db;

    // Builds and binds the single INSERT used by insertTomato; its placeholder order is fixed by
    // createQuery below.
    private final EntityInsertionAdapter<Tomato> __insertionAdapterOfTomato;

    // Shared statements are compiled once and reused between calls, so each caller must release
    // what it acquires.
    private final SharedSQLiteStatement __preparedStmtOfClearTable;

    private final SharedSQLiteStatement __preparedStmtOfUpdateUser;

    private final SharedSQLiteStatement __preparedStmtOfUpdateTomatoStatus;

    public TomatoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTomato = new EntityInsertionAdapter<Tomato>(__db) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 12 follow the column list here, and bind() must use the same
                // order. nullif(?, 0) turns an id of 0 into NULL, so a new Tomato with id 0
                // carries no explicit id and the database's key rules decide it. OR REPLACE makes
                // an insert whose key clashes with an existing row replace that row instead of
                // failing.
                return "INSERT OR REPLACE INTO `table_tomato` (`id`,`endTime`,`focusDuration`,`isFocus`,`isRest`,`restDuration`,`startTime`,`status`,`taskContent`,`taskId`,`tomatoId`,`userId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Tomato value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getEndTime());
                stmt.bindLong(3, value.getFocusDuration());
                // Booleans are stored as 1 or 0; the converter reads any nonzero value back as
                // true.
                final int _tmpIsFocus = value.isFocus() ? 1 : 0;
                stmt.bindLong(4, _tmpIsFocus);
                final int _tmpIsRest = value.isRest() ? 1 : 0;
                stmt.bindLong(5, _tmpIsRest);
                stmt.bindLong(6, value.getRestDuration());
                stmt.bindLong(7, value.getStartTime());
                // A null Java string is bound as SQL NULL, which the converter reads back as null
                // rather than an empty string.
                if (value.getStatus() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getStatus());
                }
                if (value.getTaskContent() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTaskContent());
                }
                if (value.getTaskId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getTaskId());
                }
                if (value.getTomatoId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getTomatoId());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getUserId());
                }
            }
        };
        this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM table_tomato";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only rows whose userId is the exact text '0' are reassigned. For example, with
                // rows owned by '0' and by 'u7', updateUser("u7") moves the '0' rows to 'u7' and
                // leaves the rest unchanged.
                final String _query = "UPDATE table_tomato SET userId = ? WHERE userId = '0' ";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateTomatoStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholders bind as status, then userId, then tomatoId, which is not the order
                // of updateTomatoStatus's parameters.
                final String _query = "UPDATE table_tomato SET status = ? WHERE userId = ? and tomatoId = ?";
                return _query;
            }
        };
    }

    @Override
    public List<Tomato> queryAllLocalTomatos() {
        // Newest first: rows are sorted by startTime, largest value first.
        final String _sql = "SELECT * FROM table_tomato ORDER BY startTime DESC";
        // The second argument is the number of placeholders; this query has none.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The query runs without copying the cursor and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Sized from the cursor's row count so the list does not grow while filling; an empty
            // table yields an empty list, not null.
            final List<Tomato> _result = new ArrayList<Tomato>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTomato(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<LabelValue> queryCompleteNumPerDay(final int userId, final long startTime, final long endTime) {
        // endTime is in milliseconds; endTime/1000 is integer division, so 1_500 ms becomes 1
        // second. The result is read as Unix seconds and converted to a local-time day string.
        // Only focus rows (isFocus = 1) with endTime inside the inclusive range are counted, one
        // row per day, in ascending day order. Days with no rows are absent, not zero.
        final String _sql = "SELECT date(endTime/1000, 'unixepoch', 'localtime') AS label, COUNT(*) AS value FROM table_tomato WHERE userId = ? AND endTime >= ? AND endTime <= ? AND isFocus = 1 GROUP BY date(endTime/1000, 'unixepoch', 'localtime') ORDER BY date(endTime/1000, 'unixepoch', 'localtime') ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, startTime);
        _argIndex = 3;
        _statement.bindLong(_argIndex, endTime);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by their SQL aliases label and value; renaming an alias in the
            // query makes this throw.
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final List<LabelValue> _result = new ArrayList<LabelValue>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LabelValue _item;
                _item = new LabelValue();
                final String _tmpLabel;
                // date() yields NULL when endTime is NULL, which is kept as a null label.
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.setLabel(_tmpLabel);
                final float _tmpValue;
                // COUNT(*) is an integer but is read as a float because LabelValue holds a float
                // value.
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
    public int queryTomatoGetByDate(final int userId, final String date) {
        // Matches the local-time day of endTime against date, so date must use the same text form
        // that date() produces. Unlike queryCompleteNumPerDay, this counts rest rows too. A null
        // date binds NULL, and = NULL never matches, so the count is 0.
        final String _sql = "SELECT count(*) FROM table_tomato WHERE userId = ? and date(endTime/1000, 'unixepoch', 'localtime') = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // count(*) returns one row even when nothing matches; the 0 fallback only applies if
            // no row comes back at all.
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
    public List<Tomato> queryTomato(final String userId, final String tomatoId) {
        // Both values are compared with =, so a null userId or tomatoId matches no row and yields
        // an empty list.
        final String _sql = "SELECT * FROM table_tomato WHERE userId = ? and tomatoId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (tomatoId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tomatoId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Tomato> _result = new ArrayList<Tomato>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTomato(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Tomato> queryTomato(final int userId, final String tomatoId, final long startTime, final long endTime) {
        // All four values must match exactly, so this finds only a row with the same owner,
        // tomatoId and both timestamps.
        final String _sql = "SELECT * FROM table_tomato WHERE userId = ? and tomatoId = ? and startTime = ? and endTime = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        if (tomatoId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tomatoId);
        }
        _argIndex = 3;
        _statement.bindLong(_argIndex, startTime);
        _argIndex = 4;
        _statement.bindLong(_argIndex, endTime);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Tomato> _result = new ArrayList<Tomato>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTomato(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Tomato> queryNeedSyncTomato(final String userId) {
        // Rows still marked 'add' for this user, oldest id first. A row drops out of this list
        // once its status is changed, for example by updateTomatoStatus.
        final String _sql = "SELECT * FROM table_tomato WHERE userId = ? and status = 'add' ORDER BY id ASC";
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
            final List<Tomato> _result = new ArrayList<Tomato>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTomato(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertTomato(final Tomato tomato) {
        __db.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTomato.insert(tomato);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearTable() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction begins and released in finally, so the shared statement
        // is returned even if the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
        int _argIndex = 1;
        __db.beginTransaction();
        try {
            // Deletes every row for every user.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearTable.release(_stmt);
        }
    }

    @Override
    public void updateUser(final String newUserId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUser.acquire();
        int _argIndex = 1;
        // Bound before the transaction starts; a null newUserId sets the matched rows' userId to
        // NULL.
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

    @Override
    public void updateTomatoStatus(final String tomatoId, final String operationType, final String userId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTomatoStatus.acquire();
        // Arguments are bound in SQL order: operationType first, then userId and tomatoId.
        int _argIndex = 1;
        if (operationType == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, operationType);
        }
        _argIndex = 2;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 3;
        if (tomatoId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, tomatoId);
        }
        __db.beginTransaction();
        try {
            // Changes no row when userId or tomatoId is null, since = NULL never matches.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateTomatoStatus.release(_stmt);
        }
    }

    /**
     * Reads the current row into a new Tomato. Columns are found by name, so the column order of
     * SELECT * does not matter; a missing column throws.
     */
    private Tomato __entityCursorConverter_comMelvetroListDbTomato(Cursor _cursor) {
        // Called once per row, so these column lookups repeat for every row read.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
        final int _cursorIndexOfFocusDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "focusDuration");
        final int _cursorIndexOfIsFocus = CursorUtil.getColumnIndexOrThrow(_cursor, "isFocus");
        final int _cursorIndexOfIsRest = CursorUtil.getColumnIndexOrThrow(_cursor, "isRest");
        final int _cursorIndexOfRestDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "restDuration");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfTaskContent = CursorUtil.getColumnIndexOrThrow(_cursor, "taskContent");
        final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
        final int _cursorIndexOfTomatoId = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoId");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final Tomato _item;
        _item = new Tomato();
        final int _tmpId;
        // The id column is read as an int.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final long _tmpFocusDuration;
        _tmpFocusDuration = _cursor.getLong(_cursorIndexOfFocusDuration);
        _item.setFocusDuration(_tmpFocusDuration);
        final boolean _tmpIsFocus;
        final int _tmpIsFocus_1;
        _tmpIsFocus_1 = _cursor.getInt(_cursorIndexOfIsFocus);
        // Any nonzero stored value becomes true, not only 1.
        _tmpIsFocus = _tmpIsFocus_1 != 0;
        _item.setFocus(_tmpIsFocus);
        final boolean _tmpIsRest;
        final int _tmpIsRest_1;
        _tmpIsRest_1 = _cursor.getInt(_cursorIndexOfIsRest);
        _tmpIsRest = _tmpIsRest_1 != 0;
        _item.setRest(_tmpIsRest);
        final long _tmpRestDuration;
        _tmpRestDuration = _cursor.getLong(_cursorIndexOfRestDuration);
        _item.setRestDuration(_tmpRestDuration);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final String _tmpStatus;
        // Each text column is checked for NULL first so a missing value stays null instead of
        // going through getString.
        if (_cursor.isNull(_cursorIndexOfStatus)) {
            _tmpStatus = null;
        } else {
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final String _tmpTaskContent;
        if (_cursor.isNull(_cursorIndexOfTaskContent)) {
            _tmpTaskContent = null;
        } else {
            _tmpTaskContent = _cursor.getString(_cursorIndexOfTaskContent);
        }
        _item.setTaskContent(_tmpTaskContent);
        final String _tmpTaskId;
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
            _tmpTaskId = null;
        } else {
            _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        }
        _item.setTaskId(_tmpTaskId);
        final String _tmpTomatoId;
        if (_cursor.isNull(_cursorIndexOfTomatoId)) {
            _tmpTomatoId = null;
        } else {
            _tmpTomatoId = _cursor.getString(_cursorIndexOfTomatoId);
        }
        _item.setTomatoId(_tmpTomatoId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
        } else {
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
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
