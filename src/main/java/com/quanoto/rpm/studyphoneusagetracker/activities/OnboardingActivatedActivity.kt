/*
 * Shows the screen that confirms activation. The presenter is injected and supplies the layout,
 * and the toolbar has no up arrow. Continue swaps this screen for OnboardingActivity.
 */
package com.quanoto.rpm.studyphoneusagetracker.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.quanoto.rpm.studyphoneusagetracker.R
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder
import com.quanoto.rpm.studyphoneusagetracker.presenter.OnboardingPresenter
import javax.inject.Inject

class OnboardingActivatedActivity : AppCompatActivity() {

    @Inject
    lateinit var presenter: OnboardingPresenter

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, OnboardingActivatedActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must run before presenter is read on the next line, or the lateinit access throws.
        ComponentHolder.getComponent().inject(this)
        setContentView(presenter.getLayoutId())
        setupToolbar(R.string.onboarding_toolbar_title, showUp = false)

        // finish() removes this screen, so going back from onboarding cannot return to it.
        findViewById<Button>(R.id.continueButton).setOnClickListener {
            val intent = OnboardingActivity.createIntent(this)
            startActivity(intent)
            finish()
        }
    }

    /**
     * super is never called, so the back button does nothing here.
     */
    override fun onBackPressed() {
    }

    private fun setupToolbar(titleId: Int, showUp: Boolean) {
        // The title is set on the Toolbar before it becomes the support action bar.
        findViewById<Toolbar>(R.id.toolbar).setTitle(titleId)
        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(showUp)
    }

}
