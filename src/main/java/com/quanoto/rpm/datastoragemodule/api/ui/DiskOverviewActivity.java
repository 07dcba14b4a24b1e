/*
 * Shows disk usage as a list of per-item storage usage and a progress bar that holds two
 * percentages, one as primary and one as secondary progress. The activity is the presenter's view.
 * onCreate wires the views and the presenter, each onResume asks the presenter to load, and the
 * presenter reports back through the show methods. onDestroy detaches the view.
 */
package com.quanoto.rpm.datastoragemodule.api.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.rpm.datastoragemodule.R;
import com.quanoto.rpm.datastoragemodule.diskoverview.DiskOverviewAdapter;
import com.quanoto.rpm.datastoragemodule.diskoverview.DiskOverviewPresenter;
import com.quanoto.rpm.datastoragemodule.usage.StorageUsage;
import com.quanoto.rpm.uicomponents.diskoverview.ProgressBarWithAnimation;

public final class DiskOverviewActivity extends AppCompatActivity implements DiskOverviewPresenter.DiskOverviewView {

  private static final String TAG = DiskOverviewActivity.class.getSimpleName();

  /**
   * Public so the injector obtained from the application can assign it; it is null until the
   * inject call in onCreate runs.
   */
  public DiskOverviewPresenter presenter;

  private Toolbar toolbar;

  private ProgressBarWithAnimation progressBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_disk_overview);
    toolbar = (Toolbar) findViewById(R.id.dashboard_toolbar);
    progressBar = (ProgressBarWithAnimation) findViewById(R.id.disk_overview_progress);
    RecyclerView diskOverviewView = (RecyclerView) findViewById(R.id.disk_overview_list);
    // Created once; each showDiskItem call updates an item inside this adapter rather than
    // replacing it.
    adapter = new DiskOverviewAdapter();
    diskOverviewView.setAdapter(adapter);
    ((DiskOverviewComponentProvider) getApplication())
        .getDiskOverviewComponent().inject(this);
    // Depends on the injection just above having set presenter. That cast requires the application
    // to implement DiskOverviewComponentProvider, or it throws ClassCastException.
    presenter.setView(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so the figures are reloaded each time the user returns to the screen.
    presenter.loadDiskOverview();
  }

  @Override
  protected void onDestroy() {
    // Pairs with setView in onCreate.
    presenter.detachView();
    super.onDestroy();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // The toolbar found in onCreate becomes the action bar here, which is why getSupportActionBar
    // is non-null below; the home button then acts as back through onOptionsItemSelected.
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home: {
        onBackPressed();
        return true;
      }
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  private DiskOverviewAdapter adapter;

  @Override
  public void showDiskItem(StorageUsage diskItem) {
    adapter.updateItem(diskItem);
  }

  @Override
  public void showError(Throwable error) {
    timber.log.Timber.tag(TAG).e(error);
  }

  @Override
  public void showOtherData(int percentage) {
    // Other data is drawn as primary progress and study data as secondary progress, both animated.
    progressBar.setProgressWithAnimation(percentage);
  }

  @Override
  public void showStudyData(int percentage) {
    progressBar.setSecondaryProgressWithAnimation(percentage);
  }


}
