/*
 * Declares the application's injection graph. It exposes a SaltedHasher and one inject method for
 * each activity, fragment, receiver, service and worker whose fields are filled from the graph. It
 * also inherits the members of PauseLocationComponent, DiskOverviewInjector and
 * UploadTrackingInjector. An instance is made through the nested Builder, which is given a Context
 * and an EncryptionKeyProvider before build is called. ComponentHolder keeps that instance, and
 * each target passes itself to the matching inject overload.
 */
package com.quanoto.rpm.studyphoneusagetracker.component;

import android.content.Context;

import com.quanoto.rpm.datastoragemodule.diskoverview.injection.DiskOverviewInjector;
import com.quanoto.rpm.datastoragemodule.ui.backup.injection.UploadTrackingInjector;
import com.quanoto.rpm.monitoring.api.pauselocation.PauseLocationComponent;
import com.quanoto.rpm.studyphoneusagetracker.StudyPhoneUsageTrackerApplication;
import com.quanoto.rpm.studyphoneusagetracker.activities.MainActivity;
import com.quanoto.rpm.studyphoneusagetracker.activities.OnboardingActivatedActivity;
import com.quanoto.rpm.studyphoneusagetracker.activities.OnboardingActivity;
import com.quanoto.rpm.studyphoneusagetracker.fragment.AboutFragment;
import com.quanoto.rpm.studyphoneusagetracker.fragment.BackupOverviewFragment;
import com.quanoto.rpm.studyphoneusagetracker.fragment.HomeFragment;
import com.quanoto.rpm.studyphoneusagetracker.fragment.SettingsFragment;
import com.quanoto.rpm.studyphoneusagetracker.fragment.SubjectIdFragment;
import com.quanoto.rpm.studyphoneusagetracker.fragment.WelcomeFragment;
import com.quanoto.rpm.studyphoneusagetracker.hashing.SaltedHasher;
import com.quanoto.rpm.studyphoneusagetracker.licenses.LicenseDetailFragment;
import com.quanoto.rpm.studyphoneusagetracker.licenses.LicenseFragment;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.MonitoringPauseStateManager;
import com.quanoto.rpm.studyphoneusagetracker.receiver.AlarmReceiver;
import com.quanoto.rpm.studyphoneusagetracker.receiver.AppUpdaterResumeReceiver;
import com.quanoto.rpm.studyphoneusagetracker.receiver.BootReceiver;
import com.quanoto.rpm.studyphoneusagetracker.service.AllMonitoringPausedService;
import com.quanoto.rpm.studyphoneusagetracker.service.GeneralService;
import com.quanoto.rpm.studyphoneusagetracker.service.PostActivationService;
import com.quanoto.rpm.studyphoneusagetracker.service.ReopenAppServiceWorker;
import com.quanoto.rpm.studyphoneusagetracker.service.RestartService;
import com.quanoto.rpm.studyphoneusagetracker.upload.injection.EncryptionKeyProvider;

public interface AppComponent extends PauseLocationComponent, DiskOverviewInjector, UploadTrackingInjector {
  /**
   * Gives code that is not an inject target direct access to the graph's SaltedHasher.
   */
  SaltedHasher getPreferences();

  /**
   * The overload is picked by the argument's static type. A subclass passed as a supertype gets
   * only the fields that type and its parents declare.
   */
  void inject(StudyPhoneUsageTrackerApplication app);

  void inject(MainActivity activity);

  void inject(OnboardingActivatedActivity activity);

  void inject(OnboardingActivity activity);

  void inject(AboutFragment fragment);

  void inject(BackupOverviewFragment fragment);

  void inject(HomeFragment fragment);

  void inject(SubjectIdFragment fragment);

  void inject(WelcomeFragment fragment);

  void inject(SettingsFragment fragment);

  void inject(LicenseDetailFragment fragment);

  void inject(LicenseFragment fragment);

  /**
   * The nested base receiver from MonitoringPauseStateManager has its own overload, so receivers
   * that extend it share this one entry point.
   */
  void inject(MonitoringPauseStateManager.BaseResumeAlarmReceiver receiver);

  void inject(AlarmReceiver receiver);

  void inject(AppUpdaterResumeReceiver receiver);

  void inject(BootReceiver receiver);

  void inject(AllMonitoringPausedService service);

  void inject(GeneralService service);

  void inject(PostActivationService service);

  void inject(ReopenAppServiceWorker service);

  void inject(RestartService restartService);

  /**
   * ComponentHolder calls both setters and then build. Each setter returns the builder, so the
   * calls can be chained.
   */
  interface Builder {
    AppComponent build();

    Builder setContext(Context context);

    Builder setUploadConfig(EncryptionKeyProvider uploadConfig);
  }
}
