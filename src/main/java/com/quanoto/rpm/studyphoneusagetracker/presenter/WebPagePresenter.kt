package com.quanoto.rpm.studyphoneusagetracker.presenter

import com.quanoto.rpm.app.MvpView

class WebPagePresenter : SubscriptionPresenter<WebPagePresenter.WebPageView>() {

    fun showWebPage(view: WebPageView, section: Int, webViewUrl: String) {
        // The view must be set before calling section or load methods on it.
        super.setView(view)
        // The section is enabled before the page starts loading.
        view.setSectionEnabled(section, true)
        view.loadUrl(webViewUrl)
    }

    interface WebPageView : MvpView {

        fun setSectionEnabled(section: Int, enabled: Boolean)

        fun loadUrl(url: String)
    }
}
