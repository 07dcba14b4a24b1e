/*
 * Wires three required views of WelcomeFragment's layout, the register button and the
 * privacy-policy and legal-statement links, to the fragment's click methods through debouncing
 * listeners. Each view is kept so that unbind can remove its listener. unbind clears the target
 * first, so a second call throws IllegalStateException, and then runs the base unbind.
 */
package com.quanoto.rpm.studyphoneusagetracker.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoto.rpm.studyphoneusagetracker.R;

public class WelcomeFragment_ViewBinding extends BaseFragment_ViewBinding {
    private WelcomeFragment target;
    private View registerView;
    private View privacyPolicyView;
    private View legalStatementView;


    public WelcomeFragment_ViewBinding(final WelcomeFragment target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // Throws if register_button is missing, naming the method in the error.
        view = Utils.findRequiredView(source, R.id.register_button, "method 'onRegisterButtonClick'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRegisterButtonClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.registerPrivacyPolicy, "method 'onPrivacyPolicyClick'");
        privacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrivacyPolicyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.registerLegalStatement, "method 'onLegalStatementClick'");
        legalStatementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLegalStatementClick();
            }
        });

    }

    @Override
    public void unbind() {

        // Checks the field directly instead of copying it into a local first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        registerView.setOnClickListener(null);
        registerView = null;
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
        legalStatementView.setOnClickListener(null);
        legalStatementView = null;

        // Runs the base unbind only after this class's listeners are removed.
        super.unbind();
    }
}
