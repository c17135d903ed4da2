/*
 * Binds a clinic row: its name, a selection mark and the subway text.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/clinic_item. */
class ClinicItemBinding private constructor(
    private val rootView: View,
    val tvClinicName: TextView,
    val ivSelected: ImageView,
    val tvSubways: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflation goes through bind, so a new row is checked for all three ids at once.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ClinicItemBinding =
            bind(inflater.inflate(R.layout.clinic_item, parent, attachToParent))

        /**
         * The TextViews tvClinicName and tvSubways sit on either side of ivSelected. Keep the
         * argument order as in the constructor, or the name and subway fields swap.
         */
        fun bind(view: View) = ClinicItemBinding(
            view,
            ViewCompat.requireViewById(view, R.id.tvClinicName),
            ViewCompat.requireViewById(view, R.id.ivSelected),
            ViewCompat.requireViewById(view, R.id.tvSubways),
        )
    }
}
