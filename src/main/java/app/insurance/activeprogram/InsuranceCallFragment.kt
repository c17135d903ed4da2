/*
 * Shows a bottom sheet with a main and an additional phone number, and tapping either one passes
 * that number to the callback given at construction. The factory stores both numbers as one
 * parcelable Args under a single bundle key. bindContent reads them back when the view is created,
 * so the sheet must be built through create for the numbers to appear.
 */
package app.insurance.activeprogram

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import app.ui.base.BaseViewBindingBottomSheet
import kotlinx.parcelize.Parcelize
import me.ondoc.patient.legacy.ui.databinding.BottomSheetInsuranceCallBinding

class InsuranceCallFragment(private val onCallClicked: (phoneNumber: String) -> Unit = {}) : BaseViewBindingBottomSheet<BottomSheetInsuranceCallBinding>({ BottomSheetInsuranceCallBinding.inflate(it) },
        BottomSheetInsuranceCallBinding::bind) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindContent()
    }

    private fun bindContent() = with(viewBinding) {
        // Arguments that exist but lack the call args are treated as an error
        val args: Args? = arguments?.let { bundle ->
            val parcelable = if (Build.VERSION.SDK_INT >= 33) {
                // API 33 and above use the typed getParcelable overload, and older releases fall
                // back to the deprecated generic one.
                bundle.getParcelable("ARGS_KEY", Args::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Args>("ARGS_KEY")
            }
            checkNotNull(parcelable) { "No required Parcelable for key: ARGS_KEY in the bundle: $bundle" }
        }
        // With no arguments bundle at all, both numbers are null, the text views show nothing and
        // taps do nothing.
        val phoneNumber = args?.phone
        val additionalNumber = args?.additionalPhone

        tvPhone.text = phoneNumber

        tvPhone.setOnClickListener {
            phoneNumber?.let(onCallClicked)
        }

        tvAdditionalPhone.text = additionalNumber

        tvAdditionalPhone.setOnClickListener {
            additionalNumber?.let(onCallClicked)
        }
    }

    companion object Factory {

        fun create(onCallClicked: (phoneNumber: String) -> Unit,
                   phone: String,
                   additionalPhone: String): InsuranceCallFragment =
                InsuranceCallFragment(onCallClicked).apply {
                    arguments = bundleOf("ARGS_KEY" to Args(phone, additionalPhone))
                }

        @Parcelize
        data class Args(val phone: String,
                        val additionalPhone: String) : Parcelable
    }
}
