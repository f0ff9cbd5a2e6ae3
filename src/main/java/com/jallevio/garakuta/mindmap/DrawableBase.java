package com.jallevio.garakuta.mindmap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * What Node and Edge share: id, title, description, colour, scale and their JSON.
 */
abstract class DrawableBase implements MindMapDrawable {
	final MainView mMainView;
	final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String mId = UUID.randomUUID().toString();
	String mTitle = "";
	private String mDescription = "";
	int mColorID;
	float mScale;


	/**
	 * An item at the map's current scale.
	 */
	DrawableBase(MainView mainView) {
		mMainView = mainView;
		mScale = mainView.mScale;
	}


	/**
	 * Reads the shared fields that toJson() wrote.
	 */
	void readJson(JSONObject json) throws JSONException {
		mId = json.getString("id");
		mTitle = json.getString("title");
		mDescription = json.getString("description");
		mColorID = json.getInt("color");
	}


	/**
	 * Writes what only the subclass has.
	 */
	abstract void writeJson(JSONObject json) throws JSONException;


	/**
	 * One dp at the item's scale, in pixels.
	 */
	float unit() {
		return mScale * mMainView.getResources().getDisplayMetrics().density;
	}

	@Override
	public String getId() {
		return mId;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public void setTitle(String str) {
		mTitle = str;
	}

	@Override
	public String getDescription() {
		return mDescription;
	}

	@Override
	public void setDescription(String str) {
		mDescription = str;
	}

	@Override
	public int getColorID() {
		return mColorID;
	}

	@Override
	public void setColorID(int colorID) {
		mColorID = colorID;
	}


	@Override
	public void draw(Canvas cnv) {
		draw(cnv, new PointF());
	}


	@Override
	public JSONObject toJson() {
		try {
			JSONObject json = new JSONObject()
					.put("drawable_type", getClass().getName())
					.put("id", mId)
					.put("title", mTitle)
					.put("description", mDescription)
					.put("color", mColorID);
			writeJson(json);
			return json;
		}
		catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
