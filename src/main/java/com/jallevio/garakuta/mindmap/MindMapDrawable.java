/*
 * Contract for mind map items: identity, type, editable text and color, drawing on a Canvas with
 * optional offset, hit and on-screen tests, moving, scaling and JSON output.
 */
package com.jallevio.garakuta.mindmap;

import android.graphics.Canvas;
import android.graphics.PointF;

import org.json.JSONObject;

public interface MindMapDrawable {
	DrawableType type();

	String getId();

	String getTitle();

	void setTitle(String str);

	String getDescription();

	void setDescription(String str);

	int getColorID();

	void setColorID(int colorID);

	void draw(Canvas cnv);

	void draw(Canvas cnv, PointF offset);

	boolean contains(float x, float y);

	void move(float dx, float dy);

	void scale(float scale);

	boolean onScreen(float view_x, float view_y);

	JSONObject toJson();
}
