/*
 * Shows dependency licenses in a RecyclerView, with a fixed date header at position 0 and one row
 * per dependency after it. getItemViewType picks type 0 or 1, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder shifts positions by one into the list. Tapping a row hands
 * its dependency to the listener.
 */
package com.quanoto.rpm.studyphoneusagetracker.licenses

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.quanoto.rpm.studyphoneusagetracker.R
import org.joda.time.LocalDate
import timber.log.Timber

class LicenseAdapter(
  private val items: List<LicenseModels.AppDependency>,
  private val listener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  companion object {
    private val headerDate = LocalDate(2021, 4, 7)
  }

  override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    return when (type) {
      0 -> {
        val view = inflater.inflate(R.layout.recycler_license_header, parent, false)
        // The header holds no per-position data, so its date is set once at creation and bind
        // skips it.
        view.findViewById<TextView>(R.id.recycler_header_date).text = headerDate.toString()
        HeaderViewHolder(view)
      }
      1 -> {
        val view = inflater.inflate(R.layout.recycler_license_item, parent, false)
        LicenseViewHolder(view)
      }
      else -> throw IllegalStateException("Type not recognised")
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (position == 0) {
      return
    }
    // Position 0 is the header, so with three items position 2 reads items[1] and the last
    // position, 3, reads items[2].
    val item = items[position - 1]
    (holder as LicenseViewHolder).item = item
  }

  override fun getItemCount(): Int {
    // One extra row for the header, so an empty list still shows the header.
    return items.size + 1
  }

  override fun getItemViewType(position: Int): Int {
    return if (position == 0) 0 else 1
  }

  interface OnItemClickListener {
    fun onItemClick(item: LicenseModels.AppDependency)
  }

  /**
   * Declared inner so the click handler can reach the adapter's listener.
   */
  inner class LicenseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @BindView(R.id.recycler_item_title) lateinit var title: TextView
    @BindView(R.id.recycler_item_url) lateinit var url: TextView
    @BindView(R.id.recycler_item_license) lateinit var license: TextView
    private lateinit var _dependency: LicenseModels.AppDependency

    /**
     * Setting the item also fills all three text views, so binding needs only this one assignment.
     */
    var item: LicenseModels.AppDependency
      get() = _dependency
      set(value) {
        _dependency = value

        title.text = value.libraryName
        url.text = value.getUrlOrDependency()
        license.text = value.licenseName
      }

    init {
      // Views are bound before the click listener is set. Clicks read the item current at tap
      // time, so a recycled holder reports its latest binding.
      ButterKnife.bind(this, itemView)
      itemView.setOnClickListener {
        Timber.d("Clicked on $item")
        listener.onItemClick(item)
      }
    }
  }

  class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
