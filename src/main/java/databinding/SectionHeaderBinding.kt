/*
 * Inflates or binds a section header and exposes its header child as a plain View.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/section_header. */
class SectionHeaderBinding private constructor(
    private val rootView: View,
    val header: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * With the default null parent, the root's layout params are not applied.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): SectionHeaderBinding =
            bind(inflater.inflate(R.layout.section_header, parent, attachToParent))

        /**
         * Throws if no child has the id header.
         */
        fun bind(view: View) = SectionHeaderBinding(
            view,
            ViewCompat.requireViewById(view, R.id.header),
        )
    }
}
