/*
 * Supplies a ChunkFileMapper to the Dagger graph by asking an AudioModule for it, using a Context
 * taken from the provider. get() goes through the instance provideAudio() to the static overload,
 * so the Context is fetched from its provider again on every get().
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Context;

import com.quanoto.rpm.studyphoneusagetracker.audio.export.ChunkFileMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AudioServiceFactory implements Factory<ChunkFileMapper> {
	private final AudioModule module;
	private final Provider<Context> contextProvider;

	public AudioServiceFactory(AudioModule module, Provider<Context> contextProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
	}

	@Override
	public ChunkFileMapper get() {
		return provideAudio();
	}

	public ChunkFileMapper provideAudio() {
		return provideAudio(module, contextProvider.get());
	}

	public static AudioServiceFactory create(AudioModule module, Provider<Context> contextProvider) {
		return new AudioServiceFactory(module, contextProvider);
	}

	public static ChunkFileMapper provideAudio(AudioModule module, Context context) {
		// checkNotNull throws NullPointerException with this message if the module returns null,
		// so get() never hands out null.
		return Preconditions.checkNotNull(
				module.provideAudioSettings(context),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
