/*
 * First screen before registration. It works with WelcomePresenter: onCreate injects it,
 * onViewCreated hands it the view, and onDestroyView takes the view back. A register click goes to
 * the presenter, which answers by calling openMainScreen or openCodeEntry. The privacy-policy and
 * legal-statement links open a WebViewActivity with a URL and title taken from string resources.
 */
package com.quanoto.rpm.studyphoneusagetracker.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.OnClick;

import com.quanoto.rpm.studyphoneusagetracker.R;
import com.quanoto.rpm.studyphoneusagetracker.activities.MainActivity;
import com.quanoto.rpm.studyphoneusagetracker.activities.WebViewActivity;
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder;
import com.quanoto.rpm.studyphoneusagetracker.presenter.WelcomePresenter;

public class WelcomeFragment extends BaseFragment implements WelcomePresenter.WelcomeView {

    public WelcomePresenter presenter;

    public static Fragment newInstance() {
        return new WelcomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the options menu.
        setHasOptionsMenu(true);
        ComponentHolder.getComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes false as the flag, while HelpFragment and SubjectIdFragment pass true.
        setToolbarTitle(R.string.toolbar_title, false);
        presenter.setView(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_welcome;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter drops its view after the superclass's onDestroyView runs, pairing with setView when
        // the view is created.
        presenter.detachView();
    }

    @Override
    public void openMainScreen() {

        // Starts MainActivity with false and finishes the host activity, so pressing back does not
        // return to the welcome screen.
        Intent intent = MainActivity.createIntent(getContext(), false);
        getContext().startActivity(intent);
        getActivity().finish();
    }

    @OnClick
    void onRegisterButtonClick() {

        // Nothing is opened here; the presenter chooses the next screen through a WelcomeView
        // callback.
        presenter.onRegisterClicked();
    }

    @OnClick
    void onPrivacyPolicyClick() {
        openWebPage(getString(R.string.privacy_policy_url), R.string.privacy_policy);
    }

    @OnClick
    void onLegalStatementClick() {
        openWebPage(getString(R.string.legal_statement_url), R.string.legal_statement);
    }

    private void openWebPage(String urlString, int titleId) {
        Context context = getContext();
        // getContext() is null once the fragment is detached, and the click is then ignored.
        if (context != null) {
            startActivity(WebViewActivity.createIntent(context, urlString, titleId));
        }
    }

    @Override
    public void openCodeEntry() {
        // Adds code entry on top of this fragment in content_frame instead of replacing it, and
        // records the step on the back stack so back removes it and shows welcome again.
        getFragmentManager().beginTransaction()
                .add(R.id.content_frame, ActivationCodeEntryFragment.newInstance())
                .addToBackStack((String) null)
                .commit();
    }
}
