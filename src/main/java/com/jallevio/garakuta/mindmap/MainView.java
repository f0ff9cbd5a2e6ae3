/*
 * Keeps the map's nodes and edges in one list, draws them, and turns touches into edits. Every
 * event goes to a scale detector and a gesture detector. A drag moves the touched node or pans
 * every item, and a pinch rescales every item about its focus. A tap opens the edit dialog, and a
 * long press either starts a rubber-band edge from a node, finished on ACTION_UP, or opens the
 * dialog for a new node. Item coordinates are view coordinates, so panning and zooming move the
 * items themselves. Edits go through changed(), which sets mSavePending and redraws.
 */
package com.jallevio.garakuta.mindmap;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.jallevio.garakuta.dialog.DialogResource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The mind map canvas: draws nodes and edges and edits them by touch.
 */
public class MainView extends View {
	private static final String TAG = "MainView";
	private static final float MARGIN = 32;	// dp around the exported map

	public FragmentMindmap mParentFragment;
	/**
	 * Zoom relative to scale 1; each new Node or Edge copies it in its constructor, and a pinch
	 * multiplies it.
	 */
	float mScale = 1;
	/**
	 * Indexed by an item's colour id; array entries without a colour value read as gray.
	 */
	final int[] mColors;

	/**
	 * The list order is the drawing order within each type, and find() scans from the end, so the
	 * last added item counts as topmost.
	 */
	private final List<MindMapDrawable> mDrawables = new ArrayList<>();
	/**
	 * Set by every edit through changed(); setSavePending lets the owner set or clear it.
	 */
	private boolean mSavePending;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;
	private Node mDragNode;	// the node a drag moves, or null to pan
	private Node mLinkStart;	// the node a long press started an edge from
	/**
	 * The finger position that the rubber-band line follows while mLinkStart is set.
	 */
	private final PointF mLinkEnd = new PointF();


	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray colors = getResources().obtainTypedArray(R.array.drawable_colors);
		mColors = new int[colors.length()];
		for (int ii = 0; ii < mColors.length; ii++) {
			mColors[ii] = colors.getColor(ii, Color.GRAY);
		}
		// A TypedArray must not be used after recycle, so the colours are copied out first.
		colors.recycle();
		// Width of the rubber-band line, 2 dp; at density 3 that is 6 px.
		mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		mGestureDetector = new GestureDetector(context, mGestureListener);
		mScaleDetector = new ScaleGestureDetector(context, mScaleListener);
	}


	/**
	 * Empties the map at scale 1.
	 */
	public void resetSpace() {
		resetSpace(1);
	}


	/**
	 * Empties the map at the given scale.
	 */
	public void resetSpace(float scale) {
		// Goes through refresh, not changed(), so emptying the map does not set mSavePending.
		mDrawables.clear();
		mScale = scale;
		refresh();
	}


	public void addDrawable(MindMapDrawable drawable) {
		mDrawables.add(drawable);
		changed();
	}


	public List<MindMapDrawable> getAllClassDrawables() {
		return mDrawables;
	}


	public boolean isEmpty() {
		return mDrawables.isEmpty();
	}


	public void setSavePending(boolean savePending) {
		mSavePending = savePending;
	}


	/**
	 * {"scale": scale, "items": [nodes, then edges]}
	 */
	public JSONObject toJson() {
		JSONArray items = new JSONArray();
		// Nodes are written before edges, so Edge.fromJson, which looks up its nodes by id in the
		// items read so far, can find them.
		for (DrawableType type : new DrawableType[] {DrawableType.NODE, DrawableType.EDGE}) {
			for (MindMapDrawable drawable : mDrawables) {
				if (drawable.type() == type) {
					items.put(drawable.toJson());
				}
			}
		}
		try {
			return new JSONObject().put("scale", mScale).put("items", items);
		}
		catch (JSONException e) {
			// JSONObject.put throws only for a NaN or infinite double, so this is reached only if
			// mScale became non-finite.
			throw new RuntimeException(e);
		}
	}


	/**
	 * The whole map on a new bitmap, with a margin around the nodes.
	 */
	public Bitmap getBitmap() {
		RectF box = null;
		for (MindMapDrawable drawable : mDrawables) {
			if (drawable instanceof Node) {
				if (box == null) {
					// getRect returns a new RectF each time, so union only grows this copy. Edges
					// run between node borders and stay inside it.
					box = ((Node)drawable).getRect();
				}
				else {
					box.union(((Node)drawable).getRect());
				}
			}
		}
		// With no nodes the image is just the margins: at density 2 the margin is 64 px, giving a
		// 128 by 128 bitmap.
		if (box == null) {
			box = new RectF();
		}
		float margin = MARGIN * getResources().getDisplayMetrics().density;
		Bitmap bitmap = Bitmap.createBitmap((int)(box.width() + 2 * margin), (int)(box.height() + 2 * margin), Bitmap.Config.ARGB_8888);
		Canvas cnv = new Canvas(bitmap);
		cnv.drawColor(Color.WHITE);
		// Moves box.left to the margin: with box.left -50 and a 64 px margin the offset is 114, so
		// the leftmost node starts at x 64.
		drawItems(cnv, new PointF(margin - box.left, margin - box.top));
		return bitmap;
	}


	/**
	 * Edges, then nodes; all of them shifted by offset, or the ones on screen when offset is null.
	 */
	private void drawItems(Canvas cnv, PointF offset) {
		// Edges are drawn first, so nodes paint over them where they overlap.
		for (DrawableType type : new DrawableType[] {DrawableType.EDGE, DrawableType.NODE}) {
			for (MindMapDrawable drawable : mDrawables) {
				if (drawable.type() != type) {
					continue;
				}
				if (offset != null) {
					drawable.draw(cnv, offset);
				}
				else if (drawable.onScreen(getWidth(), getHeight())) {
					drawable.draw(cnv);
				}
			}
		}
	}


	@Override
	protected void onDraw(Canvas cnv) {
		super.onDraw(cnv);
		if (mLinkStart != null) {
			RectF rect = mLinkStart.getRect();
			// Drawn before the items, so the rubber-band line runs beneath the nodes.
			cnv.drawLine(rect.centerX(), rect.centerY(), mLinkEnd.x, mLinkEnd.y, mPaint);
		}
		drawItems(cnv, null);
	}


	/**
	 * Redraws and updates the parent's explanation.
	 */
	private void refresh() {
		invalidate();
		if (mParentFragment != null) {
			mParentFragment.updateExplain();
		}
	}


	/**
	 * After an edit: marks the save pending and refreshes.
	 */
	private void changed() {
		mSavePending = true;
		refresh();
	}


	/**
	 * The topmost item of the type at (x, y), or null.
	 */
	private MindMapDrawable find(float x, float y, DrawableType type) {
		// Scans backwards so that the topmost of overlapping items wins.
		for (int ii = mDrawables.size() - 1; ii >= 0; ii--) {
			MindMapDrawable drawable = mDrawables.get(ii);
			if (drawable.type() == type && drawable.contains(x, y)) {
				return drawable;
			}
		}
		return null;
	}


	/**
	 * Removes the item, and a node's edges with it.
	 */
	private void removeDrawable(MindMapDrawable item) {
		Iterator<MindMapDrawable> it = mDrawables.iterator();
		while (it.hasNext()) {
			MindMapDrawable drawable = it.next();
			// Items are compared by identity. A node's edges leave in the same pass, so no edge
			// keeps pointing at a removed node.
			if (drawable == item || (drawable instanceof Edge && (((Edge)drawable).mStart == item || ((Edge)drawable).mEnd == item))) {
				it.remove();
			}
		}
		changed();
	}


	/**
	 * Opens the edit dialog of item, or of a new node at (x, y) when item is null.
	 */
	private void showEditDialog(MindMapDrawable item, float x, float y) {
		Context context = getContext();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_drawable, null);
		EditText title = view.findViewById(R.id.edit_drawable_title);
		EditText description = view.findViewById(R.id.edit_drawable_description);
		Spinner color = view.findViewById(R.id.spinner_drawable_color);
		Spinner arrow = view.findViewById(R.id.spinner_arrow_shape);

		DialogResource dialog = new DialogResource();
		dialog.mView = view;
		dialog.mTitle = context.getString(item == null ? R.string.canvas_new_node
				: item instanceof Edge ? R.string.canvas_edit_edge : R.string.canvas_edit_node);
		if (item != null) {
			title.setText(item.getTitle());
			description.setText(item.getDescription());
			// Spinner positions stand for colour ids and ArrowShape ordinals, here and in the OK
			// listener, so the spinner entries must stay in the same order as the colours and the
			// enum.
			color.setSelection(item.getColorID());
			if (item instanceof Edge) {
				arrow.setVisibility(View.VISIBLE);
				arrow.setSelection(((Edge)item).mArrowShape.ordinal());
			}
			dialog.titleNeutralButton = context.getString(R.string.canvas_delete);
			dialog.mNeutralClickListener = (d, w) -> {
				Log.v(TAG, "onDelete >>");
				removeDrawable(item);
				Log.v(TAG, "onDelete <<");
			};
		}
		dialog.mOkClickListener = (d, w) -> {
			Log.v(TAG, "onOk >>");
			// A new node is created only on OK, so cancelling adds nothing; x and y are where the
			// long press happened.
			MindMapDrawable target = item != null ? item : new Node(this, x, y);
			target.setTitle(title.getText().toString());
			target.setDescription(description.getText().toString());
			target.setColorID(color.getSelectedItemPosition());
			if (target instanceof Edge) {
				((Edge)target).mArrowShape = ArrowShape.values()[arrow.getSelectedItemPosition()];
			}
			if (item == null) {
				addDrawable(target);
			}
			else {
				changed();
			}
			Log.v(TAG, "onOk <<");
		};
		// An empty listener, set so the Cancel button shows, in the same way DialogMessage sets
		// one for OK.
		dialog.mCancelClickListener = (d, w) -> {};
		// mParentFragment must be set before any tap or long press reaches this point.
		dialog.show(mParentFragment.getChildFragmentManager(), null);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event, and the link handling below runs after them.
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		if (mLinkStart != null) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				mLinkEnd.set(event.getX(), event.getY());
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				MindMapDrawable target = find(event.getX(), event.getY(), DrawableType.NODE);
				// Dropping on empty space or back on the start node creates no edge.
				if (target != null && target != mLinkStart) {
					addDrawable(new Edge(this, mLinkStart, (Node)target));
				}
				// fall through
			case MotionEvent.ACTION_CANCEL:
				// Up and cancel both end the link and remove the rubber-band line.
				mLinkStart = null;
				invalidate();
				break;
			}
		}
		// Consuming ACTION_DOWN is what keeps the move and up events of the gesture coming.
		return true;
	}


	private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// The cast holds because find with NODE returns only nodes; null here makes a later
			// scroll pan the map.
			mDragNode = (Node)find(e.getX(), e.getY(), DrawableType.NODE);
			return true;
		}

		/**
		 * Moves the touched node, or pans the whole map.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Scrolls are ignored while linking or pinching, so the finger does not move a node at
			// the same time.
			if (mLinkStart != null || mScaleDetector.isInProgress()) {
				return false;
			}
			if (mDragNode != null) {
				// The scroll distance is the previous position minus the current one, hence the
				// negation.
				mDragNode.move(-distanceX, -distanceY);
			}
			else {
				for (MindMapDrawable drawable : mDrawables) {
					drawable.move(-distanceX, -distanceY);
				}
			}
			changed();
			return true;
		}

		/**
		 * Opens the edit dialog of the tapped node or edge.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.v(TAG, "onSingleTapUp >>");
			MindMapDrawable item = find(e.getX(), e.getY(), DrawableType.NODE);
			if (item == null) {
				// Nodes are checked first, so a tap where a node covers an edge edits the node.
				item = find(e.getX(), e.getY(), DrawableType.EDGE);
			}
			if (item != null) {
				// The coordinates are only used for a new node, so zeros are passed here.
				showEditDialog(item, 0, 0);
			}
			Log.v(TAG, "onSingleTapUp <<");
			return true;
		}

		/**
		 * On a node, starts an edge; on empty space, opens the dialog of a new node.
		 */
		@Override
		public void onLongPress(MotionEvent e) {
			Log.v(TAG, "onLongPress >>");
			// Also cleared to null on empty space, so no link starts.
			mLinkStart = (Node)find(e.getX(), e.getY(), DrawableType.NODE);
			if (mLinkStart != null) {
				mLinkEnd.set(e.getX(), e.getY());
				invalidate();
			}
			else {
				showEditDialog(null, e.getX(), e.getY());
			}
			Log.v(TAG, "onLongPress <<");
		}
	};


	/**
	 * Zooms every item about the focus.
	 */
	private final ScaleGestureDetector.SimpleOnScaleGestureListener mScaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float factor = detector.getScaleFactor();
			mScale *= factor;
			for (MindMapDrawable drawable : mDrawables) {
				drawable.scale(factor);
				// scale() multiplies positions about the origin, and this shift moves the centre
				// to the focus: x becomes F + (x - F) * f. With F 100, f 2 and x 150, the position
				// goes to 300 - 100 = 200.
				drawable.move(detector.getFocusX() * (1 - factor), detector.getFocusY() * (1 - factor));
			}
			changed();
			return true;
		}
	};
}
