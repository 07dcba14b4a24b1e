/*
 * A dependency-injection factory that builds a FileIndexRebuilder. Each get call pulls a Context
 * and a FileIndexDao from their providers and returns a new rebuilder. create only wraps the
 * providers, while newFileIndexRebuilder builds directly from instances the caller already has.
 */
package com.quanoto.rpm.datastoragemodule.database.fileindex;

import android.content.Context;

import com.quanoto.rpm.datastoragemodule.format.FileIndexDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for producing {@link FileIndexRebuilder}s.
 */
public final class FileIndexRebuilderFactory implements Factory<FileIndexRebuilder> {
  private final Provider<Context> contextProvider;

  private final Provider<FileIndexDao> dao;

  public FileIndexRebuilderFactory(
      Provider<Context> contextProvider, Provider<FileIndexDao> dao) {
    this.contextProvider = contextProvider;
    this.dao = dao;
  }

  @Override
  public FileIndexRebuilder get() {
    return newFileIndexRebuilder(contextProvider.get(), dao.get());
  }

  public static FileIndexRebuilderFactory create(
      Provider<Context> contextProvider, Provider<FileIndexDao> dao) {
    return new FileIndexRebuilderFactory(contextProvider, dao);
  }

  public static FileIndexRebuilder newFileIndexRebuilder(Context context, FileIndexDao fileIndexDao) {
    return new FileIndexRebuilder(context, fileIndexDao);
  }
}
