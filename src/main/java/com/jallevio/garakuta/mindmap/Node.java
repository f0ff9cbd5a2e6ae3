package com.jallevio.garakuta.mindmap;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * A box on the mind map, sized to its title and filled with its colour.
 */
public class Node extends DrawableBase {
	private static final float TEXT_SIZE = 16;	// dp at scale 1
	private static final float PADDING = 8;	// dp at scale 1

	private float mX;
	private float mY;


	/**
	 * A node centred at (x, y), at the map's current scale.
	 */
	Node(MainView mainView, float x, float y) {
		super(mainView);
		mX = x;
		mY = y;
	}


	/**
	 * Rebuilds a node written by toJson().
	 */
	public static Node fromJson(JSONObject json, MainView mainView) throws JSONException {
		Node node = new Node(mainView, (float)json.getDouble("x"), (float)json.getDouble("y"));
		node.readJson(json);
		return node;
	}


	/**
	 * The box in view coordinates.
	 */
	RectF getRect() {
		float unit = unit();
		mPaint.setTextSize(TEXT_SIZE * unit);
		float w = mPaint.measureText(mTitle) / 2 + PADDING * unit;
		float h = TEXT_SIZE * unit / 2 + PADDING * unit;
		return new RectF(mX - w, mY - h, mX + w, mY + h);
	}


	@Override
	public DrawableType type() {
		return DrawableType.NODE;
	}


	/**
	 * Draws the box shifted by offset.
	 */
	@Override
	public void draw(Canvas cnv, PointF offset) {
		RectF rect = getRect();
		rect.offset(offset.x, offset.y);
		mPaint.setStrokeWidth(unit());
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mMainView.mColors[mColorID]);
		cnv.drawRect(rect, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.BLACK);
		cnv.drawRect(rect, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextAlign(Paint.Align.CENTER);
		cnv.drawText(mTitle, rect.centerX(), rect.centerY() - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
	}


	@Override
	public boolean contains(float x, float y) {
		return getRect().contains(x, y);
	}

	@Override
	public void move(float dx, float dy) {
		mX += dx;
		mY += dy;
	}


	/**
	 * Scales the size and the position about the view's origin.
	 */
	@Override
	public void scale(float scale) {
		mScale *= scale;
		mX *= scale;
		mY *= scale;
	}


	@Override
	public boolean onScreen(float view_x, float view_y) {
		RectF rect = getRect();
		return rect.right >= 0 && rect.bottom >= 0 && rect.left <= view_x && rect.top <= view_y;
	}


	@Override
	void writeJson(JSONObject json) throws JSONException {
		json.put("x", mX).put("y", mY);
	}
}
