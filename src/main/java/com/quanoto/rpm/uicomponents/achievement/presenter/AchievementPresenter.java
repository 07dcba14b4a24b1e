/*
 * Copies one Achievement into an AchievementView. bindAchievement reads each of the six properties
 * once and passes it to the matching setter, type first and progress last. Every step goes through
 * getView(), so the values reach only the view currently set on the base presenter.
 */
package com.quanoto.rpm.uicomponents.achievement.presenter;

import com.quanoto.rpm.app.BasePresenter;
import com.quanoto.rpm.app.MvpView;
import com.quanoto.rpm.uicomponents.achievement.model.Achievement;
import com.quanoto.rpm.uicomponents.achievement.model.AchievementType;

public class AchievementPresenter extends BasePresenter<AchievementPresenter.AchievementView> {

    /**
     * A null achievement fails at the first getter call, before any setter runs.
     */
    public void bindAchievement(final Achievement achievement) {
        getView().setType(achievement.getType());
        getView().setImageUrl(achievement.getImageUrl());
        getView().setName(achievement.getName());
        getView().setDescription(achievement.getDescription());
        getView().setAchieved(achievement.isAchieved());
        getView().setProgress(achievement.getProgress());
    }

    public interface AchievementView extends MvpView {
        void setAchieved(boolean isAchieved);

        void setName(String name);

        void setImageUrl(String imageUrl);

        void setDescription(String description);

        void setProgress(int progress);

        /**
         * Receives the enum value itself, so UNKNOWN can reach the view too.
         */
        void setType(AchievementType takeType);
    }
}
