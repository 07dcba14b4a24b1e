/*
 * Produces the PublishSubject of SnapshotEvent, the type that the observable and publisher
 * factories take through their subject providers. get() calls the instance method
 * provideEventSubject, which forwards to the static overload taking only the module.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.subjects.PublishSubject;

/**
 * Nothing in this class caches the subject, so every get() runs ServiceModule.provideEventSubject
 * again. A null result throws NullPointerException.
 */
public final class SnapshotEventSubjectFactory implements Factory<PublishSubject<SnapshotEvent>> {
	private final ServiceModule module;

	public SnapshotEventSubjectFactory(ServiceModule module) {
		this.module = module;
	}

	@Override
	public PublishSubject<SnapshotEvent> get() {
		return provideEventSubject();
	}

	public PublishSubject<SnapshotEvent> provideEventSubject() {
		return provideEventSubject(module);
	}

	public static SnapshotEventSubjectFactory create(ServiceModule module) {
		return new SnapshotEventSubjectFactory(module);
	}

	/**
	 * Usable without a factory instance; the module is the only input, so no provider lookup
	 * happens before the call.
	 */
	public static PublishSubject<SnapshotEvent> provideEventSubject(ServiceModule module) {
		return Preconditions.checkNotNull(
				module.provideEventSubject(),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
