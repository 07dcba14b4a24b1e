package com.quanoto.rpm.uicomponents.dashboard;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quanoto.rpm.uicomponents.dashboard.controls.DashboardControlsPresenter;

public class TestStartButtonView extends FrameLayout implements TestEnableable {

    @BindView
    ImageView iconView;
    @BindView
    TextView textView;
    @BindView
    TextView subtextView;
    @BindView
    ViewGroup layout;

    private DashboardControlsPresenter presenter;

    private int enabledColor;
    private int disabledColor;

    @Override
    public void setEnabled(boolean enabled) {
        // super runs first so isEnabled already shows the new state when the layout is updated.
        super.setEnabled(enabled);
        final int color = enabled ? enabledColor : disabledColor;
        // SRC_IN keeps the background's shape and replaces its colour with enabledColor or
        // disabledColor.
        layout.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        layout.setEnabled(enabled);
    }

    @Override
    public void setTestEnabled(boolean enabled) {
        // The flag goes through the presenter.
        presenter.refresh(enabled);
    }

    public void setIconDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    protected TestStartButtonView() {
        super(null);
    }
}
