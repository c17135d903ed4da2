/*
 * Gives typed access to the clinic info sheet's three texts and its invite button.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/bottom_sheet_clinic_info. */
class BottomSheetClinicInfoBinding private constructor(
    private val rootView: View,
    val tvClinicInfo: TextView,
    val tvSubwaysList: TextView,
    val tvWorkingHours: TextView,
    val btnInvite: Button,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates with no parent, so LayoutInflater applies none of the root's layout_ attributes
         * until the view is added to a container.
         */
        fun inflate(inflater: LayoutInflater): BottomSheetClinicInfoBinding =
            bind(inflater.inflate(R.layout.bottom_sheet_clinic_info, null, false))

        /**
         * Each lookup throws IllegalArgumentException if its id is absent.
         */
        fun bind(view: View) = BottomSheetClinicInfoBinding(
            view,
            ViewCompat.requireViewById(view, R.id.tvClinicInfo),
            ViewCompat.requireViewById(view, R.id.tvSubwaysList),
            ViewCompat.requireViewById(view, R.id.tvWorkingHours),
            ViewCompat.requireViewById(view, R.id.btnInvite),
        )
    }
}
