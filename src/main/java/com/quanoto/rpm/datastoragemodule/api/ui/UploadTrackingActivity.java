/*
 * Shows three file counts (total, pending upload and uploaded) built from two sources: an upload
 * status map polled from the controller and a count pushed by the upload counter observer. Each
 * source stores its number in a field. refreshStats rebuilds the list only once both fields hold
 * values. Polling and the listener are active only between onResume and onPause.
 */
package com.quanoto.rpm.datastoragemodule.api.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.rpm.datastoragemodule.R;
import com.quanoto.rpm.datastoragemodule.api.storage.UploadController;
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry;
import com.quanoto.rpm.datastoragemodule.ui.backup.StorageOverviewAdapter;
import com.quanoto.rpm.datastoragemodule.ui.backup.StorageOverviewItem;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounterObserver;

import io.reactivex.Flowable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class UploadTrackingActivity extends AppCompatActivity implements UploadCounterObserver.CountChangeListener {
  public static final String TAG = UploadTrackingActivity.class.getSimpleName();

  private Toolbar toolbar;
  private RecyclerView recyclerView;

  /**
   * Both public so the injector obtained from the application can assign them in onCreate.
   */
  public UploadController presenter;
  public UploadCounterObserver uploadTracker;

  /**
   * -1 marks a count not yet received, and refreshStats shows nothing until both counts are set.
   */
  private int pendingCount = -1;
  private int uploadedCount = -1;

  private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_upload_tracking);
    toolbar = (Toolbar) findViewById(R.id.dashboard_toolbar);
    recyclerView = (RecyclerView) findViewById(R.id.upload_tracking_activity_list);
    ((UploadTrackingComponentProvider) getApplication()).getUploadComponent().inject(this);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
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

  @Override
  protected void onResume() {
    super.onResume();
    // The work runs on the io scheduler, and results arrive on the main thread, where
    // onStatusUpdated can touch views. After each completion of the status stream, withTimeout
    // resubscribes five seconds later, so the status is polled until onPause. An error ends
    // polling until the next resume.
    disposables.add(presenter.observeUploadStatus()
        .repeatWhen(UploadTrackingActivity::withTimeout)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(this::onStatusUpdated,
            error -> logError(error)));
    uploadTracker.addCountChangeListener(this);
  }

  private static org.reactivestreams.Publisher withTimeout(Flowable upstream) {
    // Delays each completion signal by five seconds before repeatWhen resubscribes.
    return upstream.delay(5L, TimeUnit.SECONDS);
  }

  private static void logError(Throwable error) {
    timber.log.Timber.tag(TAG).e(error);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // clear, unlike dispose, cancels the subscription but leaves the container usable for the add
    // in the next onResume.
    disposables.clear();
    uploadTracker.removeCountChangeListener(this);
  }

  private void refreshStats() {
    if (uploadedCount == -1 || pendingCount == -1) {
      return;
    }
    // Example: 2 backed up plus 1 MD5 failure gives pendingCount 3, and with uploadedCount 5 the
    // total row shows 8 through the files plurals resource.
    int totalCount = pendingCount + uploadedCount;
    StorageOverviewItem totalFilesOverview = new StorageOverviewItem(
        this.getString(R.string.upload_tracking_activity_total_files),
        this.getResources().getQuantityString(R.plurals.files, totalCount,
            totalCount)
    );
    StorageOverviewItem uploadPendingOverview = new StorageOverviewItem(
        this.getString(R.string.upload_tracking_activity_pending_upload),
        this.getResources().getQuantityString(R.plurals.files, pendingCount,
            pendingCount));
    StorageOverviewItem uploadedFilesOverview = new StorageOverviewItem(
        this.getString(R.string.upload_tracking_activity_uploaded),
        this.getResources().getQuantityString(R.plurals.files, uploadedCount,
            uploadedCount));

    // A new adapter is set on each refresh instead of the existing one being updated.
    recyclerView.setAdapter(new StorageOverviewAdapter(Arrays.asList(totalFilesOverview,
        uploadPendingOverview, uploadedFilesOverview)));
  }

  public void onStatusUpdated(Map<FileIndexEntry.FileStatus, List<FileIndexEntry>> map) {
    // Both statuses count as pending. The map must hold a list for each key, or size() throws
    // NullPointerException.
    List<FileIndexEntry> backedUp = map.get(FileIndexEntry.FileStatus.BACKED_UP);
    List<FileIndexEntry> md5Failure = map.get(FileIndexEntry.FileStatus.MD5_UPLOAD_FAILURE);
    pendingCount = backedUp.size() + md5Failure.size();
    refreshStats();
  }

  @Override
  public void onCountChanged(int count) {
    // Only the first count, received while uploadedCount is still -1, triggers a refresh. Later
    // counts are stored and appear with the next status update.
    int oldCount = uploadedCount;
    uploadedCount = count;
    if (oldCount == -1) {
      refreshStats();
    }
  }
}
