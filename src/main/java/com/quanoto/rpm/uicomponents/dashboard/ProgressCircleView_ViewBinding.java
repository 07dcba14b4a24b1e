/*
 * Binder for ProgressCircleView: it looks up six children by id, assigns them to the view's fields
 * and clears all of them on unbind.
 */
package com.quanoto.rpm.uicomponents.dashboard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quanoto.rpm.uicomponents.R;
import com.quanoto.rpm.uicomponents.TintedIconView;

public class ProgressCircleView_ViewBinding implements Unbinder {

    private ProgressCircleView target;

    public ProgressCircleView_ViewBinding(ProgressCircleView target, View source) {
        this.target = target;

        // The three fields typed as plain View use the untyped lookup. The rest are also checked
        // against their class, and any lookup fails if its id is missing.
        target.completionContainerView = butterknife.internal.Utils.findRequiredView(source, R.id.completion_container, "field 'completionContainerView'");
        target.completionView = butterknife.internal.Utils.findRequiredView(source, R.id.completion, "field 'completionView'");
        target.iconView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.completion_icon, "field 'iconView'", TintedIconView.class);
        target.textView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.completion_text, "field 'textView'", TextView.class);
        target.textDivider = butterknife.internal.Utils.findRequiredView(source, R.id.completion_divider, "field 'textDivider'");
        // The completion_background child must be a ProgressCircleBackgroundView, because
        // setProgress calls into that type.
        target.background = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.completion_background, "field 'background'", ProgressCircleBackgroundView.class);
    }

    @Override
    public void unbind() {
        ProgressCircleView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated unbind throws instead of touching a
        // released view.
        this.target = null;

        target.completionContainerView = null;
        target.completionView = null;
        target.iconView = null;
        target.textView = null;
        target.textDivider = null;
        target.background = null;
    }
}
