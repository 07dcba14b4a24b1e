/*
 * Turns screen-on, screen-off and user-present broadcasts into a stream of ScreenUsageRecord
 * values. startSource registers a ScreenStateReceiver that writes to the output subject. onStop
 * disposes and unregisters that receiver, so a start must come before each stop.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quanoto.rpm.monitoring.RxSubject;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.ScreenUsageRecord;
import com.quanoto.rpm.studyphoneusagetracker.receiver.ScreenStateReceiver;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ScreenStateMonitor extends RxSubject<ScreenUsageRecord, ScreenUsageRecord> {

  /**
   * The filter is shared by all instances and filled once, in the static block, with the three
   * actions.
   */
  private static final IntentFilter screenFilter;
  private Context appContext;
  private ScreenStateReceiver screenReceiver;

  static {
    screenFilter = new IntentFilter();
    screenFilter.addAction(Intent.ACTION_USER_PRESENT);
    screenFilter.addAction(Intent.ACTION_SCREEN_ON);
    screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
  }

  @Override
  protected Observable<ScreenUsageRecord> transform(Observable<ScreenUsageRecord> subject) {
      // hide() stops subscribers from casting the stream back to the subject and pushing values
      // into it.
      return subject.hide();
  }

  @Override
  protected boolean startSource(Context appContext, PublishSubject<ScreenUsageRecord> output) {
    this.appContext = appContext;
    this.screenReceiver = new ScreenStateReceiver(output);
    appContext.registerReceiver(screenReceiver, screenFilter);
    return true;
  }

  @Override
  protected void onStop() {
    screenReceiver.dispose();
    appContext.unregisterReceiver(screenReceiver);
    // Clearing both fields releases the context and the receiver, so a second onStop without a new
    // start would find them null.
    screenReceiver = null;
    appContext = null;
  }
}
