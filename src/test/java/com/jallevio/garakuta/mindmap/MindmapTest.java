/*
 * Drives the mind map screen with synthetic touch events and dialog clicks, then checks the map
 * through MainView's JSON and the saved sheet rows. The gesture helpers feed MotionEvents to mView
 * and advance the main looper's clock so that long presses and delayed tap handling run. openNew
 * and openRow set mActivity, mFragment and mView, which the other helpers read, so one of them
 * must run before items, node or tap. Some tests build MainView, Node and Edge directly to check
 * hit testing and JSON round trips.
 */
package com.jallevio.garakuta.mindmap;

import static android.view.MotionEvent.*;
import static androidx.appcompat.app.AlertDialog.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jallevio.garakuta.mindmap.data.DaoSheet;
import com.jallevio.garakuta.mindmap.data.DataSheet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MindmapTest {
	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private ActivityMain mActivity;
	private FragmentMindmap mFragment;
	private MainView mView;
	/**
	 * Down time of the current gesture, kept so that every event after ACTION_DOWN carries the
	 * same down time.
	 */
	private long mDown;

	private static void pass(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void ev(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		if (action == ACTION_DOWN) {
			mDown = t;
		}
		mView.dispatchTouchEvent(MotionEvent.obtain(mDown, t, action, x, y, 0));
	}

	private void tap(float x, float y) {
		ev(ACTION_DOWN, x, y);
		// The 50 ms hold stays below the long-press timeout, and the 500 ms idle afterwards lets
		// callbacks posted after the up run before the caller looks for a dialog.
		pass(50);
		ev(ACTION_UP, x, y);
		pass(500);
	}

	private void longPress(float x, float y, float x2, float y2) {
		ev(ACTION_DOWN, x, y);
		// Waiting 100 ms past the long-press timeout makes the press count as long; lifting at
		// (x2, y2) decides where it ends, and between two node points this draws an edge.
		pass(ViewConfiguration.getLongPressTimeout() + 100);
		ev(ACTION_MOVE, x2, y2);
		ev(ACTION_UP, x2, y2);
		pass(500);
	}

	private void drag(float x, float y, float x2, float y2) {
		// Moving with no wait after the down keeps this a drag rather than a long press.
		ev(ACTION_DOWN, x, y);
		ev(ACTION_MOVE, (x + x2) / 2, (y + y2) / 2);
		ev(ACTION_MOVE, x2, y2);
		ev(ACTION_UP, x2, y2);
		pass(500);
	}

	/**
	 * Sends a two-pointer event with ids 0 and 1 on y 200, at 160 minus and plus span, so the
	 * fingers are 2 × span apart.
	 */
	private void ev2(int action, float span) {
		PointerProperties[] pp = {new PointerProperties(), new PointerProperties()};
		PointerCoords[] pc = {new PointerCoords(), new PointerCoords()};
		pp[1].id = 1;
		pc[0].x = 160 - span;
		pc[1].x = 160 + span;
		pc[0].y = pc[1].y = 200;
		mView.dispatchTouchEvent(MotionEvent.obtain(mDown, SystemClock.uptimeMillis(), action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private void pinch() {
		ev(ACTION_DOWN, 60, 200);
		// The second pointer goes down at index 1, encoded in the action's pointer-index bits; the
		// first finger already sits at 60 = 160 − 100, matching span 100.
		ev2(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 100);
		// Spreading from span 100 to 150 widens the gap between fingers from 200 to 300 px, a 1.5×
		// stretch, which editNodesAndEdges later sees as a scale above 1.2.
		for (int span = 110; span <= 150; span += 10) {
			ev2(ACTION_MOVE, span);
		}
		ev2(ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, 150);
		// The first finger lifts at 10 = 160 − 150, where the last span left it.
		ev(ACTION_UP, 10, 200);
		pass(500);
	}

	/**
	 * A long press in place, then OK on the dialog it opens, adds a node there.
	 */
	private void node(float x, float y) {
		longPress(x, y, x, y);
		AppDriver.click(BUTTON_POSITIVE);
	}

	private static View view(int id) {
		return AppDriver.dialog().findViewById(id);
	}

	private static void type(int id, String s) {
		((EditText)view(id)).setText(s);
	}

	private void openNew(String title) {
		// The activity is launched only once per test, so a later openNew reuses it and its
		// database.
		if (mActivity == null) {
			mActivity = AppDriver.launch(true);
		}
		mActivity.findViewById(R.id.button_add_note).performClick();
		type(R.id.text_content, title);
		AppDriver.click(BUTTON_POSITIVE);
		mindmap();
	}

	private void mindmap() {
		mFragment = (FragmentMindmap)AppDriver.screen(mActivity);
		mView = mFragment.getView().findViewById(R.id.MainViewID);
	}

	private View row(int i) {
		// The holder is looked up by adapter position, so the row must already be bound by the
		// list's layout.
		return ((RecyclerView)mActivity.findViewById(R.id.list)).findViewHolderForAdapterPosition(i).itemView;
	}

	private void openRow(int i) {
		row(i).performClick();
		mindmap();
	}

	private void back() {
		// Idling after the back press lets the navigation, and any save it triggers, finish before
		// the database is read.
		mActivity.getOnBackPressedDispatcher().onBackPressed();
		AppDriver.idle();
	}

	private DaoSheet dao() {
		return mActivity.getDBSheet().daoSheet();
	}

	private JSONArray items() throws Exception {
		// Nodes and edges share one items array, in the order they were added.
		return mView.toJson().getJSONArray("items");
	}

	private JSONArray stored(int i) throws Exception {
		return new JSONObject(dao().getByIndex(i).mindmap).getJSONArray("items");
	}

	private String title() {
		return mActivity.getSupportActionBar().getTitle().toString();
	}

	private boolean explained() {
		// The explanation picture and text are asserted to share one visibility before that
		// visibility is reported.
		View img = mFragment.getView().findViewById(R.id.image_explain), text = mFragment.getView().findViewById(R.id.text_explain);
		assertEquals(img.getVisibility(), text.getVisibility());
		return img.getVisibility() == View.VISIBLE;
	}

	private void rename(String name) {
		AppDriver.menu(mActivity, R.id.menu_rename);
		type(R.id.text_content, name);
		AppDriver.click(BUTTON_POSITIVE);
	}

	private boolean helpShown() {
		AlertDialog d = AppDriver.dialog();
		// The latest dialog counts only while it is showing and only if its text contains the help
		// string.
		return d.isShowing() && shadowOf(d.getWindow().getDecorView()).innerText().contains(mActivity.getString(R.string.help));
	}

	@Test
	public void editNodesAndEdges() throws Exception {
		openNew("E");
		assertTrue(explained());
		node(100, 100);
		node(200, 300);
		assertEquals(2, items().length());
		assertFalse(explained());
		// Pressing on the first node and lifting on the second adds an edge whose start and end
		// hold the two node ids; the edge sits after both nodes, at index 2.
		longPress(100, 100, 200, 300);
		JSONObject n1 = items().getJSONObject(0), e = items().getJSONObject(2);
		assertEquals(n1.getString("id"), e.getString("start"));
		assertEquals(items().getJSONObject(1).getString("id"), e.getString("end"));
		tap(100, 100);
		type(R.id.edit_drawable_title, "Idea");
		((Spinner)view(R.id.spinner_drawable_color)).setSelection(3);
		AppDriver.click(BUTTON_POSITIVE);
		n1 = items().getJSONObject(0);
		assertEquals("Idea", n1.getString("title"));
		assertEquals(3, n1.getInt("color"));
		// Moving the first node to (150, 60) leaves the second node at exactly x 200.
		drag(100, 100, 150, 60);
		assertEquals(150, items().getJSONObject(0).getDouble("x"), 1);
		assertEquals(60, items().getJSONObject(0).getDouble("y"), 1);
		assertEquals(200, items().getJSONObject(1).getDouble("x"), 0);
		// (175, 180) is the midpoint between the nodes at (150, 60) and (200, 300), so the tap
		// hits the edge and opens its dialog.
		tap(175, 180);
		((Spinner)view(R.id.spinner_arrow_shape)).setSelection(ArrowShape.DOUBLE.ordinal());
		AppDriver.click(BUTTON_POSITIVE);
		assertEquals("DOUBLE", items().getJSONObject(2).getString("arrow"));
		tap(150, 60);
		// The neutral button deletes the tapped node; its edge goes with it, leaving only the
		// second node.
		AppDriver.click(BUTTON_NEUTRAL);
		assertEquals(1, items().length());
		assertNotEquals(n1.getString("id"), items().getJSONObject(0).getString("id"));
		pinch();
		assertTrue(mView.toJson().getDouble("scale") > 1.2);
	}

	@Test
	public void backSavesNewSheetThenUpdatesIt() throws Exception {
		openNew("Plan");
		node(100, 100);
		// A new sheet is written only when leaving the map, which gives one row.
		back();
		assertEquals("Plan", ((TextView)row(0).findViewById(R.id.item_title)).getText().toString());
		assertEquals(1, dao().count());
		assertEquals(1, stored(0).length());
		openRow(0);
		assertEquals(1, items().length());
		node(200, 300);
		// Leaving a reopened sheet updates its row instead of adding one, so the count stays 1.
		back();
		assertEquals(1, dao().count());
		assertEquals(2, stored(0).length());
	}

	@Test
	public void loadRestoresMapOrShowsError() throws Exception {
		// The activity is launched first so that dao() has a database to insert into.
		mActivity = AppDriver.launch(true);
		MainView m = new MainView(mActivity, null);
		m.mScale = 2;
		Node n1 = new Node(m, 50, 60), n2 = new Node(m, 200, 250);
		n1.setTitle("A");
		Edge e = new Edge(m, n1, n2);
		e.mArrowShape = ArrowShape.NONE;
		m.addDrawable(n1);
		m.addDrawable(n2);
		m.addDrawable(e);
		// The expected string comes from a map with scale 2, two nodes (one of them titled) and an
		// edge with no arrow.
		String json = m.toJson().toString();
		for (String map : new String[] {json, "{broken"}) {
			DataSheet s = new DataSheet();
			s.title = "S";
			s.mindmap = map;
			dao().insertAll(s);
		}
		mActivity = AppDriver.launch(true);
		openRow(0);
		// Loading a stored map and serializing it again reproduces the same JSON string, and no
		// toast is shown.
		assertEquals(json, mView.toJson().toString());
		assertNull(ShadowToast.getTextOfLatestToast());
		back();
		openRow(1);
		// The second row holds text that is not valid JSON, and opening it gives the load_error
		// toast.
		assertEquals(mActivity.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void renameNeedsNameAndIsSavedOnBack() throws Exception {
		openNew("Plan");
		AppDriver.menu(mActivity, R.id.menu_rename);
		// The rename dialog starts with the current title, and cancelling it changes nothing.
		assertEquals("Plan", ((EditText)view(R.id.text_content)).getText().toString());
		AppDriver.click(BUTTON_NEGATIVE);
		// An empty name shows the no-name error message and leaves the title unchanged.
		rename("");
		assertEquals(mActivity.getString(R.string.message_error_no_name), ((TextView)view(android.R.id.message)).getText().toString());
		assertEquals("Plan", title());
		rename("Trip");
		assertEquals("Trip", title());
		// The toolbar's home button also stores the sheet, here with its new title.
		AppDriver.menu(mActivity, android.R.id.home);
		assertEquals("Trip", dao().getByIndex(0).title);
	}

	@Test
	public void exportWritesPngAfterPermission() throws Exception {
		openNew("Plan");
		AppDriver.menu(mActivity, R.id.menu_export);
		// An empty map gives a toast and no permission request.
		assertEquals(mActivity.getString(R.string.nothing_to_export), ShadowToast.getTextOfLatestToast());
		node(100, 100);
		AppDriver.menu(mActivity, R.id.menu_export);
		// Without the storage permission, export only requests it.
		assertArrayEquals(new String[] {WRITE}, shadowOf(mActivity).getLastRequestedPermission().requestedPermissions);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		AppDriver.menu(mActivity, R.id.menu_export);
		AppDriver.click(BUTTON_POSITIVE);
		File[] files = new FileHelper(mActivity).PICTURES_FOLDER.listFiles();
		assertEquals(1, files.length);
		String name = files[0].getName();
		// The file name is the sheet title, an underscore, and the date and time of the export.
		assertTrue(name, name.matches("Plan_\\d{8}_\\d{6}\\.png"));
		long t = new SimpleDateFormat("'Plan_'yyyyMMdd_HHmmss'.png'").parse(name).getTime();
		// The time parsed back from the name must lie within 10 seconds of now.
		assertTrue(Math.abs(System.currentTimeMillis() - t) < 10000);
		assertEquals(mActivity.getString(R.string.exported_to) + files[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
		// Bytes 1 to 3 of a PNG file's signature read PNG.
		assertEquals("PNG", new String(Files.readAllBytes(files[0].toPath()), 1, 3));
	}

	@Test
	public void clearEmptiesMapAndBackStoresIt() throws Exception {
		openNew("Plan");
		node(100, 100);
		back();
		openRow(0);
		AppDriver.menu(mActivity, R.id.menu_clear_sheet);
		AppDriver.click(BUTTON_POSITIVE);
		// Confirming the clear dialog empties the items and brings the explanation back.
		assertEquals(0, items().length());
		assertTrue(explained());
		back();
		// Back stores the emptied map, so the saved row keeps zero items.
		assertEquals(0, stored(0).length());
	}

	@Test
	public void helpShowsOnceByItselfThenFromMenu() {
		// After launch(false), the first map opened shows help unasked, the second does not, and
		// the help menu brings it back.
		mActivity = AppDriver.launch(false);
		openNew("A");
		assertTrue(helpShown());
		back();
		openNew("B");
		assertFalse(helpShown());
		AppDriver.menu(mActivity, R.id.menu_help);
		assertTrue(helpShown());
	}

	@Test
	public void hitTests() {
		MainView m = new MainView(RuntimeEnvironment.getApplication(), null);
		Node n1 = new Node(m, 100, 100), n2 = new Node(m, 300, 100);
		// A node at (100, 100) takes a point 5 px off in each direction but not one 20 px below.
		assertTrue(n1.contains(105, 95));
		assertFalse(n1.contains(100, 120));
		Edge e = new Edge(m, n1, n2);
		// A point 5 px from the edge hits and one 30 px away misses; (60, 100) misses even though
		// it lies on the line, because it is outside the segment between the nodes.
		assertTrue(e.contains(200, 105));
		assertFalse(e.contains(200, 130));
		assertFalse(e.contains(60, 100));
	}

	@Test
	public void arrowShapesSurviveJson() throws Exception {
		MainView m = new MainView(RuntimeEnvironment.getApplication(), null);
		List<MindMapDrawable> nodes = new ArrayList<>();
		nodes.add(new Node(m, 0, 0));
		nodes.add(new Node(m, 90, 90));
		for (ArrowShape s : ArrowShape.values()) {
			// Each arrow shape is written and read back with the same two nodes, which fromJson
			// uses to resolve the edge's ends.
			Edge e = new Edge(m, (Node)nodes.get(0), (Node)nodes.get(1));
			e.mArrowShape = s;
			assertEquals(s, Edge.fromJson(e.toJson(), nodes, m).mArrowShape);
		}
	}
}
