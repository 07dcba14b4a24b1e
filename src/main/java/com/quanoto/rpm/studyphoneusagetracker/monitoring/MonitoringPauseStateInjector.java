/*
 * Sets the manager field of a resume alarm receiver, supplying its MonitoringPauseStateManager
 * from outside.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring;

public final class MonitoringPauseStateInjector {
  public static void setManager(MonitoringPauseStateManager.BaseResumeAlarmReceiver instance, MonitoringPauseStateManager manager) {
    instance.manager = manager;
  }
}
