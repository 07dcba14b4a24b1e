package com.quanoto.rpm.studyphoneusagetracker.presenter;

import com.quanoto.rpm.app.BasePresenter;
import com.quanoto.rpm.app.MvpView;
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry.FileStatus;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounterObserver;
import com.quanoto.rpm.studyphoneusagetracker.upload.UploadStatus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Counts of the backup files: pending ones from the file index (backed up, or failed the MD5 check
 * on upload), uploaded ones from the upload counter; the total is both together.
 */
public class UploadStatusPresenter extends BasePresenter<UploadStatusPresenter.UploadStatusView>
        implements UploadCounterObserver.CountChangeListener {

    public interface UploadStatusView extends MvpView {
        void showUploadProgress(int totalCount, int pendingCount, int uploadedCount);
    }

    private final UploadStatus uploadStatus;
    private final UploadCounterObserver uploadCounter;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private int uploadedCount;

    public UploadStatusPresenter(UploadStatus uploadStatus, UploadCounterObserver uploadCounter) {
        this.uploadStatus = uploadStatus;
        this.uploadCounter = uploadCounter;
    }

    public void attachView(UploadStatusView view) {
        setView(view);
    }

    /**
     * The counter reports its current value at once, which triggers the first refresh.
     */
    public void onStart() {
        uploadCounter.addCountChangeListener(this);
    }

    public void onStop() {
        uploadCounter.removeCountChangeListener(this);
        disposables.clear();
    }

    /**
     * Each finished upload changes the pending files too, so they are read again.
     */
    @Override
    public void onCountChanged(int count) {
        uploadedCount = count;
        disposables.add(uploadStatus.getUploadableFiles()
                .map(files -> size(files.get(FileStatus.BACKED_UP)) + size(files.get(FileStatus.MD5_UPLOAD_FAILURE)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pending -> getView().showUploadProgress(pending + uploadedCount, pending, uploadedCount),
                        error -> Timber.e(error)));
    }

    private static int size(java.util.List<?> files) {
        return files == null ? 0 : files.size();
    }
}
