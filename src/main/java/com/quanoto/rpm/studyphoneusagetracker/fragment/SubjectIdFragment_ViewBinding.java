/*
 * Binds SubjectIdFragment's edit text and submit button from its layout and routes their events.
 * Each text change reaches onSubjectIdTextChanged, and each debounced click reaches
 * onSubmitButtonClick. The views and the watcher are kept so that unbind can detach them, null the
 * fragment's fields and then run the base unbind. Calling unbind a second time throws
 * IllegalStateException.
 */
package com.quanoto.rpm.studyphoneusagetracker.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoto.rpm.studyphoneusagetracker.R;

public class SubjectIdFragment_ViewBinding extends BaseFragment_ViewBinding {
    private SubjectIdFragment target;
    private View codeView;
    private TextWatcher codeWatcher;
    private View submitView;

    public SubjectIdFragment_ViewBinding(final SubjectIdFragment target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // One lookup serves both the field and the text listener, as the error message says.
        view = Utils.findRequiredView(source, R.id.subjectIdEditText, "field 'subjectIdEditText' and method 'onSubjectIdTextChanged'");
        // castView throws if the view found is not an EditText.
        target.subjectIdEditText = Utils.castView(view, R.id.subjectIdEditText, "field 'subjectIdEditText'", EditText.class);
        codeView = view;
        // Only afterTextChanged forwards, passing the text after the edit is applied; the other
        // two callbacks do nothing.
        codeWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.onSubjectIdTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(codeWatcher);
        view = Utils.findRequiredView(source, R.id.submitButton, "field 'submitButton' and method 'onSubmitButtonClick'");
        target.submitButton = Utils.castView(view, R.id.submitButton, "field 'submitButton'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        SubjectIdFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled first so that a later unbind fails the check above.
        this.target = null;

        target.subjectIdEditText = null;
        target.submitButton = null;

        ((TextView) codeView).removeTextChangedListener(codeWatcher);
        codeWatcher = null;
        codeView = null;
        // The click listener is removed so the detached button no longer calls into the fragment.
        submitView.setOnClickListener(null);
        submitView = null;

        super.unbind();
    }


}
