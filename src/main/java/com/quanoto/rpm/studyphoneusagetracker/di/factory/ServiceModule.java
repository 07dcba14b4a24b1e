/*
 * Supplies the service's dependencies: storage objects fetched from DataStorageComponent,
 * preference-backed stores, identifier providers that read IdentifiersRepository, the
 * UploadPipeline assembled from them, and a SnapshotEvent stream. The identifier providers are
 * lambdas, so each lookup runs when the provider is called, not when it is built, and later
 * changes to the stored identifiers are seen. The hidden Observable and the SnapshotPublisher are
 * each built over a PublishSubject argument. When both are given the same subject, subscribers of
 * the observable receive what goes through it.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.SharedPreferences;

import com.quanoto.rpm.datastoragemodule.api.providers.DeviceIdProvider;
import com.quanoto.rpm.datastoragemodule.api.providers.IdProvider;
import com.quanoto.rpm.datastoragemodule.api.providers.ScreeningIdProvider;
import com.quanoto.rpm.datastoragemodule.api.providers.SiteIdProvider;
import com.quanoto.rpm.datastoragemodule.api.UploadPipeline;
import com.quanoto.rpm.datastoragemodule.api.geo.point.GeoPoint;
import com.quanoto.rpm.datastoragemodule.di.DataStorageComponent;
import com.quanoto.rpm.datastoragemodule.backup.BackupScheduler;
import com.quanoto.rpm.datastoragemodule.format.FileIndexDao;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounter;
import com.quanoto.rpm.studyphoneusagetracker.activation.identifiers.Identifiers;
import com.quanoto.rpm.studyphoneusagetracker.activation.identifiers.IdentifiersRepository;
import com.quanoto.rpm.studyphoneusagetracker.activation.identifiers.IdentifiersRepository.IdentifiersPreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.database.StudyDatabase;
import com.quanoto.rpm.studyphoneusagetracker.factories.DeviceIdRepository;
import com.quanoto.rpm.studyphoneusagetracker.factories.DeviceIdRepository.DeviceIdPreferences;
import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotEvent;
import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotPublisher;
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadFinishedCallback;
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadResult;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.studyconfig.StudyConfigProvider;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ServiceModule {
	StorageManager provideStorageManager() {
		// The storage providers here return what DataStorageComponent's static getters give. These
		// objects belong to that component and are not created by this module.
		return DataStorageComponent.getStorageManager();
	}

	BackupScheduler provideBackup() {
		return DataStorageComponent.getBackupManager();
	}

	UploadCounter provideUpload() {
		return DataStorageComponent.getUploadManager();
	}

	FileIndexDao provideStudyData() {
		return DataStorageComponent.getSyncData();
	}

	DeviceIdPreferences provideClientConfigStore(SharedPreferences preferences) {
		return new DeviceIdPreferences(preferences);
	}

	DeviceIdProvider provideApiClient(DeviceIdRepository config) {
		// The method reference defers the lookup: getDeviceId runs on every call to the provider,
		// not once here.
		return config::getDeviceId;
	}

	IdProvider provideAuthToken(IdentifiersRepository holder) {
		return () -> tokenOf(holder);
	}

	/**
	 * Returns null rather than throwing when the repository holds no Identifiers. The screening-id
	 * lookup below behaves the same way.
	 */
	private static String tokenOf(IdentifiersRepository holder) {
		final Identifiers identifiers = holder.getIdentifiers();
		return identifiers != null ? identifiers.getParticipantId() : null;
	}

	IdentifiersPreferenceStore provideActivationStore(SharedPreferences preferences) {
		return new IdentifiersPreferenceStore(preferences);
	}

	ScreeningIdProvider provideUserId(IdentifiersRepository holder) {
		return () -> userIdOf(holder);
	}

	private static String userIdOf(IdentifiersRepository holder) {
		final Identifiers identifiers = holder.getIdentifiers();
		return identifiers != null ? identifiers.getScreeningId() : null;
	}

	SiteIdProvider provideSessionLabel(IdentifiersRepository holder) {
		return () -> sessionLabelOf(holder);
	}

	private static String sessionLabelOf(IdentifiersRepository holder) {
		final Identifiers identifiers = holder.getIdentifiers();
		String sessionLabel = identifiers != null ? identifiers.getSiteId() : null;
		// Unlike the participant and screening ids, a missing site id becomes the placeholder
		// "n/a". For example, null Identifiers and a null site id both yield "n/a".
		return sessionLabel != null ? sessionLabel : "n/a";
	}

	public UploadPipeline buildDataService(
			DeviceIdProvider deviceIdProvider,
			UploadPipeline.Builder builder,
			SnapshotPublisher snapshots,
			IdProvider idProvider,
			ScreeningIdProvider userIdProvider,
			SiteIdProvider sessionLabelProvider,
			StudyConfigProvider settings,
			StudyDatabase sessions,
			GeoPoint location)
	{
		// The same StudyDatabase instance serves as the schema and, through getTableLabels, as the
		// source of the extras. The identity settings, id providers and location are attached as
		// given.
		return builder
				.addSchema(sessions)
				.addActionListener(snapshots)
				.setProgressProvider(Observable::never)
				.setDeviceIdProvider(deviceIdProvider)
				.setIdentityInfo(settings)
				.setIdProvider(idProvider)
				.setScreeningIdProvider(userIdProvider)
				.setSiteIdProvider(sessionLabelProvider)
				.setState(location)
				.setExtras(sessions.getTableLabels())
				.build();
	}

	/**
	 * Returns a new StudyDatabase on each call, and StudyDatabaseFactory calls this on every
	 * get().
	 */
	public StudyDatabase newSessionTracker() {
		return new StudyDatabase();
	}

	PublishSubject<SnapshotEvent> provideEventSubject() {
		// A PublishSubject sends subscribers only items emitted after they subscribe. Earlier
		// events are not replayed.
		return PublishSubject.create();
	}

	Observable<SnapshotEvent> provideEventObservable(PublishSubject<SnapshotEvent> subject) {
		// hide() wraps the subject so consumers can subscribe but cannot cast it back to a subject
		// to push events.
		return subject.hide();
	}

	SnapshotPublisher provideEventHandler(PublishSubject<SnapshotEvent> subject) {
		return new SnapshotPublisher(subject);
	}

	UploadFinishedCallback provideEventRecorder(
			PublishSubject<UploadResult> subject,
			PreferenceStore preferenceStore)
	{
		return new UploadFinishedCallback(subject, preferenceStore);
	}

	StudyConfigProvider provideStudyConfigProvider(PreferenceStore preferenceStore) {
		return new StudyConfigProvider(preferenceStore);
	}
}
