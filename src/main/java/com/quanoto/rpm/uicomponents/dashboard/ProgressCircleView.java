/*
 * Compound widget built from view_progress_circle. Progress and content description go to the
 * circular background layer, while click and enabled state go to the completion container instead
 * of this layout. Test-enabled changes go to a DashboardControlsPresenter that the constructor
 * creates with this view attached. Style fields are filled from resources by setDefaultAttributes.
 */
package com.quanoto.rpm.uicomponents.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoto.rpm.uicomponents.R;
import com.quanoto.rpm.uicomponents.TintedIconView;
import com.quanoto.rpm.uicomponents.dashboard.controls.DashboardControlsPresenter;

public class ProgressCircleView extends LinearLayout implements TestEnableable {

    @BindView(R.id.completion_container)
    View completionContainerView;
    @BindView(R.id.completion)
    View completionView;
    @BindView(R.id.completion_icon)
    TintedIconView iconView;
    @BindView(R.id.completion_text)
    TextView textView;
    @BindView(R.id.completion_divider)
    View textDivider;
    @BindView(R.id.completion_background)
    ProgressCircleBackgroundView background;

    /**
     * Owned by this view, created in the constructor and bound to it; each instance gets its own
     * presenter.
     */
    private DashboardControlsPresenter presenter;

    private float backgroundLineThickness;
    private int outerDiameter;
    private int innerDiameter;
    private int iconBackgroundColor;
    private int selectedColor;
    private int textColor;
    private int defaultTextColor;
    private int dividerHeight;
    private int progressValue;
    private int progressColor;
    private float innerElevation;
    private float outerElevation;
    private float textSize;
    private int textPadding;
    private boolean textAllCaps;

    /**
     * Only forwards the flag; what refresh does with the view lies in the presenter.
     */
    @Override
    public void setTestEnabled(boolean enabled) {
        presenter.refresh(enabled);
    }

    /**
     * Skips super, so only the container's enabled state changes, not this layout's.
     */
    @Override
    public void setEnabled(boolean enabled) {
        completionContainerView.setEnabled(enabled);
    }

    /**
     * The listener goes on the container, which is then re-enabled, so setting a listener after
     * setEnabled(false) turns clicks back on.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        completionContainerView.setOnClickListener(onClickListener);
        completionContainerView.setEnabled(true);
    }

    /**
     * Expects a 0–100 value; each call replays the fill animation from 0.
     */
    public void setProgress(float percent) {
        background.setTargetPercent(percent);
    }

    public void setProgressContentDescription(String contentDescription) {
        // The description is placed on the background layer, not on this layout.
        background.setContentDescription(contentDescription);
    }

    public ProgressCircleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_progress_circle, this);
        // Binding after inflation fills the child fields; the presenter is attached only once they
        // exist.
        ButterKnife.bind(this);
        presenter = new DashboardControlsPresenter();
        presenter.setView(this);
    }

    /**
     * selectedColor and progressColor start transparent and progressValue starts at 0.
     * defaultTextColor copies textColor after it is read, so both start equal.
     */
    private void setDefaultAttributes(Context context) {
        selectedColor = Color.TRANSPARENT;
        iconBackgroundColor = androidx.core.content.ContextCompat.getColor(context, R.color.rpm_style_view_test_icon_default_bg);
        textColor = androidx.core.content.ContextCompat.getColor(context, R.color.rpm_components_default_text_color);
        backgroundLineThickness = getResources()
                .getDimension(R.dimen.progress_circle_background_line_thickness);
        outerDiameter = getResources()
                .getDimensionPixelSize(R.dimen.progress_default_outer_diameter);
        innerDiameter = getResources()
                .getDimensionPixelSize(R.dimen.progress_default_inner_diameter);
        progressValue = 0;
        progressColor = Color.TRANSPARENT;
        // Pixel offsets are truncated to int before being stored in the float elevation fields.
        innerElevation = getResources().getDimensionPixelOffset(R.dimen.progress_circle_default_inner_elevation);
        outerElevation = getResources().getDimensionPixelOffset(R.dimen.progress_circle_default_outer_elevation);
        textSize = getResources().getDimension(R.dimen.progress_circle_text_size);
        textPadding = getResources().getDimensionPixelSize(R.dimen.progress_circle_text_padding);
        textAllCaps = getResources().getBoolean(R.bool.progress_circle_text_all_caps);
        defaultTextColor = textColor;
        dividerHeight = getResources().getDimensionPixelSize(R.dimen.progress_circle_divider_height);
    }
}
