package com.github.paolorotolo.appintro;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AppIntro's AppIntro2 (3.x API) with the members the app calls and implements: init,
 * addSlide, onDonePressed, onNextPressed and onSlideChanged. Shows the slides one at a time in a
 * container through the framework's FragmentManager, above a bar with a Next control (all slides
 * but the last) and a Done control (the last slide), built in code.
 */
public abstract class AppIntro2 extends Activity {

    private final List<Fragment> slides = new ArrayList<>();
    private int current;
    private FrameLayout container;
    private Button nextButton;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // The bar shows no page indicator, unlike AppIntro2's.
        LinearLayout controls = new LinearLayout(this);
        controls.setGravity(Gravity.END);
        controls.setBackgroundColor(Color.rgb(0x00, 0x4D, 0x40));
        nextButton = new Button(this);
        nextButton.setText("Next");
        // Next is the only way between slides here; AppIntro2 pages with a ViewPager, which also
        // lets the user swipe and calls onSlideChanged then.
        nextButton.setOnClickListener(v -> {
            onNextPressed();
            showSlide(current + 1);
            onSlideChanged();
        });
        doneButton = new Button(this);
        doneButton.setText("Done");
        doneButton.setOnClickListener(v -> onDonePressed());
        controls.addView(nextButton);
        controls.addView(doneButton);
        root.addView(controls, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        init(savedInstanceState);
        showSlide(0);
    }

    private void showSlide(int index) {
        current = index;
        getFragmentManager().beginTransaction().replace(container.getId(), slides.get(index)).commit();
        boolean last = index == slides.size() - 1;
        nextButton.setVisibility(last ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
    }

    /** Adds the slides. */
    public abstract void init(Bundle savedInstanceState);

    public abstract void onDonePressed();

    public abstract void onNextPressed();

    public abstract void onSlideChanged();
}
