/*
 * Supplies Gson through the Factory interface by calling AppModule.createGson on each get(), so
 * each call yields a new Gson with the Date adapter; a null result throws NullPointerException.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
  private final AppModule module;

  public GsonFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static GsonFactory create(AppModule module) {
    return new GsonFactory(module);
  }

  public static Gson provideGson(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.createGson(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
