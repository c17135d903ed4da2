/*
 * Renders the empty-state row shown when there are no clinics, with a find button and a "how to
 * add" link. Both clicks are forwarded to the ClinicFeedCallbacks given to `bind`, and they do
 * nothing before `bind` runs. Each `bind` also shows or hides the title, the description and the
 * link together, by the add-clinic hint feature flag.
 */
package app.valsatro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import doctorsearch.di.LayoutRes
import doctorsearch.di.ViewIds
import extensions.setVisible
import features.ClinicFeatures
import app.clinic.feed.ClinicFeedCallbacks
import viewbinding.bindView

internal class NoClinicsViewHolder private constructor(root: View) : RecyclerView.ViewHolder(root) {

    val addClinicTitleView: AppCompatTextView by bindView(ViewIds.idsnc_tv_add_clinic_title)
    val addClinicDescView: AppCompatTextView by bindView(ViewIds.idsnc_tv_add_clinic_desc)
    val findButton: Button by bindView(ViewIds.idsnc_btn_add)
    val howToAddButton: AppCompatTextView by bindView(ViewIds.idsnc_btn_how_to)

    private var presenter: ClinicFeedCallbacks? = null

    companion object {

        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            NoClinicsViewHolder(
                inflater.inflate(
                    LayoutRes.item_doctor_search_no_clinics,
                    parent,
                    false
                )
            )
    }

    init {
        // The method references are turned into View.OnClickListener by SAM conversion, and the
        // view parameter is ignored.
        findButton.setOnClickListener(::onFindClick)
        howToAddButton.setOnClickListener(::onHowToAddClick)
    }

    private fun onFindClick(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter?.onAddClinicClick()
    }

    private fun onHowToAddClick(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter?.onHowToAddClinicClick()
    }

    fun bind(callbacks: ClinicFeedCallbacks) {
        this.presenter = callbacks

        // The flag is queried on every bind, so a change takes effect the next time the row is
        // bound; the find button always stays visible.
        howToAddButton.setVisible(ClinicFeatures.isAddClinicHintEnabled())
        addClinicDescView.setVisible(ClinicFeatures.isAddClinicHintEnabled())
        addClinicTitleView.setVisible(ClinicFeatures.isAddClinicHintEnabled())
    }
}
