/*
 * Exposes snapshot events as an Observable by passing a PublishSubject to
 * ServiceModule.provideEventObservable. get() goes through the instance method
 * provideEventObservable, which resolves the subject. It then calls the static overload, which
 * performs the module call and the null check.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import javax.inject.Provider;

/**
 * Derives the observable from the subject the provider returns at get() time. Subscribers see
 * SnapshotPublisher events only when SnapshotPublisherFactory receives that same subject instance.
 */
public final class SnapshotEventObservableFactory implements Factory<Observable<SnapshotEvent>> {
	private final ServiceModule module;
	/**
	 * SnapshotEventSubjectFactory calls the module on every get(), so sharing one subject with the
	 * publisher depends on that module or on scoping around that factory.
	 */
	private final Provider<PublishSubject<SnapshotEvent>> subjectProvider;

	public SnapshotEventObservableFactory(ServiceModule module, Provider<PublishSubject<SnapshotEvent>> subjectProvider) {
		this.module = module;
		this.subjectProvider = subjectProvider;
	}

	@Override
	public Observable<SnapshotEvent> get() {
		return provideEventObservable();
	}

	public Observable<SnapshotEvent> provideEventObservable() {
		return provideEventObservable(module, subjectProvider.get());
	}

	public static SnapshotEventObservableFactory create(ServiceModule module, Provider<PublishSubject<SnapshotEvent>> subjectProvider) {
		return new SnapshotEventObservableFactory(module, subjectProvider);
	}

	public static Observable<SnapshotEvent> provideEventObservable(ServiceModule module, PublishSubject<SnapshotEvent> subject) {
		// A null from the module becomes a NullPointerException here rather than a null Observable
		// handed on to subscribers.
		return Preconditions.checkNotNull(
				module.provideEventObservable(subject),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
