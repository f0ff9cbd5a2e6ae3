package com.jallevio.garakuta.theme;

import com.jallevio.garakuta.mindmap.R;

/**
 * The colour themes: each has its style and its name string.
 */
public enum MaterialTheme {
	THEME_GREEN(R.style.AppTheme_Green, R.string.theme_name_green),
	THEME_BLUE(R.style.AppTheme_Blue, R.string.theme_name_blue),
	THEME_ORANGE(R.style.AppTheme_Orange, R.string.theme_name_orange);

	private final int mThemeResId;
	private final int mNameResId;

	MaterialTheme(int themeResId, int nameResId) {
		mThemeResId = themeResId;
		mNameResId = nameResId;
	}

	public int getThemeResId() {
		return mThemeResId;
	}

	public int getNameResId() {
		return mNameResId;
	}

	/**
	 * The theme with that style, or null.
	 */
	public static MaterialTheme Find(int themeResId) {
		for (MaterialTheme theme : values()) {
			if (theme.mThemeResId == themeResId) {
				return theme;
			}
		}
		return null;
	}
}
