/*
 * Binds DataSheet rows to item_sheet_list views, showing each sheet's title and update time and
 * painting selected rows in the item_selected colour. A row click goes from the ViewHolder to
 * onItemClick, which either toggles that position in mSelected while selection is enabled or
 * passes the position to the listener. Long clicks always go to the listener. Selection is keyed
 * by adapter position and kept apart from the list, so setItems leaves it as it is and callers
 * clear it with clearSelections.
 */
package com.jallevio.garakuta.mindmap;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jallevio.garakuta.common.UtilCommon;
import com.jallevio.garakuta.mindmap.data.DataSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of sheets with title and update time. While selection is enabled, a click toggles the
 * row's selection instead of reporting it.
 */
public class AdapterSheetListItem extends RecyclerView.Adapter<AdapterSheetListItem.ViewHolder> {
	private static final String TAG = "AdapterSheetListItem";

	private final LayoutInflater mInflater;
	private final int mSelectedColor;
	private List<DataSheet> mItems = new ArrayList<>();
	/**
	 * Holds only selected positions: unselecting deletes the key instead of storing false, so
	 * size() is the number of selected rows.
	 */
	private final SparseBooleanArray mSelected = new SparseBooleanArray();
	/**
	 * Starts false, so clicks go to the listener until setEnableSelect(true) is called.
	 */
	private boolean mEnableSelect = false;
	private AdapterClickIF mClickListener;

	public AdapterSheetListItem(Context context) {
		mInflater = LayoutInflater.from(context);
		// Resolved once here, so binding does not look the colour up for every row.
		mSelectedColor = ContextCompat.getColor(context, R.color.item_selected);
	}

	public void setOnItemClickListener(AdapterClickIF listener) {
		mClickListener = listener;
	}

	/**
	 * The live list; callers may remove from it.
	 */
	public List<DataSheet> getItems() {
		return mItems;
	}

	public void setItems(List<DataSheet> items) {
		mItems = items;
		// A full refresh, because the new list may differ in both length and content; the selected
		// positions are left unchanged.
		notifyDataSetChanged();
	}

	public void setEnableSelect(boolean enable) {
		mEnableSelect = enable;
	}

	/**
	 * Passing false skips the redraw, for a caller that refreshes the rows some other way.
	 */
	public void clearSelections(boolean notify) {
		mSelected.clear();
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public int getSelectedItemCount() {
		return mSelected.size();
	}

	/**
	 * Positions of the selected rows in ascending order.
	 */
	public List<Integer> getSelectedItems() {
		List<Integer> items = new ArrayList<>(mSelected.size());
		for (int i = 0; i < mSelected.size(); ++i) {
			// SparseBooleanArray keeps its keys sorted, so tapping rows 4 and then 1 gives [1, 4].
			items.add(mSelected.keyAt(i));
		}
		return items;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself; the parent only
		// supplies layout params.
		return new ViewHolder(mInflater.inflate(R.layout.item_sheet_list, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		DataSheet sheet = mItems.get(position);
		holder.mTitle.setText(sheet.title);
		holder.mUpdateTime.setText(UtilCommon.convertLongToYyyymmddhhmm(sheet.update_time));
		// get returns false for any position never put, so after clearSelections every row binds
		// as transparent.
		boolean selected = mSelected.get(position);
		// The colour is set in both cases because a recycled view may still carry the previous
		// row's highlight.
		holder.itemView.setBackgroundColor(selected ? mSelectedColor : Color.TRANSPARENT);
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	/**
	 * Toggles the row in selection mode, otherwise reports the click.
	 */
	private void onItemClick(int position) {
		Log.v(TAG, "onItemClick >>");
		if (mEnableSelect) {
			if (mSelected.get(position)) {
				mSelected.delete(position);
			} else {
				mSelected.put(position, true);
			}
			// Rebinds only this row, so that its background follows the new state.
			notifyItemChanged(position);
		} else if (mClickListener != null) {
			mClickListener.onItemClicked(position);
		}
		Log.v(TAG, "onItemClick <<");
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		final TextView mTitle;
		final TextView mUpdateTime;

		ViewHolder(View view) {
			super(view);
			mTitle = view.findViewById(R.id.item_title);
			mUpdateTime = view.findViewById(R.id.item_update_time);
			view.setOnClickListener(v -> {
				int position = getBindingAdapterPosition();
				// NO_POSITION is returned while the row is being removed or before layout, and
				// such clicks are dropped.
				if (position != RecyclerView.NO_POSITION) {
					onItemClick(position);
				}
			});
			view.setOnLongClickListener(v -> {
				int position = getBindingAdapterPosition();
				// Long clicks ignore mEnableSelect; without a listener the event is left
				// unconsumed.
				if (position == RecyclerView.NO_POSITION || mClickListener == null) {
					return false;
				}
				mClickListener.onItemLongClicked(position);
				return true;
			});
		}
	}
}
