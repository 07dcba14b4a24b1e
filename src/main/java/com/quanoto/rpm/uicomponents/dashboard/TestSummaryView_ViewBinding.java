/*
 * Binder for TestSummaryView: it assigns the icon view and both text views from the source view,
 * and unbind clears them again.
 */
package com.quanoto.rpm.uicomponents.dashboard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quanoto.rpm.uicomponents.R;
import com.quanoto.rpm.uicomponents.TintedIconView;

public class TestSummaryView_ViewBinding implements Unbinder {

    private TestSummaryView target;

    public TestSummaryView_ViewBinding(TestSummaryView target, View source) {
        this.target = target;

        // The icon child must be a TintedIconView and both texts must be TextViews, or the lookup
        // fails.
        target.iconView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_test_summary_icon_view, "field 'iconView'", TintedIconView.class);
        target.valueView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_test_summary_value_view, "field 'valueView'", TextView.class);
        target.resultTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_test_summary_text_view, "field 'resultTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        TestSummaryView target = this.target;
        // Unbinding twice throws, because target is nulled on the first pass before the fields are
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconView = null;
        target.valueView = null;
        target.resultTextView = null;
    }
}
