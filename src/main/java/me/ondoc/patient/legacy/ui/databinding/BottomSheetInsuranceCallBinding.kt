/*
 * Binds the insurance call bottom sheet. inflate inflates its layout without a parent and hands
 * the root to bind, which looks up both phone text views by id.
 */
package me.ondoc.patient.legacy.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/bottom_sheet_insurance_call: the insurer's phone and its additional phone. */
class BottomSheetInsuranceCallBinding private constructor(
    private val rootView: View,
    val tvPhone: TextView,
    val tvAdditionalPhone: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The root comes back detached, with no parent layout params applied; the caller must add
         * it to a container or a dialog.
         */
        fun inflate(inflater: LayoutInflater): BottomSheetInsuranceCallBinding =
            bind(inflater.inflate(R.layout.bottom_sheet_insurance_call, null, false))

        /**
         * Throws if either id is absent from the view.
         */
        fun bind(view: View) = BottomSheetInsuranceCallBinding(
            view,
            ViewCompat.requireViewById(view, R.id.tvPhone),
            ViewCompat.requireViewById(view, R.id.tvAdditionalPhone),
        )
    }
}
