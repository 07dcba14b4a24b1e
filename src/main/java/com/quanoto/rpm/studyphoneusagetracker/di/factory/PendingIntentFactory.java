package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.PendingIntent;
import android.content.Context;

public final class PendingIntentFactory implements a.a.b_2 {
  private final AppModule module;

  private final javax.a.a_2<Context> contextProvider;

  @Override
  public Object d() {
    return get();
  }

  public PendingIntentFactory(AppModule module, javax.a.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Reads the context provider on every call; no intent is cached.
   */
  public PendingIntent get() {
    return providePendingIntent(module, contextProvider.d());
  }

  public static PendingIntentFactory create(AppModule module, javax.a.a_2<Context> contextProvider) {
    return new PendingIntentFactory(module, contextProvider);
  }

  /**
   * createMainPendingIntent must not return null here, as the attached message states.
   */
  public static PendingIntent providePendingIntent(AppModule instance, Context context) {
    return a.a.e.a(instance.createMainPendingIntent(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
