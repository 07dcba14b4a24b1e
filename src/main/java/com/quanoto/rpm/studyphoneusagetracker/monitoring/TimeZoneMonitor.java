/*
 * Emits the device's current time zone when started, and again each time a snapshot event arrives,
 * on top of whatever TimeZoneSource itself emits. startSource subscribes to the event stream, and
 * onStop disposes that subscription after stopping the parent.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring;

import android.content.Context;

import com.quanoto.rpm.monitoring.sources.TimeZoneSource;
import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeZoneMonitor extends TimeZoneSource {

  private final Observable<SnapshotEvent> stateEvents;
  private Disposable stateSubscription;

  public TimeZoneMonitor(Observable<SnapshotEvent> stateEvents) {
    super();
    // Starts as an already disposed handle, so onStop can dispose it even if startSource never
    // ran.
    this.stateSubscription = io.reactivex.disposables.Disposables.disposed();
    this.stateEvents = stateEvents;
  }

  @Override
  protected boolean startSource(Context appContext, PublishSubject<TimeZone> output) {
    boolean canOutput = super.startSource(appContext, output);
    // startWith makes the first emission happen right away, with STARTED, before any real event
    // arrives.
    stateSubscription = stateEvents.startWith(SnapshotEvent.STARTED).subscribe(event -> emitTimeZone(output, event));
    return canOutput;
  }

  private static void emitTimeZone(PublishSubject<TimeZone> output, SnapshotEvent s) {
    // The event is ignored, and each call reads the default time zone fresh through Calendar.
    output.onNext(Calendar.getInstance().getTimeZone());
  }

  @Override
  protected void onStop() {
    super.onStop();
    stateSubscription.dispose();
  }

  @Override
  protected Observable<TimeZone> transform(Observable<TimeZone> subject) {
    return subject;
  }
}
