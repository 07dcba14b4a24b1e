package com.quanoto.rpm.uicomponents.dashboard;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quanoto.rpm.uicomponents.R;
import com.quanoto.rpm.uicomponents.TintedIconView;

public class TestSummaryView extends FrameLayout {

    @BindView
    TintedIconView iconView;
    @BindView
    TextView valueView;
    @BindView
    TextView resultTextView;

    protected int getLayoutResource() {
        return R.layout.view_test_summary;
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it against the current context.
     */
    public void setIconColor(int colorRes) {
        iconView.setBgColor(
                androidx.core.content.ContextCompat.getColor(getContext(), colorRes)
        );
    }

    public void setIcon(int iconRes) {
        iconView.setIconDrawableRes(iconRes);
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setResultTextRes(int res) {
        resultTextView.setText(res);
    }

    protected TestSummaryView() {
        super(null);
    }
}
