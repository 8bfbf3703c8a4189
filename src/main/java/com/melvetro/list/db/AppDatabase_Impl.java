/*
 * Defines the SQLite schema for six tables (calendar events, tasks, tomatoes, repeat rules, tags
 * and sync records) and hands out one data-access object per table, built on the AndroidX Room
 * runtime. createOpenHelper wraps an anonymous RoomOpenHelper.Delegate in a
 * SupportSQLiteOpenHelper; the helper then calls the delegate to create, drop, validate or open
 * the database. The delegate's CREATE statements and the expected column maps in onValidateSchema
 * describe the same schema, so a change to one must be matched in the other. The table names are
 * also listed in createInvalidationTracker and clearAllTables. Each DAO getter lazily builds its
 * instance once per database object and shares it among threads.
 */
package com.melvetro.list.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Lazily created DAO instance, one field per getter below. The field is volatile so that a
  // thread taking the unsynchronized fast path in the getter sees a fully constructed object. It
  // stays null until the getter is first called.
  private volatile CalenderEventDao _calenderEventDao;

  // Holds the TaskDao_Impl built by taskDao(), null until first requested.
  private volatile TaskDao _taskDao;

  private volatile TomatoDao _tomatoDao;

  private volatile RepeatRuleDao _repeatRuleDao;

  // Holds the TagDao_Impl built by tagDao(), null until first requested.
  private volatile TagDao _tagDao;

  // Holds the SyncRecordDao_Impl built by syncRecordDao(), null until first requested.
  private volatile SyncRecordDao _syncRecordDao;

  // Builds the open helper that owns the physical database file. The callback it installs decides
  // on first use whether to create, migrate or just validate the schema, and the helper's creation
  // and open steps run the delegate methods below.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version recorded with the database. The two strings
    // after the delegate are the identity hash and a legacy hash; RoomOpenHelper compares the hash
    // stored in room_master_table against them when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs on a fresh database, and after dropAllTables during a destructive migration. IF NOT
      // EXISTS keeps a repeat call from failing on tables that are already there.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT on each id column makes SQLite track the highest id ever issued, so the id
        // of a deleted row is not handed out again. Columns declared NOT NULL here must also be
        // marked notNull in onValidateSchema, and the reverse, or validation fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_calender_event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `endTime` INTEGER NOT NULL, `eventId` TEXT, `minutes` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `taskContent` TEXT, `taskDescribe` TEXT, `taskId` TEXT, `userId` TEXT)");
        // table_task holds 38 columns, which matches the capacity of the expected-column map built
        // for it in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_task` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `anchor` INTEGER NOT NULL, `createLocalTime` INTEGER NOT NULL, `createServerTime` INTEGER NOT NULL, `isComplete` INTEGER NOT NULL, `isDeleting` INTEGER NOT NULL, `reminderTime` INTEGER NOT NULL, `snowAssess` INTEGER NOT NULL, `standbyBoolean1` INTEGER NOT NULL, `standbyBoolean2` INTEGER NOT NULL, `standbyBoolean3` INTEGER NOT NULL, `standbyBoolean4` INTEGER NOT NULL, `standbyBoolean5` INTEGER NOT NULL, `standbyInt1` INTEGER NOT NULL, `standbyInt2` INTEGER NOT NULL, `standbyInt3` INTEGER NOT NULL, `standbyInt4` INTEGER NOT NULL, `standbyInt5` INTEGER NOT NULL, `standbyLon4` INTEGER NOT NULL, `standbyLong1` INTEGER NOT NULL, `standbyLong2` INTEGER NOT NULL, `standbyLong3` INTEGER NOT NULL, `standbyLong5` INTEGER NOT NULL, `standbyStr1` TEXT, `standbyStr2` TEXT, `standbyStr3` TEXT, `standbyStr4` TEXT, `standbyStr5` TEXT, `status` TEXT, `syncLocalTime` INTEGER NOT NULL, `taskContent` TEXT, `taskDescribe` TEXT, `taskId` TEXT, `taskSort` REAL NOT NULL, `todoTime` INTEGER NOT NULL, `updateLocalTime` INTEGER NOT NULL, `userId` TEXT, `tagId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_tomato` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `endTime` INTEGER NOT NULL, `focusDuration` INTEGER NOT NULL, `isFocus` INTEGER NOT NULL, `isRest` INTEGER NOT NULL, `restDuration` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `status` TEXT, `taskContent` TEXT, `taskId` TEXT, `tomatoId` TEXT, `userId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_repeat_rule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `repeatId` TEXT, `count` INTEGER NOT NULL, `freq` INTEGER NOT NULL, `isLunar` INTEGER NOT NULL, `monthly_num` INTEGER NOT NULL, `weekly_fr` INTEGER NOT NULL, `weekly_mo` INTEGER NOT NULL, `weekly_sa` INTEGER NOT NULL, `weekly_su` INTEGER NOT NULL, `weekly_th` INTEGER NOT NULL, `weekly_tu` INTEGER NOT NULL, `weekly_we` INTEGER NOT NULL, `yearly_date` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_tag` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tagId` TEXT, `tagName` TEXT, `createTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sync_record_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `action` TEXT, `uuid` TEXT, `schId` TEXT, `name` TEXT, `tag` TEXT, `day_type` TEXT, `day_value` INTEGER NOT NULL, `remind_time` INTEGER NOT NULL, `repeat_cycle` TEXT, `subTaskStr` TEXT, `lis_description` TEXT, `lis_priority` INTEGER NOT NULL, `lis_sort` TEXT, `finishItemStr` TEXT, `extra1` TEXT, `extra2` TEXT, `extra3` TEXT, `extra4` TEXT, `extra5` TEXT)");
        // room_master_table stores the schema identity, which later opens compare against the
        // expected hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed key 42 combined with INSERT OR REPLACE keeps exactly one identity row: a
        // second run overwrites it instead of adding a row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '45cdc470e51c78e70ae9b541d1f8a85e')");
      }

      // Called when the library falls back to a destructive migration. It removes the six entity
      // tables, but room_master_table is left in place because the following create step
      // overwrites its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `table_calender_event`");
        _db.execSQL("DROP TABLE IF EXISTS `table_task`");
        _db.execSQL("DROP TABLE IF EXISTS `table_tomato`");
        _db.execSQL("DROP TABLE IF EXISTS `table_repeat_rule`");
        _db.execSQL("DROP TABLE IF EXISTS `table_tag`");
        _db.execSQL("DROP TABLE IF EXISTS `sync_record_table`");
        // mCallbacks holds the callbacks registered when the database was built and may be null
        // when none were added. Each callback is told about the data loss after the tables are
        // gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once, right after the tables are first created. It only forwards the event to each
      // registered callback in registration order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection in the base class before anything else runs, so DAO queries and
        // the invalidation tracker use it.
        mDatabase = _db;
        // Initializing the tracker before the user callbacks lets any query a callback issues from
        // onOpen already trigger change notifications.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migration steps apply. It removes any full-text content-sync triggers so
      // migrations can alter tables without old triggers firing. With no full-text tables in this
      // schema there is nothing to recreate afterwards.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty: no full-text tables or views here need rebuilding after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the live schema with the expected one, one table at a time. Each expected table
      // is built from Column descriptors whose arguments are: name, declared type, notNull,
      // position in the primary key (1 means the first and only key column, 0 means not part of
      // the key), default value (null here), and the origin marker. TableInfo.read loads the
      // actual columns, foreign keys and indices from the open database. Because columns sit in a
      // HashMap, their order does not affect the result.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 9 equals the nine columns of table_calender_event.
        final HashMap<String, TableInfo.Column> _columnsTableCalenderEvent = new HashMap<String, TableInfo.Column>(9);
        _columnsTableCalenderEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableCalenderEvent.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableCalenderEvent.put("eventId", new TableInfo.Column("eventId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableCalenderEvent.put("minutes", new TableInfo.Column("minutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableCalenderEvent.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableCalenderEvent.put("taskContent", new TableInfo.Column("taskContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableCalenderEvent.put("taskDescribe", new TableInfo.Column("taskDescribe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableCalenderEvent.put("taskId", new TableInfo.Column("taskId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableCalenderEvent.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty sets mean the comparison expects this table to have no foreign keys and no
        // indices. An index created on it by hand would make validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableCalenderEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableCalenderEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableCalenderEvent = new TableInfo("table_calender_event", _columnsTableCalenderEvent, _foreignKeysTableCalenderEvent, _indicesTableCalenderEvent);
        // A missing table reads back with no columns, so it fails the equality check below rather
        // than throwing.
        final TableInfo _existingTableCalenderEvent = TableInfo.read(_db, "table_calender_event");
        // The method returns at the first mismatch, so later tables are not checked. The message
        // names the table and the entity class, then prints the expected and the found
        // descriptions so the differing column can be spotted.
        if (! _infoTableCalenderEvent.equals(_existingTableCalenderEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "table_calender_event(com.melvetro.list.db.CalenderEvent).\n"
                  + " Expected:\n" + _infoTableCalenderEvent + "\n"
                  + " Found:\n" + _existingTableCalenderEvent);
        }
        // The task table is checked second with the same pattern. Its 38 entries must match the
        // CREATE statement column for column: for example, a newly added INTEGER column must be
        // added here with notNull true and primary-key position 0.
        final HashMap<String, TableInfo.Column> _columnsTableTask = new HashMap<String, TableInfo.Column>(38);
        _columnsTableTask.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("anchor", new TableInfo.Column("anchor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("createLocalTime", new TableInfo.Column("createLocalTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("createServerTime", new TableInfo.Column("createServerTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("isComplete", new TableInfo.Column("isComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("isDeleting", new TableInfo.Column("isDeleting", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("reminderTime", new TableInfo.Column("reminderTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("snowAssess", new TableInfo.Column("snowAssess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("standbyBoolean1", new TableInfo.Column("standbyBoolean1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("standbyBoolean2", new TableInfo.Column("standbyBoolean2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("standbyBoolean3", new TableInfo.Column("standbyBoolean3", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("standbyBoolean4", new TableInfo.Column("standbyBoolean4", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("standbyBoolean5", new TableInfo.Column("standbyBoolean5", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("standbyInt1", new TableInfo.Column("standbyInt1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("standbyInt2", new TableInfo.Column("standbyInt2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("standbyInt3", new TableInfo.Column("standbyInt3", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("standbyInt4", new TableInfo.Column("standbyInt4", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("standbyInt5", new TableInfo.Column("standbyInt5", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("standbyLon4", new TableInfo.Column("standbyLon4", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("standbyLong1", new TableInfo.Column("standbyLong1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("standbyLong2", new TableInfo.Column("standbyLong2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("standbyLong3", new TableInfo.Column("standbyLong3", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("standbyLong5", new TableInfo.Column("standbyLong5", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("standbyStr1", new TableInfo.Column("standbyStr1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("standbyStr2", new TableInfo.Column("standbyStr2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("standbyStr3", new TableInfo.Column("standbyStr3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("standbyStr4", new TableInfo.Column("standbyStr4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("standbyStr5", new TableInfo.Column("standbyStr5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("syncLocalTime", new TableInfo.Column("syncLocalTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("taskContent", new TableInfo.Column("taskContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("taskDescribe", new TableInfo.Column("taskDescribe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("taskId", new TableInfo.Column("taskId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // taskSort is the only REAL column in the schema. Its declared type must stay REAL on both
        // sides, or the type comparison fails.
        _columnsTableTask.put("taskSort", new TableInfo.Column("taskSort", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("todoTime", new TableInfo.Column("todoTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("updateLocalTime", new TableInfo.Column("updateLocalTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTask.put("tagId", new TableInfo.Column("tagId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableTask = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableTask = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableTask = new TableInfo("table_task", _columnsTableTask, _foreignKeysTableTask, _indicesTableTask);
        final TableInfo _existingTableTask = TableInfo.read(_db, "table_task");
        if (! _infoTableTask.equals(_existingTableTask)) {
          return new RoomOpenHelper.ValidationResult(false, "table_task(com.melvetro.list.db.Task).\n"
                  + " Expected:\n" + _infoTableTask + "\n"
                  + " Found:\n" + _existingTableTask);
        }
        // Capacity 12 matches the twelve columns of table_tomato.
        final HashMap<String, TableInfo.Column> _columnsTableTomato = new HashMap<String, TableInfo.Column>(12);
        _columnsTableTomato.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTomato.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTomato.put("focusDuration", new TableInfo.Column("focusDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTomato.put("isFocus", new TableInfo.Column("isFocus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTomato.put("isRest", new TableInfo.Column("isRest", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTomato.put("restDuration", new TableInfo.Column("restDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTomato.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTomato.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTomato.put("taskContent", new TableInfo.Column("taskContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTomato.put("taskId", new TableInfo.Column("taskId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTomato.put("tomatoId", new TableInfo.Column("tomatoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTomato.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableTomato = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableTomato = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableTomato = new TableInfo("table_tomato", _columnsTableTomato, _foreignKeysTableTomato, _indicesTableTomato);
        final TableInfo _existingTableTomato = TableInfo.read(_db, "table_tomato");
        if (! _infoTableTomato.equals(_existingTableTomato)) {
          return new RoomOpenHelper.ValidationResult(false, "table_tomato(com.melvetro.list.db.Tomato).\n"
                  + " Expected:\n" + _infoTableTomato + "\n"
                  + " Found:\n" + _existingTableTomato);
        }
        // Fourteen columns for table_repeat_rule. Unlike the other entities, its entity class sits
        // in the model package, as the error message below shows.
        final HashMap<String, TableInfo.Column> _columnsTableRepeatRule = new HashMap<String, TableInfo.Column>(14);
        _columnsTableRepeatRule.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableRepeatRule.put("repeatId", new TableInfo.Column("repeatId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableRepeatRule.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableRepeatRule.put("freq", new TableInfo.Column("freq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableRepeatRule.put("isLunar", new TableInfo.Column("isLunar", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableRepeatRule.put("monthly_num", new TableInfo.Column("monthly_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableRepeatRule.put("weekly_fr", new TableInfo.Column("weekly_fr", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableRepeatRule.put("weekly_mo", new TableInfo.Column("weekly_mo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableRepeatRule.put("weekly_sa", new TableInfo.Column("weekly_sa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableRepeatRule.put("weekly_su", new TableInfo.Column("weekly_su", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableRepeatRule.put("weekly_th", new TableInfo.Column("weekly_th", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableRepeatRule.put("weekly_tu", new TableInfo.Column("weekly_tu", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableRepeatRule.put("weekly_we", new TableInfo.Column("weekly_we", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableRepeatRule.put("yearly_date", new TableInfo.Column("yearly_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableRepeatRule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableRepeatRule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableRepeatRule = new TableInfo("table_repeat_rule", _columnsTableRepeatRule, _foreignKeysTableRepeatRule, _indicesTableRepeatRule);
        final TableInfo _existingTableRepeatRule = TableInfo.read(_db, "table_repeat_rule");
        if (! _infoTableRepeatRule.equals(_existingTableRepeatRule)) {
          return new RoomOpenHelper.ValidationResult(false, "table_repeat_rule(com.melvetro.list.model.RepeatRule).\n"
                  + " Expected:\n" + _infoTableRepeatRule + "\n"
                  + " Found:\n" + _existingTableRepeatRule);
        }
        // table_tag has only four columns; createTime is the only non-null one besides the id.
        final HashMap<String, TableInfo.Column> _columnsTableTag = new HashMap<String, TableInfo.Column>(4);
        _columnsTableTag.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTag.put("tagId", new TableInfo.Column("tagId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTag.put("tagName", new TableInfo.Column("tagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableTag.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableTag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableTag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableTag = new TableInfo("table_tag", _columnsTableTag, _foreignKeysTableTag, _indicesTableTag);
        final TableInfo _existingTableTag = TableInfo.read(_db, "table_tag");
        if (! _infoTableTag.equals(_existingTableTag)) {
          return new RoomOpenHelper.ValidationResult(false, "table_tag(com.melvetro.list.db.Tag).\n"
                  + " Expected:\n" + _infoTableTag + "\n"
                  + " Found:\n" + _existingTableTag);
        }
        // sync_record_table is checked last. It has twenty columns, and only the id, day_value,
        // remind_time and lis_priority are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSyncRecordTable = new HashMap<String, TableInfo.Column>(20);
        _columnsSyncRecordTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncRecordTable.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncRecordTable.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncRecordTable.put("schId", new TableInfo.Column("schId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncRecordTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncRecordTable.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncRecordTable.put("day_type", new TableInfo.Column("day_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncRecordTable.put("day_value", new TableInfo.Column("day_value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncRecordTable.put("remind_time", new TableInfo.Column("remind_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncRecordTable.put("repeat_cycle", new TableInfo.Column("repeat_cycle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncRecordTable.put("subTaskStr", new TableInfo.Column("subTaskStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncRecordTable.put("lis_description", new TableInfo.Column("lis_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncRecordTable.put("lis_priority", new TableInfo.Column("lis_priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncRecordTable.put("lis_sort", new TableInfo.Column("lis_sort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncRecordTable.put("finishItemStr", new TableInfo.Column("finishItemStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncRecordTable.put("extra1", new TableInfo.Column("extra1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncRecordTable.put("extra2", new TableInfo.Column("extra2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncRecordTable.put("extra3", new TableInfo.Column("extra3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncRecordTable.put("extra4", new TableInfo.Column("extra4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncRecordTable.put("extra5", new TableInfo.Column("extra5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncRecordTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncRecordTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncRecordTable = new TableInfo("sync_record_table", _columnsSyncRecordTable, _foreignKeysSyncRecordTable, _indicesSyncRecordTable);
        final TableInfo _existingSyncRecordTable = TableInfo.read(_db, "sync_record_table");
        if (! _infoSyncRecordTable.equals(_existingSyncRecordTable)) {
          return new RoomOpenHelper.ValidationResult(false, "sync_record_table(com.melvetro.list.db.SyncRecord).\n"
                  + " Expected:\n" + _infoSyncRecordTable + "\n"
                  + " Found:\n" + _existingSyncRecordTable);
        }
        // Reached only when all six tables matched, so the open goes ahead and no error message is
        // needed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "45cdc470e51c78e70ae9b541d1f8a85e", "df707b57483242d50cb8f8687c8fe811");
    // The helper configuration pairs the application context and the database file name from the
    // builder with the callback above. If that name is null, the database is held in memory only.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the database configuration, so the actual SQLite implementation can
    // be swapped without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that records writes to the listed tables and notifies observers such as
  // observable queries.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no full-text shadow tables and no views that need
    // mapping back to their base tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The listed names must match the real table names. A table left out of this list would never
    // signal changes to its observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_calender_event","table_task","table_tomato","table_repeat_rule","table_tag","sync_record_table");
  }

  // Deletes every row from all six tables while keeping the schema. It must not be called on the
  // main thread.
  @Override
  public void clearAllTables() {
    // Throws when called from the main thread, unless the database was configured to allow
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the base-class transaction methods rather than the raw connection's, so the
      // invalidation tracker is coordinated with the deletes and observers get notified after
      // commit.
      super.beginTransaction();
      // The order of the deletes does not matter: the schema declares no foreign keys.
      _db.execSQL("DELETE FROM `table_calender_event`");
      _db.execSQL("DELETE FROM `table_task`");
      _db.execSQL("DELETE FROM `table_tomato`");
      _db.execSQL("DELETE FROM `table_repeat_rule`");
      _db.execSQL("DELETE FROM `table_tag`");
      _db.execSQL("DELETE FROM `sync_record_table`");
      // Marking the transaction successful last means that if any DELETE throws, endTransaction
      // rolls all six tables back together.
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs even when a DELETE failed, so the checkpoint and the VACUUM below
      // are attempted in both cases.
      super.endTransaction();
      // A full checkpoint copies write-ahead-log pages back into the main file. The returned
      // cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller still holds an outer
      // transaction, the file is not compacted.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file so the space freed by the deletes is returned.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation needs. The base class uses
  // this to match converter instances supplied at build time. Each DAO class appears once as a
  // key.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // A fresh map is built on every call; nothing here caches it.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CalenderEventDao.class, CalenderEventDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TaskDao.class, TaskDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TomatoDao.class, TomatoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SyncRecordDao.class, SyncRecordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TagDao.class, TagDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RepeatRuleDao.class, RepeatRuleDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked lazy creation. The unsynchronized read returns at once once the DAO exists.
  // Otherwise the lock on this database is taken and the field checked again, so two threads
  // racing here still end up sharing one instance.
  @Override
  public CalenderEventDao calenderEventDao() {
    if (_calenderEventDao != null) {
      return _calenderEventDao;
    } else {
      synchronized(this) {
        // The second null check handles a thread that waited on the lock while another thread
        // created the DAO.
        if(_calenderEventDao == null) {
          _calenderEventDao = new CalenderEventDao_Impl(this);
        }
        return _calenderEventDao;
      }
    }
  }

  // Same lazy, locked creation as calenderEventDao, for the task table.
  @Override
  public TaskDao taskDao() {
    if (_taskDao != null) {
      return _taskDao;
    } else {
      synchronized(this) {
        if(_taskDao == null) {
          _taskDao = new TaskDao_Impl(this);
        }
        return _taskDao;
      }
    }
  }

  // Same pattern for the tomato DAO; all six getters share the database object as their lock.
  @Override
  public TomatoDao tomatoDao() {
    if (_tomatoDao != null) {
      return _tomatoDao;
    } else {
      synchronized(this) {
        if(_tomatoDao == null) {
          _tomatoDao = new TomatoDao_Impl(this);
        }
        return _tomatoDao;
      }
    }
  }

  // Returns the shared RepeatRuleDao_Impl, creating it under the lock on first use.
  @Override
  public RepeatRuleDao repeatRuleDao() {
    if (_repeatRuleDao != null) {
      return _repeatRuleDao;
    } else {
      synchronized(this) {
        if(_repeatRuleDao == null) {
          _repeatRuleDao = new RepeatRuleDao_Impl(this);
        }
        return _repeatRuleDao;
      }
    }
  }

  // Returns the shared TagDao_Impl, creating it under the lock on first use.
  @Override
  public TagDao tagDao() {
    if (_tagDao != null) {
      return _tagDao;
    } else {
      synchronized(this) {
        if(_tagDao == null) {
          _tagDao = new TagDao_Impl(this);
        }
        return _tagDao;
      }
    }
  }

  // Returns the shared SyncRecordDao_Impl, creating it under the lock on first use. Later calls
  // skip the lock.
  @Override
  public SyncRecordDao syncRecordDao() {
    if (_syncRecordDao != null) {
      return _syncRecordDao;
    } else {
      synchronized(this) {
        if(_syncRecordDao == null) {
          _syncRecordDao = new SyncRecordDao_Impl(this);
        }
        return _syncRecordDao;
      }
    }
  }
}
