package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.datastoragemodule.format.FileIndexDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies FileIndexDao from DataStorageComponent.getSyncData through
 * ServiceModule.provideStudyData. A null there makes get() throw NullPointerException.
 */
public final class StudyDataFactory implements Factory<FileIndexDao> {
  private final ServiceModule module;

  public StudyDataFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public FileIndexDao get() {
    return provideStudyData();
  }

  public FileIndexDao provideStudyData() {
    return provideStudyData(module);
  }

  public static StudyDataFactory create(ServiceModule module) {
    return new StudyDataFactory(module);
  }

  public static FileIndexDao provideStudyData(ServiceModule module) {
    return Preconditions.checkNotNull(module.provideStudyData(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
