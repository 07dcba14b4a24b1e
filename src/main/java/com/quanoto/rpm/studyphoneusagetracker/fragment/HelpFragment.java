/*
 * Shows the help screen. BaseFragment inflates the layout that getLayoutId returns, and once the
 * view exists the toolbar gets the help title with the flag true. The options menu is turned off
 * in onCreate.
 */
package com.quanoto.rpm.studyphoneusagetracker.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quanoto.rpm.studyphoneusagetracker.R;

public class HelpFragment extends BaseFragment {

    /**
     * Takes no arguments, so the fragment needs no Bundle.
     */
    public static Fragment newInstance() {
        return new HelpFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after the superclass's onCreate, with false, while WelcomeFragment passes true.
        setHasOptionsMenu(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(R.string.help_title, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_help;
    }
}
