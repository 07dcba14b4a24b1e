/*
 * Card that inflates its layout into itself and binds two containers, one for buttons and one for
 * progress. setTestButtonsEnabled pushes one enabled flag to each direct child of both containers
 * that implements TestEnableable. Other children are left as they are.
 */
package com.quanoto.rpm.uicomponents.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoto.rpm.uicomponents.R;

public class MyWeekCardView extends androidx.cardview.widget.CardView implements TestStateView {

    @BindView(R.id.view_home_card_my_week_progress_layout)
    ViewGroup progressLayout;
    @BindView(R.id.view_home_card_my_week_button_layout)
    ViewGroup buttonLayout;

    /**
     * Stored when set; nothing in this class reads it.
     */
    private TestListeners.OnTestButtonClickListener testButtonClickListener;
    private boolean testButtonsEnabled;

    public MyWeekCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before bind, because the bound ids are looked up among the freshly
        // inflated children.
        LayoutInflater.from(context).inflate(getLayoutResource(), this);
        ButterKnife.bind(this);
    }

    /**
     * Called from the constructor; a subclass layout must still contain both ids the binding
     * requires.
     */
    protected int getLayoutResource() {
        return R.layout.view_home_card_my_week;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setOnTestButtonClickListener(TestListeners.OnTestButtonClickListener listener) {
        testButtonClickListener = listener;
    }

    /**
     * Only direct children are visited, button container first and then progress container; views
     * nested deeper are not reached. The flag is also kept in testButtonsEnabled.
     */
    public void setTestButtonsEnabled(boolean enabled) {
        testButtonsEnabled = enabled;

        for (int i = 0; i < buttonLayout.getChildCount(); i++) {
            final View child = buttonLayout.getChildAt(i);
            setChildEnabled(enabled, child);
        }

        for (int i = 0; i < progressLayout.getChildCount(); i++) {
            final View child = progressLayout.getChildAt(i);
            setChildEnabled(enabled, child);
        }
    }

    /**
     * Views that do not implement TestEnableable are skipped without error.
     */
    private void setChildEnabled(boolean enabled, View view) {
        if (view instanceof TestEnableable) {
            ((TestEnableable) view).setTestEnabled(enabled);
        }
    }
}
