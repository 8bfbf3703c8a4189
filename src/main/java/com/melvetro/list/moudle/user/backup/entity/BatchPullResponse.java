/*
 * Holds two lists that Gson reads from JSON: tag entries under the key dataScheduleSort and server
 * sync records under dataScheduleSid. The getters and setters hand the lists through as they are,
 * and toString prints both.
 */
package com.melvetro.list.moudle.user.backup.entity;

import com.google.gson.annotations.SerializedName;

import com.melvetro.list.db.SyncRecord;
import com.melvetro.list.moudle.me.sync.ServerSyncRecord;
import com.drarorix.df.keep.INoProguard;

import java.util.List;

public class BatchPullResponse implements INoProguard {
    public BatchPullResponse() {
    }

    public List<ServerSyncRecord> getRecordList() {
        return this.recordList;
    }

    /**
     * Gson matches the key in the annotation, not the field name, so the field can be renamed
     * without changing what is parsed.
     */
    @SerializedName("dataScheduleSort")
    private List<SyncRecord.SyncTag> tagList;

    @SerializedName("dataScheduleSid")
    private List<ServerSyncRecord> recordList;

    public List<SyncRecord.SyncTag> getTagList() {
        return this.tagList;
    }

    public void setRecordList(List<ServerSyncRecord> recordList) {
        this.recordList = recordList;
    }

    public void setTagList(List<SyncRecord.SyncTag> tagList) {
        this.tagList = tagList;
    }

    public String toString() {
        return "BatchPullResponse{tagList=" + this.tagList + ", recordList=" + this.recordList + '}';
    }
}
