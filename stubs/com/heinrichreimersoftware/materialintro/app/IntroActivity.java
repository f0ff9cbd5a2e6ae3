/*
 * The whole layout is built in code, and one slide is shown at a time with a single Next/Done
 * button, while back steps to the previous slide. Unlike material-intro, there is no pager to
 * swipe between slides, no back button or page indicator on screen, and
 * OnNavigationBlockedListener is never called.
 */
package com.heinrichreimersoftware.materialintro.app;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for material-intro's IntroActivity: a small working replacement written for this
 * project. Shows the added slides one at a time; the button goes forward and finishes with
 * RESULT_OK on the last slide, back goes backward and finishes with RESULT_CANCELED on the first.
 */
public class IntroActivity extends AppCompatActivity {
    private static final String TAG = "IntroActivity";

    private final List<SimpleSlide> mSlides = new ArrayList<>();
    private int mPosition = 0;

    private LinearLayout mRoot;
    private AppCompatImageView mImage;
    private TextView mTitle;
    private TextView mDescription;
    private FrameLayout mDescriptionHolder;
    private ScrollView mScroll;
    private LinearLayout mBar;
    private Button mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        mImage = new AppCompatImageView(this);
        mTitle = new TextView(this);
        mTitle.setTextSize(24);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setPadding(pad, pad, pad, pad);
        mDescription = new TextView(this);
        mDescription.setTextSize(16);
        mDescription.setGravity(Gravity.CENTER_HORIZONTAL);
        mDescription.setPadding(pad, 0, pad, pad);
        mScroll = new ScrollView(this);
        mDescriptionHolder = new FrameLayout(this);

        mButton = new Button(this);
        mButton.setId(View.generateViewId());
        mButton.setOnClickListener(v -> next());
        mBar = new LinearLayout(this);
        mBar.setGravity(Gravity.END);
        mBar.setPadding(pad, pad / 2, pad, pad / 2);
        mBar.addView(mButton);

        mRoot = new LinearLayout(this);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setGravity(Gravity.CENTER_HORIZONTAL);
        mRoot.addView(mImage, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        mRoot.addView(mTitle, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mRoot.addView(mDescriptionHolder, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        mRoot.addView(mBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(mRoot);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                previous();
            }
        });
        showSlide();
    }

    public void addSlide(SimpleSlide slide) {
        mSlides.add(slide);
        if (mSlides.size() - 1 == mPosition) {
            showSlide();
        } else if (mRoot != null) {
            // The button text depends on whether the current slide is the last one.
            updateButton();
        }
    }

    private void next() {
        Log.v(TAG, "next >>");
        if (mPosition >= mSlides.size() - 1) {
            setResult(RESULT_OK);
            finish();
        } else {
            mPosition++;
            showSlide();
        }
    }

    private void previous() {
        Log.v(TAG, "previous >>");
        if (mPosition <= 0) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            mPosition--;
            showSlide();
        }
    }

    private void updateButton() {
        mButton.setText(mPosition >= mSlides.size() - 1 ? "Done" : "Next");
    }

    private void showSlide() {
        if (mRoot == null || mPosition >= mSlides.size()) {
            return;
        }
        SimpleSlide slide = mSlides.get(mPosition);
        if (slide.imageRes != 0) {
            mImage.setImageResource(slide.imageRes);
            mImage.setVisibility(View.VISIBLE);
        } else {
            mImage.setVisibility(View.GONE);
        }
        mTitle.setText(slide.title);
        mDescription.setText(slide.description);

        // The description sits in a ScrollView only when the slide is scrollable.
        mDescriptionHolder.removeAllViews();
        mScroll.removeAllViews();
        if (slide.scrollable) {
            mScroll.addView(mDescription);
            mDescriptionHolder.addView(mScroll);
        } else {
            mDescriptionHolder.addView(mDescription);
        }

        if (slide.backgroundRes != 0) {
            mRoot.setBackgroundColor(ContextCompat.getColor(this, slide.backgroundRes));
        }
        if (slide.backgroundDarkRes != 0) {
            int dark = ContextCompat.getColor(this, slide.backgroundDarkRes);
            mBar.setBackgroundColor(dark);
            getWindow().setStatusBarColor(dark);
        }
        updateButton();
    }
}
