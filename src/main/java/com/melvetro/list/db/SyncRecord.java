/*
 * Holds one row of sync_record_table plus three plain nested types for the JSON payloads that the
 * row stores as strings: server tags, per-occurrence finish states and subtasks. All columns go
 * through getters and setters except the five public extra columns. SyncRecordDao reads and writes
 * whole rows, keyed by uuid and schId. SyncRecordFinishItem compares and hashes by its id alone,
 * so a set or map of finish items keeps one entry per occurrence date.
 */
package com.melvetro.list.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * One schedule as the backup server knows it (sync_record_table): a single task (schId = taskId)
 * or a repeat group (schId = repeatId, repeat_cycle = the rule as JSON). action is the sync state
 * ("add", "modify", "delete", or "success" once uploaded or pulled). subTaskStr and finishItemStr
 * hold JSON lists of SyncSubTask and SyncRecordFinishItem. day_type "1" means a solar date.
 */
@Entity(tableName = "sync_record_table")
public class SyncRecord {

    /**
     * Room assigns this key on insert because autoGenerate is set, and an int key left at 0 counts
     * as unsaved. The DAO methods look rows up by uuid and schId, never by this id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * Compared as plain text in SyncRecordDao. Any value other than "success" counts as unsynced
     * for getAllUnSyncRecord and the one-argument countOfUnSync, and only "add" is counted by the
     * two-argument countOfUnSync.
     */
    @ColumnInfo(name = "action")
    private String action;

    /**
     * The owner of the record. "0" is the value that updateUser rewrites to a real uuid and that
     * deleteDataInNoLogin keeps while deleting every other owner's rows.
     */
    @ColumnInfo(name = "uuid")
    private String uuid;

    /**
     * Paired with uuid to find a record in getRecord and deleteRecord. Nothing in the entity makes
     * the pair unique, which is why getRecord returns a list and deleteRecord may remove several
     * rows.
     */
    @ColumnInfo(name = "schId")
    private String schId;

    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "tag")
    private String tag;

    @ColumnInfo(name = "day_type")
    private String day_type;

    @ColumnInfo(name = "day_value")
    private long day_value;

    @ColumnInfo(name = "remind_time")
    private long remind_time;

    @ColumnInfo(name = "repeat_cycle")
    private String repeat_cycle;

    /**
     * The entity never parses this text; code that sets it must encode the list, and code that
     * reads it must decode it back into SyncSubTask objects.
     */
    @ColumnInfo(name = "subTaskStr")
    private String subTaskStr;

    @ColumnInfo(name = "lis_description")
    private String lis_description;

    @ColumnInfo(name = "lis_priority")
    private int lis_priority;

    @ColumnInfo(name = "lis_sort")
    private String lis_sort;

    /**
     * Like subTaskStr, this is opaque text to Room and the DAO; no query filters or sorts on it.
     */
    @ColumnInfo(name = "finishItemStr")
    private String finishItemStr;

    /**
     * The five extra columns are public fields with no accessors, so Room reads and writes them
     * directly.
     */
    @ColumnInfo(name = "extra1")
    public String extra1;

    @ColumnInfo(name = "extra2")
    public String extra2;

    @ColumnInfo(name = "extra3")
    public String extra3;

    @ColumnInfo(name = "extra4")
    public String extra4;

    @ColumnInfo(name = "extra5")
    public String extra5;

    public SyncRecord() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSchId() {
        return schId;
    }

    public void setSchId(String schId) {
        this.schId = schId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDay_type() {
        return day_type;
    }

    public void setDay_type(String day_type) {
        this.day_type = day_type;
    }

    public long getDay_value() {
        return day_value;
    }

    public void setDay_value(long day_value) {
        this.day_value = day_value;
    }

    public long getRemind_time() {
        return remind_time;
    }

    public void setRemind_time(long remind_time) {
        this.remind_time = remind_time;
    }

    public String getRepeat_cycle() {
        return repeat_cycle;
    }

    public void setRepeat_cycle(String repeat_cycle) {
        this.repeat_cycle = repeat_cycle;
    }

    public String getSubTaskStr() {
        return subTaskStr;
    }

    public void setSubTaskStr(String subTaskStr) {
        this.subTaskStr = subTaskStr;
    }

    public String getLis_description() {
        return lis_description;
    }

    public void setLis_description(String lis_description) {
        this.lis_description = lis_description;
    }

    public int getLis_priority() {
        return lis_priority;
    }

    public void setLis_priority(int lis_priority) {
        this.lis_priority = lis_priority;
    }

    public String getLis_sort() {
        return lis_sort;
    }

    public void setLis_sort(String lis_sort) {
        this.lis_sort = lis_sort;
    }

    public String getFinishItemStr() {
        return finishItemStr;
    }

    public void setFinishItemStr(String finishItemStr) {
        this.finishItemStr = finishItemStr;
    }

    @Override
    public String toString() {
        // Leaves out lis_description, lis_sort and the five extra columns, so log output does not
        // show every stored value.
        return "SyncRecord{id=" + id + ", action='" + action + "', uuid='" + uuid + "', schId='" + schId + "', name='" + name
                + "', tag='" + tag + "', day_type='" + day_type + "', day_value=" + day_value + ", remind_time=" + remind_time
                + ", repeat_cycle='" + repeat_cycle + "', subTaskStr='" + subTaskStr + "', lis_priority=" + lis_priority
                + ", finishItemStr='" + finishItemStr + "'}";
    }

    /**
     * A tag as the server sends it; sortId becomes the local tagId, ctime its createTime.
     */
    public static class SyncTag {
        private String name;
        private long ctime;
        private String sortId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getCtime() {
            return ctime;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        public String getSortId() {
            return sortId;
        }

        public void setSortId(String sortId) {
            this.sortId = sortId;
        }
    }

    /**
     * The finish state of one occurrence of a schedule: id is the occurrence's date (ms), status 1
     * done, 0 open, dolist its subtasks. Items are the same when their id is.
     */
    public static class SyncRecordFinishItem {
        private long id;
        private int status;
        private List<SyncSubTask> dolist;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<SyncSubTask> getDolist() {
            return dolist;
        }

        public void setDolist(List<SyncSubTask> dolist) {
            this.dolist = dolist;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SyncRecordFinishItem)) return false;
            // Status and dolist take no part in the comparison, so an item marked done equals an
            // open item that has the same occurrence id.
            return id == ((SyncRecordFinishItem) o).id;
        }

        @Override
        public int hashCode() {
            // Folds the high 32 bits into the low 32, as Long.hashCode does, so items equal by id
            // also hash alike. For id = 2^32 + 5, id >>> 32 is 1, and the low word 5 ^ 1 gives 4.
            return (int) (id ^ (id >>> 32));
        }
    }

    /**
     * One subtask: its text and status (1 done, 0 open).
     */
    public static class SyncSubTask {
        private String content;
        private int status;

        public SyncSubTask() {
        }

        /**
         * Sets both fields in one call; the no-argument constructor above leaves content null and
         * status 0.
         */
        public SyncSubTask(String content, int status) {
            this.content = content;
            this.status = status;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
