package com.melvetro.list.db;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.drarorix.df.keep.INoProguard;

/**
 * A task tag (table_tag). tagId is the key tasks refer to (Task.tagId); the five defaults use
 * tag_0..tag_4, server tags use their sortId, and a tag made by the user gets one from its
 * creation time. createTime is in seconds.
 */
@Entity(tableName = "table_tag")
public class Tag implements INoProguard {

    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "tagId")
    private String tagId;

    @ColumnInfo(name = "tagName")
    private String tagName;

    @ColumnInfo(name = "createTime")
    private long createTime;

    public Tag() {
    }

    @Ignore
    public Tag(String tagName, long createTime) {
        this.tagName = tagName;
        this.createTime = createTime;
        this.tagId = "tag_" + System.currentTimeMillis();
    }

    /**
     * Sets a given tag id and returns this tag, for chained creation of the default tags.
     */
    public Tag setOutTagId(String tagId) {
        this.tagId = tagId;
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * A tag is usable when it has both an id and a name.
     */
    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(tagId) && !TextUtils.isEmpty(tagName);
    }

    /**
     * Tags are the same when their tagId is the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tag)) return false;
        return TextUtils.equals(tagId, ((Tag) o).tagId);
    }

    @Override
    public int hashCode() {
        return tagId != null ? tagId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Tag{id=" + id + ", tagId='" + tagId + "', tagName='" + tagName + "', createTime=" + createTime + '}';
    }
}
