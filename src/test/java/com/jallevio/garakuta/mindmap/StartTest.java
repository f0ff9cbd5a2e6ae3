package com.jallevio.garakuta.mindmap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstLaunchShowsIntroThenMain() {
		AppDriver.bindRoomService();
		ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
		Intent intro = shadowOf(start).getNextStartedActivity();
		assertEquals(ActivityMainIntro.class.getName(), intro.getComponent().getClassName());
		shadowOf(start).receiveResult(intro, Activity.RESULT_OK, null);
		assertFalse(AppPreference.getIsFirstStart(start));
		assertTrue(start.isFinishing());
		Intent main = shadowOf(start).getNextStartedActivity();
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, main).setup().get();
		assertTrue(AppDriver.screen(activity) instanceof FragmentSheetList);
	}

	@Test
	public void backFromIntroClosesAndKeepsFlag() {
		ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
		shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertTrue(start.isFinishing());
		assertNull(shadowOf(start).getNextStartedActivity());
		assertTrue(AppPreference.getIsFirstStart(start));
	}

	@Test
	public void laterLaunchOpensMainAtOnce() {
		AppPreference.setIsFirstStart(org.robolectric.RuntimeEnvironment.getApplication(), false);
		ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
		assertEquals(ActivityMain.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}
}
