/*
 * Hands Dagger the Android main-thread scheduler from ServiceModule2.mainScheduler. checkNotNull
 * turns a null result into a NullPointerException with the message below.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class MainSchedulerFactory implements Factory<Scheduler> {
  private final ServiceModule2 module;

  public MainSchedulerFactory(ServiceModule2 module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    // Every call goes back to the module, and no scheduler is kept here.
    return provideMainScheduler(module);
  }

  public static MainSchedulerFactory create(ServiceModule2 module) {
    return new MainSchedulerFactory(module);
  }

  public static Scheduler provideMainScheduler(ServiceModule2 instance) {
    return Preconditions.checkNotNull(
        instance.mainScheduler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
