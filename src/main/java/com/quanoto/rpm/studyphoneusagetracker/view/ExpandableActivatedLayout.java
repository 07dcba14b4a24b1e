package com.quanoto.rpm.studyphoneusagetracker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.rpm.studyphoneusagetracker.R;

/**
 * The upload panel of the home screen: a header that expands to show how much collected data
 * waits for upload. It is hidden while nothing waits.
 */
public class ExpandableActivatedLayout extends LinearLayout {

    private final TextView details;

    public ExpandableActivatedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        details = new TextView(context);
        details.setPadding(padding, 0, padding, padding);
        TextView header = new TextView(context);
        header.setText(R.string.upload_data_header);
        header.setPadding(padding, padding, padding, padding);
        header.setOnClickListener(v -> details.setVisibility(details.getVisibility() == VISIBLE ? GONE : VISIBLE));
        addView(header);
        addView(details);
        reset();
    }

    public void reset() {
        details.setText(null);
        details.setVisibility(GONE);
        setVisibility(GONE);
    }

    /**
     * @param details the megabytes waiting for upload
     */
    public void showDetails(String details) {
        this.details.setText(getContext().getString(R.string.upload_data_details, details));
        setVisibility(VISIBLE);
    }
}
