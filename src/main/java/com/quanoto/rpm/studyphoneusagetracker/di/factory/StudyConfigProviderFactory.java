package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.studyconfig.StudyConfigProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a new StudyConfigProvider on every get(), because
 * ServiceModule.provideStudyConfigProvider calls its constructor. Each instance wraps whatever
 * PreferenceStore the provider returns at that moment.
 */
public final class StudyConfigProviderFactory implements Factory<StudyConfigProvider> {
	private final ServiceModule module;
	private final Provider<PreferenceStore> preferencesProvider;

	public StudyConfigProviderFactory(ServiceModule module, Provider<PreferenceStore> preferencesProvider) {
		this.module = module;
		this.preferencesProvider = preferencesProvider;
	}

	@Override
	public StudyConfigProvider get() {
		return provideUserSettings();
	}

	public StudyConfigProvider provideUserSettings() {
		return provideUserSettings(module, preferencesProvider.get());
	}

	public static StudyConfigProviderFactory create(ServiceModule module, Provider<PreferenceStore> preferencesProvider) {
		return new StudyConfigProviderFactory(module, preferencesProvider);
	}

	/**
	 * This null check cannot fail for the module method, which always returns a new object.
	 */
	public static StudyConfigProvider provideUserSettings(ServiceModule module, PreferenceStore preferenceStore) {
		return Preconditions.checkNotNull(
				module.provideStudyConfigProvider(preferenceStore),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
