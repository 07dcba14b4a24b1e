package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.database.StudyDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() yields a new StudyDatabase from ServiceModule.newSessionTracker, so unscoped
 * injections never share a database object. The null check cannot fire for that constructor call.
 */
public final class StudyDatabaseFactory implements Factory<StudyDatabase> {
	private final ServiceModule module;

	public StudyDatabaseFactory(ServiceModule module) {
		this.module = module;
	}

	@Override
	public StudyDatabase get() {
		return provideSessionTracker();
	}

	public StudyDatabase provideSessionTracker() {
		return provideSessionTracker(module);
	}

	public static StudyDatabaseFactory create(ServiceModule module) {
		return new StudyDatabaseFactory(module);
	}

	public static StudyDatabase provideSessionTracker(ServiceModule module) {
		return Preconditions.checkNotNull(
				module.newSessionTracker(),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
