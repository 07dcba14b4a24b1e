/*
 * Fills ProgressDialog's spinnerLoader from the given view when constructed and clears it on
 * unbind. A second unbind throws IllegalStateException, because the target is nulled on the first
 * call.
 */
package com.quanoto.rpm.studyphoneusagetracker.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoto.rpm.studyphoneusagetracker.R;

public class ProgressDialog_ViewBinding implements Unbinder {
    private ProgressDialog target;

    public ProgressDialog_ViewBinding(ProgressDialog target, View view) {
        this.target = target;
        // Throws if progress_spinner is missing or is not an ImageView.
        target.spinnerLoader = Utils.findRequiredViewAsType(view, R.id.progress_spinner, "field 'spinnerLoader'", ImageView.class);
    }

    @Override
    public void unbind() {
        ProgressDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.spinnerLoader = null;
    }
}
