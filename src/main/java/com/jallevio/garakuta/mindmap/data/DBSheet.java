package com.jallevio.garakuta.mindmap.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The sheet database. ActivityMain builds it as "db_mindmap".
 */
@Database(entities = {DataSheet.class}, version = 1, exportSchema = false)
public abstract class DBSheet extends RoomDatabase {
    public abstract DaoSheet daoSheet();
}
