/*
 * Card that inflates its results layout into itself and binds the container that holds the
 * summaries.
 */
package com.quanoto.rpm.uicomponents.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoto.rpm.uicomponents.R;

public class ResultsCardView extends androidx.cardview.widget.CardView {

    @BindView(R.id.summary_view_layout)
    ViewGroup summaryViewLayout;

    public ResultsCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutResource(), this);
        ButterKnife.bind(this);
    }

    /**
     * Called from the constructor; an overriding layout must still contain summary_view_layout.
     */
    protected int getLayoutResource() {
        return R.layout.view_home_card_results;
    }
}
