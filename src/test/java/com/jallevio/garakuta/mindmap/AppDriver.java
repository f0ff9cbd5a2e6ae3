package com.jallevio.garakuta.mindmap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.fragment.app.Fragment;
import androidx.room.MultiInstanceInvalidationService;

import java.util.ArrayList;
import java.util.List;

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

	/**
	 * Clicks an item of the action mode's bar.
	 */
	static void action(ActivityMain activity, int id) {
		idle();
		for (ActionMenuItemView item : find(activity.getWindow().getDecorView(), ActionMenuItemView.class)) {
			if (item.getItemData().getItemId() == id) {
				item.performClick();
			}
		}
		idle();
	}

	/**
	 * The views of that type in the tree under view.
	 */
	static <T> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		for (int ii = 0; view instanceof ViewGroup && ii < ((ViewGroup)view).getChildCount(); ii++) {
			found.addAll(find(((ViewGroup)view).getChildAt(ii), type));
		}
		return found;
	}

	static Fragment screen(ActivityMain activity) {
		idle();
		return activity.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getPrimaryNavigationFragment();
	}

	static AlertDialog dialog() {
		idle();
		return (AlertDialog)ShadowDialog.getLatestDialog();
	}

	static String message() {
		return ((TextView)dialog().findViewById(android.R.id.message)).getText().toString();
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
