/*
 * Wraps an item_preparation view and exposes its two text views, which are found by id once when
 * the binding is made. Build it with inflate, or with bind on a view that is already inflated.
 */
package me.ondoc.patient.features.analyzes.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/item_preparation. */
class ItemPreparationBinding private constructor(
    private val rootView: View,
    val tvPreparationName: TextView,
    val tvPreparationDescription: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemPreparationBinding =
            bind(inflater.inflate(R.layout.item_preparation, parent, attachToParent))

        /**
         * requireViewById throws if either id is missing from the view, so a layout without them
         * fails here rather than later on use.
         */
        fun bind(view: View) = ItemPreparationBinding(
            view,
            ViewCompat.requireViewById(view, R.id.tvPreparationName),
            ViewCompat.requireViewById(view, R.id.tvPreparationDescription),
        )
    }
}
