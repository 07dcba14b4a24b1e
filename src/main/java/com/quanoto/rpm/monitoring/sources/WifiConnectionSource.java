/*
 * Polls the current Wi-Fi connection info at a fixed interval on a private HandlerThread.
 * startSource starts the thread and gets WifiManager from the application context. It then posts a
 * Runnable that emits getConnectionInfo() and reposts itself after intervalMillis, so the first
 * value comes at once. onStop quits and joins the thread, which ends the polling. Values pass
 * through transform unchanged.
 */
package com.quanoto.rpm.monitoring.sources;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.quanoto.rpm.monitoring.RxSubject;

import io.reactivex.Observable;

public class WifiConnectionSource extends RxSubject<WifiInfo, WifiInfo> {
    private HandlerThread thread;
    private Handler handler;
    private WifiManager wifiManager;
    /**
     * Delay between polls, measured from the end of one poll to the start of the next.
     */
    private final long intervalMillis;

    public WifiConnectionSource(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    protected Observable<WifiInfo> transform(Observable<WifiInfo> observable) {
        return observable;
    }

    @Override
    protected boolean startSource(Context context, final io.reactivex.subjects.PublishSubject<WifiInfo> subject) {
        this.startThread();
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                subject.onNext(wifiManager.getConnectionInfo());
                // The Runnable reposts itself after each run; with an interval of 5000, emissions
                // come at about 0, 5 and 10 seconds, plus the time each poll takes.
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
        // Quitting the looper discards the pending delayed Runnable, which is what stops the
        // polling loop.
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
