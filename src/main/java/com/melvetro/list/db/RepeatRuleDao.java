/*
 * Declares Room access to table_repeat_rule: read every RepeatRule row, delete every row, and
 * insert one rule, replacing any row it conflicts with.
 */
package com.melvetro.list.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.melvetro.list.model.RepeatRule;

import java.util.List;

@Dao
public interface RepeatRuleDao {
    @Query("SELECT * FROM table_repeat_rule")
    List<RepeatRule> getAllRepeatRule();


    @Query("DELETE FROM table_repeat_rule")
    void clearTable();

    /**
     * 数据插入,冲突时替换
     *
     * @param rule 重复规则
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRule(RepeatRule rule);
}
