/*
 * Read-only source of one achievement's type, image URL, name, description, completion flag and
 * progress.
 */
package com.quanoto.rpm.uicomponents.achievement.model;

public interface Achievement {

    AchievementType getType();

    String getImageUrl();

    String getName();

    String getDescription();

    boolean isAchieved();

    int getProgress();
}
