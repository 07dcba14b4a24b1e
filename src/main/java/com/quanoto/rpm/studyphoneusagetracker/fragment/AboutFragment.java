package com.quanoto.rpm.studyphoneusagetracker.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import com.quanoto.rpm.studyphoneusagetracker.R;
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder;
import com.quanoto.rpm.studyphoneusagetracker.factories.DeviceIdRepository;
import com.quanoto.rpm.studyphoneusagetracker.licenses.LicenseFragment;
import com.quanoto.rpm.studyphoneusagetracker.presenter.AboutPresenter;

/**
 * Fragment to display the about screen
 */

public class AboutFragment extends BaseFragment implements AboutPresenter.AboutView {
    /**
     * Bound to R.id.version by AboutFragment_ViewBinding.
     */
    @BindView(R.id.version)
    TextView versionTextView;

    /**
     * Bound to R.id.uuid by AboutFragment_ViewBinding.
     */
    @BindView(R.id.uuid)
    TextView uuidTextView;

    @Inject
    DeviceIdRepository deviceIdRepository;

    private AboutPresenter presenter;

    /**
     * Create a new instance of this fragment
     *
     * @return a fragment for this action
     */
    public static Fragment newInstance() {
        return new AboutFragment();
    }

    // Injects the dependencies and creates the presenter
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, or deviceIdRepository would still be null when it is passed to
        // AboutPresenter.
        ComponentHolder.getComponent().inject(this);
        presenter = new AboutPresenter(deviceIdRepository);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(R.string.about_title, true);
        // Attached only after the base class has bound the views and the toolbar is set, so
        // presenter callbacks can write to the text views.
        presenter.attachView(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    /**
     * Wired to R.id.about_licenses_button by AboutFragment_ViewBinding.
     */
    @OnClick
    void onLicenseButtonClicked() {
        presenter.onLicensesClicked();
    }

    @Override
    public void showVersionName(String version) {
        versionTextView.setText(version);
    }

    /**
     * The device id is written into uuidTextView, while showVersionName fills versionTextView.
     */
    @Override
    public void showDeviceId(String deviceId) {
        uuidTextView.setText(deviceId);
    }

    @Override
    public void showLicenses() {
        requireFragmentManager().beginTransaction().add(R.id.content_frame, LicenseFragment.newInstance()).addToBackStack((String) null).commit();
    }
}
