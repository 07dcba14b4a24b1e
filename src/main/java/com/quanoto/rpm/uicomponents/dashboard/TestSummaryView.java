/*
 * FrameLayout that inflates a summary layout and binds an icon, a value text and a result text.
 * Its setters take resource ids, which are resolved before being applied.
 */
package com.quanoto.rpm.uicomponents.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoto.rpm.uicomponents.R;
import com.quanoto.rpm.uicomponents.TintedIconView;

public class TestSummaryView extends FrameLayout {

    @BindView(R.id.view_test_summary_icon_view)
    TintedIconView iconView;
    @BindView(R.id.view_test_summary_value_view)
    TextView valueView;
    @BindView(R.id.view_test_summary_text_view)
    TextView resultTextView;

    /**
     * Called from the constructor; an overriding layout must contain all three bound ids.
     */
    protected int getLayoutResource() {
        return R.layout.view_test_summary;
    }

    /**
     * Takes a colour resource id and resolves it to a colour int through ContextCompat before
     * tinting the icon background.
     */
    public void setIconColor(int colorRes) {
        iconView.setBgColor(
                androidx.core.content.ContextCompat.getColor(getContext(), colorRes)
        );
    }

    /**
     * Passes a drawable resource id straight to the icon view.
     */
    public void setIcon(int iconRes) {
        iconView.setIconDrawableRes(iconRes);
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setResultTextRes(int res) {
        resultTextView.setText(res);
    }

    public TestSummaryView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutResource(), this);
        ButterKnife.bind(this);
    }
}
