/*
 * Assigns TestKeyView's color view and text label by id from the source view, and nulls them on
 * unbind.
 */
package com.quanoto.rpm.uicomponents.calendar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoto.rpm.uicomponents.R;

public class TestKeyView_ViewBinding implements Unbinder {
  private TestKeyView target;

  public TestKeyView_ViewBinding(TestKeyView target, View source) {
    this.target = target;

    // colorView is looked up as a plain View, so any view class at that id is accepted, while the
    // label must be a TextView.
    target.colorView = Utils.findRequiredView(source, R.id.view_test_key_color_view, "field 'colorView'");
    target.textView = Utils.findRequiredViewAsType(source, R.id.view_test_key_text_view, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    TestKeyView target = this.target;
    // Clearing target first makes a second unbind throw rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorView = null;
    target.textView = null;
  }
}
