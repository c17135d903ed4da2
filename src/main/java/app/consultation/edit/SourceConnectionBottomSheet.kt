/*
 * Shows a bottom sheet that offers a new or an existing source connection, then reports the choice
 * and the record type to a SourceConnectionListener. Factory.create stores the type in the
 * arguments, and the click handlers read it back from there. The listener is the parent fragment
 * if there is one, or else the activity. If neither implements the interface, a tap only dismisses
 * the sheet.
 */
package app.consultation.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import me.ondoc.data.models.MedRecordType
import app.resources.ThemeRes
import consultation.R as ConsultationR

internal class SourceConnectionBottomSheet : BottomSheetDialogFragment() {

    // Kept in the arguments, so a sheet the system recreates reports the same type.
    private val recordType get() = requireArguments().getSerializable("recordType") as MedRecordType

    /**
     * Resolved on first access and then cached, so a host that changes later is not picked up.
     */
    val listener by lazy {
        (parentFragment ?: activity) as? SourceConnectionListener
    }

    override fun getTheme() = ThemeRes.RoundedBottomSheetDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(ConsultationR.layout.fragment_source_connection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.requireViewById<TextView>(ConsultationR.id.fsc_btn_new).setOnClickListener {
            // When the listener is null, the safe call skips the argument, so recordType is not
            // read before dismiss().
            listener?.onNewConnectionSelected(recordType)
            dismiss()
        }

        view.requireViewById<TextView>(ConsultationR.id.fsc_btn_existing).setOnClickListener {
            listener?.onExistingConnectionSelected(recordType)
            dismiss()
        }
    }

    companion object Factory {

        fun create(type: MedRecordType = MedRecordType.TREATMENT_PLAN): SourceConnectionBottomSheet {
            return SourceConnectionBottomSheet().apply { arguments = bundleOf("recordType" to type) }
        }
    }
}
