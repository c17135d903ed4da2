/*
 * Holds the views of the language selector bottom sheet. Both inflate overloads inflate the layout
 * and pass the root to bind. bind looks up the language list by id and keeps it together with the
 * root.
 */
package me.ondoc.patient.legacy.ui.auth.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import me.ondoc.patient.legacy.ui.auth.R

/** View binding of layout/bottom_sheet_language_selector. */
class BottomSheetLanguageSelectorBinding private constructor(
    private val rootView: View,
    val languageList: RecyclerView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates with no parent and without attaching, so the root's layout params from the XML
         * are not applied until a caller adds it to a container.
         */
        fun inflate(inflater: LayoutInflater): BottomSheetLanguageSelectorBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BottomSheetLanguageSelectorBinding =
            bind(inflater.inflate(R.layout.bottom_sheet_language_selector, parent, attachToParent))

        /**
         * requireViewById throws IllegalArgumentException when language_list is missing, so a
         * layout without that id fails here rather than on first use.
         */
        fun bind(view: View) = BottomSheetLanguageSelectorBinding(view, ViewCompat.requireViewById(view, R.id.language_list))
    }
}
