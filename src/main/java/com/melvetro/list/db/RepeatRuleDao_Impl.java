/*
 * Maps RepeatRule objects to rows of table_repeat_rule. insertRule writes one rule with a prepared
 * insert-or-replace, getAllRepeatRule reads every row through a cursor converter, and clearTable
 * deletes all rows. The insert adapter and the delete statement are built once in the constructor
 * and reused by later calls. Boolean fields are stored as 0 or 1 and read back as true for any
 * non-zero value. repeatId is the only column written and read with a null case.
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

import com.melvetro.list.model.RepeatRule;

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
public final class RepeatRuleDao_Impl implements RepeatRuleDao {
    // The database that every statement is compiled against and every transaction runs on.
    private final RoomDatabase __db;

    // Built once here and reused by every insertRule call; it compiles the insert SQL and binds a
    // rule into it.
    private final EntityInsertionAdapter<RepeatRule> __insertionAdapterOfRepeatRule;

    // One compiled DELETE statement shared across calls; acquire hands it out and release takes it
    // back.
    private final SharedSQLiteStatement __preparedStmtOfClearTable;

    public RepeatRuleDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRepeatRule = new EntityInsertionAdapter<RepeatRule>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) binds an id of 0 as NULL so that SQLite picks the row id, while any
                // other id is kept as given. With OR REPLACE, a new row that clashes with an
                // existing key replaces that row. Example: id 0 adds a row with a chosen id, and
                // id 7 is written as 7.
                return "INSERT OR REPLACE INTO `table_repeat_rule` (`id`,`repeatId`,`count`,`freq`,`isLunar`,`monthly_num`,`weekly_fr`,`weekly_mo`,`weekly_sa`,`weekly_su`,`weekly_th`,`weekly_tu`,`weekly_we`,`yearly_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RepeatRule value) {
                // Bind indexes are 1-based and follow the column list of the insert, with id
                // first.
                stmt.bindLong(1, value.getId());
                // repeatId is the one field bound with a null branch; every other field is bound
                // directly as a number.
                if (value.getRepeatId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRepeatId());
                }
                stmt.bindLong(3, value.getCount());
                stmt.bindLong(4, value.getFreq());
                // Booleans are stored as 1 or 0, since SQLite has no boolean type.
                final int _tmpIsLunar = value.isLunar() ? 1 : 0;
                stmt.bindLong(5, _tmpIsLunar);
                stmt.bindLong(6, value.getMonthly_num());
                final int _tmpWeekly_fr = value.isWeekly_fr() ? 1 : 0;
                stmt.bindLong(7, _tmpWeekly_fr);
                final int _tmpWeekly_mo = value.isWeekly_mo() ? 1 : 0;
                stmt.bindLong(8, _tmpWeekly_mo);
                final int _tmpWeekly_sa = value.isWeekly_sa() ? 1 : 0;
                stmt.bindLong(9, _tmpWeekly_sa);
                final int _tmpWeekly_su = value.isWeekly_su() ? 1 : 0;
                stmt.bindLong(10, _tmpWeekly_su);
                final int _tmpWeekly_th = value.isWeekly_th() ? 1 : 0;
                stmt.bindLong(11, _tmpWeekly_th);
                final int _tmpWeekly_tu = value.isWeekly_tu() ? 1 : 0;
                stmt.bindLong(12, _tmpWeekly_tu);
                final int _tmpWeekly_we = value.isWeekly_we() ? 1 : 0;
                stmt.bindLong(13, _tmpWeekly_we);
                stmt.bindLong(14, value.getYearly_date());
            }
        };
        this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM table_repeat_rule";
                return _query;
            }
        };
    }

    @Override
    public List<RepeatRule> getAllRepeatRule() {
        final String _sql = "SELECT * FROM table_repeat_rule";
        // The query takes zero arguments; acquire takes a statement object from a shared pool, so
        // it must be released after use.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Fails fast if called from inside a suspending transaction, where a blocking call on this
        // thread is not allowed.
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory before reading; null means there is no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Sized to the row count up front; an empty table yields an empty list, not null.
            final List<RepeatRule> _result = new ArrayList<RepeatRule>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The converter looks up every column index again for each row.
                _result.add(__entityCursorConverter_comMelvetroListModelRepeatRule(_cursor));
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query both run even when reading a row
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void clearTable() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
        int _argIndex = 1;
        // The delete runs in its own transaction and commits only if setTransactionSuccessful is
        // reached; an exception rolls it back.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The statement is returned to its holder after the transaction ends, whether or not
            // it committed.
            __preparedStmtOfClearTable.release(_stmt);
        }
    }

    @Override
    public void insertRule(final RepeatRule rule) {
        __db.assertNotSuspendingTransaction();
        // The insert gets its own transaction, so a failure in binding or executing rolls it back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfRepeatRule.insert(rule);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Reads the current row into a new RepeatRule. Columns are found by name, so the column order of
     * SELECT * does not matter; a missing column throws.
     */
    private RepeatRule __entityCursorConverter_comMelvetroListModelRepeatRule(Cursor _cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfRepeatId = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatId");
        final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
        final int _cursorIndexOfFreq = CursorUtil.getColumnIndexOrThrow(_cursor, "freq");
        final int _cursorIndexOfIsLunar = CursorUtil.getColumnIndexOrThrow(_cursor, "isLunar");
        final int _cursorIndexOfMonthlyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "monthly_num");
        final int _cursorIndexOfWeeklyFr = CursorUtil.getColumnIndexOrThrow(_cursor, "weekly_fr");
        final int _cursorIndexOfWeeklyMo = CursorUtil.getColumnIndexOrThrow(_cursor, "weekly_mo");
        final int _cursorIndexOfWeeklySa = CursorUtil.getColumnIndexOrThrow(_cursor, "weekly_sa");
        final int _cursorIndexOfWeeklySu = CursorUtil.getColumnIndexOrThrow(_cursor, "weekly_su");
        final int _cursorIndexOfWeeklyTh = CursorUtil.getColumnIndexOrThrow(_cursor, "weekly_th");
        final int _cursorIndexOfWeeklyTu = CursorUtil.getColumnIndexOrThrow(_cursor, "weekly_tu");
        final int _cursorIndexOfWeeklyWe = CursorUtil.getColumnIndexOrThrow(_cursor, "weekly_we");
        final int _cursorIndexOfYearlyDate = CursorUtil.getColumnIndexOrThrow(_cursor, "yearly_date");
        final RepeatRule _item;
        _item = new RepeatRule();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpRepeatId;
        // A NULL repeatId stays null on the rule instead of being read as text.
        if (_cursor.isNull(_cursorIndexOfRepeatId)) {
            _tmpRepeatId = null;
        } else {
            _tmpRepeatId = _cursor.getString(_cursorIndexOfRepeatId);
        }
        _item.setRepeatId(_tmpRepeatId);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _item.setCount(_tmpCount);
        final int _tmpFreq;
        _tmpFreq = _cursor.getInt(_cursorIndexOfFreq);
        _item.setFreq(_tmpFreq);
        final boolean _tmpIsLunar;
        final int _tmpIsLunar_1;
        _tmpIsLunar_1 = _cursor.getInt(_cursorIndexOfIsLunar);
        // Any non-zero stored value reads as true: 1 and 2 both give true, and 0 gives false.
        _tmpIsLunar = _tmpIsLunar_1 != 0;
        _item.setLunar(_tmpIsLunar);
        final int _tmpMonthly_num;
        _tmpMonthly_num = _cursor.getInt(_cursorIndexOfMonthlyNum);
        _item.setMonthly_num(_tmpMonthly_num);
        final boolean _tmpWeekly_fr;
        final int _tmpWeekly_fr_1;
        _tmpWeekly_fr_1 = _cursor.getInt(_cursorIndexOfWeeklyFr);
        _tmpWeekly_fr = _tmpWeekly_fr_1 != 0;
        _item.setWeekly_fr(_tmpWeekly_fr);
        final boolean _tmpWeekly_mo;
        final int _tmpWeekly_mo_1;
        _tmpWeekly_mo_1 = _cursor.getInt(_cursorIndexOfWeeklyMo);
        _tmpWeekly_mo = _tmpWeekly_mo_1 != 0;
        _item.setWeekly_mo(_tmpWeekly_mo);
        final boolean _tmpWeekly_sa;
        final int _tmpWeekly_sa_1;
        _tmpWeekly_sa_1 = _cursor.getInt(_cursorIndexOfWeeklySa);
        _tmpWeekly_sa = _tmpWeekly_sa_1 != 0;
        _item.setWeekly_sa(_tmpWeekly_sa);
        final boolean _tmpWeekly_su;
        final int _tmpWeekly_su_1;
        _tmpWeekly_su_1 = _cursor.getInt(_cursorIndexOfWeeklySu);
        _tmpWeekly_su = _tmpWeekly_su_1 != 0;
        _item.setWeekly_su(_tmpWeekly_su);
        final boolean _tmpWeekly_th;
        final int _tmpWeekly_th_1;
        _tmpWeekly_th_1 = _cursor.getInt(_cursorIndexOfWeeklyTh);
        _tmpWeekly_th = _tmpWeekly_th_1 != 0;
        _item.setWeekly_th(_tmpWeekly_th);
        final boolean _tmpWeekly_tu;
        final int _tmpWeekly_tu_1;
        _tmpWeekly_tu_1 = _cursor.getInt(_cursorIndexOfWeeklyTu);
        _tmpWeekly_tu = _tmpWeekly_tu_1 != 0;
        _item.setWeekly_tu(_tmpWeekly_tu);
        final boolean _tmpWeekly_we;
        final int _tmpWeekly_we_1;
        _tmpWeekly_we_1 = _cursor.getInt(_cursorIndexOfWeeklyWe);
        _tmpWeekly_we = _tmpWeekly_we_1 != 0;
        _item.setWeekly_we(_tmpWeekly_we);
        final long _tmpYearly_date;
        // Read with getLong, matching the bindLong write, so the full 64-bit value comes back.
        _tmpYearly_date = _cursor.getLong(_cursorIndexOfYearlyDate);
        _item.setYearly_date(_tmpYearly_date);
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
