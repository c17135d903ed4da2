/*
 * Binds the retry item layout: inflate inflates it and hands it to bind, which looks up its one
 * retry button at once.
 */
package widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/item_retry. */
class RetryBinding private constructor(
    private val rootView: View,
    val btnRetry: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): RetryBinding =
            bind(inflater.inflate(R.layout.item_retry, parent, attachToParent))

        /**
         * requireViewById throws if the view holds no btnRetry, so a wrong layout fails here.
         */
        fun bind(view: View) = RetryBinding(
            view,
            ViewCompat.requireViewById(view, R.id.btnRetry),
        )
    }
}
