/*
 * A preference row that looks dimmed when disabled but still delivers clicks to its
 * OnPreferenceClickListener.
 */
package com.quanoto.rpm.studyphoneusagetracker.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

public class AppearDisabledPreference extends Preference implements View.OnClickListener {
    private boolean alwaysEnabled = false;

    public AppearDisabledPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Appear grayed out when disabled, but stay clickable
        holder.itemView.setEnabled(true);
        boolean isEnabled = isEnabled() && !alwaysEnabled;
        // The 0.5 alpha is the only visual cue, because the item view was just re-enabled.
        holder.itemView.setAlpha(isEnabled ? 1f : 0.5f);
        // Set after super.onBindViewHolder so this listener is the one bound for the row. onClick
        // then calls the click listener without checking isEnabled() and ignores its boolean
        // result.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Preference.OnPreferenceClickListener listener = getOnPreferenceClickListener();
        if (listener != null) {
            listener.onPreferenceClick(this);
        }
    }
}
