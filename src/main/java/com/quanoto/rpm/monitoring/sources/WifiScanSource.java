/*
 * Polls the list of Wi-Fi scan results at a fixed interval on a private HandlerThread and emits
 * each result separately. startSource starts the thread and gets WifiManager from the application
 * context. It then posts a Runnable that pushes getScanResults() into the subject and reposts
 * itself after intervalMillis. Nothing here requests a new scan, so each poll reads whatever
 * results the system currently holds. onStop quits and joins the thread, ending the loop.
 */
package com.quanoto.rpm.monitoring.sources;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.quanoto.rpm.monitoring.RxSubject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

public class WifiScanSource extends RxSubject<List<ScanResult>, ScanResult> {
    private HandlerThread thread;
    private Handler handler;
    private WifiManager wifiManager;
    private final long intervalMillis;

    public WifiScanSource(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    protected Observable<ScanResult> transform(Observable<List<ScanResult>> observable) {
        // Each polled list is flattened into one emission per ScanResult, in list order; for
        // example, a list of three results gives three emissions, and an empty list gives none.
        return observable.flatMap(new io.reactivex.functions.Function<List<ScanResult>, ObservableSource<ScanResult>>() {
            @Override
            public ObservableSource<ScanResult> apply(List<ScanResult> scanResults) {
                return Observable.fromArray(scanResults.toArray(new ScanResult[scanResults.size()]));
            }
        });
    }

    @Override
    protected boolean startSource(Context context, final io.reactivex.subjects.PublishSubject<List<ScanResult>> subject) {
        this.startThread();
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                subject.onNext(wifiManager.getScanResults());
                // The first poll runs immediately; each later one follows intervalMillis after the
                // previous run ends, and the same list may be emitted again if no newer scan has
                // completed.
                handler.postDelayed(this, intervalMillis);
            }
        });
        return true;
    }

    private void startThread() {
        thread = new HandlerThread("wifi_scan_handler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    protected void onStop() {
        this.stopThread();
        this.wifiManager = null;
    }

    private void stopThread() {
        // Quitting the looper drops the pending self-reposted Runnable; join then waits for the
        // thread to end before the fields are cleared.
        thread.quit();
        thread.interrupt();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.handler = null;
        this.thread = null;
    }
}
