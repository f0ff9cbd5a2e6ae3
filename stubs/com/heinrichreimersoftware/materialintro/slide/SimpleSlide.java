/*
 * build checks nothing, so unset text stays null and unset resource ids stay 0, which
 * IntroActivity reads as no image or no background.
 */
package com.heinrichreimersoftware.materialintro.slide;

/** Stand-in for material-intro's SimpleSlide: a small working replacement written for this project. */
public class SimpleSlide {
    public final String title;
    public final String description;
    public final int imageRes;
    public final int backgroundRes;
    public final int backgroundDarkRes;
    public final boolean scrollable;

    private SimpleSlide(Builder b) {
        title = b.title;
        description = b.description;
        imageRes = b.imageRes;
        backgroundRes = b.backgroundRes;
        backgroundDarkRes = b.backgroundDarkRes;
        scrollable = b.scrollable;
    }

    public static class Builder {
        private String title;
        private String description;
        private int imageRes;
        private int backgroundRes;
        private int backgroundDarkRes;
        private boolean scrollable;

        public Builder title(String title) { this.title = title; return this; }
        public Builder description(String description) { this.description = description; return this; }
        public Builder image(int drawableRes) { this.imageRes = drawableRes; return this; }
        public Builder background(int colorRes) { this.backgroundRes = colorRes; return this; }
        public Builder backgroundDark(int colorRes) { this.backgroundDarkRes = colorRes; return this; }
        public Builder scrollable(boolean scrollable) { this.scrollable = scrollable; return this; }
        public SimpleSlide build() { return new SimpleSlide(this); }
    }
}
