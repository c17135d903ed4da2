/*
 * Holds the root view and the three PriceOptionBinding rows of the appointment type sheet. inflate
 * inflates the layout and passes it to bind, which finds each row by its id and binds it.
 */
package u40

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import au.PriceOptionBinding
import common.R

/** View binding of layout/bottom_sheet_appointment_type: the rows of the consultation types. */
class BottomSheetAppointmentTypeBinding private constructor(
    private val rootView: View,
    val bottomSheetAppointmentTypeOnline: PriceOptionBinding,
    val bottomSheetAppointmentTypeVideo: PriceOptionBinding,
    val bottomSheetAppointmentTypeChat: PriceOptionBinding,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): BottomSheetAppointmentTypeBinding =
            bind(inflater.inflate(R.layout.bottom_sheet_appointment_type, parent, attachToParent))

        /**
         * requireViewById throws if the layout lacks any of the three ids, so a renamed row fails
         * as soon as bind runs.
         */
        fun bind(view: View) = BottomSheetAppointmentTypeBinding(
            view,
            PriceOptionBinding.bind(ViewCompat.requireViewById(view, R.id.bottom_sheet_appointment_type_online)),
            PriceOptionBinding.bind(ViewCompat.requireViewById(view, R.id.bottom_sheet_appointment_type_video)),
            PriceOptionBinding.bind(ViewCompat.requireViewById(view, R.id.bottom_sheet_appointment_type_chat)),
        )
    }
}
