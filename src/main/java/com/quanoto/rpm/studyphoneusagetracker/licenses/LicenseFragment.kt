/*
 * Shows the app's open-source dependencies as a list and opens a detail screen for the tapped
 * entry's first license. Injection in onCreate supplies the repository that onViewCreated
 * subscribes to. The resulting list becomes a LicenseAdapter with this fragment as its click
 * listener. The subscription is kept in a CompositeDisposable that is cleared when the view is
 * destroyed. If loading fails, the error is logged and the back stack is popped, leaving this
 * screen.
 */
package com.quanoto.rpm.studyphoneusagetracker.licenses

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.quanoto.rpm.studyphoneusagetracker.R
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder
import com.quanoto.rpm.studyphoneusagetracker.fragment.BaseFragment
import com.quanoto.rpm.studyphoneusagetracker.licenses.LicenseModels.AppDependency
import com.quanoto.rpm.studyphoneusagetracker.licenses.LicenseModels.LicenseDetail
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import timber.log.Timber

/**
 * Fragment which lists all open-source licenses.
 */
class LicenseFragment : BaseFragment(), LicenseAdapter.OnItemClickListener {

    /**
     * This is lateinit, so reading it before it is bound throws; it is only touched from
     * onViewCreated onward.
     */
    @BindView(R.id.recyclerView) internal lateinit var recyclerView: RecyclerView

    @Inject lateinit var licenseRepository: LicenseRepository
    /**
     * Holds the load subscription so that onDestroyView can stop delivery to a view that no longer
     * exists.
     */
    private val disposables = CompositeDisposable()

    override fun getLayoutId(): Int = R.layout.fragment_licenses

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
        // Fills licenseRepository; this must happen before onViewCreated, which calls loadLicenses
        // on it.
        ComponentHolder.getComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarTitle(R.string.license_title, true)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        // Neither this call nor loadLicenses sets a scheduler, so the callable runs on the
        // subscribing thread.
        val subscription = licenseRepository.loadLicenses()
                .subscribe(this::displayDependencies, { Timber.tag("LicenseFragment").e(it); requireFragmentManager().popBackStack() })
        disposables.add(subscription)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear rather than dispose keeps the container usable if the view is created again for
        // the same fragment.
        disposables.clear()
    }

    private fun displayDependencies(appDependencies: List<AppDependency>) {
        recyclerView.adapter = LicenseAdapter(appDependencies, this)
    }

    override fun onItemClick(appDependency: AppDependency) {
        // getPrimaryLicense indexes licenses[0], so tapping a dependency with an empty license
        // list throws here.
        openLicenseDetail(appDependency.getPrimaryLicense())
    }

    private fun openLicenseDetail(licenseDetail: LicenseDetail) {
        // Replaces the content frame and adds the transaction to the back stack, so Back returns
        // to this list.
        requireFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, LicenseDetailFragment.newInstance(licenseDetail.name, licenseDetail.url))
                .addToBackStack(null)
                .commit()
    }

    companion object {
        @JvmStatic
        fun newInstance(): Fragment {
            return LicenseFragment()
        }
    }
}
