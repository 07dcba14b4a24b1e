/*
 * Obtains the logger's directory provider from AppModule.createStorage, passing the Context and
 * the UploadController resolved when get() runs. The static provideStorage makes the module call
 * and the null check, so it can be called with objects already in hand. create() takes the same
 * arguments as the constructor.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Context;

import com.quanoto.rpm.logging.DiagnosticLogger;
import com.quanoto.rpm.datastoragemodule.api.storage.UploadController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the DiagnosticLogger.LogDirectoryProvider, built as a ContextFileProvider. Context and UploadController
 * are resolved through their providers on every get().
 */
public final class LogDirectoryProviderFactory implements Factory<DiagnosticLogger.LogDirectoryProvider> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Typed UploadController despite its name. It becomes the second argument of createStorage,
   * named dataStream there.
   */
  private final Provider<UploadController> dataStoreProvider;

  public LogDirectoryProviderFactory(AppModule module, Provider<Context> contextProvider,
      Provider<UploadController> dataStoreProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public DiagnosticLogger.LogDirectoryProvider get() {
    // The result is not stored, so each get() reaches createStorage again.
    return provideStorage(module, contextProvider.get(), dataStoreProvider.get());
  }

  public static LogDirectoryProviderFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<UploadController> dataStoreProvider) {
    return new LogDirectoryProviderFactory(module, contextProvider, dataStoreProvider);
  }

  /**
   * A null from createStorage becomes a NullPointerException carrying the message below.
   */
  public static DiagnosticLogger.LogDirectoryProvider provideStorage(AppModule instance, Context appContext,
      UploadController dataStream) {
    return Preconditions.checkNotNull(
        instance.createStorage(appContext, dataStream), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
