/*
 * Binds the views of the found doctor's card layout. inflate inflates the layout and hands the
 * result to bind, which looks up the card background, the compose view of the doctor's profile and
 * the clinics' list by id.
 */
package u40

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of layout/item_found_doctor: a found doctor's card and the doctor's clinics. */
class ItemFoundDoctorBinding private constructor(
    private val rootView: View,
    val cardBackground: View,
    val doctorProfileComposeView: ComposeView,
    val clinicsRecyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemFoundDoctorBinding =
            bind(inflater.inflate(R.layout.item_found_doctor, parent, attachToParent))

        /**
         * requireViewById throws if any of the three ids is missing from the view, so a layout
         * without one of them fails here rather than at first use.
         */
        fun bind(view: View) = ItemFoundDoctorBinding(
            view,
            ViewCompat.requireViewById(view, R.id.cardBackground),
            ViewCompat.requireViewById(view, R.id.doctorProfileComposeView),
            ViewCompat.requireViewById(view, R.id.clinicsRecyclerView),
        )
    }
}
