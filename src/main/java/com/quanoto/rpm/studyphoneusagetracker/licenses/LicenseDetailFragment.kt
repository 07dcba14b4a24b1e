package com.quanoto.rpm.studyphoneusagetracker.licenses

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import butterknife.BindView
import com.quanoto.rpm.studyphoneusagetracker.R
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder
import com.quanoto.rpm.studyphoneusagetracker.fragment.BaseFragment
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class LicenseDetailFragment : BaseFragment() {

  /**
   * Subscriptions started in onViewCreated() are held here so onDestroyView() can release them together.
   */
  private val disposables = CompositeDisposable()
  @BindView(R.id.license_detail_text) lateinit var detailText: TextView
  lateinit var licenseRepository: LicenseRepository

  companion object {
    @JvmStatic
    fun newInstance(name: String?, url: String?): Fragment {
      val fragment = LicenseDetailFragment()
      val args = Bundle()
      // These keys are read back in onViewCreated(). If either is missing, nothing loads.
      args.putString("licenseName", name)
      args.putString("licenseUrl", url)
      fragment.arguments = args
      return fragment
    }
  }

  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    setHasOptionsMenu(false)
    ComponentHolder.getComponent().inject(this)
  }

  override fun onViewCreated(view: View, bundle: Bundle?) {
    super.onViewCreated(view, bundle)
    val name = arguments?.getString("licenseName")
    val url = arguments?.getString("licenseUrl")

    // Missing name or url skips loading and takes the same popBackStack() exit as a failed load.
    if (name != null && url != null) {
      setToolbarTitle(name, true)

      disposables.add(licenseRepository.loadLicenseText(url)
          .subscribe({
            detailText.text = it
          }, {
            Timber.tag("LicenseDetailFragment").e(it)
            requireFragmentManager().popBackStack()
          }))
    } else {
      requireFragmentManager().popBackStack()
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_license_detail
  }

  override fun onDestroyView() {
    super.onDestroyView()
    disposables.clear()
  }
}
