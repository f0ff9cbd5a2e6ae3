/*
 * Builds the navigation actions that leave the sheet list. One goes to settings with no arguments;
 * the other goes to the mind map screen and carries a DataSheet. The mind map action stores its
 * argument in a map under the key "DataSheet". It turns that into a Bundle only when getArguments
 * is called, choosing Parcelable or Serializable storage by checking DataSheet's class at run
 * time. equals and hashCode use the sheet and the action id, so two such actions are equal when
 * their sheets are equal.
 */
package com.jallevio.garakuta.mindmap;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.jallevio.garakuta.mindmap.data.DataSheet;

import java.io.Serializable;
import java.util.HashMap;

public class FragmentSheetListDirections {
	/**
	 * Not instantiable; callers use only the static factory methods.
	 */
	private FragmentSheetListDirections() {
	}

	@NonNull
	public static ActionFragmentSheetListToFragmentMindmap actionFragmentSheetListToFragmentMindmap(@NonNull DataSheet dataSheet) {
		return new ActionFragmentSheetListToFragmentMindmap(dataSheet);
	}

	@NonNull
	public static NavDirections actionFragmentSheetListToFragmentSettings() {
		// The settings action carries an id and no arguments.
		return new ActionOnlyNavDirections(R.id.action_fragmentSheetList_to_fragmentSettings);
	}

	public static class ActionFragmentSheetListToFragmentMindmap implements NavDirections {
		/**
		 * Raw map holding the single key "DataSheet". The constructor fills it, so getArguments
		 * and getDataSheet always find the key.
		 */
		private final HashMap arguments = new HashMap();

		@SuppressWarnings("unchecked")
		private ActionFragmentSheetListToFragmentMindmap(@NonNull DataSheet dataSheet) {
			this.arguments.put("DataSheet", dataSheet);
		}

		@NonNull
		public ActionFragmentSheetListToFragmentMindmap setDataSheet(@NonNull DataSheet dataSheet) {
			this.arguments.put("DataSheet", dataSheet);
			return this;
		}

		@SuppressWarnings("unchecked")
		@NonNull
		@Override
		public Bundle getArguments() {
			Bundle __outBundle = new Bundle();
			if (arguments.containsKey("DataSheet")) {
				DataSheet dataSheet = (DataSheet) arguments.get("DataSheet");
				// The test is on the class, not the instance, so the storage choice is the same
				// for every DataSheet. A null sheet is stored as a null Parcelable. If DataSheet
				// implements neither interface, every call reaches the throw.
				if (Parcelable.class.isAssignableFrom(DataSheet.class) || dataSheet == null) {
					__outBundle.putParcelable("DataSheet", Parcelable.class.cast(dataSheet));
				} else if (Serializable.class.isAssignableFrom(DataSheet.class)) {
					__outBundle.putSerializable("DataSheet", Serializable.class.cast(dataSheet));
				} else {
					throw new UnsupportedOperationException(DataSheet.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
				}
			}
			return __outBundle;
		}

		@SuppressWarnings("unchecked")
		@NonNull
		public DataSheet getDataSheet() {
			return (DataSheet) arguments.get("DataSheet");
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			}

			ActionFragmentSheetListToFragmentMindmap that = (ActionFragmentSheetListToFragmentMindmap) object;
			if (arguments.containsKey("DataSheet") != that.arguments.containsKey("DataSheet")) {
				return false;
			}
			// Null-aware comparison: two null sheets count as equal, and one null sheet against a
			// non-null one does not.
			if (getDataSheet() != null ? !getDataSheet().equals(that.getDataSheet()) : that.getDataSheet() != null) {
				return false;
			}
			if (getActionId() != that.getActionId()) {
				return false;
			}

			return true;
		}

		@Override
		public int hashCode() {
			int result = 1;
			// Combines the sheet's hash and the action id with the usual multiplier of 31. A null
			// sheet contributes 0, which matches how equals treats null.
			result = 31 * result + (getDataSheet() != null ? getDataSheet().hashCode() : 0);
			result = 31 * result + getActionId();
			return result;
		}

		@Override
		public String toString() {
			return "ActionFragmentSheetListToFragmentMindmap(actionId=" + getActionId() + "){"
					+ "DataSheet=" + getDataSheet()
					+ "}";
		}

		@Override
		public int getActionId() {
			return R.id.action_fragmentSheetList_to_fragmentMindmap;
		}
	}
}
