/*
 * Binds ActivationCodeEntryFragment's code-entry TextView, which is also the click target for
 * onEnterActivationCodeClick, and wires the scan button to onScanButtonClick. The base binding
 * sets the toolbar first. Both clicked views are kept so unbind can clear their listeners, and a
 * second unbind throws.
 */
package com.quanoto.rpm.studyphoneusagetracker.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoto.rpm.studyphoneusagetracker.R;

public class ActivationCodeEntryFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ActivationCodeEntryFragment target;

  private View enterCodeView;

  private View scanButton;

  public ActivationCodeEntryFragment_ViewBinding(final ActivationCodeEntryFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the view is found once and then
    // cast. A missing view fails with a message naming both uses.
    view = Utils.findRequiredView(source, R.id.enter_activation_code_textview, "field 'enterActivationCodeTextView' and method 'onEnterActivationCodeClick'");
    // castView fails with a message naming the field if the view with this id is not a TextView.
    target.enterActivationCodeTextView = Utils.castView(view, R.id.enter_activation_code_textview, "field 'enterActivationCodeTextView'", TextView.class);
    enterCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnterActivationCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_button, "method 'onScanButtonClick'");
    scanButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ActivationCodeEntryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enterActivationCodeTextView = null;

    // Listeners are cleared so these views can no longer call into the fragment after unbinding.
    this.enterCodeView.setOnClickListener(null);
    this.enterCodeView = null;
    this.scanButton.setOnClickListener(null);
    this.scanButton = null;

    super.unbind();
  }
}
