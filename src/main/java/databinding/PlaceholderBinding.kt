/*
 * Inflates or binds the placeholder item and exposes its progress bar.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/item_placeholder. */
class PlaceholderBinding private constructor(
    private val rootView: View,
    val progress: ProgressBar,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * With the defaults there is no parent, so the root's layout params from the XML are
         * ignored.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): PlaceholderBinding =
            bind(inflater.inflate(R.layout.item_placeholder, parent, attachToParent))

        /**
         * Throws if the view has no child with the id progress.
         */
        fun bind(view: View) = PlaceholderBinding(
            view,
            ViewCompat.requireViewById(view, R.id.progress),
        )
    }
}
