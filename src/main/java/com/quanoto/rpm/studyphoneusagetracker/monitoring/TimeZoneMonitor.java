package com.quanoto.rpm.studyphoneusagetracker.monitoring;

import android.content.Context;

import com.quanoto.rpm.monitoring.sources.TimeZoneSource;
import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.j.c_2;
import io.reactivex.l;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeZoneMonitor extends TimeZoneSource {

  private final l<SnapshotEvent> stateEvents;
  private Disposable stateSubscription;

  public TimeZoneMonitor(l<SnapshotEvent> stateEvents) {
    super();
    // Non-null from construction, so onStop can call dispose even if startSource never ran.
    this.stateSubscription = io.reactivex.b.c_2.b();
    this.stateEvents = stateEvents;
  }

  @Override
  protected boolean startSource(Context appContext, c_2<TimeZone> output) {
    boolean canOutput = super.startSource(appContext, output);
    // In addition to what the base source emits, the zone is emitted again on state events
    // selected by SnapshotEvent.STARTED.
    stateSubscription = stateEvents.c(SnapshotEvent.STARTED).e(event -> emitTimeZone(output, event));
    return canOutput;
  }

  private static void emitTimeZone(c_2<TimeZone> output, SnapshotEvent s) {
    // Reads the default zone at emit time, so a change made since the last event is reported.
    output.a(Calendar.getInstance().getTimeZone());
  }

  @Override
  protected void onStop() {
    super.onStop();
    stateSubscription.dispose();
  }

  @Override
  protected l<TimeZone> transform(l<TimeZone> subject) {
    return subject;
  }
}
