/*
 * Turns the system battery-changed broadcast into a stream of Intents. startSource registers a
 * receiver that forwards each Intent into the subject. onStop unregisters it and clears the
 * fields. transform uses replay(1).refCount(), so a subscriber that joins late still gets the last
 * Intent while any subscriber remains. The shared connection closes once none remain.
 */
package com.quanoto.rpm.monitoring.sources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quanoto.rpm.monitoring.RxSubject;

import io.reactivex.Observable;

public class BatteryChangedSource extends RxSubject<Intent, Intent> {
    private static final IntentFilter FILTER = new IntentFilter("android.intent.action.BATTERY_CHANGED");
    private Context context;
    private BroadcastReceiver receiver;
    private io.reactivex.subjects.PublishSubject<Intent> activeSubject;

    @Override
    protected void onStop() {
        // Guards against stopping before any start, when no receiver has been registered.
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
        }
        context = null;
        receiver = null;
        activeSubject = null;
    }

    @Override
    protected Observable<Intent> transform(Observable<Intent> observable) {
        return observable.replay(1).refCount();
    }

    @Override
    protected boolean startSource(Context context, io.reactivex.subjects.PublishSubject<Intent> subject) {
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // After onStop clears activeSubject, any broadcast still delivered is dropped
                // rather than emitted.
                if (activeSubject != null) {
                    activeSubject.onNext(intent);
                }
            }
        };
        this.context = context;
        this.activeSubject = subject;
        // Battery-changed is a sticky broadcast, so the current state is delivered soon after
        // registering rather than only on the next change.
        context.registerReceiver(this.receiver, FILTER);
        return true;
    }
}
