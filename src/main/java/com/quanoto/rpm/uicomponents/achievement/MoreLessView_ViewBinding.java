/*
 * Looks up the required view_more_less_text view once and casts it to TextView for the target's
 * field. It then attaches a DebouncingOnClickListener that calls onTextViewClick, so quick
 * repeated taps collapse into one toggle.
 */
package com.quanoto.rpm.uicomponents.achievement;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoto.rpm.uicomponents.R;

public class MoreLessView_ViewBinding implements Unbinder {
  private MoreLessView target;

  /**
   * Kept so that unbind() can remove the click listener; otherwise the view would keep a listener
   * that still references the target.
   */
  private View clickableView;

  public MoreLessView_ViewBinding(final MoreLessView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.view_more_less_text, "field 'textView' and method 'onTextViewClick'");
    target.textView = Utils.castView(view, R.id.view_more_less_text, "field 'textView'", TextView.class);
    clickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    MoreLessView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
