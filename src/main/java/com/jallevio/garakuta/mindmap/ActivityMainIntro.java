/*
 * Shows a three-slide introduction built with the material-intro library. Each slide takes a title
 * and description from string resources, an illustration, and the same green light and dark
 * backgrounds. Slides are added after super.onCreate, in the order they should appear, with
 * scrollable text for long descriptions. ActivityStart launches this screen for a result and
 * treats RESULT_OK as the intro being completed.
 */
package com.jallevio.garakuta.mindmap;

import android.os.Bundle;

import com.heinrichreimersoftware.materialintro.app.IntroActivity;
import com.heinrichreimersoftware.materialintro.app.OnNavigationBlockedListener;
import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

public class ActivityMainIntro extends IntroActivity implements OnNavigationBlockedListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSlide(new SimpleSlide.Builder()
                .title(getString(R.string.intro_about_title))
                .description(getString(R.string.intro_about_explain))
                .image(R.drawable.ic_undraw_mind_map_cwng)
                .background(R.color.material_green_200)
                .backgroundDark(R.color.material_green_400)
                .scrollable(true)
                .build());
        addSlide(new SimpleSlide.Builder()
                .title(getString(R.string.intro_2_title))
                .description(getString(R.string.intro_2_explain))
                .image(R.drawable.ic_gesture_long_tap_large)
                .background(R.color.material_green_200)
                .backgroundDark(R.color.material_green_400)
                .scrollable(true)
                .build());
        addSlide(new SimpleSlide.Builder()
                .title(getString(R.string.intro_3_title))
                .description(getString(R.string.intro_3_explain))
                .image(R.drawable.ic_undraw_lightbulb_moment_evxr)
                .background(R.color.material_green_200)
                .backgroundDark(R.color.material_green_400)
                .scrollable(true)
                .build());
    }

    /**
     * Left empty, so when navigation is blocked the user gets no extra feedback.
     */
    @Override
    public void onNavigationBlocked(int position, int direction) {}
}
