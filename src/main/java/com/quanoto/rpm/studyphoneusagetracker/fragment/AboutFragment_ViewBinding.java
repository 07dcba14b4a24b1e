/*
 * Binds AboutFragment's version and uuid TextViews and wires the licenses button to
 * onLicenseButtonClicked, after BaseFragment_ViewBinding has bound the toolbar. unbind clears
 * these fields, then lets the base clear the toolbar, and works only once.
 */
package com.quanoto.rpm.studyphoneusagetracker.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoto.rpm.studyphoneusagetracker.R;

public class AboutFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AboutFragment target;

  private View licensesButton;

  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.versionTextView = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionTextView'", TextView.class);
    target.uuidTextView = Utils.findRequiredViewAsType(source, R.id.uuid, "field 'uuidTextView'", TextView.class);
    // The button is kept in licensesButton only so unbind can remove its listener, because the
    // fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.about_licenses_button, "method 'onLicenseButtonClicked'");
    licensesButton = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap opens the
    // licenses screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLicenseButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionTextView = null;
    target.uuidTextView = null;

    this.licensesButton.setOnClickListener(null);
    this.licensesButton = null;

    super.unbind();
  }
}
