package com.jallevio.garakuta.mindmap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.room.MultiInstanceInvalidationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app as a user would in Robolectric, which stands in for the device.
 */
class AppDriver {
	/**
	 * Binds Room's invalidation service in process, as the device would, so ActivityMain's
	 * database starts.
	 */
	static void bindRoomService() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, MultiInstanceInvalidationService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MultiInstanceInvalidationService.class),
				Robolectric.setupService(MultiInstanceInvalidationService.class).onBind(intent));
	}

	/**
	 * A later launch: ActivityStart opens ActivityMain at once, with the sheet list.
	 */
	static ActivityMain launch(boolean helpShown) {
		Application app = RuntimeEnvironment.getApplication();
		AppPreference.setIsFirstStart(app, false);
		AppPreference.setIsShownMindMap(app, !helpShown);
		bindRoomService();
		ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
		Intent main = shadowOf(start).getNextStartedActivity();
		return Robolectric.buildActivity(ActivityMain.class, main).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void menu(ActivityMain activity, int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	static Fragment screen(ActivityMain activity) {
		idle();
		return activity.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getPrimaryNavigationFragment();
	}

	static AlertDialog dialog() {
		idle();
		return (AlertDialog)ShadowDialog.getLatestDialog();
	}

	/**
	 * Clicks a button (AlertDialog.BUTTON_…) of the latest dialog.
	 */
	static void click(int which) {
		Button button = dialog().getButton(which);
		button.performClick();
		idle();
	}
}
