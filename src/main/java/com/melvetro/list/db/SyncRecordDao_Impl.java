/*
 * Implements SyncRecordDao on Room for sync_record_table. SyncRecord rows are written with an
 * insert-or-replace statement and an update-by-id statement, deleted or reassigned by their uuid
 * and schId columns, and read back or counted. Each write runs in its own transaction, which rolls
 * back if the statement throws, and each shared statement is acquired before binding and released
 * in a finally block so the next call can reuse it. Reads bind their arguments into a pooled query
 * and copy every cursor row field by field into a new SyncRecord. They close the cursor before
 * returning the query to the pool.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncRecordDao_Impl implements SyncRecordDao {
  // Database that every statement and query runs against; it also owns the transaction opened
  // around each write.
  private final RoomDatabase __db;

  // Writes one SyncRecord with INSERT OR REPLACE, so a row that clashes with an existing key or
  // unique value is replaced instead of making the insert fail.
  private final EntityInsertionAdapter<SyncRecord> __insertionAdapterOfSyncRecord;

  // Rewrites every column of the row whose id equals the record's id, using the same column order
  // as the insert adapter.
  private final EntityDeletionOrUpdateAdapter<SyncRecord> __updateAdapterOfSyncRecord;

  // Each SharedSQLiteStatement holds one statement that a caller takes with acquire and must give
  // back with release. The SQL of all five is fixed, and only deleteRecord, clearRecord and
  // updateUser bind arguments into theirs.
  private final SharedSQLiteStatement __preparedStmtOfDeleteRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDataInNoLogin;

  private final SharedSQLiteStatement __preparedStmtOfClearRecord;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUser;

  // Creates every adapter and statement once against the same database. Each object only supplies
  // its SQL text through createQuery and is kept for the life of this DAO.
  public SyncRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSyncRecord = new EntityInsertionAdapter<SyncRecord>(__db) {
      @Override
      public String createQuery() {
        // The id is bound through nullif(?, 0), so an id of 0 reaches the table as NULL rather
        // than 0. For example, a record with id 0 is inserted with a NULL id, while one with id 7
        // is inserted as 7 and replaces any conflicting row.
        return "INSERT OR REPLACE INTO `sync_record_table` (`id`,`action`,`uuid`,`schId`,`name`,`tag`,`day_type`,`day_value`,`remind_time`,`repeat_cycle`,`subTaskStr`,`lis_description`,`lis_priority`,`lis_sort`,`finishItemStr`,`extra1`,`extra2`,`extra3`,`extra4`,`extra5`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SyncRecord value) {
        // Binding positions must match the 20 placeholders above: 1 is id, 2 is action, and so on
        // through 20 for extra5. Reordering either the column list or these calls shifts values
        // into the wrong columns. Each nullable string goes to bindNull instead of bindString.
        stmt.bindLong(1, value.getId());
        if (value.getAction() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAction());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUuid());
        }
        if (value.getSchId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSchId());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getTag() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTag());
        }
        if (value.getDay_type() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDay_type());
        }
        // day_value, remind_time and lis_priority come from primitive getters and are bound
        // directly, so these three columns never receive NULL from this adapter.
        stmt.bindLong(8, value.getDay_value());
        stmt.bindLong(9, value.getRemind_time());
        if (value.getRepeat_cycle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRepeat_cycle());
        }
        if (value.getSubTaskStr() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSubTaskStr());
        }
        if (value.getLis_description() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLis_description());
        }
        stmt.bindLong(13, value.getLis_priority());
        if (value.getLis_sort() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLis_sort());
        }
        if (value.getFinishItemStr() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFinishItemStr());
        }
        // The extra1 to extra5 values are read from public fields of SyncRecord, not through
        // getters like the other columns.
        if (value.extra1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.extra1);
        }
        if (value.extra2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.extra2);
        }
        if (value.extra3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.extra3);
        }
        if (value.extra4 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.extra4);
        }
        if (value.extra5 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.extra5);
        }
      }
    };
    this.__updateAdapterOfSyncRecord = new EntityDeletionOrUpdateAdapter<SyncRecord>(__db) {
      @Override
      public String createQuery() {
        // Twenty SET placeholders are followed by a twenty-first in the WHERE clause. OR REPLACE
        // means a unique clash caused by the new values removes the other row instead of failing.
        // A record whose id matches no row updates nothing, and nothing is inserted.
        return "UPDATE OR REPLACE `sync_record_table` SET `id` = ?,`action` = ?,`uuid` = ?,`schId` = ?,`name` = ?,`tag` = ?,`day_type` = ?,`day_value` = ?,`remind_time` = ?,`repeat_cycle` = ?,`subTaskStr` = ?,`lis_description` = ?,`lis_priority` = ?,`lis_sort` = ?,`finishItemStr` = ?,`extra1` = ?,`extra2` = ?,`extra3` = ?,`extra4` = ?,`extra5` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SyncRecord value) {
        // The id is bound here and again at position 21, so the row keeps its id. For example, a
        // record with id 7 runs SET id = 7 ... WHERE id = 7.
        stmt.bindLong(1, value.getId());
        if (value.getAction() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAction());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUuid());
        }
        if (value.getSchId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSchId());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getTag() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTag());
        }
        if (value.getDay_type() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDay_type());
        }
        stmt.bindLong(8, value.getDay_value());
        stmt.bindLong(9, value.getRemind_time());
        if (value.getRepeat_cycle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRepeat_cycle());
        }
        if (value.getSubTaskStr() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSubTaskStr());
        }
        if (value.getLis_description() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLis_description());
        }
        stmt.bindLong(13, value.getLis_priority());
        if (value.getLis_sort() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLis_sort());
        }
        if (value.getFinishItemStr() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFinishItemStr());
        }
        if (value.extra1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.extra1);
        }
        if (value.extra2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.extra2);
        }
        if (value.extra3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.extra3);
        }
        if (value.extra4 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.extra4);
        }
        if (value.extra5 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.extra5);
        }
        // Selects the target row. It uses the same getId value as position 1, so this adapter
        // cannot change a row's id.
        stmt.bindLong(21, value.getId());
      }
    };
    this.__preparedStmtOfDeleteRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only rows that match both uuid and schId. Because SQL equality with NULL is
        // never true, a null argument makes this delete nothing.
        String _query = "DELETE FROM sync_record_table WHERE uuid = ? AND schId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDataInNoLogin = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row whose uuid is a value other than the string '0'. Rows with uuid '0'
        // remain, and so do rows with a NULL uuid, because NULL != '0' does not evaluate to true.
        String _query = "DELETE FROM sync_record_table WHERE uuid != '0'";
        return _query;
      }
    };
    this.__preparedStmtOfClearRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row for one uuid, whatever its schId. A null uuid matches no row.
        String _query = "DELETE FROM sync_record_table WHERE uuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unconditional delete that empties the whole table.
        String _query = "DELETE FROM sync_record_table";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Reassigns every row whose uuid is the string '0' to the bound uuid. A null argument sets
        // those rows' uuid to NULL, after which the uuid-based queries here no longer find them.
        String _query = "UPDATE sync_record_table SET uuid = ? WHERE uuid = '0' ";
        return _query;
      }
    };
  }

  // Returns an empty list because every column maps to a plain string or number, so no type
  // converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertRecord(final SyncRecord record) {
    // Room check that the database is not inside a suspending transaction before this blocking
    // write starts.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. If insert throws, setTransactionSuccessful is
    // skipped, and endTransaction in the finally block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSyncRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRecord(final SyncRecord record) {
    // Same transaction pattern as insertRecord.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this record. Its changed-row count is not returned, so callers
      // cannot tell whether a row with that id existed.
      __updateAdapterOfSyncRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecord(final String uuid, final String schId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction begins. The finally block
    // below releases it on every path, including when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecord.acquire();
    int _argIndex = 1;
    // Each argument is routed to bindNull or bindString. A null uuid or schId binds NULL, which
    // matches no row.
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    if (schId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, schId);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded, so deleting a pair that does not exist is silent.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement is only handed back once the
      // transaction is closed.
      __preparedStmtOfDeleteRecord.release(_stmt);
    }
  }

  @Override
  public void deleteDataInNoLogin() {
    __db.assertNotSuspendingTransaction();
    // No arguments are bound. The statement's fixed condition on uuid '0' decides which rows go.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDataInNoLogin.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDataInNoLogin.release(_stmt);
    }
  }

  @Override
  public void clearRecord(final String uuid) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, execute and release order as deleteRecord, with a single uuid argument.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearRecord.acquire();
    int _argIndex = 1;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearRecord.release(_stmt);
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // Empties the table inside a transaction, so a failure leaves all rows in place.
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
  public void updateUser(final String uuid) {
    __db.assertNotSuspendingTransaction();
    // Binds the new uuid that replaces '0' in every matching row. All matching rows change in one
    // statement within one transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUser.acquire();
    int _argIndex = 1;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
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
  public List<SyncRecord> getRecord(final String uuid, final String schId) {
    // Returns every row that matches both uuid and schId, as a list because nothing here makes the
    // pair unique.
    final String _sql = "SELECT * FROM sync_record_table WHERE uuid=? and schId=?";
    // Takes a pooled query sized for two arguments. It must be released in the finally block below
    // so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    if (schId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, schId);
    }
    // Checked after binding and before the cursor is opened, so this blocking read never starts
    // inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the database with no cancellation signal. The false argument asks
    // for no copied cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, so the order of SELECT * columns does not
      // matter. A missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfSchId = CursorUtil.getColumnIndexOrThrow(_cursor, "schId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfDayType = CursorUtil.getColumnIndexOrThrow(_cursor, "day_type");
      final int _cursorIndexOfDayValue = CursorUtil.getColumnIndexOrThrow(_cursor, "day_value");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remind_time");
      final int _cursorIndexOfRepeatCycle = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_cycle");
      final int _cursorIndexOfSubTaskStr = CursorUtil.getColumnIndexOrThrow(_cursor, "subTaskStr");
      final int _cursorIndexOfLisDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "lis_description");
      final int _cursorIndexOfLisPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "lis_priority");
      final int _cursorIndexOfLisSort = CursorUtil.getColumnIndexOrThrow(_cursor, "lis_sort");
      final int _cursorIndexOfFinishItemStr = CursorUtil.getColumnIndexOrThrow(_cursor, "finishItemStr");
      final int _cursorIndexOfExtra1 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra1");
      final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
      final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
      final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
      final int _cursorIndexOfExtra5 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra5");
      // The list is presized to the cursor's row count. When no row matches, the loop never runs
      // and an empty list is returned, never null.
      final List<SyncRecord> _result = new ArrayList<SyncRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SyncRecord _item;
        _item = new SyncRecord();
        final int _tmpId;
        // The id is read as an int, although the adapters bind it with bindLong.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAction;
        // Each string column is checked with isNull first, so a NULL cell becomes a null field
        // instead of going through getString.
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        _item.setAction(_tmpAction);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final String _tmpSchId;
        if (_cursor.isNull(_cursorIndexOfSchId)) {
          _tmpSchId = null;
        } else {
          _tmpSchId = _cursor.getString(_cursorIndexOfSchId);
        }
        _item.setSchId(_tmpSchId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        _item.setTag(_tmpTag);
        final String _tmpDay_type;
        if (_cursor.isNull(_cursorIndexOfDayType)) {
          _tmpDay_type = null;
        } else {
          _tmpDay_type = _cursor.getString(_cursorIndexOfDayType);
        }
        _item.setDay_type(_tmpDay_type);
        final long _tmpDay_value;
        // The long and int columns are read without a null check.
        _tmpDay_value = _cursor.getLong(_cursorIndexOfDayValue);
        _item.setDay_value(_tmpDay_value);
        final long _tmpRemind_time;
        _tmpRemind_time = _cursor.getLong(_cursorIndexOfRemindTime);
        _item.setRemind_time(_tmpRemind_time);
        final String _tmpRepeat_cycle;
        if (_cursor.isNull(_cursorIndexOfRepeatCycle)) {
          _tmpRepeat_cycle = null;
        } else {
          _tmpRepeat_cycle = _cursor.getString(_cursorIndexOfRepeatCycle);
        }
        _item.setRepeat_cycle(_tmpRepeat_cycle);
        final String _tmpSubTaskStr;
        if (_cursor.isNull(_cursorIndexOfSubTaskStr)) {
          _tmpSubTaskStr = null;
        } else {
          _tmpSubTaskStr = _cursor.getString(_cursorIndexOfSubTaskStr);
        }
        _item.setSubTaskStr(_tmpSubTaskStr);
        final String _tmpLis_description;
        if (_cursor.isNull(_cursorIndexOfLisDescription)) {
          _tmpLis_description = null;
        } else {
          _tmpLis_description = _cursor.getString(_cursorIndexOfLisDescription);
        }
        _item.setLis_description(_tmpLis_description);
        final int _tmpLis_priority;
        _tmpLis_priority = _cursor.getInt(_cursorIndexOfLisPriority);
        _item.setLis_priority(_tmpLis_priority);
        final String _tmpLis_sort;
        if (_cursor.isNull(_cursorIndexOfLisSort)) {
          _tmpLis_sort = null;
        } else {
          _tmpLis_sort = _cursor.getString(_cursorIndexOfLisSort);
        }
        _item.setLis_sort(_tmpLis_sort);
        final String _tmpFinishItemStr;
        if (_cursor.isNull(_cursorIndexOfFinishItemStr)) {
          _tmpFinishItemStr = null;
        } else {
          _tmpFinishItemStr = _cursor.getString(_cursorIndexOfFinishItemStr);
        }
        _item.setFinishItemStr(_tmpFinishItemStr);
        // The extra columns are assigned straight to SyncRecord's public fields, mirroring how the
        // adapters read them.
        if (_cursor.isNull(_cursorIndexOfExtra1)) {
          _item.extra1 = null;
        } else {
          _item.extra1 = _cursor.getString(_cursorIndexOfExtra1);
        }
        if (_cursor.isNull(_cursorIndexOfExtra2)) {
          _item.extra2 = null;
        } else {
          _item.extra2 = _cursor.getString(_cursorIndexOfExtra2);
        }
        if (_cursor.isNull(_cursorIndexOfExtra3)) {
          _item.extra3 = null;
        } else {
          _item.extra3 = _cursor.getString(_cursorIndexOfExtra3);
        }
        if (_cursor.isNull(_cursorIndexOfExtra4)) {
          _item.extra4 = null;
        } else {
          _item.extra4 = _cursor.getString(_cursorIndexOfExtra4);
        }
        if (_cursor.isNull(_cursorIndexOfExtra5)) {
          _item.extra5 = null;
        } else {
          _item.extra5 = _cursor.getString(_cursorIndexOfExtra5);
        }
        _result.add(_item);
      }
      // The caller receives a fresh list of new SyncRecord objects. Changing them does not touch
      // the database until they are passed to insertRecord or updateRecord.
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, and both happen even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SyncRecord> getAllUnSyncRecord(final String uuid) {
    // Returns every row for the uuid whose action is anything but 'success'. Rows with a NULL
    // action are excluded too, because NULL != 'success' is not true. A null uuid matches nothing.
    final String _sql = "SELECT * FROM sync_record_table WHERE `action` != 'success' and uuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Row mapping is identical to getRecord, so a column added to SyncRecord must be mapped in
      // both methods and bound in both adapters.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfSchId = CursorUtil.getColumnIndexOrThrow(_cursor, "schId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfDayType = CursorUtil.getColumnIndexOrThrow(_cursor, "day_type");
      final int _cursorIndexOfDayValue = CursorUtil.getColumnIndexOrThrow(_cursor, "day_value");
      final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remind_time");
      final int _cursorIndexOfRepeatCycle = CursorUtil.getColumnIndexOrThrow(_cursor, "repeat_cycle");
      final int _cursorIndexOfSubTaskStr = CursorUtil.getColumnIndexOrThrow(_cursor, "subTaskStr");
      final int _cursorIndexOfLisDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "lis_description");
      final int _cursorIndexOfLisPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "lis_priority");
      final int _cursorIndexOfLisSort = CursorUtil.getColumnIndexOrThrow(_cursor, "lis_sort");
      final int _cursorIndexOfFinishItemStr = CursorUtil.getColumnIndexOrThrow(_cursor, "finishItemStr");
      final int _cursorIndexOfExtra1 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra1");
      final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra2");
      final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra3");
      final int _cursorIndexOfExtra4 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra4");
      final int _cursorIndexOfExtra5 = CursorUtil.getColumnIndexOrThrow(_cursor, "extra5");
      final List<SyncRecord> _result = new ArrayList<SyncRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SyncRecord _item;
        _item = new SyncRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        _item.setAction(_tmpAction);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final String _tmpSchId;
        if (_cursor.isNull(_cursorIndexOfSchId)) {
          _tmpSchId = null;
        } else {
          _tmpSchId = _cursor.getString(_cursorIndexOfSchId);
        }
        _item.setSchId(_tmpSchId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        _item.setTag(_tmpTag);
        final String _tmpDay_type;
        if (_cursor.isNull(_cursorIndexOfDayType)) {
          _tmpDay_type = null;
        } else {
          _tmpDay_type = _cursor.getString(_cursorIndexOfDayType);
        }
        _item.setDay_type(_tmpDay_type);
        final long _tmpDay_value;
        _tmpDay_value = _cursor.getLong(_cursorIndexOfDayValue);
        _item.setDay_value(_tmpDay_value);
        final long _tmpRemind_time;
        _tmpRemind_time = _cursor.getLong(_cursorIndexOfRemindTime);
        _item.setRemind_time(_tmpRemind_time);
        final String _tmpRepeat_cycle;
        if (_cursor.isNull(_cursorIndexOfRepeatCycle)) {
          _tmpRepeat_cycle = null;
        } else {
          _tmpRepeat_cycle = _cursor.getString(_cursorIndexOfRepeatCycle);
        }
        _item.setRepeat_cycle(_tmpRepeat_cycle);
        final String _tmpSubTaskStr;
        if (_cursor.isNull(_cursorIndexOfSubTaskStr)) {
          _tmpSubTaskStr = null;
        } else {
          _tmpSubTaskStr = _cursor.getString(_cursorIndexOfSubTaskStr);
        }
        _item.setSubTaskStr(_tmpSubTaskStr);
        final String _tmpLis_description;
        if (_cursor.isNull(_cursorIndexOfLisDescription)) {
          _tmpLis_description = null;
        } else {
          _tmpLis_description = _cursor.getString(_cursorIndexOfLisDescription);
        }
        _item.setLis_description(_tmpLis_description);
        final int _tmpLis_priority;
        _tmpLis_priority = _cursor.getInt(_cursorIndexOfLisPriority);
        _item.setLis_priority(_tmpLis_priority);
        final String _tmpLis_sort;
        if (_cursor.isNull(_cursorIndexOfLisSort)) {
          _tmpLis_sort = null;
        } else {
          _tmpLis_sort = _cursor.getString(_cursorIndexOfLisSort);
        }
        _item.setLis_sort(_tmpLis_sort);
        final String _tmpFinishItemStr;
        if (_cursor.isNull(_cursorIndexOfFinishItemStr)) {
          _tmpFinishItemStr = null;
        } else {
          _tmpFinishItemStr = _cursor.getString(_cursorIndexOfFinishItemStr);
        }
        _item.setFinishItemStr(_tmpFinishItemStr);
        if (_cursor.isNull(_cursorIndexOfExtra1)) {
          _item.extra1 = null;
        } else {
          _item.extra1 = _cursor.getString(_cursorIndexOfExtra1);
        }
        if (_cursor.isNull(_cursorIndexOfExtra2)) {
          _item.extra2 = null;
        } else {
          _item.extra2 = _cursor.getString(_cursorIndexOfExtra2);
        }
        if (_cursor.isNull(_cursorIndexOfExtra3)) {
          _item.extra3 = null;
        } else {
          _item.extra3 = _cursor.getString(_cursorIndexOfExtra3);
        }
        if (_cursor.isNull(_cursorIndexOfExtra4)) {
          _item.extra4 = null;
        } else {
          _item.extra4 = _cursor.getString(_cursorIndexOfExtra4);
        }
        if (_cursor.isNull(_cursorIndexOfExtra5)) {
          _item.extra5 = null;
        } else {
          _item.extra5 = _cursor.getString(_cursorIndexOfExtra5);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countOfUnSync(final String uuid) {
    // Counts the same rows that getAllUnSyncRecord would return for this uuid, without building
    // objects.
    final String _sql = "SELECT count(*) FROM sync_record_table WHERE `action` != 'success' and uuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) always yields exactly one row, so the 0 fallback only applies if the cursor is
      // empty anyway.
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
  public int countOfUnSync(final String uuid, final String schId) {
    // This overload counts only rows whose action is exactly 'add', which is narrower than the
    // single-argument overload. For example, with actions 'add', 'success' and 'x' under one uuid
    // and schId, the other overload returns 2 and this one returns 1.
    final String _sql = "SELECT count(*) FROM sync_record_table WHERE `action` == 'add' and uuid=? and schId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    if (schId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, schId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The count is read from column 0 of the single result row, and 0 is used if the cursor has
      // no row.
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
}
