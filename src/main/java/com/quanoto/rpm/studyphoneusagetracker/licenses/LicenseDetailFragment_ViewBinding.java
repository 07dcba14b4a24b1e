/*
 * ButterKnife binding that sets LicenseDetailFragment.detailText from license_detail_text, on top
 * of what BaseFragment_ViewBinding binds.
 */
package com.quanoto.rpm.studyphoneusagetracker.licenses;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.quanoto.rpm.studyphoneusagetracker.R;
import com.quanoto.rpm.studyphoneusagetracker.fragment.BaseFragment_ViewBinding;

public class LicenseDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
  private LicenseDetailFragment target;

  public LicenseDetailFragment_ViewBinding(LicenseDetailFragment target, View source) {
    // The base binding runs first, so its views are bound before detailText.
    super(target, source);

    this.target = target;

    target.detailText = Utils.findRequiredViewAsType(source, R.id.license_detail_text, "field 'detailText'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clears this reference before the base unbinds; a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    super.unbind();
  }
}
