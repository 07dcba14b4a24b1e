/*
 * Hands Dagger the RxJava I/O scheduler from ServiceModule2.ioScheduler, and throws a
 * NullPointerException if the module returns null.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class IoSchedulerFactory implements Factory<Scheduler> {
  private final ServiceModule2 module;

  public IoSchedulerFactory(ServiceModule2 module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideIoScheduler(module);
  }

  public static IoSchedulerFactory create(
      ServiceModule2 module) {
    return new IoSchedulerFactory(module);
  }

  /**
   * Static, so a module instance can supply the scheduler without a factory object being built.
   */
  public static Scheduler provideIoScheduler(ServiceModule2 instance) {
    return Preconditions.checkNotNull(
        instance.ioScheduler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
