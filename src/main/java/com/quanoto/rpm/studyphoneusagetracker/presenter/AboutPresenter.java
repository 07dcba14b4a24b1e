package com.quanoto.rpm.studyphoneusagetracker.presenter;

import com.quanoto.rpm.app.BasePresenter;
import com.quanoto.rpm.app.MvpView;
import com.quanoto.rpm.studyphoneusagetracker.appconfig.AppConfig;
import com.quanoto.rpm.studyphoneusagetracker.factories.DeviceIdRepository;

/**
 * Shows the app version and the device id. The view writes showVersionName into the version field
 * and showDeviceId into the id field.
 */
public class AboutPresenter extends BasePresenter<AboutPresenter.AboutView> {

    public interface AboutView extends MvpView {
        void showVersionName(String version);

        void showDeviceId(String deviceId);

        void showLicenses();
    }

    private final DeviceIdRepository deviceIdRepository;

    public AboutPresenter(DeviceIdRepository deviceIdRepository) {
        this.deviceIdRepository = deviceIdRepository;
    }

    public void attachView(AboutView view) {
        setView(view);
        view.showVersionName(new AppConfig().getVersionName());
        view.showDeviceId(deviceIdRepository.getDeviceId());
    }

    public void onLicensesClicked() {
        getView().showLicenses();
    }
}
