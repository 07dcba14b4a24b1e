/*
 * Connects a HomeFragment to its inflated layout. The constructor finds six required views and
 * stores them in the fragment's fields. It then wires the privacy-policy and legal-statement views
 * to the fragment's click methods through debouncing listeners. unbind undoes this by nulling
 * those fields and removing both listeners, then runs the base unbind. A second unbind throws
 * IllegalStateException, because the target is already cleared.
 */
package com.quanoto.rpm.studyphoneusagetracker.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoto.rpm.studyphoneusagetracker.R;
import com.quanoto.rpm.studyphoneusagetracker.view.ExpandableActivatedLayout;
import com.quanoto.rpm.studyphoneusagetracker.view.PrivacyPolicyLayout;

public class HomeFragment_ViewBinding extends BaseFragment_ViewBinding {
    private HomeFragment home;
    private View privacyPolicyButton;
    private View legalStatementButton;

    public HomeFragment_ViewBinding(final HomeFragment home, View view) {
        // The base binding runs before HomeFragment's own views are looked up.
        super(home, view);
        this.home = home;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted text names the field in that error.
        home.iconImageView = Utils.findRequiredViewAsType(view, R.id.home_image_view, "field 'iconImageView'", ImageView.class);
        home.titleTextView = Utils.findRequiredViewAsType(view, R.id.home_text_title, "field 'titleTextView'", TextView.class);
        home.bodyTextView = Utils.findRequiredViewAsType(view, R.id.home_text_body, "field 'bodyTextView'", TextView.class);
        home.infoTextView = Utils.findRequiredViewAsType(view, R.id.home_text_info, "field 'infoTextView'", TextView.class);
        home.expandableLayout = Utils.findRequiredViewAsType(view, R.id.home_expandable_layout, "field 'expandableLayout'", ExpandableActivatedLayout.class);
        home.privacyPolicyLayout = Utils.findRequiredViewAsType(view, R.id.privacyPolicyLayout, "field 'privacyPolicyLayout'", PrivacyPolicyLayout.class);

        View view2 = Utils.findRequiredView(view, R.id.registerPrivacyPolicy, "method 'onPrivacyPolicyClick'");
        // Kept so that unbind can later remove the listener from this view.
        privacyPolicyButton = view2;
        // A debouncing listener ignores rapid repeat taps, so a double tap opens the page only
        // once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                home.onPrivacyPolicyClick();
            }
        });
        view2 = Utils.findRequiredView(view, R.id.registerLegalStatement, "method 'onLegalStatementClick'");
        legalStatementButton = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                home.onLegalStatementClick();
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment home = this.home;
        // home is nulled on the first unbind, so this check makes any second call fail.
        if (home == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the guard above rejects any later call.
        this.home = null;

        home.iconImageView = null;
        home.titleTextView = null;
        home.bodyTextView = null;
        home.infoTextView = null;
        home.expandableLayout = null;
        home.privacyPolicyLayout = null;

        privacyPolicyButton.setOnClickListener(null);
        privacyPolicyButton = null;
        legalStatementButton.setOnClickListener(null);
        legalStatementButton = null;

        // The superclass unbind runs last, after this class has cleared its own fields and
        // listeners.
        super.unbind();
    }
}
