/*
 * Feeds onboarding slides to a ViewPager. Each page is inflated from its slide's layout, filled
 * with the slide's image and texts, and added to the container. The page is removed again when the
 * pager destroys it. Continue-button clicks from any page go into one subject, which callers read
 * through getContinueClicks.
 */
package com.quanoto.rpm.studyphoneusagetracker.onboarding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.quanoto.rpm.studyphoneusagetracker.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class OnboardingPagerAdapter(context: Context,
                             onboardingPageSlideProvider: OnboardingSlideProvider
) : PagerAdapter() {

    /**
     * Read once at construction, so later preference changes don't alter the page list.
     */
    private val slides: List<OnboardingSlide> = onboardingPageSlideProvider.slides

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val publishSubject: PublishSubject<Boolean> = PublishSubject.create()

    override fun getCount(): Int = slides.size

    /**
     * instantiateItem returns the page view itself as its key.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val slide = slides[position]
        val view = inflater.inflate(slide.layoutResId, container, false)
        bindSlide(view, slide)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    private fun bindSlide(view: View, slide: OnboardingSlide) {
        // A value of -1 means the slide has no such content, so the view keeps its inflated state.
        if (slide.imageResId != -1) {
            view.findViewById<ImageView>(R.id.onboardingImageView).setImageResource(slide.imageResId)
        }
        if (slide.titleResId != -1) {
            view.findViewById<TextView>(R.id.onboardingTextTitle).setText(slide.titleResId)
        }
        if (slide.bodyResId != -1) {
            view.findViewById<TextView>(R.id.onboardingTextBody).setText(slide.bodyResId)
        }

        if(slide.hasContinueButton) {
            // Each click emits true to every current subscriber of getContinueClicks.
            view.findViewById<View>(R.id.continueButton).setOnClickListener {publishSubject.onNext(true)}
        }
    }

    fun getContinueClicks() : Observable<Boolean> = publishSubject
}
