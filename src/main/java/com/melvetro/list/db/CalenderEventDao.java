package com.melvetro.list.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Inserts conflict only on the primary key id, so an event with id 0 always adds a row and a known
 * id replaces that row whole. Lookups and deletes match userId and taskId exactly; a null argument
 * matches no row, since NULL never equals anything in SQL. updateEventByTaskId takes userId as an
 * int. updateUser moves only rows whose userId is the text '0'.
 */
@Dao
public interface CalenderEventDao {

    /**
     * 数据插入,冲突时替换
     *
     * @param event 日历事件
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCalenderEvent(CalenderEvent event);

    /**
     * 根据用户名查询所有日历对象
     * @param userId 用户名
     */
    @Query("SELECT * FROM table_calender_event WHERE userId = :userId")
    List<CalenderEvent> queryAllLocalEvents(String userId);
    /**
     * 根据用户名和任务ID查询日历对象
     * @param userId 用户名
     * @param taskId 任务ID
     */
    @Query("SELECT * FROM table_calender_event WHERE userId = :userId and taskId = :taskId")
    List<CalenderEvent> queryEventByTaskId(String userId,String taskId);

    /**
     * 更新日历事件
     * @param event 参数
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateCalenderEvent(CalenderEvent... event);

    /**
     * 根据用户名和任务ID删除
     * @param userId 用户名
     * @param taskId 任务ID
     */
    @Query("DELETE FROM table_calender_event WHERE userId = :userId and taskId = :taskId")
    void deleteEventByTaskId(String userId,String taskId);

    /**
     * 根据用户名清除所有
     * @param userId 用户名
     */
    @Query("DELETE FROM table_calender_event WHERE userId = :userId")
    void deleteAllEventByUserId(String userId);


    /**
     * 清除表
     */
    @Query("DELETE FROM table_calender_event")
    void clearTable();

    /**
     * 根据任务ID更新
     * @param userId 用户名
     * @param taskId 任务ID
     * @param taskContent 任务标题
     * @param taskDescribe 任务描述
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param minutes 分钟数
     */
    @Query("UPDATE table_calender_event SET taskContent = :taskContent , taskDescribe = :taskDescribe, "
            + "startTime = :startTime, endTime = :endTime, minutes = :minutes WHERE userId = :userId and taskId = :taskId")
    void updateEventByTaskId(int userId, String taskId, String taskContent, String taskDescribe,
                             long startTime, long endTime, long minutes);

    /**
     * 将用户名为 '0' 的记录改为新用户名
     * @param newUser 新用户名
     */
    @Query("UPDATE table_calender_event SET userId = :newUser WHERE userId = '0' ")
    void updateUser(String newUser);
}
