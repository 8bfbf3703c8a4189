package com.melvetro.list.db;

import android.database.Cursor;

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

/**
 * Hand-written in the style of Room 2.6.1's generated code, since AppDatabase_Impl is itself kept
 * hand-written and the Room compiler does not generate DAOs without generating the database.
 * Every write runs in its own transaction; reads run without one. Named parameters become ?
 * placeholders, bound in the order they appear in the SQL (a name used twice is bound twice).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TagDao_Impl implements TagDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Tag> __insertionAdapterOfTag;

    private final SharedSQLiteStatement __preparedStmtOfClearTable;

    public TagDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTag = new EntityInsertionAdapter<Tag>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `table_tag` (`id`,`tagId`,`tagName`,`createTime`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Tag value) {
                stmt.bindLong(1, value.getId());
                if (value.getTagId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTagId());
                }
                if (value.getTagName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTagName());
                }
                stmt.bindLong(4, value.getCreateTime());
            }
        };
        this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM table_tag";
                return _query;
            }
        };
    }

    @Override
    public List<Tag> getAllTag() {
        final String _sql = "SELECT * FROM table_tag ORDER BY createTime ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(__entityCursorConverter_comMelvetroListDbTag(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertTag(final Tag tag) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTag.insert(tag);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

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

    /**
     * Reads the current row into a new Tag. Columns are found by name, so the column order of
     * SELECT * does not matter; a missing column throws.
     */
    private Tag __entityCursorConverter_comMelvetroListDbTag(Cursor _cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
        final int _cursorIndexOfTagName = CursorUtil.getColumnIndexOrThrow(_cursor, "tagName");
        final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
        final Tag _item;
        _item = new Tag();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTagId;
        if (_cursor.isNull(_cursorIndexOfTagId)) {
            _tmpTagId = null;
        } else {
            _tmpTagId = _cursor.getString(_cursorIndexOfTagId);
        }
        _item.setTagId(_tmpTagId);
        final String _tmpTagName;
        if (_cursor.isNull(_cursorIndexOfTagName)) {
            _tmpTagName = null;
        } else {
            _tmpTagName = _cursor.getString(_cursorIndexOfTagName);
        }
        _item.setTagName(_tmpTagName);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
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
