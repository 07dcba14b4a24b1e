package com.quanoto.rpm.studyphoneusagetracker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds the privacy-policy and legal-statement links of the home screen, so they hide together.
 */
public class PrivacyPolicyLayout extends LinearLayout {

    public PrivacyPolicyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
