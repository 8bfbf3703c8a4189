/*
 * Room DAO over table_tomato: it lists sessions, counts focus sessions per local day, finds rows
 * by user and tomatoId, and marks sync status. Dates in queries come from SQLite date() on endTime
 * divided by 1000, giving YYYY-MM-DD text in the device's local time zone.
 */
package com.melvetro.list.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.core.model.LabelValue;

import java.util.List;

@Dao
public interface TomatoDao {

    @Query("SELECT * FROM table_tomato ORDER BY startTime DESC")
    List<Tomato> queryAllLocalTomatos();

    /**
     * Both bounds are inclusive and compared against endTime in milliseconds; days with no focus
     * rows are absent from the result, not returned with 0.
     */
    @Query(
            "SELECT date(endTime/1000, 'unixepoch', 'localtime') AS label, COUNT(*) AS value " +
                    "FROM table_tomato " +
                    "WHERE userId = :userId AND endTime >= :startTime AND endTime <= :endTime AND isFocus = 1 " +
                    "GROUP BY date(endTime/1000, 'unixepoch', 'localtime') " +
                    "ORDER BY date(endTime/1000, 'unixepoch', 'localtime') ASC"
    )
    List<LabelValue> queryCompleteNumPerDay(int userId, long startTime, long endTime);

    /**
     * The date argument must match date()'s YYYY-MM-DD text exactly; unlike the query above, this
     * counts rows whether or not isFocus is set.
     */
    @Query("SELECT count(*) FROM table_tomato WHERE userId = :userId and date(endTime/1000, 'unixepoch', 'localtime') = :date")
    int queryTomatoGetByDate(int userId, String date);

    @Query("SELECT * FROM table_tomato WHERE userId = :userId and tomatoId = :tomatoId")
    List<Tomato> queryTomato(String userId, String tomatoId);

    @Query("SELECT * FROM table_tomato WHERE userId = :userId and tomatoId = :tomatoId and startTime = :startTime and endTime = :endTime")
    List<Tomato> queryTomato(int userId, String tomatoId, long startTime, long endTime);

    /**
     * Ordered by id, so rows come back in insertion order.
     */
    @Query("SELECT * FROM table_tomato WHERE userId = :userId and status = 'add' ORDER BY id ASC")
    List<Tomato> queryNeedSyncTomato(String userId);

    /**
     * A row whose id matches an existing one replaces it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTomato(Tomato tomato);

    @Query("DELETE FROM table_tomato")
    void clearTable();

    /**
     * Moves every row stored under user '0' to newUserId; rows under other users are untouched.
     */
    @Query("UPDATE table_tomato SET userId = :newUserId WHERE userId = '0' ")
    void updateUser(String newUserId);

    /**
     * Parameters bind by name, so the argument order differs from the WHERE clause without harm.
     */
    @Query("UPDATE table_tomato SET status = :operationType WHERE userId = :userId and tomatoId = :tomatoId")
    void updateTomatoStatus(String tomatoId, String operationType, String userId);
}
