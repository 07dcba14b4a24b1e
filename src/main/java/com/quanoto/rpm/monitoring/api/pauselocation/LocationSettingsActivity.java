/*
 * Hosts the pause-location settings screen: it starts the preference-monitoring service, adds the
 * settings fragment on first creation, and turns the toolbar into an action bar whose up arrow
 * behaves like back.
 */
package com.quanoto.rpm.monitoring.api.pauselocation;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quanoto.rpm.monitoring.pauselocation.ui.PauseSettingsFragment;
import com.quanoto.rpm.studyphoneusagetracker.R;

public class LocationSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_settings);
        // The service turns the preferences changed on this screen into alarms and broadcasts.
        startService(new Intent(this, PreferencesMonitorService.class));
        // Only on a fresh start; after recreation the fragment manager restores the fragment it
        // already holds, so adding it again here would stack a second copy.
        if (savedInstanceState == null) {
            showSettingsFragment();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and acts like the back button; other
        // items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toolbar is looked up after onCreate has set the content view, so it exists when it
        // becomes the support action bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.dashboard_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void showSettingsFragment() {
        getSupportFragmentManager().beginTransaction().add(R.id.activity_settings_content,
                PauseSettingsFragment.newInstance()).commit();
    }

}
