package selection

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import me.ondoc.data.models.local.LocalMiniSpecializationDoctorOnlineModel

/** The screen that opened the consultation type picker as its child. */
interface SelectConsultationTypeListener {
    fun onConsultationTypeSelected(consultationType: String)
}

/** The screen that opened the specialization picker as its child. */
interface SelectSpecializationListener {
    fun onSpecializationSelected(selectedSpecialization: LocalMiniSpecializationDoctorOnlineModel)
}

/** Picks one of the consultation types given; the parent fragment is told the one picked. */
class SelectConsultationTypeDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val types = requireArguments().getStringArrayList(TYPES).orEmpty()
        return AlertDialog.Builder(requireContext())
            .setItems(types.toTypedArray()) { _, which -> (parentFragment as? SelectConsultationTypeListener)?.onConsultationTypeSelected(types[which]) }
            .create()
    }

    companion object {
        private const val TYPES = "extra::consultation_types"

        fun newInstance(types: ArrayList<String>) = SelectConsultationTypeDialog().apply { arguments = bundleOf(TYPES to types) }
    }
}

/** Picks one of the specializations given; the parent fragment is told the one picked. */
class SelectSpecializationDialog : DialogFragment() {

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val specializations = requireArguments().getSerializable(SPECIALIZATIONS) as ArrayList<LocalMiniSpecializationDoctorOnlineModel>
        return AlertDialog.Builder(requireContext())
            .setItems(specializations.map { it.name }.toTypedArray()) { _, which ->
                (parentFragment as? SelectSpecializationListener)?.onSpecializationSelected(specializations[which])
            }
            .create()
    }

    companion object {
        private const val SPECIALIZATIONS = "extra::specializations"

        fun newInstance(specializations: ArrayList<LocalMiniSpecializationDoctorOnlineModel>) =
            SelectSpecializationDialog().apply { arguments = bundleOf(SPECIALIZATIONS to specializations) }
    }
}
