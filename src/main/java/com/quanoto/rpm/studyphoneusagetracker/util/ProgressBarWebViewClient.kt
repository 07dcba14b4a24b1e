package com.quanoto.rpm.studyphoneusagetracker.util

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

/**
 * A WebViewClient that hides a ProgressBar once the WebView has finished loading or failed to load
 */
class ProgressBarWebViewClient(
    private val progressBar: ProgressBar
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)

        // Nothing here shows the bar again for later page loads.
        progressBar.visibility = View.GONE
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)

        // This also runs when a subresource such as an image fails, so the bar can hide while the
        // page is still loading.
        progressBar.visibility = View.GONE
    }
}
