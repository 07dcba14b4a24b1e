package com.quanoto.rpm.studyphoneusagetracker.licenses

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import butterknife.BindView
import c.a.a_2
import com.quanoto.rpm.studyphoneusagetracker.R
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder
import com.quanoto.rpm.studyphoneusagetracker.fragment.BaseFragment
import io.reactivex.disposables.CompositeDisposable

class LicenseDetailFragment : BaseFragment() {

  /**
   * Subscriptions started in a() are held here so l() can release them together.
   */
  private val disposables = CompositeDisposable()
  @BindView(R.id.license_detail_text) lateinit var detailText: TextView
  lateinit var licenseRepository: LicenseRepository

  companion object {
    @JvmStatic
    fun newInstance(name: String, url: String): Fragment {
      val fragment = LicenseDetailFragment()
      val args = Bundle()
      // These keys are read back in a(). If either is missing, nothing loads.
      args.putString("licenseName", name)
      args.putString("licenseUrl", url)
      fragment.g(args)
      return fragment
    }
  }

  override fun b(bundle: Bundle?) {
    super.b(bundle)
    d(false)
    ComponentHolder.component.inject(this)
  }

  override fun a(view: View, bundle: Bundle?) {
    super.a(view, bundle)
    val name = p()?.getString("licenseName")
    val url = p()?.getString("licenseUrl")

    // Missing name or url skips loading and takes the same z().c() exit as a failed load.
    if (name != null && url != null) {
      setToolbarTitle(name, true)

      disposables.a(licenseRepository.loadLicenseText(url)
          .a({
            detailText.text = it
          }, {
            a_2.a("LicenseDetailFragment").a(it)
            z().c()
          }))
    } else {
      z().c()
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_license_detail
  }

  override fun l() {
    super.l()
    disposables.a()
  }
}
