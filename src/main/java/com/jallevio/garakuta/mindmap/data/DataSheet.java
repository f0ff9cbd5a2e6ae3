package com.jallevio.garakuta.mindmap.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One sheet (mind map) row. id -1 means not saved yet; 0 lets Room generate the id on insert.
 */
@Entity
public class DataSheet implements Parcelable {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public long create_time;
    public long update_time;
    public String title;
    /** The map as JSON. */
    public String mindmap;

    public DataSheet() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(create_time);
        dest.writeLong(update_time);
        dest.writeString(title);
        dest.writeString(mindmap);
    }

    public static final Creator<DataSheet> CREATOR = new Creator<DataSheet>() {
        /**
         * Reads the fields in the order writeToParcel wrote them.
         */
        @Override
        public DataSheet createFromParcel(Parcel in) {
            DataSheet sheet = new DataSheet();
            sheet.id = in.readInt();
            sheet.create_time = in.readLong();
            sheet.update_time = in.readLong();
            sheet.title = in.readString();
            sheet.mindmap = in.readString();
            return sheet;
        }

        @Override
        public DataSheet[] newArray(int size) {
            return new DataSheet[size];
        }
    };
}
