/*
 * Bottom sheet that shows a clinic's address and name, its subways and its working hours, read
 * from a ClinicDetails parcelable in its arguments. The companion factories store the details
 * under EXTRA_KEY. They are read lazily on first use in setupContent, which onViewCreated runs.
 * When a callback is supplied, the invite button dismisses the sheet and passes the clinic's id,
 * name and station ids to it. Without a callback, the button is hidden.
 */
package analyzes.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.ui.base.BaseViewBindingBottomSheet
import databinding.BottomSheetClinicInfoBinding
import logging.Loggable
import logging.createLogger
import model.ClinicDetails

internal class ClinicInfoBottomSheet(private val onClinicSelected: ((Long, String, List<Long>) -> Unit)? = null) :
    BaseViewBindingBottomSheet<BottomSheetClinicInfoBinding>(
        { BottomSheetClinicInfoBinding.inflate(it) },
        BottomSheetClinicInfoBinding::bind,
    ),
    Loggable by createLogger() {

    // Read from the arguments at most once per instance and then cached; NONE mode means the read
    // is not synchronized.
    private val clinicDetails: Lazy<ClinicDetails> = lazy(LazyThreadSafetyMode.NONE) { readClinicDetails() }

    private fun readClinicDetails(): ClinicDetails {
        val bundle = requireSheetArguments()
        // API 33 (TIRAMISU) and later use the typed getParcelable overload; older versions fall
        // back to the deprecated untyped one.
        val parcelable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(EXTRA_KEY, ClinicDetails::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<ClinicDetails>(EXTRA_KEY)
        }
        // A missing entry throws IllegalStateException, and the message names both the key and the
        // bundle.
        return parcelable
            ?: error("No required Parcelable for key: $EXTRA_KEY in the bundle: $bundle")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent()
    }

    private fun setupContent() = with(viewBinding) {
        // Only non-null parts are joined, address first, with ", ": address "A" and name "B" give
        // "A, B", and a null address gives just "B".
        tvClinicInfo.text =
            listOfNotNull(clinicDetails.value.address(), clinicDetails.value.name()).joinToString()
        if (clinicDetails.value.subways().isEmpty()) {
            tvSubwaysList.isGone = true
        } else {
            // Each subway gets a bullet and its own line: ["x", "y"] becomes "• x\n• y".
            tvSubwaysList.text =
                clinicDetails.value.subways().joinToString("\n\u2022 ", "\u2022 ")
        }
        // The hours are shown and made visible only when non-null; otherwise the view is hidden.
        clinicDetails.value.workingHours()?.let {
            tvWorkingHours.text = it
            tvWorkingHours.isVisible = true
        } ?: run {
            tvWorkingHours.isGone = true
        }
        btnInvite.isVisible = onClinicSelected != null
        onClinicSelected?.let { callback ->
            btnInvite.setOnClickListener {
                // The sheet is dismissed before the callback runs, so the caller receives the
                // clinic after the sheet has started closing.
                dismiss()
                callback(
                    clinicDetails.value.id(),
                    clinicDetails.value.name(),
                    clinicDetails.value.stationIds(),
                )
            }
        }
    }

    companion object {
        private const val EXTRA_KEY = "EXTRA_KEY"

        fun newInstance(
            clinicDetails: ClinicDetails,
            onClinicSelected: (Long, String, List<Long>) -> Unit,
        ) = ClinicInfoBottomSheet(onClinicSelected).apply {
            arguments = bundleOf(EXTRA_KEY to clinicDetails)
        }

        /**
         * Takes the same arguments but has no callback, so setupContent hides the invite button.
         */
        fun newInstanceNoCallback(clinicDetails: ClinicDetails) =
            ClinicInfoBottomSheet(null).apply {
                arguments = bundleOf(EXTRA_KEY to clinicDetails)
            }
    }
}
