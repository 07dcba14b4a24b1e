package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Context;
import android.content.res.Resources;

public final class ResourcesFactory implements a.a.b_2 {
  private final AppModule module;

  private final javax.a.a_2<Context> contextProvider;

  @Override
  public Object d() {
    return get();
  }

  public ResourcesFactory(AppModule module, javax.a.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Reads the context provider on each call, so the resources follow whichever context it
   * supplies.
   */
  public Resources get() {
    return provideResources(module, contextProvider.d());
  }

  public static ResourcesFactory create(AppModule module, javax.a.a_2<Context> contextProvider) {
    return new ResourcesFactory(module, contextProvider);
  }

  /**
   * getResources must not return null here, as the attached message states.
   */
  public static Resources provideResources(AppModule instance, Context context) {
    return a.a.e.a(instance.getResources(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
