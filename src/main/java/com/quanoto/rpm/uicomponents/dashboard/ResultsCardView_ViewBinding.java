/*
 * Binder that assigns the card's summary container and clears it on unbind.
 */
package com.quanoto.rpm.uicomponents.dashboard;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.quanoto.rpm.uicomponents.R;

public class ResultsCardView_ViewBinding implements Unbinder {

    private ResultsCardView target;

    public ResultsCardView_ViewBinding(ResultsCardView target, View source) {
        this.target = target;

        // Fails if the id is absent or the view is not a ViewGroup.
        target.summaryViewLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.summary_view_layout, "field 'summaryViewLayout'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        ResultsCardView target = this.target;
        // A second unbind throws, because target was nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.summaryViewLayout = null;
    }
}
