package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.l;
import io.reactivex.j.c_2;
import javax.inject.Provider;

/**
 * Derives the observable from the subject the provider returns at get() time. Subscribers see
 * SnapshotPublisher events only when EventHandlerFactory receives that same subject instance.
 */
public final class EventObservableFactory2 implements Factory<l<SnapshotEvent>> {
	private final ServiceModule module;
	private final Provider<c_2<SnapshotEvent>> subjectProvider;

	public EventObservableFactory2(ServiceModule module, Provider<c_2<SnapshotEvent>> subjectProvider) {
		this.module = module;
		this.subjectProvider = subjectProvider;
	}

	@Override
	public l<SnapshotEvent> get() {
		return provideEventObservable();
	}

	public l<SnapshotEvent> provideEventObservable() {
		return provideEventObservable(module, subjectProvider.get());
	}

	public static EventObservableFactory2 create(ServiceModule module, Provider<c_2<SnapshotEvent>> subjectProvider) {
		return new EventObservableFactory2(module, subjectProvider);
	}

	public static l<SnapshotEvent> provideEventObservable(ServiceModule module, c_2<SnapshotEvent> subject) {
		return Preconditions.checkNotNull(
				module.provideEventObservable(subject),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
