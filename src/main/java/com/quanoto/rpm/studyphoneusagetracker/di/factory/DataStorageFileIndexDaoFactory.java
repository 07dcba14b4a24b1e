/*
 * Exposes ServiceModule.provideStudyData as a Dagger Factory of FileIndexDao. No providers are
 * injected, so the result depends only on the module. get() goes through the instance method to
 * the static helper, where a null is turned into an exception.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.datastoragemodule.format.FileIndexDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies FileIndexDao from DataStorageComponent.getSyncData through
 * ServiceModule.provideStudyData. A null there makes get() throw NullPointerException.
 */
public final class DataStorageFileIndexDaoFactory implements Factory<FileIndexDao> {
  private final ServiceModule module;

  public DataStorageFileIndexDaoFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public FileIndexDao get() {
    return provideStudyData();
  }

  /**
   * Any reuse of a FileIndexDao has to come from the module method, since this factory stores
   * nothing but the module.
   */
  public FileIndexDao provideStudyData() {
    return provideStudyData(module);
  }

  public static DataStorageFileIndexDaoFactory create(ServiceModule module) {
    return new DataStorageFileIndexDaoFactory(module);
  }

  public static FileIndexDao provideStudyData(ServiceModule module) {
    return Preconditions.checkNotNull(module.provideStudyData(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
