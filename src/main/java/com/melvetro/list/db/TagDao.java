package com.melvetro.list.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Tags in creation order. Rows are matched by id only; a tag with id 0 always adds a row.
 */
@Dao
public interface TagDao {

    @Query("SELECT * FROM table_tag ORDER BY createTime ASC")
    List<Tag> getAllTag();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTag(Tag tag);

    @Query("DELETE FROM table_tag")
    void clearTable();
}
