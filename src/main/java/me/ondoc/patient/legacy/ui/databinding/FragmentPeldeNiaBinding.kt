/*
 * Binds two buttons of an inflated layout by id. Unlike the other bindings, its constructor is
 * public, so views can be passed in directly.
 */
package me.ondoc.patient.legacy.ui.databinding

import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBinding
import me.ondoc.patient.legacy.ui.R

/** The examination details' layout (fragment_examination_details): its two action sections. */
class FragmentPeldeNiaBinding(private val rootView: View, val downloadImages: Button, val conclusion: Button) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * View.requireViewById throws when an id is not found, and needs API 28 or newer.
         */
        fun bind(view: View): FragmentPeldeNiaBinding =
            FragmentPeldeNiaBinding(view, view.requireViewById(R.id.fed_btn_download_images), view.requireViewById(R.id.fed_btn_conclusion))
    }
}
