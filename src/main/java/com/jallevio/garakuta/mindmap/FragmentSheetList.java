/*
 * Lists saved sheets from the database and shows an adaptive banner ad below the list. From here
 * the user can open a sheet, create a new one, or delete several in an action mode. onCreateView
 * loads all sheets into AdapterSheetListItem, toggles the empty-state image and text, and posts
 * the banner load so it runs after layout. Item clicks fetch the sheet by id and navigate to the
 * mind map. The add button asks for a name and navigates with a new sheet that has id -1. The edit
 * menu starts mEditActionMode and turns on selection; its delete item asks for confirmation before
 * removing sheets. Back on this screen finishes the activity, through a callback that is enabled
 * only between onResume and onPause.
 */
package com.jallevio.garakuta.mindmap;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jallevio.garakuta.dialog.DialogMessage;
import com.jallevio.garakuta.dialog.DialogName;
import com.jallevio.garakuta.dialog.DialogQuestion;
import com.jallevio.garakuta.mindmap.data.DaoSheet;
import com.jallevio.garakuta.mindmap.data.DataSheet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FragmentSheetList extends FragmentBase
		implements View.OnClickListener {
	private final static String TAG = "FragmentSheetList";

	private View mView;
	private RecyclerView mListView;
	private FloatingActionButton mButtonAdd;
	private AppCompatImageView mImageNoNote;
	private AppCompatTextView mTextNoNote;

	private AdView mAdView;
	private LinearLayout mAdContainerView;

	private AdapterSheetListItem mAdapter;

	private ActionMode mActionMode;

	public static FragmentSheetList newInstance() {
		FragmentSheetList fragment = new FragmentSheetList();
		final Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Enabled in onResume and disabled in onPause, so back finishes the activity only while this
	 * list is the resumed screen.
	 */
	private final OnBackPressedCallback mOnBackPressedCallback = new OnBackPressedCallback(true) {
		@Override
		public void handleOnBackPressed() {
			getActivityMain().finish();
		}
	};

	private final AdapterClickIF mAdapterClickIF = new AdapterClickIF() {
		@Override
		public void onItemClicked(int position) {
			// Reads the sheet again from the DAO by the clicked item's id and passes that object,
			// not the adapter item, as the navigation argument.
			FragmentSheetListDirections.ActionFragmentSheetListToFragmentMindmap ActionMindmap
					= FragmentSheetListDirections.actionFragmentSheetListToFragmentMindmap(
					getDBSheet().daoSheet().get(mAdapter.getItems().get(position).id));
			Navigation.findNavController(mView).navigate(ActionMindmap);
		}

		// Long clicks do nothing; selection starts only through the edit menu.
		@Override
		public void onItemLongClicked(int position) {
		}
	};

	private final ActionMode.Callback mEditActionMode = new ActionMode.Callback() {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// With no activity there is no menu inflater, and returning false cancels the action
			// mode.
			final Activity activity = FragmentSheetList.this.getActivity();
			if (activity == null) {
				return false;
			}

			mode.setTitle(R.string.note_list_title_mode_delete);
			activity.getMenuInflater().inflate(R.menu.menu_sheet_list_edit_mode, menu);
			// The add button stays hidden while the mode is active and is shown again in
			// onDestroyActionMode.
			mButtonAdd.setVisibility(View.GONE);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false tells the framework the menu was not changed.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
			case R.id.menu_delete:
				onMenuDelete();
				return true;
			}
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Runs however the mode ends, whether by the delete dialog's buttons or by user
			// dismissal, so selection is always cleared and switched off.
			mAdapter.clearSelections(true);
			mAdapter.setEnableSelect(false);
			mButtonAdd.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Replaces the adapter items with a fresh DAO query and shows the empty-state views only when
	 * the result is empty. It is called from onCreateView; deletion edits the item list in place
	 * instead of calling it.
	 */
	private void updateNoteList() {
		DaoSheet sheet = getDBSheet().daoSheet();

		mAdapter.setItems(sheet.getAllWithoutNote());

		if (mAdapter.getItems().size() > 0) {
			mImageNoNote.setVisibility(View.GONE);
			mTextNoNote.setVisibility(View.GONE);
		} else {
			mImageNoNote.setVisibility(View.VISIBLE);
			mTextNoNote.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Creates a new AdView on each call and replaces any child of the container with it. It sets
	 * the unit id from resources and the size from getAdSize, then starts an ad request.
	 */
	private void loadBanner() {
		mAdView = new AdView(getContext());
		mAdView.setAdUnitId(getString(R.string.admob_banner_id));
		mAdContainerView.removeAllViews();
		mAdContainerView.addView(mAdView);

		AdSize adSize = getAdSize();
		mAdView.setAdSize(adSize);

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	/**
	 * Converts the container width from pixels to dp, the unit the adaptive size call takes.
	 * Example: a 1080-pixel container at density 2.75 gives 392.7, truncated to 392 dp. Returns
	 * null when detached, and loadBanner passes that to setAdSize as it is.
	 */
	private AdSize getAdSize() {
		final Activity activity = getActivity();
		if (activity == null) {
			return null;
		}

		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		float adWidthPixels = mAdContainerView.getWidth();

		// If the ad hasn't been laid out, default to the full screen width.
		if (adWidthPixels == 0) {
			adWidthPixels = widthPixels;
		}
		int adWidth = (int) (adWidthPixels / density);

		// Anchored adaptive banner size for the current orientation.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getArguments();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
	                         ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_sheet_list, container, false);

		mListView = mView.findViewById(R.id.list);
		mImageNoNote = mView.findViewById(R.id.image_no_note);
		mTextNoNote = mView.findViewById(R.id.text_no_note);
		mButtonAdd = mView.findViewById(R.id.button_add_note);
		mButtonAdd.setOnClickListener(this);

		mAdapter = new AdapterSheetListItem(getContext());
		mAdapter.setOnItemClickListener(mAdapterClickIF);

		updateNoteList();

		mListView.setLayoutManager(new LinearLayoutManager(getContext()));
		mListView.setAdapter(mAdapter);

		{
			setHasOptionsMenu(true);
		}

		{
			mAdContainerView = mView.findViewById(R.id.adView);

			// Posting defers loadBanner until after layout, so the container usually has a width
			// by then. The zero check in getAdSize covers the case where it does not.
			mAdContainerView.post(new Runnable() {
				@Override
				public void run() {
					loadBanner();
				}
			});
		}

		// The callback is registered on the activity's dispatcher while this view lives. Its
		// enabled state is switched in onResume and onPause.
		getActivityMain().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), mOnBackPressedCallback);
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reset on every resume because the settings screen sets its own title and turns the home
		// button on.
		setTitle(getString(R.string.app_name));
		setHomeButtonEnabled(false);
		mOnBackPressedCallback.setEnabled(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		mOnBackPressedCallback.setEnabled(false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_sheet_list, menu);
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// Returns true for the two handled items; every other id goes to the superclass.
		switch (item.getItemId()) {
		case R.id.menu_setting:
			onMenuSetting();

			break;
		case R.id.edit:
			onMenuEdit();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void onMenuSetting() {
		NavDirections ActionSetting = FragmentSheetListDirections.actionFragmentSheetListToFragmentSettings();
		Navigation.findNavController(mView).navigate(ActionSetting);
	}

	private void onMenuEdit() {
		// Stored so the delete dialog's buttons can finish the mode.
		mActionMode = getActivityMain().startActionMode(mEditActionMode);
		mAdapter.setEnableSelect(true);
	}

	private void onMenuDelete() {
		final FragmentManager FM = getChildFragmentManager();
		if (FM == null) {
			return;
		}

		// With nothing selected, only a message is shown and the action mode stays open.
		if (mAdapter.getSelectedItemCount() == 0) {
			DialogMessage dialog = new DialogMessage();
			dialog.mMessage = getString(R.string.note_list_message_select_file);
			dialog.show(FM, "");
		} else {
			DialogQuestion dialog = new DialogQuestion();
			dialog.mMessage = getString(R.string.note_list_message_confirm_delete);
			dialog.mOkClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Sheets are collected before any removal, so each selected index still points
					// at its original position.
					final List<Integer> indices = mAdapter.getSelectedItems();
					List<DataSheet> items = new ArrayList<>();
					for (Integer number : indices) {
						items.add(mAdapter.getItems().get(number));
					}

					DaoSheet daoSheet = getDBSheet().daoSheet();
					for (int i = 0; i < indices.size(); ++i) {
						DataSheet sheet = items.get(i);
						daoSheet.delete(sheet.id);
						// Each earlier removal shifts later rows up by one, so the i-th index is
						// lowered by i. With selected positions 2 and 5 in that order, removals
						// are notified at 2 and then at 5 - 1 = 4. The sheet itself is then
						// removed from the list by object, not by index.
						mAdapter.notifyItemRemoved(indices.get(i) - i);
						mAdapter.getItems().remove(sheet);
					}
					// Finishing the mode triggers onDestroyActionMode, which clears the selection
					// and shows the add button again.
					mActionMode.finish();
				}
			};
			dialog.mCancelClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel also ends the mode, so the selection is dropped even though nothing
					// is deleted.
					mActionMode.finish();
				}
			};
			dialog.show(FM, "");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_add_note:
			onClick_ButtonAddNote();
			break;
		}
	}

	private void onClick_ButtonAddNote() {
		DialogName name_dialog = new DialogName();
		name_dialog.setTitle(getString(R.string.new_working_area));
		name_dialog.mOkClickListener = (dialog, which) -> {
			String title = name_dialog.mEditText.getText().toString();
			// An empty title shows an error message and creates no sheet.
			if (title == null || title.isEmpty()) {
				DialogMessage msg_dialog = new DialogMessage();
				msg_dialog.mMessage = getString(R.string.message_error_no_name);
				msg_dialog.show(getChildFragmentManager(), null);
				return;
			}
			DataSheet sheet = new DataSheet();
			// The sheet is not written to the DAO here. It goes to the mind map screen with id -1,
			// a null mindmap, and both timestamps set to the same current time.
			sheet.id = -1;
			sheet.create_time = Calendar.getInstance().getTimeInMillis();
			sheet.update_time = sheet.create_time;
			sheet.title = title;
			sheet.mindmap = null;
			FragmentSheetListDirections.ActionFragmentSheetListToFragmentMindmap ActionMindmap =
					FragmentSheetListDirections.actionFragmentSheetListToFragmentMindmap(sheet);
			Navigation.findNavController(mView).navigate(ActionMindmap);
		};
		name_dialog.show(getChildFragmentManager(), null);
	}
}
