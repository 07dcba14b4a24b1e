/*
 * Loads device storage figures off the main thread and feeds them to the view as three usage
 * items: free, study and other. loadDiskOverview first pushes placeholder items, then zips the
 * four storage readings, rebuilds the items and delivers each on the main thread through showItem.
 * All subscriptions share one CompositeDisposable that detachView disposes.
 */
package com.quanoto.rpm.datastoragemodule.diskoverview;

import com.quanoto.rpm.app.BasePresenter;
import com.quanoto.rpm.app.MvpView;
import com.quanoto.rpm.datastoragemodule.usage.StorageUsage;
import com.quanoto.rpm.datastoragemodule.diskoverview.storage.StorageStats;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DiskOverviewPresenter extends BasePresenter<DiskOverviewPresenter.DiskOverviewView> {

    public interface DiskOverviewView extends MvpView {

        void showError(Throwable throwable);

        void showDiskItem(StorageUsage storageUsage);

        void showStudyData(int percentage);

        void showOtherData(int percentage);
    }

    private StorageStats storage;
    private io.reactivex.disposables.CompositeDisposable disposable;

    public DiskOverviewPresenter(StorageStats storage) {
        this.storage = storage;
        this.disposable = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposing cancels any storage read still running, so results stop arriving after the
        // view detaches.
        this.disposable.dispose();
    }

    public void loadDiskOverview() {
        // First show default ellipsis items
        for (StorageUsage item : buildItems(-1L, -1L, -1L, -1L)) {
            showItem(item);
        }

        // zip waits until all four readings finish, each on its own io thread; its single list is
        // flattened so items reach showItem one at a time, and any failed reading goes to
        // showError instead.
        disposable.add(Observable.zip(
                observeTotalBytes().subscribeOn(io.reactivex.schedulers.Schedulers.io()),
                observeFreeBytes().subscribeOn(io.reactivex.schedulers.Schedulers.io()),
                observeUsedBytes().subscribeOn(io.reactivex.schedulers.Schedulers.io()),
                observeAppBytes().subscribeOn(io.reactivex.schedulers.Schedulers.io()),
                this::buildItems)
                .flatMapIterable(list -> list)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showItem, getView()::showError));
    }

    private List<StorageUsage> buildItems(Long total, Long free, Long used, Long app) {
        List<StorageUsage> items = new ArrayList<>();
        items.add(createFreeItem(free, total));
        items.add(createStudyItem(app, total));
        // Other data is used bytes minus app bytes, e.g. used 10 GB and app 3 GB gives 7 GB; max
        // keeps a negative app value from inflating it.
        items.add(createOtherItem(used - Math.max(0, app), total));
        return items;
    }

    private StorageUsage createFreeItem(long bytes, long total) {
        return new StorageUsage(bytes, total, StorageUsage.StorageCategory.FREE);
    }

    private StorageUsage createStudyItem(long bytes, long total) {
        return new StorageUsage(bytes, total, StorageUsage.StorageCategory.STUDY);
    }

    private StorageUsage createOtherItem(long bytes, long total) {
        return new StorageUsage(bytes, total, StorageUsage.StorageCategory.OTHER);
    }

    private void showItem(StorageUsage item) {
        getView().showDiskItem(item);

        // Unknown items update only their row; percentages are sent just for known study and other
        // items, never for free space.
        if (!item.isUnknown()) {
            switch (item.getCategory()) {
                case STUDY:
                    getView().showStudyData(item.getPercent());
                    break;
                case OTHER:
                    getView().showOtherData(item.getPercent());
                    break;
            }
        }
    }

    private Observable<Long> observeFreeBytes() {
        // fromCallable defers the read until subscription, so the StatFs call runs on the io
        // scheduler chosen above.
        return Observable.fromCallable((Callable<Long>) storage::availableBytes);
    }

    private Observable<Long> observeAppBytes() {
        return Observable.fromCallable((Callable<Long>) storage::appDataSize);
    }

    private Observable<Long> observeUsedBytes() {
        return Observable.fromCallable((Callable<Long>) storage::usedBytes);
    }

    private Observable<Long> observeTotalBytes() {
        return Observable.fromCallable((Callable<Long>) storage::totalBytes);
    }
}
