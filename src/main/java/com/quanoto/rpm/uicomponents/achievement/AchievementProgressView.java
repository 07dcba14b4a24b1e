/*
 * Shows either a percentage or a completed state for an achievement. setProgress hands the number
 * to ProgressPresenter, and the presenter updates this view through the showProgress and
 * showComplete callbacks. Which of the two displays appears is therefore decided by the presenter.
 */
package com.quanoto.rpm.uicomponents.achievement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoto.rpm.uicomponents.R;
import com.quanoto.rpm.uicomponents.achievement.presenter.ProgressPresenter;

public class AchievementProgressView extends FrameLayout implements ProgressPresenter.ProgressView {

    @BindView(R.id.achievement_progress_complete_tick)
    View completeTickView;
    @BindView(R.id.achievement_progress_text)
    TextView textView;

    private ProgressPresenter presenter;

    public AchievementProgressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setProgress(final int percentage) {
        presenter.updateProgress(percentage);
    }

    @Override
    public void showProgress(final int percentage) {
        // Hides the tick and fills the achievement_progress string with the percentage as text, in
        // the incomplete color. For example, 40 is passed as the argument "40".
        completeTickView.setVisibility(GONE);
        textView.setText(getResources().getString(R.string.achievement_progress, String.valueOf(percentage)));
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.rpm_style_achievement_progress_incomplete));
    }

    @Override
    public void showComplete() {
        completeTickView.setVisibility(VISIBLE);
        textView.setText(getResources().getString(R.string.achievement_progress_complete));
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.rpm_style_achievement_progress_complete));
    }

    /**
     * The presenter is attached only after binding, so any callback it makes already finds
     * completeTickView and textView set.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_achievement_progress, this);
        ButterKnife.bind(this);
        presenter = new ProgressPresenter();
        presenter.setView(this);
    }
}
