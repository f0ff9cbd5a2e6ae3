package com.jallevio.garakuta.mindmap;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A line between two nodes, border to border, with arrow heads and its title at the middle.
 */
public class Edge extends DrawableBase {
	private static final float TEXT_SIZE = 14;	// dp at scale 1
	private static final float ARROW = 12;	// dp at scale 1
	private static final float THRESHOLD = 12;	// dp, distance for contains()

	final Node mStart;
	final Node mEnd;
	ArrowShape mArrowShape = ArrowShape.END;


	/**
	 * An edge from start to end, at the map's current scale.
	 */
	Edge(MainView mainView, Node start, Node end) {
		super(mainView);
		mStart = start;
		mEnd = end;
	}


	/**
	 * Rebuilds an edge written by toJson(); its nodes are looked up by id in items.
	 */
	public static Edge fromJson(JSONObject json, List<MindMapDrawable> items, MainView mainView) throws JSONException {
		Edge edge = new Edge(mainView, findNode(items, json.getString("start")), findNode(items, json.getString("end")));
		edge.readJson(json);
		edge.mArrowShape = ArrowShape.valueOf(json.getString("arrow"));
		return edge;
	}


	private static Node findNode(List<MindMapDrawable> items, String id) throws JSONException {
		for (MindMapDrawable item : items) {
			if (item instanceof Node && item.getId().equals(id)) {
				return (Node)item;
			}
		}
		throw new JSONException("No node " + id);
	}


	/**
	 * The end points {x1, y1, x2, y2} on the borders of the two nodes.
	 */
	private float[] ends() {
		RectF a = mStart.getRect();
		RectF b = mEnd.getRect();
		float dx = b.centerX() - a.centerX();
		float dy = b.centerY() - a.centerY();
		float ta = border(a, dx, dy);
		float tb = border(b, dx, dy);
		return new float[] {a.centerX() + dx * ta, a.centerY() + dy * ta, b.centerX() - dx * tb, b.centerY() - dy * tb};
	}


	/**
	 * The fraction of (dx, dy) from the centre of rect to its border.
	 */
	private static float border(RectF rect, float dx, float dy) {
		if (dx == 0 && dy == 0) {
			return 0;
		}
		return Math.min(rect.width() / 2 / Math.abs(dx), rect.height() / 2 / Math.abs(dy));
	}


	@Override
	public DrawableType type() {
		return DrawableType.EDGE;
	}


	/**
	 * Draws the line, its arrow heads and title, shifted by offset.
	 */
	@Override
	public void draw(Canvas cnv, PointF offset) {
		float unit = unit();
		float[] p = ends();
		float x1 = p[0] + offset.x, y1 = p[1] + offset.y, x2 = p[2] + offset.x, y2 = p[3] + offset.y;
		mPaint.setColor(mMainView.mColors[mColorID]);
		mPaint.setStrokeWidth(2 * unit);
		cnv.drawLine(x1, y1, x2, y2, mPaint);
		if (mArrowShape == ArrowShape.START || mArrowShape == ArrowShape.DOUBLE) {
			drawArrow(cnv, x2, y2, x1, y1, ARROW * unit);
		}
		if (mArrowShape == ArrowShape.END || mArrowShape == ArrowShape.DOUBLE) {
			drawArrow(cnv, x1, y1, x2, y2, ARROW * unit);
		}
		mPaint.setColor(Color.BLACK);
		mPaint.setTextSize(TEXT_SIZE * unit);
		mPaint.setTextAlign(Paint.Align.CENTER);
		cnv.drawText(mTitle, (x1 + x2) / 2, (y1 + y2) / 2 - 2 * unit, mPaint);
	}


	/**
	 * Draws a filled arrow head at (x, y), pointing away from (fromX, fromY).
	 */
	private void drawArrow(Canvas cnv, float fromX, float fromY, float x, float y, float size) {
		float len = (float)Math.hypot(x - fromX, y - fromY);
		if (len == 0) {
			return;
		}
		float ux = (x - fromX) / len * size;
		float uy = (y - fromY) / len * size;
		Path path = new Path();
		path.moveTo(x, y);
		path.lineTo(x - ux - uy / 2, y - uy + ux / 2);
		path.lineTo(x - ux + uy / 2, y - uy - ux / 2);
		path.close();
		cnv.drawPath(path, mPaint);
	}


	/**
	 * True when (x, y) is within THRESHOLD of the line.
	 */
	@Override
	public boolean contains(float x, float y) {
		float[] p = ends();
		float dx = p[2] - p[0];
		float dy = p[3] - p[1];
		float len2 = dx * dx + dy * dy;
		float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - p[0]) * dx + (y - p[1]) * dy) / len2));
		return Math.hypot(x - p[0] - t * dx, y - p[1] - t * dy) < THRESHOLD * mMainView.getResources().getDisplayMetrics().density;
	}


	/**
	 * Nothing: an edge follows its nodes.
	 */
	@Override
	public void move(float dx, float dy) {
	}

	@Override
	public void scale(float scale) {
		mScale *= scale;
	}


	@Override
	public boolean onScreen(float view_x, float view_y) {
		float[] p = ends();
		return Math.max(p[0], p[2]) >= 0 && Math.max(p[1], p[3]) >= 0 && Math.min(p[0], p[2]) <= view_x && Math.min(p[1], p[3]) <= view_y;
	}


	@Override
	void writeJson(JSONObject json) throws JSONException {
		json.put("start", mStart.getId()).put("end", mEnd.getId()).put("arrow", mArrowShape.name());
	}
}
