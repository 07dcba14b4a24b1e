/*
 * ButterKnife-style binder: it fills the card's two container fields from the source view and
 * clears them on unbind.
 */
package com.quanoto.rpm.uicomponents.dashboard;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.quanoto.rpm.uicomponents.R;

public class MyWeekCardView_ViewBinding implements Unbinder {

    private MyWeekCardView target;

    /**
     * Each lookup fails if the id is missing or the view is not a ViewGroup.
     */
    public MyWeekCardView_ViewBinding(MyWeekCardView target, View source) {
        this.target = target;

        target.progressLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_home_card_my_week_progress_layout, "field 'progressLayout'", ViewGroup.class);
        target.buttonLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_home_card_my_week_button_layout, "field 'buttonLayout'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        MyWeekCardView target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressLayout = null;
        target.buttonLayout = null;
    }
}
