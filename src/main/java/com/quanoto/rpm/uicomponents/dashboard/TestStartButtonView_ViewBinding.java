/*
 * Binder for TestStartButtonView: it assigns the icon, the two text views and the inner layout
 * from the source view, then clears them on unbind.
 */
package com.quanoto.rpm.uicomponents.dashboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.quanoto.rpm.uicomponents.R;

public class TestStartButtonView_ViewBinding implements Unbinder {

    private TestStartButtonView target;

    /**
     * Each lookup is typed and fails if the id is missing or the view is of the wrong class.
     */
    public TestStartButtonView_ViewBinding(TestStartButtonView target, View source) {
        this.target = target;

        target.iconView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.start_test_button_icon, "field 'iconView'", ImageView.class);
        target.textView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.start_test_button_text, "field 'textView'", TextView.class);
        target.subtextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.start_test_button_subtext, "field 'subtextView'", TextView.class);
        // layout must be a ViewGroup; setEnabled tints its background.
        target.layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.start_test_button, "field 'layout'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        TestStartButtonView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The first unbind nulls target, so any later unbind throws.
        this.target = null;

        target.iconView = null;
        target.textView = null;
        target.subtextView = null;
        target.layout = null;
    }
}
