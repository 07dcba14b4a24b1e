package com.quanoto.rpm.studyphoneusagetracker.studyconfig;

import com.quanoto.rpm.datastoragemodule.api.providers.IdentityInfo;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.trial.TrialConfig;

/**
 * Identifies the study in each study database: the study code of the trial config stored at
 * activation. The app keeps no data contract, so its two fields stay empty, as the database helper
 * writes them when no identity is given.
 */
public class StudyConfigProvider implements IdentityInfo {
  private final PreferenceStore preferences;

  public StudyConfigProvider(PreferenceStore preferences) {
    this.preferences = preferences;
  }

  @Override
  public String getPlatform() {
    // Read on every call, so a study code that arrives with a status refresh is used.
    TrialConfig trialConfig = preferences.getTrialConfig();
    return trialConfig == null || trialConfig.getStudyCode() == null ? "" : trialConfig.getStudyCode();
  }

  @Override
  public String getAppName() {
    return "";
  }

  @Override
  public String getAppVersion() {
    return "";
  }
}
