package com.jallevio.garakuta.mindmap.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RoomWarnings;
import androidx.room.Update;

import java.util.List;

/**
 * Access to the DataSheet table.
 */
@Dao
public interface DaoSheet {
    @Insert
    void insertAll(DataSheet... sheets);

    @Update
    void update(DataSheet sheet);

    @Query("DELETE FROM DataSheet WHERE id = :id")
    void delete(int id);

    @Query("SELECT * FROM DataSheet WHERE id = :id")
    DataSheet get(int id);

    @Query("SELECT COUNT(*) FROM DataSheet")
    int count();

    /**
     * The row at position index in id order, or null.
     */
    @Query("SELECT * FROM DataSheet ORDER BY id LIMIT 1 OFFSET :index")
    DataSheet getByIndex(int index);

    /**
     * All sheets in id order, without the mindmap column (left null), for the list.
     */
    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Query("SELECT id, create_time, update_time, title FROM DataSheet ORDER BY id")
    List<DataSheet> getAllWithoutNote();
}
