/*
 * Typed holder for the single navigation argument "DataSheet", stored in a HashMap under that key.
 * Static factories read it from a Bundle or SavedStateHandle and throw if the key is missing.
 * toBundle and toSavedStateHandle write it back. Builder creates or copies instances.
 * FragmentMindmap reads its sheet through fromBundle.
 */
package com.jallevio.garakuta.mindmap;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.jallevio.garakuta.mindmap.data.DataSheet;

import java.io.Serializable;
import java.util.HashMap;

public class FragmentMindmapArgs implements NavArgs {
  /**
   * Holds only the "DataSheet" key; containsKey tells an absent entry from a stored null, and
   * equals compares that too.
   */
  private final HashMap arguments = new HashMap();
  private FragmentMindmapArgs() {
  }
  private FragmentMindmapArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }
  @SuppressWarnings("unchecked")
  public static FragmentMindmapArgs fromBundle(Bundle bundle) {
    FragmentMindmapArgs __result = new FragmentMindmapArgs();
    // The class loader is set first so a parcelled DataSheet can be rebuilt with the app's
    // classes.
    bundle.setClassLoader(FragmentMindmapArgs.class.getClassLoader());
    // The key is required, but its value may be null, which FragmentMindmap treats as a new sheet.
    if (bundle.containsKey("DataSheet")) {
      // This tests the DataSheet class, not the stored value, so an unsupported type throws before
      // anything is read.
      if (Parcelable.class.isAssignableFrom(DataSheet.class) || Serializable.class.isAssignableFrom(DataSheet.class)) {
        DataSheet dataSheet = (DataSheet) bundle.get("DataSheet");
        __result.arguments.put("DataSheet", dataSheet);
      } else {
        throw new UnsupportedOperationException(DataSheet.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"DataSheet\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }
  @SuppressWarnings("unchecked")
  public static FragmentMindmapArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    FragmentMindmapArgs __result = new FragmentMindmapArgs();
    // Unlike fromBundle, this path does no type check and stores the cast value directly.
    if (savedStateHandle.contains("DataSheet")) {
      DataSheet dataSheet = (DataSheet) savedStateHandle.get("DataSheet");
      __result.arguments.put("DataSheet", dataSheet);
    } else {
      throw new IllegalArgumentException("Required argument \"DataSheet\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }
  @SuppressWarnings("unchecked")
  public DataSheet getDataSheet() {
    // Returns null when the stored value is null.
    return (DataSheet) arguments.get("DataSheet");
  }
  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("DataSheet")) {
      DataSheet dataSheet = (DataSheet) arguments.get("DataSheet");
      // A null value always takes the Parcelable branch, so it round-trips as a null entry under
      // the key rather than being dropped.
      if (Parcelable.class.isAssignableFrom(DataSheet.class) || dataSheet == null) {
        __result.putParcelable("DataSheet", (Parcelable) Parcelable.class.cast(dataSheet));
      } else if (Serializable.class.isAssignableFrom(DataSheet.class)) {
        __result.putSerializable("DataSheet", (Serializable) Serializable.class.cast(dataSheet));
      } else {
        throw new UnsupportedOperationException(DataSheet.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }
  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("DataSheet")) {
      DataSheet dataSheet = (DataSheet) arguments.get("DataSheet");
      // Same rule as toBundle: null or Parcelable values are stored as Parcelable, and the
      // Serializable branch is the fallback.
      if (Parcelable.class.isAssignableFrom(DataSheet.class) || dataSheet == null) {
        __result.set("DataSheet", (Parcelable) Parcelable.class.cast(dataSheet));
      } else if (Serializable.class.isAssignableFrom(DataSheet.class)) {
        __result.set("DataSheet", (Serializable) Serializable.class.cast(dataSheet));
      } else {
        throw new UnsupportedOperationException(DataSheet.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }
  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    FragmentMindmapArgs that = (FragmentMindmapArgs) object;
    // Equal only when both hold or both lack the key, and their sheets are equal by
    // DataSheet.equals or are both null.
    if (arguments.containsKey("DataSheet") != that.arguments.containsKey("DataSheet")) {
      return false;
    }
    if (getDataSheet() != null ? !getDataSheet().equals(that.getDataSheet()) : that.getDataSheet() != null) {
      return false;
    }
    return true;
  }
  @Override
  public int hashCode() {
    int result = 1;
    // 31 * 1 plus the sheet's hash, so a null sheet gives 31.
    result = 31 * result + (getDataSheet() != null ? getDataSheet().hashCode() : 0);
    return result;
  }
  @Override
  public String toString() {
    return "FragmentMindmapArgs{"
        + "DataSheet=" + getDataSheet()
        + "}";
  }
  @SuppressWarnings("unchecked")
  public static final class Builder {
    private final HashMap arguments = new HashMap();
    public Builder(FragmentMindmapArgs original) {
      // The copy takes the original's key and value, including a null value.
      this.arguments.putAll(original.arguments);
    }
    public Builder(DataSheet dataSheet) {
      // This constructor accepts any value, including null, while setDataSheet is annotated
      // @NonNull.
      this.arguments.put("DataSheet", dataSheet);
    }
    @NonNull
    public FragmentMindmapArgs build() {
      // The private constructor copies the map, so later Builder changes do not affect the built
      // instance.
      FragmentMindmapArgs result = new FragmentMindmapArgs(arguments);
      return result;
    }
    @NonNull
    public Builder setDataSheet(@NonNull DataSheet dataSheet) {
      this.arguments.put("DataSheet", dataSheet);
      return this;
    }
    @SuppressWarnings("unchecked")
    @NonNull
    public DataSheet getDataSheet() {
      return (DataSheet) arguments.get("DataSheet");
    }
  }
}
