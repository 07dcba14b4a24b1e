/*
 * Supplies a SnapshotPublisher by giving ServiceModule.provideEventHandler a PublishSubject of
 * SnapshotEvent. get() routes through the instance method provideEventHandler, which resolves the
 * subject. That method passes it to the static overload, which calls the module and checks the
 * result for null.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotEvent;
import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotPublisher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.subjects.PublishSubject;
import javax.inject.Provider;

/**
 * Each get() wraps the subject the provider returns in a new SnapshotPublisher. Events reach the
 * observable from SnapshotEventObservableFactory only if both providers return the same subject instance.
 */
public final class SnapshotPublisherFactory implements Factory<SnapshotPublisher> {
	private final ServiceModule module;
	/**
	 * Queried on every get(); two publishers built in separate get() calls write to the same
	 * subject only if this provider returns the same instance both times.
	 */
	private final Provider<PublishSubject<SnapshotEvent>> subjectProvider;

	public SnapshotPublisherFactory(ServiceModule module, Provider<PublishSubject<SnapshotEvent>> subjectProvider) {
		this.module = module;
		this.subjectProvider = subjectProvider;
	}

	@Override
	public SnapshotPublisher get() {
		return provideEventHandler();
	}

	public SnapshotPublisher provideEventHandler() {
		return provideEventHandler(module, subjectProvider.get());
	}

	public static SnapshotPublisherFactory create(ServiceModule module, Provider<PublishSubject<SnapshotEvent>> subjectProvider) {
		return new SnapshotPublisherFactory(module, subjectProvider);
	}

	public static SnapshotPublisher provideEventHandler(ServiceModule module, PublishSubject<SnapshotEvent> subject) {
		// A null from provideEventHandler throws NullPointerException with this message instead of
		// reaching dependents.
		return Preconditions.checkNotNull(
				module.provideEventHandler(subject),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
