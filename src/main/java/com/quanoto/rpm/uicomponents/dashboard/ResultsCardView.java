package com.quanoto.rpm.uicomponents.dashboard;

import android.view.ViewGroup;

import butterknife.BindView;

import com.quanoto.rpm.uicomponents.R;

public class ResultsCardView extends androidx.cardview.widget.CardView {

    @BindView
    ViewGroup summaryViewLayout;

    /**
     * This layout must contain summary_view_layout for the binding to succeed.
     */
    protected int getLayoutResource() {
        return R.layout.view_home_card_results;
    }
}
