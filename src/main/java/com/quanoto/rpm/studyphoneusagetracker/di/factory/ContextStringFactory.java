/*
 * Supplies a String for injection by calling AppModule.createNotificationChannel with the Context
 * taken from contextProvider on each get(). The static create and provideContextString helpers let
 * callers build the factory, or get the value without an instance.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextStringFactory implements Factory<String> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ContextStringFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideContextString(module, contextProvider.get());
  }

  public static ContextStringFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ContextStringFactory(module, contextProvider);
  }

  public static String provideContextString(AppModule instance, Context context) {
    // A null result from createNotificationChannel throws a NullPointerException with this message
    // instead of being injected.
    return Preconditions.checkNotNull(instance.createNotificationChannel(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
