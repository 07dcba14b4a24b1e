package com.quanoto.rpm.uicomponents.diskoverview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that moves to each new primary or secondary value in a 1000 ms
 * animation, starting from the value it shows.
 */
public class ProgressBarWithAnimation extends ProgressBar {

    public ProgressBarWithAnimation(final Context context, final AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setProgressWithAnimation(final int progress) {
        animateTo("progress", progress);
    }

    public void setSecondaryProgressWithAnimation(final int secondaryProgress) {
        animateTo("secondaryProgress", secondaryProgress);
    }

    private void animateTo(final String property, final int value) {
        final ObjectAnimator animator = ObjectAnimator.ofInt(this, property, value);
        animator.setDuration(1000);
        animator.start();
    }
}
