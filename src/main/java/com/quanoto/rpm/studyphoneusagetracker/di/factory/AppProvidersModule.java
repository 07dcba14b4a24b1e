package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Context;
import com.quanoto.rpm.studyphoneusagetracker.util.WifiMonitor;
import io.reactivex.j.c_2;
import io.reactivex.l;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class AppProvidersModule {

  /**
   * Response cache on disk in the app cache directory, capped at 512 * 1024 = 524,288 bytes.
   */
  OkHttpClient createHttpClient(Context context) {
    return new OkHttpClient.Builder()
        .cache(new Cache(context.getCacheDir(), 512 * 1024))       // 0.5 MB limit
        .build();
  }

  c_2<Boolean> createStatusSubject() {
    return c_2.l();
  }

  l<Boolean> createStatusObservable(c_2<Boolean> subject) {
    return subject.f();
  }

  /**
   * Every call builds a new WifiMonitor around the subject it is given.
   */
  WifiMonitor createPhoneStateTracker(
      Context context,
      c_2<Boolean> subject) {
    return new WifiMonitor(context, subject);
  }
}
