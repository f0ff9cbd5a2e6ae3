/*
 * Checks the sheet table through an in-memory Room database, and checks that a sheet passed
 * between screens as a Bundle argument survives a trip through a Parcel.
 */
package com.jallevio.garakuta.mindmap;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Parcel;

import androidx.room.Room;

import com.jallevio.garakuta.mindmap.data.DBSheet;
import com.jallevio.garakuta.mindmap.data.DaoSheet;
import com.jallevio.garakuta.mindmap.data.DataSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
	static DataSheet sheet(String title, String mindmap) {
		DataSheet sheet = new DataSheet();
		sheet.title = title;
		sheet.mindmap = mindmap;
		return sheet;
	}

	@Test
	public void daoKeepsIdOrderAndListLeavesMapOut() {
		DaoSheet dao = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DBSheet.class).allowMainThreadQueries().build().daoSheet();
		dao.insertAll(sheet("A", "{}"), sheet("B", "{}"), sheet("C", "{\"scale\":2}"));
		// getByIndex counts positions among the remaining rows, so once B at index 1 is deleted,
		// index count − 1 = 1 holds C.
		dao.delete(dao.getByIndex(1).id);
		DataSheet last = dao.getByIndex(dao.count() - 1);
		assertEquals("C", last.title);
		assertEquals("{\"scale\":2}", dao.get(last.id).mindmap);
		last.title = "D";
		dao.update(last);
		assertEquals("D", dao.getAllWithoutNote().get(1).title);
		// The list query leaves the mindmap field null, so only get by id returns the map text.
		assertNull(dao.getAllWithoutNote().get(1).mindmap);
		// An index past the last row gives null, not an exception.
		assertNull(dao.getByIndex(2));
	}

	@Test
	public void sheetArgumentSurvivesParcelAndNeedsItsKey() {
		DataSheet sheet = sheet("Plan", "{}");
		sheet.id = 4;
		sheet.update_time = 99;
		Bundle bundle = FragmentSheetListDirections.actionFragmentSheetListToFragmentMindmap(sheet).getArguments();
		Parcel parcel = Parcel.obtain();
		bundle.writeToParcel(parcel, 0);
		// The position must be rewound to 0 before reading, because writing leaves it at the end.
		parcel.setDataPosition(0);
		DataSheet back = FragmentMindmapArgs.fromBundle(Bundle.CREATOR.createFromParcel(parcel)).getDataSheet();
		assertEquals(4, back.id);
		assertEquals(99, back.update_time);
		assertEquals("Plan", back.title);
		assertEquals("{}", back.mindmap);
		// A Bundle without the sheet key is rejected with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> FragmentMindmapArgs.fromBundle(new Bundle()));
	}
}
