/*
 * Shows a modal spinner. onCreateView inflates the layout, binds spinnerLoader with ButterKnife
 * and starts a rotation that repeats without end. onResume gives the window the dialog animation
 * style and a transparent background, and onDestroyView releases the binding. Because onCreate
 * turns off cancelling, whoever shows the dialog must dismiss it.
 */
package com.quanoto.rpm.studyphoneusagetracker.fragment;

import android.animation.ObjectAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quanoto.rpm.studyphoneusagetracker.R;

public class ProgressDialog extends DialogFragment {
    /**
     * Binding handle from onCreateView, released through unbind in onDestroyView.
     */
    private Unbinder U;
    @BindView(R.id.progress_spinner)
    ImageView spinnerLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and taps outside the dialog do not close it.
        setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every onResume call, so the animation style and the transparent background are set
        // each time.
        getDialog().getWindow().setWindowAnimations(R.style.dialog_animation);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progress_dialog_layout, container, false);
        U = ButterKnife.bind(this, view);
        // One full turn from 0 to 360 degrees each 1000 ms, easing in and out; since 360 looks the
        // same as 0, repeats join without a jump.
        ObjectAnimator anim = ObjectAnimator.ofFloat(spinnerLoader, "rotation", 0, 360);
        anim.setDuration(1000);
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();

        return view;
    }

    @Override
    public void onDestroyView() {
        // The bindings are released before the superclass's onDestroyView runs; a second unbind would throw.
        U.unbind();
        super.onDestroyView();
    }
}
