/*
 * Reads and writes SyncRecord rows in sync_record_table. Lookups and counts are narrowed by uuid,
 * except clearTable and the two bulk statements that act on the literal uuid '0'. Rows whose
 * action is not yet "success" are listed or counted per user.
 */
package com.melvetro.list.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * The 'success' and 'add' literals are the uploaded and added sync actions.
 */
@Dao
public interface SyncRecordDao {

    /**
     * With REPLACE, a conflicting row is deleted and the new record inserted in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRecord(SyncRecord record);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateRecord(SyncRecord record);

    @Query("DELETE FROM sync_record_table WHERE uuid = :uuid AND schId = :schId")
    void deleteRecord(String uuid, String schId);

    /**
     * Deletes every row whose uuid is not '0', leaving only the rows still held under '0'.
     */
    @Query("DELETE FROM sync_record_table WHERE uuid != '0'")
    void deleteDataInNoLogin();

    @Query("DELETE FROM sync_record_table WHERE uuid = :uuid")
    void clearRecord(String uuid);

    @Query("DELETE FROM sync_record_table")
    void clearTable();

    @Query("UPDATE sync_record_table SET uuid = :uuid WHERE uuid = '0' ")
    void updateUser(String uuid);

    @Query("SELECT * FROM sync_record_table WHERE uuid=:uuid and schId=:schId")
    List<SyncRecord> getRecord(String uuid, String schId);

    @Query("SELECT * FROM sync_record_table WHERE `action` != 'success' and uuid=:uuid")
    List<SyncRecord> getAllUnSyncRecord(String uuid);

    @Query("SELECT count(*) FROM sync_record_table WHERE `action` != 'success' and uuid=:uuid")
    int countOfUnSync(String uuid);

    /**
     * Counts only "add" rows for one schId. A result above 0 means that schedule has an insert
     * pending; "modify" and "delete" rows are not counted.
     */
    @Query("SELECT count(*) FROM sync_record_table WHERE `action` == 'add' and uuid=:uuid and schId=:schId")
    int countOfUnSync(String uuid, String schId);
}
