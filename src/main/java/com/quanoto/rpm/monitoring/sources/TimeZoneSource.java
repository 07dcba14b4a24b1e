/*
 * Emits a TimeZone each time the system reports a time zone change. startSource registers a
 * receiver for ACTION_TIMEZONE_CHANGED that reads the "time-zone" extra and converts it with
 * TimeZone.getTimeZone. That call returns GMT for an ID it does not recognise. transform applies
 * hide(), so subscribers get a plain Observable rather than the subject itself. onStop unregisters
 * the receiver.
 */
package com.quanoto.rpm.monitoring.sources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quanoto.rpm.monitoring.RxSubject;

import io.reactivex.Observable;

import java.util.TimeZone;

/**
 * TimeZoneSource emits {@link TimeZone} every time the timezone changes
 *
 */
public class TimeZoneSource extends RxSubject<TimeZone, TimeZone> {
    private BroadcastReceiver receiver;
    private Context context;

    public TimeZoneSource() {
    }

    @Override
    protected Observable<TimeZone> transform(Observable<TimeZone> observable) {
        return observable.hide();
    }

    @Override
    protected boolean startSource(Context context, final io.reactivex.subjects.PublishSubject<TimeZone> subject) {
        this.context = context;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                subject.onNext(TimeZone.getTimeZone(intent.getStringExtra("time-zone")));
            }
        };
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
        return true;
    }

    @Override
    protected void onStop() {
        // Depends on startSource having run first; before that, context and receiver are null.
        this.context.unregisterReceiver(receiver);
        this.receiver = null;
        this.context = null;
    }
}
