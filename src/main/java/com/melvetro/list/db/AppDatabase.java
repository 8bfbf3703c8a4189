package com.melvetro.list.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's Room database (schema version 1, six tables); AppDatabase_Impl opens and validates it.
 * One instance per process. Main-thread queries are allowed because TaskDBManager loads its tag
 * and repeat-rule cache when it is first asked for, which may be on the main thread.
 */
public abstract class AppDatabase extends RoomDatabase {
    private static final String DB_NAME = "todo_list.db";

    private static volatile AppDatabase sInstance;

    public abstract CalenderEventDao calenderEventDao();

    public abstract TaskDao taskDao();

    public abstract TomatoDao tomatoDao();

    public abstract RepeatRuleDao repeatRuleDao();

    public abstract TagDao tagDao();

    public abstract SyncRecordDao syncRecordDao();

    public static AppDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return sInstance;
    }
}
