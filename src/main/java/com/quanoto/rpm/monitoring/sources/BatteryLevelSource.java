/*
 * Derives a battery percentage stream from a BatteryChangedSource. On start, it starts that source
 * and subscribes to its Intents. Each Intent is converted with batteryPercent and pushed into this
 * source's own subject. transform uses replay(1).autoConnect(), so the chain connects on the first
 * subscriber and later subscribers get the latest level. onStop stops the wrapped source and
 * disposes the forwarding subscription.
 */
package com.quanoto.rpm.monitoring.sources;

import android.content.Context;
import android.content.Intent;

import com.quanoto.rpm.monitoring.RxSubject;

import io.reactivex.Observable;

public class BatteryLevelSource extends RxSubject<Integer, Integer> {
    private final BatteryChangedSource source;
    private io.reactivex.disposables.Disposable subscription;

    public BatteryLevelSource(BatteryChangedSource source2) {
        this.source = source2;
    }

    @Override
    protected void onStop() {
        this.source.onStop();
        if (this.subscription != null) {
            this.subscription.dispose();
        }
    }

    @Override
    protected Observable<Integer> transform(Observable<Integer> observable) {
        return observable.replay(1).autoConnect();
    }

    @Override
    protected boolean startSource(Context context, final io.reactivex.subjects.PublishSubject<Integer> subject) {
        // Calls onStart directly, so the wrapped source's own started flag is not changed by this.
        this.source.onStart(context);
        this.subscription = this.source.observe().map(intent -> batteryPercent(intent)).hide().subscribe(subject::onNext);
        return true;
    }

    // Battery level as a percentage of the reported scale
    private int batteryPercent(Intent intent) {
        // The level is divided by the scale as a float, then scaled to percent and truncated; for
        // example, level 50 and scale 200 give 0.25 * 100 = 25.
        return (int) ((((float) intent.getIntExtra("level", -1)) / intent.getIntExtra("scale", -1)) * 100.0f);
    }
}
