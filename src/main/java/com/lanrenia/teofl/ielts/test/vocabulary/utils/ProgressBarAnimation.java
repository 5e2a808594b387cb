/*
 * Moves a ProgressBar and its label together over an Animation's run. Each frame maps the
 * interpolated time onto the from-to range and writes one whole number to both, so the bar and its
 * text always agree.
 */
package com.lanrenia.teofl.ielts.test.vocabulary.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Moves a bar's progress from one value to another and shows the whole number with "%".
 */
public class ProgressBarAnimation extends Animation {
    private final ProgressBar progressBar;
    private final TextView textView;
    private final float from;
    private final float to;

    public ProgressBarAnimation(Context context, ProgressBar progressBar, TextView textView, float from, float to) {
        this.progressBar = progressBar;
        this.textView = textView;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // The cast truncates toward zero. From 0 to 85 at time 0.5 gives 42.5, shown as 42%; at
        // time 1 the value is exactly to.
        int value = (int) (from + (to - from) * interpolatedTime);
        progressBar.setProgress(value);
        textView.setText(value + "%");
    }
}
