/*
 * Binds the loading row's layout, which exposes no child views: inflate inflates it into parent,
 * attaching it only when attachToParent is true, and bind keeps the root.
 */
package u40

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/item_loading. */
class ItemLoadingBinding private constructor(
    private val rootView: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemLoadingBinding =
            bind(inflater.inflate(R.layout.item_loading, parent, attachToParent))

        fun bind(view: View) = ItemLoadingBinding(
            view,
        )
    }
}
