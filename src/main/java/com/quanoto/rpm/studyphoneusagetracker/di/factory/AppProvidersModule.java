package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Context;
import com.quanoto.rpm.studyphoneusagetracker.util.WifiMonitor;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Builds app-wide objects from plain constructors: an OkHttpClient backed by a disk cache in the
 * app's cache directory, a Boolean PublishSubject, a read-only view of such a subject, and a
 * WifiMonitor built from a Context and a subject.
 */
public class AppProvidersModule {

  OkHttpClient createHttpClient(Context context) {
    return new OkHttpClient.Builder()
        .cache(new Cache(context.getCacheDir(), 512 * 1024))       // 0.5 MB limit
        .build();
  }

  PublishSubject<Boolean> createStatusSubject() {
    return PublishSubject.create();
  }

  Observable<Boolean> createStatusObservable(PublishSubject<Boolean> subject) {
    // hide() stops holders of the returned Observable from casting it back to the subject and
    // emitting values; it relays only items pushed into this subject instance.
    return subject.hide();
  }

  WifiMonitor createPhoneStateTracker(
      Context context,
      PublishSubject<Boolean> subject) {
    return new WifiMonitor(context, subject);
  }
}
