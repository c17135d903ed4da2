/*
 * Renders the empty-state row shown when there are no doctors, with one find button that forwards
 * its clicks to ProfileCallbacks. `setPresenter` must be called for a click to have any effect;
 * before that, clicks are ignored.
 */
package app.valsatro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import doctorsearch.di.LayoutRes
import doctorsearch.di.ViewIds
import app.clinic.feed.ProfileCallbacks
import viewbinding.bindView

internal class NoDoctorsViewHolder private constructor(root: View) : RecyclerView.ViewHolder(root) {

    private val findButton: Button by bindView(ViewIds.isdp_findButton)

    /**
     * This stays null until setPresenter runs, and onFindClick uses a safe call on it, so an early
     * click does nothing.
     */
    private var presenter: ProfileCallbacks? = null

    companion object {

        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            NoDoctorsViewHolder(
                inflater.inflate(
                    LayoutRes.item_doctor_search_no_doctors,
                    parent,
                    false
                )
            )
    }

    init {
        findButton.setOnClickListener(::onFindClick)
    }

    private fun onFindClick(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter?.onFindDoctorsClick()
    }

    /**
     * The presenter is only stored here; no view changes, so calling this again just replaces the
     * click target.
     */
    fun setPresenter(callbacks: ProfileCallbacks) {
        this.presenter = callbacks
    }
}
