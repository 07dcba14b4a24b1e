package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.j.c_2;

/**
 * Nothing in this class caches the subject, so every get() runs ServiceModule.provideEventSubject
 * again. A null result throws NullPointerException.
 */
public final class EventSubjectFactory3 implements Factory<c_2<SnapshotEvent>> {
	private final ServiceModule module;

	public EventSubjectFactory3(ServiceModule module) {
		this.module = module;
	}

	@Override
	public c_2<SnapshotEvent> get() {
		return provideEventSubject();
	}

	public c_2<SnapshotEvent> provideEventSubject() {
		return provideEventSubject(module);
	}

	public static EventSubjectFactory3 create(ServiceModule module) {
		return new EventSubjectFactory3(module);
	}

	public static c_2<SnapshotEvent> provideEventSubject(ServiceModule module) {
		return Preconditions.checkNotNull(
				module.provideEventSubject(),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
