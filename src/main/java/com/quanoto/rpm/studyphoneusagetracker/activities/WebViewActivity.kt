/*
 * Shows one web page in a WebView with a titled toolbar. The launching code supplies the URL and
 * the title resource as intent extras. onCreate reads them and passes them to WebPagePresenter.
 * The presenter then calls back into setupToolbar and loadUrl.
 */
package com.quanoto.rpm.studyphoneusagetracker.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.quanoto.rpm.studyphoneusagetracker.R
import com.quanoto.rpm.studyphoneusagetracker.presenter.WebPagePresenter
import com.quanoto.rpm.studyphoneusagetracker.util.ProgressBarWebViewClient

class WebViewActivity : AppCompatActivity(), WebPagePresenter.WebPageView {

    private val presenter = WebPagePresenter()

    companion object {
        @JvmStatic
        fun createIntent(context: Context, url: String, title: Int): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("WEB_VIEW_URL", url)
            intent.putExtra("TOOLBAR_TITLE_RES", title)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_webview)

        // A missing title gives 0, and a missing URL gives null; both go to the presenter
        // unchanged.
        val titleRes = intent.getIntExtra("TOOLBAR_TITLE_RES", 0)
        val url = intent.getStringExtra("WEB_VIEW_URL")

        presenter.showWebPage(this, titleRes, url)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * The toolbar's up arrow is treated as back. Any other item returns false, so it is left
     * unhandled.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean = when (item?.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> false
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun loadUrl(url: String) {
        // JavaScript is switched on before the client is set and the load starts.
        findViewById<WebView>(R.id.webView).settings.apply {
            javaScriptEnabled = true
        }
        // A fresh ProgressBarWebViewClient is given the layout's progress bar on each loadUrl
        // call.
        findViewById<WebView>(R.id.webView).webViewClient = ProgressBarWebViewClient(findViewById(R.id.progressBar))
        findViewById<WebView>(R.id.webView).loadUrl(url)
    }

    override fun setupToolbar(titleRes: Int, showUp: Boolean) {
        // The title is resolved from the resource id with getString.
        findViewById<Toolbar>(R.id.toolbar).title = getString(titleRes)
        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(showUp)
    }
}
