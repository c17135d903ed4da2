/*
 * Inflates the loading button layout and exposes its button and the progress indicator that sits
 * with it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/loading_button. */
class LoadingButtonBinding private constructor(
    private val rootView: View,
    val button: Button,
    val progressIndicator: ProgressBar,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The parent and the attach flag are required here, unlike in the list item bindings.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LoadingButtonBinding =
            bind(inflater.inflate(R.layout.loading_button, parent, attachToParent))

        /**
         * Throws if either the button id or the progress_indicator id is missing.
         */
        fun bind(view: View) = LoadingButtonBinding(
            view,
            ViewCompat.requireViewById(view, R.id.button),
            ViewCompat.requireViewById(view, R.id.progress_indicator),
        )
    }
}
