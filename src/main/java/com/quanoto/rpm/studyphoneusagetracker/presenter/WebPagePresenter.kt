package com.quanoto.rpm.studyphoneusagetracker.presenter

import com.quanoto.rpm.app.MvpView

class WebPagePresenter : SubscriptionPresenter<WebPagePresenter.WebPageView>() {

    fun showWebPage(view: WebPageView, titleRes: Int, webViewUrl: String) {
        // The view must be set before calling toolbar or load methods on it.
        super.setView(view)
        // The toolbar is set up before the page starts loading.
        view.setupToolbar(titleRes, true)
        view.loadUrl(webViewUrl)
    }

    interface WebPageView : MvpView {

        fun setupToolbar(titleRes: Int, showUp: Boolean)

        fun loadUrl(url: String)
    }
}
