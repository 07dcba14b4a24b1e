/*
 * Hosts the onboarding slides. The pager adapter is injected, while OnboardingPagerPresenter is
 * created by the activity itself. The activity attaches itself as the presenter's OnboardingView
 * in onCreate and detaches in onDestroy. Through that view the presenter can show the slides,
 * observe the adapter's continue clicks and finish onboarding. Between those two calls, the
 * callbacks can touch views and the adapter.
 */
package com.quanoto.rpm.studyphoneusagetracker.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.quanoto.rpm.studyphoneusagetracker.R
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder
import com.quanoto.rpm.studyphoneusagetracker.onboarding.OnboardingPagerAdapter
import com.quanoto.rpm.studyphoneusagetracker.presenter.OnboardingPagerPresenter
import io.reactivex.Observable
import javax.inject.Inject

class OnboardingActivity : AppCompatActivity(), OnboardingPagerPresenter.OnboardingView {

    @Inject
    lateinit var onboardingPagerAdapter: OnboardingPagerAdapter

    /**
     * The presenter is not injected, so each activity instance gets a fresh one.
     */
    private val presenter = OnboardingPagerPresenter()
    private var currentPage: Int? = 0

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, OnboardingActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before presenter.setView, because showSlides and continueClicks read
        // onboardingPagerAdapter.
        ComponentHolder.getComponent().inject(this)
        setContentView(R.layout.activity_onboarding)
        setupToolbar(R.string.onboarding_toolbar_title, showUp = false)
        // Needs the layout and toolbar in place, since callbacks such as showSlides look up
        // views.
        presenter.setView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is released here so the presenter stops calling into a destroyed activity.
        presenter.detachView()
    }

    private fun setupToolbar(titleId: Int, showUp: Boolean) {
        findViewById<Toolbar>(R.id.toolbar).setTitle(titleId)
        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(showUp)
    }

    /**
     * The pager's continue clicks are the input that finishes onboarding.
     */
    override fun continueClicks(): Observable<Boolean> {
        return onboardingPagerAdapter.getContinueClicks()
    }

    override fun finishOnboarding() {
        // finish() takes onboarding off the back stack once MainActivity starts.
        startActivity(MainActivity.createIntent(this, true))
        finish()
    }

    /**
     * The pager and indicator are wired only when the slides are shown. currentPage holds the page
     * count, not an index.
     */
    override fun showSlides() {
        findViewById<ViewPager>(R.id.viewPager).adapter = onboardingPagerAdapter
        currentPage = onboardingPagerAdapter.count

        // Passing true for autoRefresh rebuilds the indicator tabs whenever the adapter's data
        // changes.
        findViewById<TabLayout>(R.id.viewPagerIndicator).setupWithViewPager(findViewById(R.id.viewPager), true)
    }

    /**
     * super is never called, so back presses are ignored and onboarding can only end through
     * finishOnboarding.
     */
    override fun onBackPressed() {
    }
}
