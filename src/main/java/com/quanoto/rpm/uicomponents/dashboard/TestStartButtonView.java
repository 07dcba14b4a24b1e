/*
 * Button-like FrameLayout inflated from view_test_start_button. setEnabled tints the inner
 * layout's background with one of two colours read from resources in the constructor. Test-enabled
 * changes go to a presenter that this view creates and attaches to itself.
 */
package com.quanoto.rpm.uicomponents.dashboard;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoto.rpm.uicomponents.R;
import com.quanoto.rpm.uicomponents.dashboard.controls.DashboardControlsPresenter;

public class TestStartButtonView extends FrameLayout implements TestEnableable {

    @BindView(R.id.start_test_button_icon)
    ImageView iconView;
    @BindView(R.id.start_test_button_text)
    TextView textView;
    @BindView(R.id.start_test_button_subtext)
    TextView subtextView;
    @BindView(R.id.start_test_button)
    ViewGroup layout;

    private DashboardControlsPresenter presenter;

    /**
     * Both colours are read before the presenter is created, so they are set by the time it holds
     * the view.
     */
    private int enabledColor;
    private int disabledColor;

    @Override
    public void setEnabled(boolean enabled) {
        // super runs first so this view's own state changes too, then the inner layout is tinted
        // and toggled.
        super.setEnabled(enabled);
        final int color = enabled ? enabledColor : disabledColor;
        // SRC_IN swaps the background's colours for the chosen one while keeping its shape. The
        // inner layout must have a background, or this call fails.
        layout.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        layout.setEnabled(enabled);
    }

    @Override
    public void setTestEnabled(boolean enabled) {
        // Only forwards the flag to the owned presenter.
        presenter.refresh(enabled);
    }

    public void setIconDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public TestStartButtonView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_test_start_button, this);
        ButterKnife.bind(this);
        enabledColor = ContextCompat.getColor(context, R.color.rpm_style_view_test_icon_default_bg);
        disabledColor = ContextCompat.getColor(context, R.color.rpm_style_active_tests_day_view_test_incomplete);
        presenter = new DashboardControlsPresenter();
        presenter.setView(this);
    }
}
