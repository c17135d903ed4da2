/*
 * Bottom sheets that list clinics as tappable rows. A tap passes the clinic to the callback and
 * then dismisses the sheet. The factory methods set the list on the new instance after
 * construction, so the list must be in place before the sheet creates its view.
 */
package app.helpdesk.reply

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import me.ondoc.data.models.ClinicModel

/** A sheet of clinics by name; the one tapped goes to [onPicked] and the sheet closes. */
open class ClinicListSheet(private val onPicked: (ClinicModel) -> Unit) : BottomSheetDialogFragment() {
    /**
     * Read only in onCreateView; if it is empty, the sheet shows no rows.
     */
    var clinics: List<ClinicModel> = emptyList()

    /**
     * Rows are built once, when the view is created; later changes to clinics do not show.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // setPadding takes raw pixels, not dp.
            setPadding(48, 24, 48, 24)
            clinics.forEach { clinic ->
                addView(TextView(context).apply {
                    text = clinic.name
                    setPadding(0, 24, 0, 24)
                    setOnClickListener {
                        // The callback runs before dismiss, so it sees the pick while the sheet is
                        // still attached.
                        onPicked(clinic)
                        dismiss()
                    }
                })
            }
        }
}

/** The patient's clinics a ticket can go to. */
class ClinicPickerSheet(onPicked: (ClinicModel) -> Unit) : ClinicListSheet(onPicked) {
    companion object {
        fun newInstance(clinics: List<ClinicModel>, onPicked: (ClinicModel) -> Unit) =
            ClinicPickerSheet(onPicked).also { it.clinics = clinics }
    }
}

/** The branches of clinic [clinicId] a ticket can go to. */
class BranchPickerSheet(onPicked: (ClinicModel) -> Unit) : ClinicListSheet(onPicked) {
    companion object {
        fun newInstance(branches: List<ClinicModel>, clinicId: Long, onPicked: (ClinicModel) -> Unit) =
            BranchPickerSheet(onPicked).also {
                it.clinics = branches
                // The clinic id goes into the arguments under "clinicId", while the branches are
                // set on the field.
                it.arguments = Bundle().apply { putLong("clinicId", clinicId) }
            }
    }
}
